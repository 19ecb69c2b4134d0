/*
 * Applies the outcome of an admin removal to the list screen. On success it drops the removed item
 * from the fragment's admins list and notifies the adapter only if the item was present. It then
 * redraws through showAdmins. On failure it shows a short toast whose text comes from a two-byte
 * XOR decoding. RemoveResultConsumer creates it and posts it through MainThread2.post2.
 */
package app.room.admin;

import android.content.Context;
import android.widget.Toast;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.room.max.presenter.bottombutton.fold.admin.AdminListFra;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.live.config.ToastUtils;

public class AdminRemoveRunnable implements Runnable {

    public final RemoveResultConsumer holder;
    /**
     * Result of the removal request; it selects the branch taken in run.
     */
    public final Boolean success;

    public AdminRemoveRunnable(RemoveResultConsumer holder, Boolean success) {
        this.holder = holder;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            AdminListFra fragment = holder.fragment;
            AdminItem item = holder.item;
            // The contains check skips the adapter notification when the item is already gone, as
            // after a repeated result; showAdmins still runs in both cases.
            if (fragment.admins.contains(item)) {
                fragment.admins.remove(item);
                fragment.adapter.notifyDataSetChanged();
            }
            fragment.showAdmins(fragment.admins);
        } else {
            // The failure path reads the context through the fragment typed as its dialog proxy
            // base class.
            LMDialogFragmentProxy fragment = holder.fragment;
            String tag = AdminListFra.TAG;
            Context context = fragment.context;
            // decode the obfuscated message text
            byte[] data = {};
            byte[] key = {-45, -39};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < dataLength) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ToastUtils.showToastText(context, new String(data, charset), Toast.LENGTH_SHORT);
        }
    }
}
