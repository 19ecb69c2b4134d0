// Stand-in for the SVGA player library (com.opensource.svgaplayer), not served by the registry:
// the shape kinds and stroke styles of an SVGA vector frame.
package com.opensource.svgaplayer.proto;

public final class ShapeEntity {

    public enum ShapeType {
        SHAPE, RECT, ELLIPSE, KEEP
    }

    public static final class ShapeStyle {

        public enum LineCap {
            LineCap_BUTT, LineCap_ROUND, LineCap_SQUARE
        }

        public enum LineJoin {
            LineJoin_MITER, LineJoin_ROUND, LineJoin_BEVEL
        }
    }
}
