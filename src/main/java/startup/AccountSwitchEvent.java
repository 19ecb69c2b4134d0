package startup;

/** Posted after the user switched to another account. */
public class AccountSwitchEvent {
}
