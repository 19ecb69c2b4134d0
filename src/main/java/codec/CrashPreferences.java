package codec;

/** The string decoder as the crash and report code names it. */
public class CrashPreferences extends StringDecoder {

    public static int stateCode;

    public CrashPreferences() {
    }
}
