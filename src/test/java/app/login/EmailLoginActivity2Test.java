package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.auth2.BaseLoginRequest;
import app.callback.LoginResultHandler;
import app.config8.MainApplication;
import app.ui7.FloatingActivity;
import app.widget3.ButtonView;

import com.lorvavan.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Log in and register: e-mail. The e-mail screen as the login home opens it: submit waits for a valid
 * address, submit sends the account check, a device with no sign-in session gets the check's error and stays,
 * and an address the server knows goes on to the account screen. On the account login screen that the e-mail
 * screen opens, "Log in" with an e-mail and a password sends the login; the login server, a setting, is unset, so
 * the screen gets the failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class EmailLoginActivity2Test {

    private final Executor savedExecutor = BaseLoginRequest.executor;

    @After
    public void restoreExecutor() {
        BaseLoginRequest.executor = savedExecutor;
    }

    @Test
    public void emailIsCheckedThenRoutedByTheServersAnswer() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = FloatingActivity.createIntentWithType(home, EmailLoginActivity2.class, (byte) 3);
        EmailLoginActivity2 screen = Robolectric.buildActivity(EmailLoginActivity2.class, intent).create().get();
        ButtonView submit = screen.findViewById(R.id.ij);

        assertFalse(submit.isEnabled());
        screen.emailLoginView.emailInput.setText("someone@");
        assertFalse(submit.isEnabled());
        screen.emailLoginView.emailInput.setText("someone@example.com");
        assertTrue(submit.isEnabled());

        final List<Runnable> requests = new ArrayList<>();
        BaseLoginRequest.executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                requests.add(command);
            }
        };
        submit.performClick();
        assertEquals(1, requests.size());

        // no sign-in session on this device yet: the check ends with -1 and the screen shows its error
        requests.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // the server knows the address (12005): the account screen comes next
        new AccountStateCallback(screen).onEvent(12005, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountRouter.class.getName(), next.getComponent().getClassName());

        // on the account screen, a login that the server refuses for its account (12000) says so
        AccountRouter router = Robolectric.buildActivity(AccountRouter.class, next).create().get();
        new LoginResultHandler(router, null).onEvent(12000, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(router.getString(R.string.ap), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerAfterTheScreenClosedIsDropped() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = FloatingActivity.createIntentWithType(home, EmailLoginActivity2.class, (byte) 3);
        EmailLoginActivity2 screen = Robolectric.buildActivity(EmailLoginActivity2.class, intent).create().get();
        screen.finish();

        new AccountStateCallback(screen).onEvent(12005, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void accountLoginSendsTheLoginAndGetsItsFailure() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = FloatingActivity.createIntent(home, AccountLoginActivity.class);
        AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class, intent).create().get();
        final List<Runnable> requests = new ArrayList<>();
        BaseLoginRequest.executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                requests.add(command);
            }
        };
        ButtonView login = screen.findViewById(R.id.iw);
        screen.accountForm.emailInput.setText("someone@example.com");
        login.performClick();
        assertEquals(0, requests.size()); // no password: nothing is sent

        screen.accountForm.passwordInput.setText("secret12");
        screen.pendingTime = 0; // a later tap, past the fast-click window
        login.performClick();
        assertEquals(1, requests.size());
        assertTrue(screen.isTipShowing());

        requests.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isTipShowing());
        assertFalse(screen.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("ErrorDialogManager").get(0).msg.endsWith("(event=2, code=-1, localCode=10035)"));
    }
}
