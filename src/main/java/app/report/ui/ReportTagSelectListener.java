/*
 * Holds the report activity so that tag selection changes can update its state.
 */
package app.report.ui;

public class ReportTagSelectListener implements TagSelectorView.TagSelectListener {
    public final ReportActivity activity;

    public ReportTagSelectListener(ReportActivity activity) {
        this.activity = activity;
    }
}
