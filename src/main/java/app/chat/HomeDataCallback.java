/*
 * Turns a home-feed response into store entries under one decoded key and reports the outcome as a
 * FeedResult message. The work runs on the given handler: the tab callback is told the load
 * completed, then a type-1 event carrying a JSONObject clears and refills AppConfigStore with an
 * optional theme section, a bulletin section and a paired-bulletin section. FeedLoader listeners
 * for the key are notified after any type-1 event, whatever its data. Finally the result goes out
 * as message 101, either through the tab callback or back through the same handler, so every path
 * ends in exactly one delivery.
 */
package app.chat;

import android.os.Handler;
import android.os.Message;

import com.lorvavan.homepage.fra.HomeTabBaseFragment;

import app.feed2.LiveBulletin;
import app.model4.SwapState;
import app.payment2.HomeTabCallback;
import app.session4.SessionManager;
import app.theme.model.ColorTheme;
import app.util5.EventCallback;

import codec.StringDecoder;
import app.image.ImageLoadInfo;
import screen.ScreenData;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeDataCallback implements EventCallback {

    /**
     * Source of the FeedResult type and of the static listener notification for the key.
     */
    public final FeedLoader loader;
    /**
     * Both where the parsing runs and, when no tab callback is set, where the result message is
     * sent.
     */
    public final Handler handler;
    /**
     * Optional; when present it receives onComplete before parsing and the result message instead
     * of the handler.
     */
    public final HomeTabCallback homeTabCallback;

    public HomeDataCallback(FeedLoader loader, Handler handler, HomeTabCallback homeTabCallback) {
        this.loader = loader;
        this.handler = handler;
        this.homeTabCallback = homeTabCallback;
    }

    @Override
    public void onEvent(final int type, final Object data) {
        // Without a handler the event is dropped entirely, including the callback notifications.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (handler == null) {
                        return;
                    }
                    // Called before any parsing, so the callback sees completion even if parsing
                    // later fails.
                    if (homeTabCallback != null) {
                        ((HomeTabCallback) homeTabCallback).onComplete();
                    }
                    FeedLoader.FeedResult result;
                    // For any type other than 1 the result keeps the default fields of a new
                    // FeedResult and no store work or listener notification happens.
                    if (type != 1) {
                        result = new FeedLoader.FeedResult();
                    } else {
                        StringDecoder decoder = DecoderHolder.decoder;
                        // The same key addresses every store call and the listener notification
                        // below.
                        final String key = decoder.decode(new byte[]{35, 121}, new byte[]{});
                        result = new FeedLoader.FeedResult();
                        result.data = data;
                        result.status = type;
                        if (data != null && data instanceof JSONObject) {
                            try {
                                // Both data types and the key's sections are cleared first so
                                // entries from an earlier load do not mix with the ones added
                                // below.
                                AppConfigStore.Holder.instance.clearData(
                                        AppConfigStore.DataType.HOME_PAGE, key);
                                AppConfigStore.Holder.instance.clearData(
                                        AppConfigStore.DataType.LIVE_ROOM, key);
                                AppConfigStore.Holder.instance.reset(key);

                                JSONObject jsonData = (JSONObject) data;
                                JSONObject content = jsonData.optJSONObject(
                                        decoder.decode(new byte[]{}, new byte[]{}));
                                if (content != null) {
                                    JSONArray jsonThemes = content.optJSONArray(
                                            decoder.decode(new byte[]{}, new byte[]{}));
                                    // Themes are read only while the session is not valid; each
                                    // array element is parsed in order, and a section of type 1 is
                                    // added before its list of type 5.
                                    if (jsonThemes != null && !SessionManager.instance.isValid()) {
                                        ArrayList<ColorTheme> themes = new ArrayList<>();
                                        for (int i = 0; i < jsonThemes.length(); i++) {
                                            JSONObject jsonTheme = jsonThemes.optJSONObject(i);
                                            ColorTheme theme = ColorTheme.parseFromJson(jsonTheme);
                                            themes.add(theme);
                                        }
                                        if (themes.size() > 0) {
                                            ScreenData screenData = new ScreenData(1);
                                            AppConfigStore.Holder.instance.addSection(key, screenData);

                                            ImageLoadInfo info = new ImageLoadInfo(5);
                                            ((ArrayList) info.items).addAll(themes);
                                            AppConfigStore.Holder.instance.addList(key, info);
                                        }
                                    }

                                    // Each byte of the key array is XORed with the mask byte at a
                                    // cycling index that wraps at 2, so for a three-byte array the
                                    // bytes use mask bytes 0, 1 and 0; the section name is read
                                    // after this loop.
                                    byte[] sectionKey = {};
                                    byte[] sectionMask = {97, -47};
                                    int sectionIndex = 0;
                                    int sectionMaskIndex = 0;
                                    while (sectionIndex < sectionKey.length) {
                                        if (sectionMaskIndex >= 2) {
                                            sectionMaskIndex = 0;
                                        }
                                        sectionKey[sectionIndex] ^= sectionMask[sectionMaskIndex];
                                        sectionIndex++;
                                        sectionMaskIndex++;
                                    }
                                    JSONObject bulletinSection = content.optJSONObject(
                                            new String(sectionKey, StandardCharsets.UTF_8));
                                    // Bulletins go under a section of type 3, which is added only
                                    // when the array has at least one element.
                                    if (bulletinSection != null) {
                                        byte[] listKey = {};
                                        byte[] listMask = {76, -119};
                                        int listIndex = 0;
                                        int listMaskIndex = 0;
                                        while (listIndex < listKey.length) {
                                            if (listMaskIndex >= 2) {
                                                listMaskIndex = 0;
                                            }
                                            listKey[listIndex] ^= listMask[listMaskIndex];
                                            listIndex++;
                                            listMaskIndex++;
                                        }
                                        JSONArray jsonBulletins = bulletinSection.optJSONArray(
                                                new String(listKey, StandardCharsets.UTF_8));
                                        if (jsonBulletins != null && jsonBulletins.length() > 0) {
                                            ScreenData screenData = new ScreenData(3);
                                            AppConfigStore.Holder.instance
                                                    .addSection(key, screenData);
                                            for (int i = 0; i < jsonBulletins.length(); i++) {
                                                JSONObject jsonBulletin = jsonBulletins.optJSONObject(i);
                                                LiveBulletin bulletin = LiveBulletin.create(
                                                        jsonBulletin);
                                                // Quality is the 1-based array position, so the
                                                // third element gets 3, and pageSize 100 marks
                                                // single bulletins apart from the 103 used for
                                                // pairs.
                                                bulletin.quality = i + 1;
                                                bulletin.pageSize = 100;
                                                // Single bulletins are added to HOME_PAGE only,
                                                // while pairs go to both data types.
                                                AppConfigStore.Holder.instance.addItem(
                                                        AppConfigStore.DataType.HOME_PAGE, key, bulletin);
                                            }
                                        }
                                    }

                                    byte[] pairSectionKey = {};
                                    byte[] pairSectionMask = {61, -53};
                                    int pairSectionIndex = 0;
                                    int pairSectionMaskIndex = 0;
                                    while (pairSectionIndex < pairSectionKey.length) {
                                        if (pairSectionMaskIndex >= 2) {
                                            pairSectionMaskIndex = 0;
                                        }
                                        pairSectionKey[pairSectionIndex] ^= pairSectionMask[pairSectionMaskIndex];
                                        pairSectionIndex++;
                                        pairSectionMaskIndex++;
                                    }
                                    JSONObject pairSection = content.optJSONObject(
                                            new String(pairSectionKey, StandardCharsets.UTF_8));
                                    if (pairSection != null) {
                                        byte[] pairListKey = {};
                                        byte[] pairListMask = {23, 76};
                                        int pairListIndex = 0;
                                        int pairListMaskIndex = 0;
                                        while (pairListIndex < pairListKey.length) {
                                            if (pairListMaskIndex >= 2) {
                                                pairListMaskIndex = 0;
                                            }
                                            pairListKey[pairListIndex] ^= pairListMask[pairListMaskIndex];
                                            pairListIndex++;
                                            pairListMaskIndex++;
                                        }
                                        JSONArray jsonPairs = pairSection.optJSONArray(
                                                new String(pairListKey, StandardCharsets.UTF_8));
                                        if (jsonPairs != null && jsonPairs.length() > 0) {
                                            // The pair section of type 2 is added before any of
                                            // its pairs, so it follows the theme and bulletin
                                            // sections.
                                            ScreenData screenData = new ScreenData(2);
                                            AppConfigStore.Holder.instance.addSection(key, screenData);

                                            // Each element carries two bulletin objects,
                                            // positions, a size and two text arrays that are read
                                            // into one SwapState.
                                            for (int i = 0; i < jsonPairs.length(); i++) {
                                                JSONObject jsonItem = jsonPairs.optJSONObject(i);
                                                LiveBulletin first = null;
                                                LiveBulletin second = null;
                                                JSONObject jsonBulletin = jsonItem.optJSONObject(
                                                        decoder.decode(new byte[]{}, new byte[]{51, -119}));
                                                if (jsonBulletin != null) {
                                                    first = LiveBulletin.create(jsonBulletin);
                                                }
                                                jsonBulletin = jsonItem.optJSONObject(
                                                        decoder.decode(new byte[]{}, new byte[]{}));
                                                if (jsonBulletin != null) {
                                                    second = LiveBulletin.create(jsonBulletin);
                                                }
                                                // Pairs missing either bulletin are skipped, but
                                                // quality still uses i, so a skip leaves a gap: if
                                                // element 1 is skipped, element 2 still gets quality
                                                // 3.
                                                if (first == null || second == null) {
                                                    continue;
                                                }
                                                SwapState state = new SwapState();
                                                state.position = jsonItem.optInt(
                                                        decoder.decode(new byte[]{}, new byte[]{}));
                                                state.savedPosition = jsonItem.optInt(
                                                        decoder.decode(new byte[]{}, new byte[]{}));
                                                state.size = jsonItem.optInt(
                                                        decoder.decode(new byte[]{}, new byte[]{}));
                                                // With size 0 the text is the anchor id of whichever
                                                // side has the larger position: position 5 with
                                                // saved position 3 picks the first bulletin, 2
                                                // against 4 picks the second, and equal positions
                                                // give an empty text.
                                                if (state.size == 0) {
                                                    if (state.position > state.savedPosition) {
                                                        state.text = first.anchorId;
                                                    } else if (state.position < state.savedPosition) {
                                                        state.text = second.anchorId;
                                                    } else {
                                                        state.text = "";
                                                    }
                                                }

                                                // Each object in this array contributes one string
                                                // to items, in array order; the other array fills
                                                // savedItems the same way.
                                                JSONArray jsonTexts = jsonItem.optJSONArray(
                                                        decoder.decode(new byte[]{}, new byte[]{}));
                                                if (jsonTexts != null) {
                                                    for (int j = 0; j < jsonTexts.length(); j++) {
                                                        JSONObject jsonText = jsonTexts.optJSONObject(j);
                                                        byte[] textKey = {};
                                                        byte[] textMask = {-15, -79};
                                                        int textIndex = 0;
                                                        int textMaskIndex = 0;
                                                        while (textIndex < textKey.length) {
                                                            if (textMaskIndex >= 2) {
                                                                textMaskIndex = 0;
                                                            }
                                                            textKey[textIndex] ^= textMask[textMaskIndex];
                                                            textIndex++;
                                                            textMaskIndex++;
                                                        }
                                                        state.items.add(jsonText.optString(
                                                                new String(textKey, StandardCharsets.UTF_8)));
                                                    }
                                                }

                                                // Same cycling XOR as above, with its own mask,
                                                // producing the name of the second text array.
                                                byte[] otherTextsKey = {};
                                                byte[] otherTextsMask = {72, -63};
                                                int otherTextsIndex = 0;
                                                int otherTextsMaskIndex = 0;
                                                while (otherTextsIndex < otherTextsKey.length) {
                                                    if (otherTextsMaskIndex >= 2) {
                                                        otherTextsMaskIndex = 0;
                                                    }
                                                    otherTextsKey[otherTextsIndex] ^= otherTextsMask[otherTextsMaskIndex];
                                                    otherTextsIndex++;
                                                    otherTextsMaskIndex++;
                                                }
                                                jsonTexts = jsonItem.optJSONArray(
                                                        new String(otherTextsKey, StandardCharsets.UTF_8));
                                                if (jsonTexts != null) {
                                                    for (int j = 0; j < jsonTexts.length(); j++) {
                                                        JSONObject jsonText = jsonTexts.optJSONObject(j);
                                                        byte[] textKey = {};
                                                        byte[] textMask = {-119, -44};
                                                        int textIndex = 0;
                                                        int textMaskIndex = 0;
                                                        while (textIndex < textKey.length) {
                                                            if (textMaskIndex >= 2) {
                                                                textMaskIndex = 0;
                                                            }
                                                            textKey[textIndex] ^= textMask[textMaskIndex];
                                                            textIndex++;
                                                            textMaskIndex++;
                                                        }
                                                        state.savedItems.add(jsonText.optString(
                                                                new String(textKey, StandardCharsets.UTF_8)));
                                                    }
                                                }

                                                // Swapping keeps the higher position on first: with
                                                // position 2 and saved position 7 the bulletins,
                                                // positions and item lists all trade places, leaving
                                                // position 7 and saved 2. Because text was chosen
                                                // before the swap, it then always names the new
                                                // first bulletin's anchor.
                                                if (state.position < state.savedPosition) {
                                                    LiveBulletin temp = first;
                                                    first = second;
                                                    second = temp;
                                                    int position = state.position;
                                                    state.position = state.savedPosition;
                                                    state.savedPosition = position;
                                                    ArrayList<String> items = state.items;
                                                    state.items = state.savedItems;
                                                    state.savedItems = items;
                                                }
                                                // Both halves of a pair share the same quality and
                                                // the pair page size.
                                                first.quality = i + 1;
                                                first.pageSize = 103;
                                                second.quality = i + 1;
                                                second.pageSize = 103;

                                                // The same bulletin and state objects are passed for
                                                // both data types.
                                                AppConfigStore.Holder.instance.addPair(
                                                        AppConfigStore.DataType.HOME_PAGE, key, first,
                                                        second, state);
                                                AppConfigStore.Holder.instance.addPair(
                                                        AppConfigStore.DataType.LIVE_ROOM, key, first,
                                                        second, state);
                                            }
                                            // Loading is finished and published, and hasNew set,
                                            // only when the pair array is non-empty, even if every
                                            // pair in it was skipped.
                                            AppConfigStore.Holder.instance.finishLoad(key);
                                            AppConfigStore.Holder.instance.publish(key);
                                            result.hasNew = true;
                                        }
                                    }
                                }

                            }
                            catch (Exception ex) {
                                // Any parsing failure leaves whatever was already added in the
                                // store, and the result keeps status 1.
                                ex.printStackTrace();
                            }
                        }
                        else {
                            // Type 1 with data that is not a JSONObject is reported as status 2
                            // without touching the store.
                            result.status = 2;
                        }
                        // Runs for every type-1 event, after store updates, whether or not parsing
                        // succeeded.
                        FeedLoader.notifyListeners(key);
                    }
                    Message msg = handler.obtainMessage();
                    // Receivers identify the feed result by what 101 and find the FeedResult in
                    // obj.
                    msg.what = 101;
                    msg.obj = result;

                    // Exactly one delivery happens: through the callback when set, otherwise
                    // queued back on the same handler.
                    if (homeTabCallback != null) {
                        ((HomeTabCallback) homeTabCallback).onResult(msg);
                    } else {
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }
}
