package app.json;

/**
 * A small two-value holder of a given kind; for kind 5 (the big-gift player) it keeps the animation stage
 * (fragment) and the gift that stage plays (giftInfo).
 */
public class ConfigStrings {

    public final int kind;

    public volatile Object fragment;

    public volatile Object giftInfo;

    public ConfigStrings(int kind) {
        this.kind = kind;
    }
}
