package svga;

/**
 * A parsed SVGA animation, as the animation views receive it once loaded.
 */
public class VideoItem {
}
