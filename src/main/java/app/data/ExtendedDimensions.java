/*
 * Adds display options to a three-axis Dimensions, with all defaults set in its one constructor.
 */
package app.data;

public class ExtendedDimensions extends Dimensions {
    public boolean enabled;
    public float scaleFactor;
    public float offsetX;
    public float offsetY;
    public int gravity;
    public int minWidth;
    public int minHeight;
    public boolean clipToBounds;
    public int maxLines;
    public boolean animated;

    public ExtendedDimensions(int width, int height, int depth, boolean detectKeywords) {
        super(width, height, depth);
        enabled = true;
        // Scale and offsets default to zero, while clipToBounds and animated start true.
        scaleFactor = 0.0F;
        offsetX = 0.0F;
        offsetY = 0.0F;
        gravity = 0;
        minWidth = 0;
        minHeight = 0;
        clipToBounds = true;
        maxLines = 0;
        animated = true;
        // This overrides the true assigned above, so enabled always ends up equal to
        // detectKeywords.
        enabled = detectKeywords;
    }
}
