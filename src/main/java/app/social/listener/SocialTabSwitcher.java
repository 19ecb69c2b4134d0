/*
 * Runnable that applies a pending tab choice. If currentTabType is set and listed in tabTypes, the
 * view pager moves to that tab's index and a log line is written; after that the pending value is
 * cleared.
 */
package app.social.listener;

import com.lorvavan.user.social.AbstractSocialPage;
import com.lorvavan.user.social.fragment.SocialFragment;

import app.bridge.ViewUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SocialTabSwitcher implements Runnable {

    public final SocialFragment fragment;

    public SocialTabSwitcher(SocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AbstractSocialPage.SocialTabType curType = fragment.currentTabType;
        if (curType != null) {
            if (fragment.tabTypes.contains(curType)) {
                // indexOf returns the first match, so with duplicate entries the earliest tab is
                // chosen; the contains check rules out -1.
                int index = fragment.tabTypes.indexOf(curType);
                fragment.viewPager.setCurrentItem(index);
                String tag = SocialFragment.TAG;
                StringBuilder builder = new StringBuilder();
                byte[] text = {116, -63, 110, -62, 100, -34, 83, -39, 83, -41, 101, -106, 116, -45, 115, -11, 114, -60,
                        117, -45, 105, -62, 78, -62, 98, -37, 39, -33, 105, -46, 98, -50, 39, -117, 39};
                byte[] key = {7, -74};
                int i = 0;
                int j = 0;
                // XOR-decode the message bytes with the repeating key
                while (i < 35) {
                    // j cycles 0, 1, 0, 1 over the 35 bytes, so even indexes use key[0] and odd
                    // indexes use key[1].
                    if (j >= 2) {
                        j = 0;
                    }
                    text[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                ViewUtils.logBuilt(builder, new String(text, charset), index, tag);
            }
            // Clearing happens outside the contains check, so a type missing from tabTypes is
            // dropped and not retried on a later run.
            fragment.currentTabType = null;
        }
    }

}
