package app.widget3;

/**
 * Profile values that the profile-completion form picks between.
 */
public class UserProfile {

    /** Sex chosen on the profile form. */
    public enum GENDER {
        MALE,
        FEMALE
    }
}
