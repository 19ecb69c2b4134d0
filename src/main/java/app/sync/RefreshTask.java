package app.sync;

import app.diagnostics.LogExportActivity;
import app.diagnostics2.LogCollector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The log export page's upload, off the main thread: collects the device info and logs into the log
 * folder, zips it, and shows where the zip is (the page then lets the user upload again).
 */
public class RefreshTask implements Function0<Unit> {
    public final LogExportActivity activity;

    public RefreshTask(LogExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        LogCollector.resetLogDir(true);
        activity.showResult(LogCollector.getLogDir());
        return Unit.INSTANCE;
    }
}
