package app.portrait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.session4.SessionManager;
import app.ui7.FloatingActivity;

import com.lorvavan.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The password screen opens on a copy of the account, titled and closable by its mode, and back leaves it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    private PasswordActivity open(int mode) {
        Intent intent = FloatingActivity.createIntent(RuntimeEnvironment.getApplication(), PasswordActivity.class);
        intent.putExtra(PasswordActivity.modeKey, mode);
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class, intent).create().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void changePasswordModeShowsItsTitleAndBackCloses() {
        PasswordActivity activity = open(4);
        assertEquals(4, activity.mode);
        assertNotSame(SessionManager.instance.getSession(), activity.userInfo);
        assertEquals(activity.getString(R.string.bax), activity.titleBar.firstText.getText().toString());
        assertFalse(activity.nextButton.isEnabled());

        activity.onBackPressed();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromOtherModesCancelsOrAsksFirst() {
        PasswordActivity bound = open(2);
        bound.onBackPressed();
        assertTrue(bound.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(bound).getResultCode());

        PasswordActivity setting = open(3);
        setting.onBackPressed();
        assertFalse(setting.isFinishing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.ka).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void nextTurnsOnForAPasswordTheScreenAcceptsAndSends() throws InterruptedException {
        PasswordActivity activity = open(4);
        activity.passwordInput.passwordEdit.setText("abc");
        assertFalse(activity.nextButton.isEnabled());

        activity.passwordInput.passwordEdit.setText("secret12");
        assertTrue(activity.nextButton.isEnabled());
        activity.nextButton.performClick();
        assertTrue("the request is on its way under the loading cover", activity.mTipDialogNew.visible);
        for (int i = 0; i < 300 && activity.mTipDialogNew.visible; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("its answer (a refusal: no login session here) takes the cover off", activity.mTipDialogNew.visible);
    }
}
