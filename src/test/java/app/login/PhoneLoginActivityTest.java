package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.chat.dispatch.CountryCodeUtil;
import app.config8.MainApplication;
import app.report2.AppMetaData;
import app.ui7.FloatingActivity;

import com.facebook.FacebookActivity;
import com.lorvavan.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Log in and register: phone, Facebook. The phone login screen, opened from the login methods, starts on the
 * local country (the host's locale, US) with its dial code, and a valid number for it enables Next. Tapping
 * Facebook starts the SDK's login screen, and the SDK's cancel comes back to the screen as a failed login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PhoneLoginActivityTest {

    @After
    public void forgetCountry() {
        CountryCodeUtil.fallbackCountry = null;
    }

    private static PhoneLoginActivity openFromLoginMethods() {
        // the sign-in row depends on the app's channel, which a test without the app may have cached as the default
        AppMetaData.cachedValue = null;
        Intent intent = FloatingActivity.createIntent(MainApplication.instance, LoginMethodActivity.class);
        LoginMethodActivity methods = Robolectric.buildActivity(LoginMethodActivity.class, intent).create().get();
        // the app is already started (not a first launch)
        MainApplication.instance.activityStates.put(methods, 2);
        methods.findViewById(R.id.ddo).performClick();
        Intent next = shadowOf(methods).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void opensOnTheLocalCountryAndAValidNumberEnablesNext() {
        PhoneLoginActivity screen = openFromLoginMethods();
        assertEquals("US", screen.bannerView.getCountryName());
        assertEquals("1", screen.bannerView.getCountryCode());
        assertFalse(screen.submitButton.isEnabled());

        screen.bannerView.accountEdit.setText("20155");
        assertFalse(screen.submitButton.isEnabled());
        screen.bannerView.accountEdit.setText("2015550123");
        assertTrue(screen.submitButton.isEnabled());
    }

    @Test
    public void facebookTapStartsTheSdkLoginAndItsCancelComesBackAsAFailedLogin() {
        PhoneLoginActivity screen = openFromLoginMethods();
        // the sign-in row: Google, Facebook, e-mail, Twitter
        screen.channelContainer.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        assertFalse(screen.isActive);

        screen.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isActive);
        assertTrue(screen.handler.hasMessages(PhoneLoginActivity.MSG_LOGIN_FAILED));
        // The failure popup can't open on the host: PopupHelper looks up the window service by a hidden name.
        screen.handler.removeMessages(PhoneLoginActivity.MSG_LOGIN_FAILED);
        assertFalse(screen.isFinishing());
    }
}
