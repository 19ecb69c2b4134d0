package frame;

/**
 * The frame (corner badge) drawable that a chat row's avatar shows for a user. The app keeps no per-user frames,
 * so every user gets none (0: the badge loads no image).
 */
public class PortraitFrames {

    public static int getFrameRes(String userId) {
        return 0;
    }
}
