package codec;

/** The one shared string decoder, under each of the names its callers use. */
public final class DecoderHolder {

    public static final CrashPreferences decoder = new CrashPreferences();
    public static final CrashPreferences instance = decoder;
    public static final CrashPreferences prefs = decoder;
    public static final CrashPreferences DECODER = decoder;
    public static final CrashPreferences INSTANCE = decoder;
    public static final CrashPreferences DEFAULT = decoder;
    public static final CrashPreferences stringDecoder = decoder;
    public static final CrashPreferences textDecoder = decoder;
    public static final CrashPreferences resourceDecoder = decoder;
    public static final CrashPreferences configDecoder = decoder;
    public static final CrashPreferences alarmDecoder = decoder;
    public static final CrashPreferences crashPrefs = decoder;
    public static final CrashPreferences crashPreferences = decoder;
    public static final CrashPreferences preferences = decoder;
    public static final CrashPreferences codec = decoder;
    public static final CrashPreferences dns = decoder;
    public static final CrashPreferences image = decoder;
    public static final CrashPreferences pushDecoder = decoder;

    private DecoderHolder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return decoder.decode(data, key);
    }

    public static String decodeText(byte[] data, byte[] key) {
        return decoder.decode(data, key);
    }

    public static String decodeString(byte[] data, byte[] key) {
        return decoder.decode(data, key);
    }

    public static void log(byte[] data, byte[] key) {
        decoder.record(data, key);
    }
}
