/*
 * Reports the launch scene through EventReporter.reportError when run, then writes a trace line
 * under the mainActiveTracker tag.
 */
package app.report3;

import com.lorvavan.audio.common.report.PChartActiveScene;

import app.exposure.EventReporter;
import logging.ErrorLogger;

public class MainActiveReporter implements Runnable {
    @Override
    public void run() {
        EventReporter.reportError(PChartActiveScene.Launch.getScene());
        ErrorLogger.trace("mainActiveTracker", " reportMainActive ", true);
    }
}
