package app.network3;

import app.sdk.FacebookLogin;
import startup.StartupState;

public class StartupTask implements Task2 {

    @Override
    public void run() {
        // Reading the field makes sure StartupState is initialized first
        int level = StartupState.level;
        FacebookLogin.loginFacebook(null, false);
    }
}
