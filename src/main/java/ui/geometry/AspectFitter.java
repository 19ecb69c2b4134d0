package ui.geometry;

import android.graphics.Rect;

/**
 * Utility class that scales a grid of coordinates onto an
 * image that is displayed with a scale type of "center crop"
 */
public class AspectFitter {
        // Computed rects
        public Rect firstRect;
        public Rect secondRect;
        // Singleton
        public static AspectFitter instance = null;
        /**
         * Guards the lazy creation in getInstance so every caller gets the same AspectFitter,
         * whose rects are shared.
         */
        public static final Object lock = new Object();

        /**
         * Gets singleton instance
         */
        public static AspectFitter getInstance()
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new AspectFitter();
                }
                return instance;
            }
        }

        /**
         * Calculates values used to map grid onto image
         * @param rectNumber index of rect (0-first, 1-secondRect)
         * @param firstY first y coordinate in the grid
         * @param firstX first x coordinate in the grid
         * @param gridSizeX size of grid along x axis
         * @param gridSizeY size of grid along y axis
         * @param imageWidth width of the image
         * @param imageHeight height of the image
         * @param viewWidth width of the view
         * @param viewHeight height of the view
         */
        public void
        computeRect(final int rectNumber,
                    final int firstY,
                    final int firstX,
                    final int gridSizeX,
                    final int gridSizeY,
                    final int imageWidth,
                    final int imageHeight,
                    final int viewWidth,
                    final int viewHeight) {

            if (imageWidth > 0 && imageHeight > 0 &&
                    viewWidth > 0 && viewHeight > 0) {
                // Aspect ratio of the actual image
                Rect rect = new Rect();
                // Height over width, so for a 1000x500 image it is 0.5. For a 400x300 view that
                // gives fitHeight = 200 and fitWidth = 600.
                float aspectRatioImage = (float)imageHeight / (float)imageWidth;

                // Size of the image when filling the view's width or height
                int fitHeight = Math.round((float)viewWidth * aspectRatioImage);
                int fitWidth = Math.round((float)viewHeight / aspectRatioImage);

                // Account for potential floating point round errors ->create margin
                double error = 1.01;
                float xScale;
                float yScale;
                boolean fitOnHeight;
                // Center crop uses the larger scale. If filling the width makes the image taller
                // than the view (1% slack), scale by width; otherwise scale by height. fitOnHeight
                // is true when the surplus lies along the height.
                if (fitHeight > (int)(viewHeight * error) ||
                        fitWidth <= (int)(viewWidth * error) ) {
                    xScale = (float)viewWidth / (float)imageWidth;
                    yScale = xScale;
                    fitOnHeight = true;
                }
                else {
                    xScale = (float)viewHeight / (float)imageHeight;
                    yScale = xScale;
                    fitOnHeight = false;
                }

                // Grid coordinates are in image pixels; one scale for both axes keeps the aspect
                // ratio.
                rect.top = Math.round((float)firstY * yScale);
                rect.left = Math.round((float)firstX * xScale);
                rect.bottom = Math.round((float)(firstY + gridSizeY) * yScale);
                rect.right = Math.round((float)(firstX + gridSizeX)* xScale);

                // Add margins when the image is scaled up
                if (xScale > error) {
                    // Shift the top and bottom
                    if (fitOnHeight) {
                        // Half the overflow is cropped on each side. Integer division drops an odd
                        // pixel, e.g. (601 - 400) / 2 = 100.
                        int margin = (fitHeight - viewHeight) / 2;
                        rect.top -= margin;
                        rect.bottom -= margin;
                    }
                    // Shift the left and right
                    else {
                        int margin = (fitWidth - viewWidth) / 2;
                        rect.left -= margin;
                        rect.right -= margin;
                    }
                }

                // 0 stores into firstRect and any other value into secondRect. When any size is
                // zero or negative, neither rect is touched.
                if (rectNumber == 0) {
                    firstRect = rect;
                }
                else {
                    secondRect = rect;
                }
            }
        }

}
