package app.photo;

import app.uri.UriInfo;

/**
 * The screen that the photo picker hands its results to (the report screen): whether the picker is
 * showing, whether a report is being sent, and each chosen picture with its upload state.
 */
public interface ReportCallback {

    void setMediaPickerShown(boolean shown);

    void setSubmitting(boolean isSubmitting);

    void updateScreenshot(UriInfo uriInfo, Object objStr);
}
