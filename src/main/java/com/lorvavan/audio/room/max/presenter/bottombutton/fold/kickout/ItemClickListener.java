/*
 * Forwards a click on one kick-out list row to the adapter's current click consumer, passing the
 * user bound to that row.
 */
package com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout;

import android.view.View;

import androidx.core.util.Consumer;

import app.kickout.KickOutUser;

public class ItemClickListener implements View.OnClickListener{

    public final KickOutListAdapter adapter;
    public final KickOutUser user;

    public ItemClickListener(KickOutListAdapter adapter, KickOutUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The consumer is read at click time, so one set on the adapter after binding still
        // applies; with none set the click is ignored.
        Consumer<KickOutUser> consumer = adapter.clickConsumer;
        if (consumer != null) {
            consumer.accept(user);
        }
    }
}
