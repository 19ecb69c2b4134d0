package com.lorvavan.sdk.loginsdkjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorvavan.sdk.loginsdkjar.model.GraphObject;
import com.lorvavan.sdk.loginsdkjar.model.GraphProxyLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login server's answer as the login runners read it: typed getters over the JSON body, and a body that is no JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseTest {

    interface Answer extends GraphObject {
        int getRet();

        GraphProxyLogin getData();
    }

    @Test
    public void loginAnswerIsReadThroughTheTypedGetters() {
        Response response = Response.fromBody(null,
                "{\"ret\":\"1\",\"data\":{\"sid\":\"s1\",\"sso_token\":\"t1\",\"access_token\":\"a1\"}}");

        assertNull(response.error);
        Answer answer = response.getResultAs(Answer.class);
        assertEquals(1, answer.getRet());
        GraphProxyLogin login = answer.getData().cast(GraphProxyLogin.class);
        assertEquals("s1", login.getSid());
        assertEquals("t1", login.getSsoToken());
        assertEquals("a1", login.getAccessToken());
        assertNull(login.getCaptcha());
        assertEquals("t1", login.asMap().get("sso_token"));
    }

    @Test
    public void bodyThatIsNoJsonGivesAnErrorAndNoResult() {
        Response response = Response.fromBody(null, "<html>bad gateway</html>");

        assertNotNull(response.error);
        assertTrue(response.error.exception instanceof LiveLoginSdkException);
        assertEquals(-1, response.error.statusCode);
        assertNull(response.getResultAs(Answer.class));
    }
}
