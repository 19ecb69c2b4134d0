package session;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The users that the signed-in user follows, as far as this run has learnt them: each follow or
 * unfollow that the server confirms updates the set.
 */
public final class FollowUtils {
    private static final Set<String> followed = Collections.synchronizedSet(new HashSet<String>());

    private FollowUtils() {
    }

    public static boolean isFollowed(String userId) {
        return !TextUtils.isEmpty(userId) && followed.contains(userId);
    }

    public static void setFollowed(String userId, boolean isFollowed) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (isFollowed) {
            followed.add(userId);
        } else {
            followed.remove(userId);
        }
    }

    public static void clear() {
        followed.clear();
    }
}
