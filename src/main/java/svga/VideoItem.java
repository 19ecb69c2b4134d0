package svga;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed SVGA animation, as the animation views receive it once loaded.
 */
public class VideoItem {

    /** The animation's sprites, in drawing order. */
    public final List<Object> items = new ArrayList<>();
}
