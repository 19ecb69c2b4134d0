/*
 * Handles a click on one item of the poster edit list by reaching the profile screen through a
 * chain of callbacks and sending a request for that item. The adapter's callback leads to the
 * poster view's click listener, and that listener leads to the activity. The activity then shows a
 * tip, and a LoginRequest keyed by the item's alias goes out through the shared HttpManager. An
 * ItemHandlerCallback bound to the activity and the item receives the reply.
 */
package com.lorvavan.user.adapter;

import android.view.View;

import com.lorvavan.common.http.HttpManager;

import app.callback.PosterAdapterCallback;

import app.net.request.HttpHelper;
import app.net.request.LoginRequest;

import app.feed.ProfileActivity2;
import app.feed.ProfileActivity2.EditDialogCallback;

import app.invite2.ItemHandlerCallback;

import app.session4.ClickListener;
import app.session4.NamedItem;

public class EditPosterClickListener implements View.OnClickListener {

    public final Object item;
    public final EditPosterAdapter adapter;

    public EditPosterClickListener(EditPosterAdapter adapter, Object item, int position) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        EditPosterAdapter.EditPosterCallback callback = adapter.callback;
        // The item must be a NamedItem and the adapter callback a PosterAdapterCallback; any other
        // type throws ClassCastException only when the user clicks.
        NamedItem namedItem = (NamedItem) item;
        ClickListener listener = ((PosterAdapterCallback) callback).posterView.clickListener;
        // If the poster view has no click listener set, the click does nothing at all: no tip and
        // no request.
        if (listener != null) {
            // The listener must be an EditDialogCallback, whose this$0 field holds the
            // ProfileActivity2 that shows the tip and handles the reply.
            ProfileActivity2 activity = ((EditDialogCallback) listener).this$0;
            String tag = ProfileActivity2.TAG;
            activity.showTip();
            ItemHandlerCallback handlerCallback = new ItemHandlerCallback(activity, namedItem);
            int requestCode = HttpHelper.DEFAULT_TYPE;
            LoginRequest request = new LoginRequest(namedItem.alias, handlerCallback);
            HttpManager.getInstance().send(request);
        }
    }
}
