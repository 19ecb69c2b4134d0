/*
 * Builds the home page's tab list from a saved navigation order string in PrefsStore and maps each
 * tab to the fragment that shows it. getTabs splits the saved order. If any entry matches one of
 * two reset values, it clears the preference and falls back to a single feature tab. Otherwise it
 * keeps entries that match the feature or PK tab codes, in their saved order. createFragment looks
 * up the tab at a position in that list and returns LabelMainFragment, PKVideoListFra or a
 * ShellFragment placeholder.
 */
package com.lorvavan.homepage;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lorvavan.user.lable.LabelMainFragment;
import com.lorvavan.user.social.fragment.PKVideoListFra;

import app.context.AppGlobals;
import codec.DecoderHolder;
import app.text.UiHelper;
import app.log.FileLogger;
import app.crash.PrefsStore;
import codec.StringDecoder;
import app.payment2.TabProvider;
import app.bridge.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.ui8.ShellFragment;

public class HomeTabPage extends AbstractHomePage {
    /**
     * Tag for every FileLogger call in this class, computed once in the static block below by
     * XOR-ing a byte array with a repeating key.
     */
    public static final String logTag;

    static {
        byte[] tagBytes = {};
        byte[] tagKey = {-16, 25};
        int keyIndex = 0;
        // Repeating-key XOR: keyIndex wraps to 0 when it reaches the key length, so byte i is
        // XOR-ed with key[i % key.length]; with a two-byte key, bytes 0, 2 and 4 use key[0] and
        // bytes 1 and 3 use key[1].
        for (int i = 0; i < tagBytes.length; i++) {
            if (keyIndex >= tagKey.length) {
                keyIndex = 0;
            }
            tagBytes[i] ^= tagKey[keyIndex];
            keyIndex++;
        }
        logTag = new String(tagBytes, StandardCharsets.UTF_8);
    }

    @Override
    public List<TabProvider> getTabs() {
        List<TabProvider> list = new ArrayList<>();
        // An empty default means no saved order, which skips the parsing block and goes straight
        // to the single-feature-tab default at the end.
        String order = PrefsStore.getInstance(AppGlobals.getContext()).getString("order_of_navigation", "");
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        // Logs the raw saved order before any parsing, so the log still holds it if parsing later
        // throws.
        FileLogger.logTagged(logTag, ViewUtils.appendDecoded(decoder, new byte[]{}, new byte[]{}, new StringBuilder(), order));
        if (!TextUtils.isEmpty(order)) {
            try {
                // The separator comes from the shared decoder, and String.split treats it as a
                // regular expression, not as literal text.
                String[] types = order.split(decoder.decode(new byte[]{}, new byte[]{}));
                // Any of these entries resets the saved order to the default tab
                for (String type : types) {
                    byte[] firstType = {22};
                    byte[] firstKey = {39, -110};
                    int firstKeyIndex = 0;
                    for (int i = 0; i < firstType.length; i++) {
                        if (firstKeyIndex >= firstKey.length) {
                            firstKeyIndex = 0;
                        }
                        firstType[i] ^= firstKey[firstKeyIndex];
                        firstKeyIndex++;
                    }
                    // An entry triggers the reset if it equals either XOR-built value; continue
                    // skips to the next entry only when it matches neither.
                    if (!TextUtils.equals(new String(firstType, StandardCharsets.UTF_8), type)) {
                        byte[] secondType = {-126};
                        byte[] secondKey = {-69, -6};
                        int secondKeyIndex = 0;
                        for (int i = 0; i < secondType.length; i++) {
                            if (secondKeyIndex >= secondKey.length) {
                                secondKeyIndex = 0;
                            }
                            secondType[i] ^= secondKey[secondKeyIndex];
                            secondKeyIndex++;
                        }
                        if (!TextUtils.equals(new String(secondType, StandardCharsets.UTF_8), type)) {
                            continue;
                        }
                    }
                    PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
                    // The order is blanked through the editor field and again through putString,
                    // so the next getTabs call sees an empty order and returns the default
                    // directly.
                    prefs.editor.putString("order_of_navigation", "");
                    prefs.putString("order_of_navigation", "");
                    List<TabProvider> defList = new ArrayList<>();
                    defList.add(TabType.TAB_FEATURE);
                    return defList;
                }
                // Unknown entries are dropped and repeated ones are kept, so an order naming the
                // same tab twice yields it twice; if no entry matches, the list returned below is
                // empty rather than the default.
                for (String type : types) {
                    // Hash codes are compared before the strings themselves
                    int tabIndex = -1;
                    int hashCode = type.hashCode();
                    // The hash only narrows the candidates: tabIndex is set only when the string
                    // also equals the XOR-built code, so a hash collision leaves it at -1.
                    if (hashCode != 50) {
                        if (hashCode == 1569) {
                            byte[] pkType = {-125, 20};
                            byte[] pkKey = {-78, 38};
                            int pkKeyIndex = 0;
                            for (int i = 0; i < pkType.length; i++) {
                                if (pkKeyIndex >= pkKey.length) {
                                    pkKeyIndex = 0;
                                }
                                pkType[i] ^= pkKey[pkKeyIndex];
                                pkKeyIndex++;
                            }
                            if (type.equals(new String(pkType, StandardCharsets.UTF_8))) {
                                tabIndex = 1;
                            }
                        }
                    } else {
                        byte[] featureType = {-123};
                        byte[] featureKey = {-73, -109};
                        int featureKeyIndex = 0;
                        for (int i = 0; i < featureType.length; i++) {
                            if (featureKeyIndex >= featureKey.length) {
                                featureKeyIndex = 0;
                            }
                            featureType[i] ^= featureKey[featureKeyIndex];
                            featureKeyIndex++;
                        }
                        if (type.equals(new String(featureType, StandardCharsets.UTF_8))) {
                            tabIndex = 0;
                        }
                    }
                    // tabIndex 0 adds the feature tab, 1 adds the PK tab, and -1 adds nothing.
                    if (tabIndex != 0) {
                        if (tabIndex == 1) {
                            list.add(TabType.TAB_PK);
                        }
                    } else {
                        list.add(TabType.TAB_FEATURE);
                    }
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                StringBuilder builder = new StringBuilder();
                byte[] message = {};
                byte[] messageKey = {-57, -64};
                int keyIndex = 0;
                for (int i = 0; i < message.length; i++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    message[i] ^= messageKey[keyIndex];
                    keyIndex++;
                }
                UiHelper.logException(builder, new String(message, StandardCharsets.UTF_8), e, logTag);
            }
        }
        // Reached when the saved order is empty or when parsing threw.
        List<TabProvider> defList = new ArrayList<>();
        defList.add(TabType.TAB_FEATURE);
        return defList;
    }

    @Override
    public Fragment createFragment(int position, List<TabProvider> tabList) {
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logTagged(logTag, decoder.decode(new byte[]{}, new byte[]{}) + position + decoder.decode(new byte[]{}, new byte[]{}) + tabList);
        // The position must index into tabList, so for a list of size 2 only 0 and 1 pass; a null
        // list or any other position gets ShellFragment.newInstance(1).
        if (tabList != null && position >= 0 && position <= tabList.size() - 1) {
            String tabNumber = tabList.get(position).getTabNumber();
            // Hash codes are compared before the strings themselves
            int tabIndex = -1;
            int hashCode = tabNumber.hashCode();
            // Same hash-then-equals dispatch as in getTabs, but here each code is compared with
            // decoder output instead of an inline XOR-built string.
            if (hashCode != 50) {
                if (hashCode == 1569 && tabNumber.equals(decoder.decode(new byte[]{}, new byte[]{}))) {
                    tabIndex = 1;
                }
            } else if (tabNumber.equals(decoder.decode(new byte[]{}, new byte[]{}))) {
                tabIndex = 0;
            }
            // A tab code that matches neither known code is logged with its number and gets
            // ShellFragment.newInstance(2), which differs from the value 1 used for a bad
            // position.
            if (tabIndex != 0) {
                if (tabIndex != 1) {
                    FileLogger.logTagged(logTag, decoder.decode(new byte[]{}, new byte[]{}) + tabNumber);
                    return ShellFragment.newInstance(2);
                }
                return new PKVideoListFra();
            }
            return new LabelMainFragment();
        }
        return ShellFragment.newInstance(1);
    }

}
