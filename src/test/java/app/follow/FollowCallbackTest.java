package app.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorvavan.audio.common.follow.user.FollowUserPresenter;
import com.lorvavan.follow.ServerReturnCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A follow request's answer as the relation screens get it: moved onto the presenter's thread and told as 0, 1 or 2. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowCallbackTest {

    private final List<Integer> presenterResults = new ArrayList<>();
    private final List<Integer> callerResults = new ArrayList<>();

    private FollowCallback callbackFor(String userId) {
        FollowUserPresenter presenter = new FollowUserPresenter(result -> presenterResults.add(result.result));
        return new FollowCallback(presenter, userId, result -> callerResults.add(((FollowResult) result).result));
    }

    @Test
    public void followThatSucceedsReachesTheCallerAndThePresenter() {
        callbackFor("u1").onResult(true, ServerReturnCode.Success);
        assertTrue(callerResults.isEmpty());

        ShadowLooper.idleMainLooper();

        assertEquals(List.of(0), callerResults);
        assertEquals(List.of(0), presenterResults);
    }

    @Test
    public void blockedFollowTellsWhoBlockedOnlyToTheCaller() {
        callbackFor("u2").onResult(false, ServerReturnCode.BlockMy);
        callbackFor("u3").onResult(false, ServerReturnCode.BlockHe);
        callbackFor("u4").onResult(false, ServerReturnCode.Others);
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(2, 1, 0), callerResults);
        assertTrue(presenterResults.isEmpty());
    }

    @Test
    public void successFlagWithAFailureCodeIsAFailure() {
        callbackFor("u5").onResult(true, ServerReturnCode.BlockHe);
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(1), callerResults);
        assertTrue(presenterResults.isEmpty());
    }
}
