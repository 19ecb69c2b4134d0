// Stand-in for the SVGA player library's parsed animation; the library is not served by the registry.
package com.opensource.svgaplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed SVGA animation, as the animation views receive it once loaded.
 */
public class SVGAVideoEntity {

    /** The animation's sprites, in drawing order. */
    public final List<Object> items = new ArrayList<>();
}
