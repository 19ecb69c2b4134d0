package app.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.callback.MessageCodeHandler;
import app.config8.MainApplication;
import app.session4.RoomBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E-mail login error path: the login's answer with a code the handler doesn't list takes the spinner away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class EmailLoginAnswerTest {

    @Test
    public void anUnlistedAnswerCodeDismissesTheTip() {
        EmailLoginActivity screen = Robolectric.buildActivity(EmailLoginActivity.class).create().get();
        // the login button shows the tip before the login request goes (onClick)
        screen.showTip();
        assertTrue(screen.isTipShowing());

        new MessageCodeHandler(screen, new RoomBean()).onEvent(12345, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isTipShowing());
    }
}
