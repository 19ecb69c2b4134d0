/*
 * Room dialog that, once attached, watches the host fragment's join result and posts a task on a
 * main-thread handler. After its view is bound, it schedules group creation three seconds later.
 * Sharing one handler lets onDestroy drop every pending callback at once.
 */
package app.presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.modules.ModuleHostDelegate;
import room.content.modify.BaseRoomDialog;

public class HandlerPresenter extends BaseRoomDialog {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onBindView(@NonNull View viewRoot) {
        // Runs 3000 ms later and reads owner, so attach must already have set it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                owner.manager.createGroup(0);
            }
        }, 3000);
    }

    @Override
    public void attach(@NonNull ModuleHostDelegate owner) {
        this.owner = owner;
        this.presenter = owner;
        FragmentActivity activity = owner.getActivity();
        PairObserver observer = new PairObserver(this, owner);
        owner.fragment.observeJoinResult(activity, (androidx.lifecycle.Observer) observer);
    }

    @Override
    public void onDestroy() {
        // A null token removes all callbacks and messages, both the delayed group creation and the
        // tasks that PairObserver posts.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View viewRoot) {
        this.rootView = viewRoot;
    }
}
