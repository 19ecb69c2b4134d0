/*
 * Hosts the recharge page that showPaymentDialog starts, and keeps the caller's activity, argument
 * and listener for when the page fragment is ready. showPage runs only while the activity is
 * alive. It tells an EventListener2 about the fragment, attaches a ForwardingListener for later
 * results, passes the argument in the fragment's arguments and replaces the window's content with
 * the fragment.
 */
package app.bridge2;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galvatix.money.RechargePageLauncher;

import app.events2.EventListener2;
import app.recharge2.PageStyle;
import app.recharge2.RechargeFragment;

import java.nio.charset.StandardCharsets;

public class PageLauncher implements RechargePageLauncher.PageHost {
    public final FragmentActivity activity;
    public final String argument;
    public final Object listener;

    public PageLauncher(AppBridge bridge, FragmentActivity activity, Object listener, String argument) {
        this.activity = activity;
        this.listener = listener;
        this.argument = argument;
    }

    @Override
    public PageStyle getPageType() {
        return PageStyle.PAGE_EMPTY;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showPage(RechargeFragment fragment) {
        Activity host = this.activity;
        // Skips showing when the activity is null, finishing or destroyed, because a fragment
        // transaction on it could fail.
        if (host != null && !host.isFinishing() && !this.activity.isDestroyed()) {
            Object target = this.listener;
            if (target instanceof EventListener2) {
                ((EventListener2) target).onPayLifecycle(fragment);
            }

            fragment.listener = new ForwardingListener(this);
            FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
            Bundle arguments = new Bundle();
            byte[] keyBytes = {};
            byte[] key = {-1, -26};
            int i = 0;
            int j = 0;

            while (i < keyBytes.length) {
                if (j >= 2) {
                    j = 0;
                }

                keyBytes[i] ^= key[j];
                ++i;
                ++j;
            }

            arguments.putString(new String(keyBytes, StandardCharsets.UTF_8), this.argument);
            fragment.setArguments(arguments);
            // Replacing android.R.id.content covers the whole window, and the back stack entry
            // lets Back remove the page again.
            transaction.replace(android.R.id.content, fragment);
            transaction.addToBackStack(null);
            // Allowing state loss lets the commit go through even after the activity has saved its
            // state, though the change can then be lost if the activity is recreated.
            transaction.commitAllowingStateLoss();
        }
    }
}
