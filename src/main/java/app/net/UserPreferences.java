package app.net;

/** The signed-in account's preferences, as the sign-in API client's preference call returns them. */
public class UserPreferences {
}
