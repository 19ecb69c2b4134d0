// Stand-in for the device-profile SDK's error list (cn.zenbedex, not served): the errors of the current
// collection by type; the latest one gives the code and message of the result.
package cn.zenbedex.android.shell.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class CollectorError {

    public enum TYPE {
        ERROR_SHORT_INTERVAL, ERROR_PROFILE_DELAY, ERROR_ALWAYS_DEMOTION, ERROR_PROFILE_FAILED, ERROR_JSONERROR
    }

    private static final Map<TYPE, String> errors = new LinkedHashMap<>();

    public static synchronized void addError(TYPE type, String message) {
        errors.remove(type);
        errors.put(type, message == null ? "" : message);
    }

    public static synchronized void remove(TYPE type) {
        errors.remove(type);
    }

    public static String catchErr(Throwable error) {
        return error == null ? "" : error.getClass().getName() + ": " + error.getMessage();
    }

    private static Map.Entry<TYPE, String> latest() {
        Map.Entry<TYPE, String> last = null;
        for (Map.Entry<TYPE, String> entry : errors.entrySet()) {
            last = entry;
        }
        return last;
    }

    public static synchronized String getErrorCode() {
        Map.Entry<TYPE, String> last = latest();
        return last == null ? "0" : String.valueOf(last.getKey().ordinal() + 1);
    }

    public static synchronized String getErrorMsg() {
        Map.Entry<TYPE, String> last = latest();
        return last == null ? "" : last.getValue();
    }
}
