/*
 * Locates the four corners of a dark quadrilateral in a binary BitMatrix, starting from a square
 * window around a given center. The constructor fixes that window and rejects it if it does not
 * fit inside the image. findCorners grows a box from the window until each side rests on an
 * all-white line beyond the black pixels, using hasBlackPixelInLine. It then sweeps diagonal
 * segments inward from each box corner with findBlackPointOnSegment, and the first black pixel hit
 * becomes that corner.
 */
package barcode.corners;

import app.crypto.UiUtils;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public final class QuadCornerFinder {
    public final int bottom;
    public final BitMatrix image;
    public final int left;
    public final int right;
    public final int top;
    public final int height;
    public final int width;

    public QuadCornerFinder(final BitMatrix image, final int sampleSize, final int xCtr, final int yCtr) throws NotFoundException {
        this.image = image;
        this.height = image.getHeight();
        this.width = image.getWidth();
        // Integer division: a sampleSize of 9 gives 4, so the window spans xCtr-4 to xCtr+4, nine
        // pixels; an even size of 8 also gives 4 and the same nine-pixel span.
        final int halfSampleSize = sampleSize / 2;
        this.left = xCtr - halfSampleSize;
        this.right = xCtr + halfSampleSize;
        this.top = yCtr - halfSampleSize;
        this.bottom = yCtr + halfSampleSize;
        // bottom and right are used as pixel indices, so they must be below height and width; a
        // window touching or crossing any edge raises NotFoundException.
        if (this.top < 0 || this.left < 0 || this.bottom >= this.height || this.right >= this.width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Reports whether any pixel from start to end inclusive is set. BitMatrix.get takes x first,
     * so with isVertical true the scan runs along row fixedValue, and with false it runs down
     * column fixedValue. Returns false when start exceeds end.
     */
    public final boolean hasBlackPixelInLine(final int start, final int end, final int fixedValue, final boolean isVertical) {
        if (isVertical) {
            for (int y = start; y <= end; ++y) {
                if (this.image.get(y, fixedValue)) {
                    return true;
                }
            }
        }
        else {
            for (int x = start; x <= end; ++x) {
                if (this.image.get(fixedValue, x)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ResultPoint[] findCorners() throws NotFoundException {
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;
        boolean expanded = true;
        boolean rightFoundBlack = false;
        boolean bottomFoundBlack = false;
        boolean leftFoundBlack = false;
        boolean topFoundBlack = false;
        boolean foundBlackOnBorder = false;
        boolean sizeExceeded = false;
        // Push every side outward until it lies on a white line past the black pixels
        while (expanded) {
            expanded = false;
            boolean foundPixels = true;
            // Until this side has met black it keeps stepping outward over white columns; after
            // that it stops at the first column with no black between top and bottom, leaving
            // right on that white column.
            while ((foundPixels || !rightFoundBlack) && right < this.width) {
                foundPixels = this.hasBlackPixelInLine(top, bottom, right, false);
                if (foundPixels) {
                    ++right;
                    rightFoundBlack = true;
                    expanded = true;
                }
                else if (!rightFoundBlack) {
                    ++right;
                }
            }
            if (right >= this.width) {
                sizeExceeded = true;
                break;
            }
            foundPixels = true;
            while ((foundPixels || !bottomFoundBlack) && bottom < this.height) {
                // Each side scans across the extents already widened earlier in this pass, so this
                // row covers the new right edge.
                foundPixels = this.hasBlackPixelInLine(left, right, bottom, true);
                if (foundPixels) {
                    ++bottom;
                    bottomFoundBlack = true;
                    expanded = true;
                }
                else if (!bottomFoundBlack) {
                    ++bottom;
                }
            }
            if (bottom >= this.height) {
                sizeExceeded = true;
                break;
            }
            foundPixels = true;
            while ((foundPixels || !leftFoundBlack) && left >= 0) {
                foundPixels = this.hasBlackPixelInLine(top, bottom, left, false);
                if (foundPixels) {
                    --left;
                    leftFoundBlack = true;
                    expanded = true;
                }
                else if (!leftFoundBlack) {
                    --left;
                }
            }
            if (left < 0) {
                sizeExceeded = true;
                break;
            }
            foundPixels = true;
            while ((foundPixels || !topFoundBlack) && top >= 0) {
                foundPixels = this.hasBlackPixelInLine(left, right, top, true);
                if (foundPixels) {
                    --top;
                    expanded = true;
                    topFoundBlack = true;
                }
                else if (!topFoundBlack) {
                    --top;
                }
            }
            if (top < 0) {
                sizeExceeded = true;
                break;
            }
            // Widening one side can expose black next to a side that had already stopped, so any
            // pass that moved a side runs the outer loop again; it ends after a pass in which no
            // side met black.
            if (expanded) {
                foundBlackOnBorder = true;
            }
        }
        if (sizeExceeded || !foundBlackOnBorder) {
            throw NotFoundException.getNotFoundInstance();
        }
        final int maxSize = right - left;
        ResultPoint bottomLeft = null;
        // Each step tests a diagonal that cuts off the box corner, one pixel further inward each
        // time; with left 10 and bottom 50, i = 3 tests the segment from (10, 47) to (13, 50).
        for (int i = 1; bottomLeft == null && i < maxSize; ++i) {
            bottomLeft = this.findBlackPointOnSegment(left, bottom - i, left + i, bottom);
        }
        if (bottomLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint topLeft = null;
        for (int j = 1; topLeft == null && j < maxSize; ++j) {
            topLeft = this.findBlackPointOnSegment(left, top + j, left + j, top);
        }
        if (topLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint topRight = null;
        for (int k = 1; topRight == null && k < maxSize; ++k) {
            topRight = this.findBlackPointOnSegment(right, top + k, right - k, top);
        }
        if (topRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint bottomRight = null;
        for (int l = 1; bottomRight == null && l < maxSize; ++l) {
            bottomRight = this.findBlackPointOnSegment(right, bottom - l, right - l, bottom);
        }
        if (bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        final float x2 = bottomRight.getX();
        final float y2 = bottomRight.getY();
        final float x3 = bottomLeft.getX();
        final float y3 = bottomLeft.getY();
        final float x4 = topLeft.getX();
        final float y4 = topLeft.getY();
        final float x5 = topRight.getX();
        final float y5 = topRight.getY();
        // Output order is topLeft, bottomLeft, topRight, bottomRight, each shifted one pixel. With
        // bottomRight in the left half of the image the shifts are (-1,+1), (+1,+1), (-1,-1),
        // (+1,-1); otherwise every corner moves one pixel toward the inside of the box.
        if (x2 < this.width / 2.0f) {
            return new ResultPoint[] { new ResultPoint(x4 - 1.0f, y4 + 1.0f), new ResultPoint(x3 + 1.0f, y3 + 1.0f), new ResultPoint(x5 - 1.0f, y5 - 1.0f), new ResultPoint(x2 + 1.0f, y2 - 1.0f) };
        }
        return new ResultPoint[] { new ResultPoint(x4 + 1.0f, y4 + 1.0f), new ResultPoint(x3 + 1.0f, y3 - 1.0f), new ResultPoint(x5 - 1.0f, y5 + 1.0f), new ResultPoint(x2 - 1.0f, y2 - 1.0f) };
    }

    /**
     * Samples dist evenly spaced points from the start, with dist the rounded segment length; the
     * end point is not sampled because i stops below dist. Returns the first set pixel as integer
     * coordinates, or null if none is set or dist rounds to 0 and the loop never runs.
     */
    public final ResultPoint findBlackPointOnSegment(final float startX, final float startY, final float endX, final float endY) {
        final int dist = UiUtils.roundHalfUp(UiUtils.distance(startX, startY, endX, endY));
        final float xStep = (endX - startX) / dist;
        final float yStep = (endY - startY) / dist;
        for (int i = 0; i < dist; ++i) {
            final int x = UiUtils.roundHalfUp(i * xStep + startX);
            final int y = UiUtils.roundHalfUp(i * yStep + startY);
            if (this.image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }
        return null;
    }
}
