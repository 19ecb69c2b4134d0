package app.model5;

/**
 * An entrance of the personal page: its title and icon resources, its kind, and whether it shows the
 * new-info dot.
 */
public class TextState {

    public static class TextStateBuilder {
        public int entranceViewTitleResId;
        public int entranceViewImgResId;
        public int entranceViewType;
        public boolean hasNewInfoPoint;
    }

    /** The icon resource. */
    public final int currentText;
    /** The title resource. */
    public final int targetText;
    /** The entrance's kind. */
    public final int index;
    /** Whether the new-info dot shows. */
    public final boolean visible;

    public TextState(TextStateBuilder builder) {
        this.currentText = builder.entranceViewImgResId;
        this.targetText = builder.entranceViewTitleResId;
        this.index = builder.entranceViewType;
        this.visible = builder.hasNewInfoPoint;
    }
}
