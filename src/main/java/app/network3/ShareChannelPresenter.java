/*
 * Builds the ordered list of share channels for a fragment and creates the handler that share
 * actions run. The constructor first calls buildChannels, which copies every entry of
 * ShareChannelRegistry.channels. For a set of share types it then drops app-backed channels whose
 * packages are not installed and reorders the rest by the session's country and the last-used
 * channel in preferences, writing the result into listeners. initHandler then instantiates
 * HandlerHolder.handlerClass, and handleAction runs that handler for two of its decoded action
 * strings.
 */
package app.network3;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.config9.ConfigKeys;
import app.context.AppGlobals;
import app.chat.dispatch.CountryCodeUtil;
import ui.fragment.FragmentHolder;
import app.log.FileLogger;
import app.crash.PrefsStore;
import codec.DecoderHolder;
import app.session4.SessionManager;
import app.network3.ShareChannelRegistry.ShareChannelItem;
import codec.DecoderHolder;
import app.crypto.UiUtils;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ShareChannelPresenter extends FragmentHolder {

    /**
     * Only the ten values listed in buildChannels' switch trigger filtering and reordering; other
     * values keep the registry map's iteration order.
     */
    public int shareType = 0;
    /**
     * Null when no handler class is registered or its construction failed, which is why
     * handleAction checks it before running.
     */
    public Task2 handler;
    /**
     * Rebuilt in place by buildChannels, so code holding this list object sees each rebuild.
     */
    public ArrayList<ShareChannelItem> listeners;

    /**
     * buildChannels reads the session country and stored preference at construction time, so later
     * changes show up only after another buildChannels call.
     */
    public ShareChannelPresenter(Fragment fragment, int shareType) {
        super(fragment);
        this.shareType = shareType;

        buildChannels();
        initHandler();
    }

    /**
     * The first decoded string does nothing. The second also needs the fragment to still be
     * available, and the third runs the handler directly. A null action throws
     * NullPointerException at the first equals.
     */
    public void handleAction(String action) {
        if (!action.equals(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}))) {
            if (action.equals(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}))) {
                // If the referenced fragment is no longer available, this logs and returns without
                // running the handler.
                Fragment fragment = fragmentRef.get();
                if (fragment == null) {
                    FileLogger.logTagged(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }

                if (handler != null) {
                    handler.run();
                }

            } else if (action.equals(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}))) {
                if (handler != null) {
                    handler.run();
                }
            }
        }
    }

    /**
     * getConstructor finds only a public no-argument constructor. Any reflection failure is caught
     * and printed, so the handler is left null rather than the exception propagating.
     */
    public final void initHandler() {
        Task2 task2 = null;
        if (HandlerHolder.handlerClass != null) {
            try {
                Constructor constructor = HandlerHolder.handlerClass.getConstructor();
                if (constructor != null) {
                    task2 = (Task2) constructor.newInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Assigned even on failure, so calling this again clears a handler created earlier.
        this.handler = task2;
    }

    public final void buildChannels() {
        HashMap<Integer, ShareChannelItem> allChannels = ShareChannelRegistry.channels;
        // The base order is the HashMap's iteration order, not registration or id order.
        ArrayList<ShareChannelItem> showedChannels = new ArrayList<>(allChannels.values());

        switch (this.shareType) {
            case 201:
            case 202:
            case 206:
            case 216:
            case 218:
            case 205:
            case 215:
            case 217:
            case 226:
            case 228:
                // Iterates from the end so that remove(index) never shifts entries still to be
                // visited.
                for (int index = showedChannels.size() - 1; index >= 0; index--) {
                    int channelId = showedChannels.get(index).id;
                    ConfigKeys configKeys = new ConfigKeys();
                    // debugMode marks channels subject to the install check. The default branch
                    // clears it, so ids 103, 116, 118 and 119 are always kept by this loop.
                    configKeys.debugMode = true;
                    switch (channelId) {
                        case 100:
                            configKeys.endpoint = ConfigKeys.firstSetting;
                            break;

                        case 101:
                            configKeys.endpoint = ConfigKeys.secondSetting;
                            break;

                        case 104:
                            configKeys.endpoint = ConfigKeys.twelfthSetting;
                            break;

                        case 105:
                            configKeys.endpoint = ConfigKeys.fifthSetting;
                            break;

                        case 106:
                            configKeys.endpoint = ConfigKeys.thirdSetting;
                            break;

                        case 107:
                            configKeys.endpoint = ConfigKeys.sixthSetting;
                            // Channel 107 has two package names to check; in every other case
                            // appToken keeps whatever new ConfigKeys() gave it.
                            configKeys.appToken = ConfigKeys.seventhSetting;
                            break;

                        case 108:
                            configKeys.endpoint = ConfigKeys.eighthSetting;
                            break;

                        case 109:
                            configKeys.endpoint = ConfigKeys.fourthSetting;
                            break;

                        case 110:
                            configKeys.endpoint = ConfigKeys.ninthSetting;
                            break;

                        case 111:
                            configKeys.endpoint = ConfigKeys.tenthSetting;
                            break;

                        case 112:
                            configKeys.endpoint = ConfigKeys.thirteenthSetting;
                            break;

                        case 113:
                            configKeys.endpoint = ConfigKeys.eleventhSetting;
                            break;

                        default:
                            configKeys.debugMode = false;
                            break;
                    }

                    // A checked channel is removed only when neither endpoint nor appToken is
                    // reported installed.
                    if (configKeys.debugMode && !UiUtils.isPackageInstalled(configKeys.endpoint) && !UiUtils.isPackageInstalled(configKeys.appToken)) {
                        showedChannels.remove(index);
                    }
                }

                // These are the ids to promote. Each id is moved to the front in turn, so the last
                // one ends up first: {100, 104, 101} puts 101, 104, 100 at the head, ahead of the
                // rest in their earlier order.
                int[] channels = null;
                String country = SessionManager.instance.getSession().country;
                String region = CountryCodeUtil.TAG;
                // A country equal to DEFAULT_COUNTRY, ignoring case, takes the outer else and gets
                // {106, 101, 100}. An empty or null country enters this branch instead.
                if (TextUtils.isEmpty(country) || !country.equalsIgnoreCase(CountryCodeUtil.DEFAULT_COUNTRY)) {
                    // Five more codes, two masked and three decoded, get the same {106, 101, 100}.
                    // A null or empty country fails every test below and leaves channels null, so
                    // there is no country promotion.
                    if (!equalsMasked(country, new byte[]{60, 53}, new byte[]{120, 112})
                            && !equalsMasked(country, new byte[]{-39, -102}, new byte[]{-101, -56})
                            && !(!TextUtils.isEmpty(country) && (country.equalsIgnoreCase(DecoderHolder.decoder.decode(new byte[]{-125, 104}, new byte[]{-60, 42}))
                                    || country.equalsIgnoreCase(DecoderHolder.decoder.decode(new byte[]{41, 53}, new byte[]{}))
                                    || country.equalsIgnoreCase(DecoderHolder.decoder.decode(new byte[]{2, 106}, new byte[]{}))))) {
                        if (equalsMasked(country, new byte[]{-113, 6}, new byte[]{-59, 86})) {
                            channels = new int[] {100, 104, 101};
                        } else if (equalsMasked(country, new byte[]{-30, 125}, new byte[]{-74, 42})) {
                            channels = new int[] {101, 104, 100};
                        } else if (equalsMasked(country, new byte[]{125, -17}, new byte[]{52, -85})
                                || equalsMasked(country, new byte[]{121, -35}, new byte[]{48, -109})
                                || equalsMasked(country, new byte[]{-43, -82}, new byte[]{-125, -32})) {
                            channels = new int[] {106, 104, 100};
                        } else if (!TextUtils.isEmpty(country)) {
                            // codeList is filled from encodedStrings the first time it is found
                            // empty. The country is compared upper-cased and trimmed, and a
                            // country in no list gets no promotion.
                            if (CountryCodeUtil.codeList.isEmpty()) {
                                CountryCodeUtil.codeList = Arrays.asList(CountryCodeUtil.encodedStrings);
                            }
                            if (CountryCodeUtil.codeList.contains(country.toUpperCase().trim())) {
                                channels = new int[] {101, 111, 100};
                            }
                        }
                    } else {
                        channels = new int[] {106, 101, 100};
                    }
                } else {
                    channels = new int[] {106, 101, 100};

                }

                if (channels != null) {
                    for (int channel : channels) {
                        moveToFront(showedChannels, channel);
                    }
                }

                // The last-used id is moved after the country ids, so it ends up first of all. The
                // default 0 matches no registered id, so in that case the list is unchanged.
                int pos = PrefsStore.getInstance(AppGlobals.application).getInt("last_share_channel", 0);
                moveToFront(showedChannels, pos);
                break;

            default:
                break;
        }

        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Clearing and refilling keeps the same list object rather than replacing it.
        listeners.clear();
        listeners.addAll(showedChannels);
    }

    /**
     * Moves only the first item with a matching id to index 0 and keeps the others' relative
     * order: ids [105, 101, 100] with id 100 become [100, 105, 101]. An unknown id changes
     * nothing.
     */
    public final void moveToFront(ArrayList<ShareChannelItem> items, int id) {
        int pos = -1;
        int index = 0;
        for (ShareChannelItem item : items) {
            if (id == item.id) {
                pos = index;
                break;
            }
            index++;
        }

        if (pos != -1) {
            ShareChannelItem first = items.remove(pos);
            items.add(0, first);
        }
    }

    // Empty input never matches; otherwise compares against the XOR-decoded value.
    private static boolean equalsMasked(String country, byte[] data, byte[] key) {
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        return country.equalsIgnoreCase(unmask(data, key));
    }

    // XOR-decodes data with a repeating key.
    private static String unmask(byte[] data, byte[] key) {
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            // Decodes in place and overwrites the caller's array; the call sites here pass fresh
            // literals. With key {0x10, 0x20}, data {0x01, 0x02, 0x03} becomes {0x11, 0x22, 0x13}.
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
