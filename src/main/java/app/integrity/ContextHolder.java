package app.integrity;

/** The log tags of the session and report checks. */
public class ContextHolder {

    public static final String TAG = "ContextHolder";
    public static final String decodedText = "ReportTarget";
}
