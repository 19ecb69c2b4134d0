package app.session;

/**
 * Flags of the signed-in session that screens set for later screens: avatarUpdated is raised once
 * the user picked a new portrait in this run.
 */
public class SessionFlags {
    public static volatile boolean avatarUpdated;
}
