package relation;

/**
 * The portrait dialog's listener from the profile editor: PortraitEditActivity hands it to
 * PortraitHeadDialogFra, whose upload result checks that it is set.
 */
public interface RelationUserView {
}
