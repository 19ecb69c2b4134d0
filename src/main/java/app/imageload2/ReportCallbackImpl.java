package app.imageload2;

import app.crypto.ErrorReporter;
import app.photo.PhotoPicker;
import app.photo.ReturnResultTask;
import app.photo.ShowToastTask;
import app.util5.EventCallback;

/**
 * The answer to a report sent from the report screen: on success the screen says so and closes
 * (ReturnResultTask), otherwise it says the report failed and stays (ShowToastTask), on the picker's
 * main-thread handler.
 */
public class ReportCallbackImpl implements EventCallback {

    public final ErrorReporter reporter;
    public final PhotoPicker picker;

    public ReportCallbackImpl(ErrorReporter reporter, PhotoPicker picker) {
        this.reporter = reporter;
        this.picker = picker;
    }

    @Override
    public void onEvent(int eventId, Object eventData) {
        if (picker.handler == null) {
            return;
        }
        if (eventId == 1) {
            picker.handler.post(new ReturnResultTask(picker));
        } else {
            picker.handler.post(new ShowToastTask(picker));
        }
    }
}
