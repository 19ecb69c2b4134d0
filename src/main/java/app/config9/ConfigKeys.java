/*
 * Holds thirteen string constants, each set exactly once in the static initializer by passing two
 * byte arrays to the shared decoder from DecoderHolder, plus three per-instance fields that the
 * static block never touches. Because the constants are static final, any exception from decode
 * during class initialization makes the whole class unusable.
 */
package app.config9;

import codec.StringDecoder;
import codec.DecoderHolder;

public class ConfigKeys {
    public static final String firstSetting;
    public static final String secondSetting;
    public static final String thirdSetting;
    public static final String fourthSetting;
    public static final String fifthSetting;
    public static final String sixthSetting;
    public static final String seventhSetting;
    public static final String eighthSetting;
    public static final String ninthSetting;
    public static final String tenthSetting;
    public static final String eleventhSetting;
    public static final String twelfthSetting;
    public static final String thirteenthSetting;
    /**
     * Instance state, separate from the decoded constants; each instance gets its own copy,
     * starting at null, null and false.
     */
    public String endpoint;
    public String appToken;
    public boolean debugMode;

    static {
        byte[] encoded = {};
        // The decoder is fetched once and reused for all thirteen decode calls below.
        StringDecoder decoder = DecoderHolder.instance;
        firstSetting = decoder.decode(encoded, new byte[]{});
        secondSetting = decoder.decode(new byte[]{}, new byte[]{});
        thirdSetting = decoder.decode(new byte[]{}, new byte[]{});
        fourthSetting = decoder.decode(new byte[]{},
                new byte[]{});
        fifthSetting = decoder.decode(new byte[]{},
                new byte[]{});
        sixthSetting = decoder.decode(new byte[]{}, new byte[]{});
        seventhSetting = decoder.decode(new byte[]{},
                new byte[]{});
        eighthSetting = decoder.decode(new byte[]{}, new byte[]{});
        ninthSetting = decoder.decode(new byte[]{}, new byte[]{});
        tenthSetting = decoder.decode(new byte[]{}, new byte[]{});
        eleventhSetting = decoder.decode(new byte[]{}, new byte[]{});
        twelfthSetting = decoder.decode(new byte[]{}, new byte[]{});
        thirteenthSetting = decoder.decode(new byte[]{}, new byte[]{});
    }

}
