/*
 * Holds the report activity so that image tile clicks can reach it.
 */
package app.report.ui;

public class ReportImageListener implements ImageAdapter.ImageActionListener {
    public final ReportActivity activity;

    public ReportImageListener(ReportActivity activity) {
        this.activity = activity;
    }
}
