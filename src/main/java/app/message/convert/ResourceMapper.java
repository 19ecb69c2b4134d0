/*
 * Maps a template string to a drawable or string resource id in two steps. A hashCode switch picks
 * one candidate, and an equals check against a freshly decoded string turns it into an index from
 * 0 to 5. A second switch then turns the index into a resource, and anything unmatched gets a
 * default resource. The static block sets DEFAULT_VALUE to 0 and runs several decoder calls
 * through the shared DecoderHolder decoder.
 */
package app.message.convert;

import com.lorvavan.live.R;

import codec.StringDecoder;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;

public class ResourceMapper {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Decoded at class load; the results are not used.
        byte[] bs = {120, -86};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(bs, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * A null template returns R.drawable.uy, which is also what any unmatched template gets.
     */
    public static int drawableFor(String template) {
        if (template == null) {
            return R.drawable.uy;
        }

        int index;
        // Different strings can share a hash, so each case confirms the match with equals and
        // gives -1 when it fails. Each case builds new arrays because xorDecode changes its data
        // array in place.
        switch (template.hashCode()) {
            case 49:
                index = template.equals(xorDecode(new byte[]{25}, new byte[]{40, -48})) ? 0 : -1;
                break;
            case 456951348:
                index = template.equals(xorDecode(new byte[]{}, new byte[]{-125, 7})) ? 5 : -1;
                break;
            case 769087583:
                index = template.equals(xorDecode(new byte[]{}, new byte[]{-97, -25})) ? 1 : -1;
                break;
            case 456027828:
                index = template.equals(xorDecode(new byte[]{}, new byte[]{-45, 99})) ? 3 : -1;
                break;
            case 456027829:
                index = template.equals(xorDecode(new byte[]{}, new byte[]{-59, 116})) ? 2 : -1;
                break;
            case 456027830:
                index = template.equals(xorDecode(new byte[]{}, new byte[]{110, 13})) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // Indexes 0 through 5 each have their own drawable, and -1 falls to the default.
        switch (index) {
            case 0:
                return R.drawable.apb;
            case 1:
                return R.drawable.aow;
            case 2:
                return R.drawable.aou;
            case 3:
                return R.drawable.aoz;
            case 4:
                return R.drawable.aot;
            case 5:
                return R.drawable.awz;
            default:
                return R.drawable.uy;
        }
    }

    /**
     * Unlike drawableFor, this method has no null check, so a null template throws
     * NullPointerException from hashCode.
     */
    public static int stringFor(String template) {
        int index;
        switch (template.hashCode()) {
            case 49:
                index = template.equals(xorDecode(new byte[]{99}, new byte[]{82, 4})) ? 0 : -1;
                break;
            case 456951348:
                index = template.equals(xorDecode(new byte[]{}, new byte[]{-113, 87})) ? 5 : -1;
                break;
            case 769087583:
                index = template.equals(xorDecode(new byte[]{}, new byte[]{0, -3})) ? 1 : -1;
                break;
            case 456027828:
                index = template.equals(xorDecode(new byte[]{}, new byte[]{-93, -84})) ? 3 : -1;
                break;
            case 456027829:
                index = template.equals(xorDecode(new byte[]{}, new byte[]{61, -111})) ? 2 : -1;
                break;
            case 456027830:
                index = template.equals(xorDecode(new byte[]{}, new byte[]{-100, -25})) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // Index 0 has no case here, so a template matched by the hash-49 branch gets the same
        // R.string.bhw as an unmatched template.
        switch (index) {
            case 1:
                return R.string.uu;
            case 2:
                return R.string.lu;
            case 3:
                return R.string.bhk;
            case 4:
                return R.string.bp;
            case 5:
                return R.string.acg;
            default:
                return R.string.bhw;
        }
    }

    // XORs data in place with the repeating key and reads it as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index goes back to 0 after the last key byte. With a 2-byte key, data bytes 0, 1
        // and 2 use key bytes 0, 1 and 0.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // The array is changed in place, so decoding the same array twice would return it to
            // its input bytes; callers avoid this by passing new arrays.
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
