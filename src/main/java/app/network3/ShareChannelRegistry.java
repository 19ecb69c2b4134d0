/*
 * Fills, in a static initializer, the global table of share channels keyed by numeric id, which
 * ShareChannelPresenter copies, filters and reorders. Each entry is built with a drawable, a
 * string resource and decoded scheme, package or parameter strings. Each key equals the id passed
 * to its item, and the presenter's install check, country promotion and last-used lookup all match
 * on that id. The table is a public mutable HashMap, so its iteration order, not this insertion
 * order, sets the base order of the channel list.
 */
package app.network3;

import com.lorvavan.live.R;

import codec.DecoderHolder;

import java.util.HashMap;

public class ShareChannelRegistry {

    public static class ShareChannelItem {
        /**
         * This is the value the presenter compares with channel numbers and with the stored
         * last-used channel.
         */
        public int id;

        public ShareChannelItem() {

        }

        public ShareChannelItem(int id, int icon, int name, String scheme, String param) {
            this.id = id;
        }

        /**
         * Six-argument form, used only for channel 107, which adds a package name.
         */
        public ShareChannelItem(int id, int icon, int name, String scheme, String packageName, String param) {
            this.id = id;
        }
    }

    /**
     * A shared static map: changes made anywhere are seen by every presenter built afterwards.
     */
    public static HashMap<Integer, ShareChannelItem> channels = new HashMap<>();

    static {
        // Ids here must match the cases in ShareChannelPresenter.buildChannels for the install
        // check and promotion to apply. Id 106 has no entry, so promoting it there has no effect.
        channels.put(100, new ShareChannelItem(100, R.drawable.bmc, R.string.lz,
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

        channels.put(101, new ShareChannelItem(101, R.drawable.bmu, R.string.bjn,
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

        channels.put(105, new ShareChannelItem(105, R.drawable.bms, R.string.bhb,
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

        channels.put(107, new ShareChannelItem(107, R.drawable.bmr, R.string.bgy,
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

        channels.put(108, new ShareChannelItem(108, R.drawable.bmi, R.string.sh,
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

        channels.put(109, new ShareChannelItem(109, R.drawable.bmj, R.string.aih,
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

        channels.put(110, new ShareChannelItem(110, R.drawable.bmp, R.string.aox,
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

        channels.put(111, new ShareChannelItem(111, R.drawable.bmw, R.string.bon,
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

        channels.put(112, new ShareChannelItem(112, R.drawable.bmv, R.string.bol,
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

        channels.put(113, new ShareChannelItem(113, R.drawable.bmh, R.string.ble,
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

        channels.put(104, new ShareChannelItem(104, R.drawable.amg, R.string.ui,
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

        // Channels 118, 119, 103 and 116 pass an empty scheme and fall under the presenter's
        // default case, so its install check never removes them.
        channels.put(118, new ShareChannelItem(118, R.drawable.aru, R.string.lm,
                "", DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

        channels.put(119, new ShareChannelItem(119, R.drawable.bmg, R.string.anc,
                "", DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

        channels.put(103, new ShareChannelItem(103, R.drawable.bmf, R.string.bfs, "", ""));

        channels.put(116, new ShareChannelItem(116, R.drawable.bmq, R.string.beg,
                "", DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
    }

}
