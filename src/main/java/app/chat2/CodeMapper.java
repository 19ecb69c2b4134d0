/*
 * Holds two shared int codes that click handlers pass on, builds a tracking event from three ints,
 * and maps one set of codes onto a small index range.
 */
package app.chat2;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.content.ContentValuesBuilder;
import app.report3.TrackEvent;

public class CodeMapper {
    /**
     * Read by ContextClickListener; nothing in this class assigns them, so they stay 0 until set
     * elsewhere.
     */
    public static int firstCode;
    public static int secondCode;

    /**
     * Creates an event under a decoded name and puts the three ints under three decoded keys,
     * boxing each as an Integer.
     */
    public static void saveCodes(int firstCode, int secondCode, int thirdCode) {
        byte[] eventBytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        ContentValuesBuilder event = TrackEvent.createEvent(decoder.decode(eventBytes, new byte[]{}));
        String firstKey = decoder.decode(new byte[]{}, new byte[]{});
        event.values.put(firstKey, Integer.valueOf(firstCode));
        String secondKey = decoder.decode(new byte[]{}, new byte[]{});
        event.values.put(secondKey, Integer.valueOf(secondCode));
        String thirdKey = decoder.decode(new byte[]{}, new byte[]{});
        event.values.put(thirdKey, Integer.valueOf(thirdCode));
    }

    /**
     * Maps as follows: 110→0, 101→1, 103→2, 102→3, 105→4. Note that 102 and 103 are swapped
     * relative to their order, and any other input, such as 104, gives -1.
     */
    public static int mapCode(int i) {
        switch (i) {
            case 110:
                return 0;
            case 101:
                return 1;
            case 102:
                return 3;
            case 103:
                return 2;
            case 105:
                return 4;
            default:
                return -1;
        }
    }
}
