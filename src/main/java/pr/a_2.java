package pr;

import com.google.zxing.datamatrix.encoder.HighLevelEncoder;

import java.lang.reflect.Method;

import kotlin.ResultKt;

/**
 * The app's small static helpers that the shrinker merged into one class (lost in decompiling), and
 * the clock object that the measurement service hands out: asset pack bundle keys, the failure of a
 * coroutine result, and the character tests of the Data Matrix encoder.
 */
public class a_2 {
    public static Method lookAhead;

    /** Bundle key of one value of an asset pack. */
    public static String a(String key, String packName) {
        return String.format("%s-%s", key, packName);
    }

    /** Bundle key of one value of a slice of an asset pack. */
    public static String b(String key, String packName, String sliceId) {
        return String.format("%s-%s-%s", key, packName, sliceId);
    }

    /** The failed result that a coroutine resumes with. */
    public static Object i(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static boolean x(char c) {
        return c >= '0' && c <= '9';
    }

    public static boolean y(char c) {
        return c >= 128 && c <= 255;
    }

    /** The Data Matrix encodation to go on with from startpos (zxing's look-ahead test). */
    public static int G(CharSequence msg, int startpos, int currentMode) {
        try {
            if (lookAhead == null) {
                Method method = HighLevelEncoder.class.getDeclaredMethod("lookAheadTest", CharSequence.class, int.class, int.class);
                method.setAccessible(true);
                lookAhead = method;
            }
            return (Integer) lookAhead.invoke(null, msg, startpos, currentMode);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
