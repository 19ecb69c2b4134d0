/*
 * ViewModel that requests one page of a room's audience list through HttpManager and hands the
 * result back on the main thread. loadAudienceList records the page, sends the request and, when
 * the request's callback fires, posts an AudienceListTask to the main-looper handler; onCleared
 * drops any task still queued.
 */
package com.lorvavan.audio.room.max.presenter.audiencelist;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModel;

import api.task.AudienceListRequest;

import app.audience.list.AudienceListTask;
import app.util5.EventCallback;

import com.lorvavan.audio.bean.AudienceListInfo;
import com.lorvavan.common.http.HttpManager;

/**
 * 观众列表viewmodel
 */
public class AudienceListViewModel extends ViewModel {

    public int pageIndex = 1;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    public void loadAudienceList(String roomId, int pageIndex, Consumer<AudienceListInfo> callback) {
        this.pageIndex = pageIndex;
        // this.pageIndex++ sends the requested page and then advances the field, so after asking
        // for page 1 the field holds 2, ready for the next page.
        HttpManager.getInstance().send(new AudienceListRequest(roomId, this.pageIndex++, new EventCallback() {
            @Override
            public void onEvent(int code, Object obj) {
                mainHandler.post(new AudienceListTask(AudienceListViewModel.this, code, obj, callback));
            }
        }));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // A null token removes every queued message, so no AudienceListTask reaches the callback
        // after the ViewModel is cleared.
        mainHandler.removeCallbacksAndMessages(null);
    }

}
