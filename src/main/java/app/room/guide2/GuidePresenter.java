/*
 * Room page presenter that registers with the guide manager module when attached and unregisters
 * on destroy. attach records the host, looks up the module by ModuleType.GuideManager and creates
 * a main-looper Handler. onDestroy removes every pending callback and message on that handler
 * before detaching. Both steps skip a null handler or manager, so onDestroy before attach does
 * nothing. onGuideSelected has an empty body.
 */
package app.room.guide2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorvavan.audio.room.max.presenter.guide.GuideType;
import com.lorvavan.audio.room.module.ModuleType;

import app.room.guide.AbstractRoomMessageListener;

import app.modules.ModuleHostDelegate;

public class GuidePresenter extends BaseGuidePresenter {

    public Handler handler;
    public Activity activity;
    public AbstractRoomMessageListener guideManager;


    @Override
    public void attach(ModuleHostDelegate moduleHost) {
        owner = moduleHost;
        presenter = moduleHost;
        activity = moduleHost.getActivity();
        moduleHost.getRoomConfig();
        moduleHost.getFragmentManager();

        guideManager =
                (AbstractRoomMessageListener) moduleHost.getModule(ModuleType.GuideManager);
        if (guideManager != null) {
            guideManager.attachPanel(this);
        }
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (guideManager != null) {
            guideManager.detachPanel(this);
        }
    }

    @Override
    public void onGuideSelected(GuideType op) {

    }

}
