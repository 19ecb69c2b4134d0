package profile;

/**
 * Session-wide flags of the profile: avatarChanged is set once a new portrait is being uploaded.
 */
public class SessionState {
    public static boolean avatarChanged;
}
