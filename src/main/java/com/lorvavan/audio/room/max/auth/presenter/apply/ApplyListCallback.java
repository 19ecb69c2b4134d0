/*
 * Handles one page of the applicant list for the beam apply dialog. On the view model's handler it
 * adds the page to the accumulated list, publishes the whole list with a success flag and a
 * has-more flag, and clears the loading guard that loadList set.
 */
package com.lorvavan.audio.room.max.auth.presenter.apply;

import java.util.List;

import app.util5.EventCallback;
import beam.apply.dialog.BeamApplyUserItem;
import kotlin.Triple;

/**
 * 麦权申请列表回调
 */
public class ApplyListCallback implements EventCallback {

    public final BeamApplyViewModel model;

    public ApplyListCallback(BeamApplyViewModel model) {
        this.model = model;
    }

    @Override
    public void onEvent(final int resultCode, final Object data) {
        model.handler.post(new Runnable() {
            @Override
            public void run() {
                // A page with fewer than 25 items is treated as the last one, so hasMore turns
                // false and loadList stops sending requests. For example, a page of 25 items keeps
                // paging, while a page of 24 ends it. The cast is unchecked, so the elements are
                // trusted to be BeamApplyUserItem.
                if (resultCode == 1 && data instanceof List) {
                    List<BeamApplyUserItem> list = (List<BeamApplyUserItem>) data;
                    if (list.size() < 25) {
                        model.hasMore = false;
                    }
                    model.applyList.addAll(list);
                    model.listResult.setValue(new Triple<>(true, model.applyList, model.hasMore));
                } else {
                    // On failure the list and the has-more flag are sent as null and false. The
                    // accumulated applyList and hasMore are left unchanged, so a later loadList
                    // can try again.
                    model.listResult.setValue(new Triple<>(false, null, false));
                }
                // The loading flag is cleared in both branches. Without this, the compareAndSet in
                // loadList would never succeed again.
                model.loading.set(false);
            }
        });
    }
}
