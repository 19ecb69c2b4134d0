package app.checkin;

/**
 * Where the check-in rewards are shown: the check-in dialog, or the personal page's check-in card.
 * The two use different item layouts and sizes.
 */
public enum DisplayMode {
    DIALOG,
    PERSONAL
}
