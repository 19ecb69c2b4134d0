/*
 * Forwards a session change to one of two fragments through MainThread2.post2. When type is 0,
 * fragment is treated as a RecentFragment and a CallbackTask is posted. Any other type treats it
 * as a PersonalRelationFrg and posts a ChatActionRunnable. Both tasks carry the new value, with a
 * different trailing code.
 */
package app.recent.ui;

import app.bridge.ChatActionRunnable;
import app.exec.MainThread2;
import app.session4.SessionManager;

import com.lanvitor.rtc.CallbackTask;
import com.lorvavan.audio.followed.recent.RecentFragment;
import com.lorvavan.audio.person.relation.PersonalRelationFrg;
import com.lorvavan.user.fra.HomeBaseFragment;

public final class FragmentCallback implements SessionManager.ChangeListener {
    public final Object fragment;
    public final int type;

    /**
     * The fragment's concrete class must match type, because onChanged casts without checking and
     * a mismatch throws ClassCastException.
     */
    public FragmentCallback(HomeBaseFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(int value) {
        int sessionId;
        switch (this.type) {
            case 0: {
                sessionId = value;
                RecentFragment recentFragment = (RecentFragment) this.fragment;
                int pageIndex = RecentFragment.activeCount;
                // getClass throws NullPointerException here if fragment is null, before anything
                // is posted.
                recentFragment.getClass();
                MainThread2.post2(new CallbackTask(recentFragment, sessionId, 1));
                return;
            }
            default: {
                sessionId = value;
                PersonalRelationFrg relationFragment = (PersonalRelationFrg) this.fragment;
                String tag = PersonalRelationFrg.TAG;
                relationFragment.getClass();
                // The trailing 2 here and the 1 in the RecentFragment branch are the only
                // difference in the arguments besides the fragment.
                MainThread2.post2(new ChatActionRunnable(relationFragment, sessionId, 2));
                return;
            }
        }
    }
}
