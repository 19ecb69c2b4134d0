package login.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.auth2.BaseLoginRequest;
import app.config8.MainApplication;
import app.http.LoginRunnerFactory;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** LINE sign-in as the login screen runs it (runner type 110), on the stand-in LINE screen that signs no one in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LineLoginTest {

    private final List<Integer> events = new ArrayList<>();
    private final List<Object> details = new ArrayList<>();

    private BaseLoginRequest launchFrom(Activity screen) {
        BaseLoginRequest runner = LoginRunnerFactory.createLoginRunner(110);
        runner.launch(screen, SessionManager.instance.getSession().clone(), (event, data) -> {
            events.add(event);
            details.add(data);
        }, false);
        return runner;
    }

    @Test
    public void signInThatTheLineScreenRefusesReachesTheFailurePath() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BaseLoginRequest runner = launchFrom(screen);

        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(LineAuthenticationActivity.class.getName(), request.intent.getComponent().getClassName());

        LineAuthenticationActivity line = Robolectric.buildActivity(LineAuthenticationActivity.class, request.intent).setup().get();
        ShadowActivity lineShadow = shadowOf(line);
        runner.onActivityResult(request.requestCode, lineShadow.getResultCode(), lineShadow.getResultIntent());

        assertEquals(List.of(2), events);
        assertEquals(List.of(ResourceHelper.getInstance().getString(R.string.vn)), details);
    }

    @Test
    public void noAnswerAtAllIsAFailureToo() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BaseLoginRequest runner = launchFrom(screen);

        runner.onActivityResult(16, Activity.RESULT_OK, null);
        runner.onActivityResult(16, Activity.RESULT_OK, new Intent());

        assertEquals(List.of(2, 2), events);
    }
}
