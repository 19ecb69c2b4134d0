package controller;

/**
 * What a dialog is configured through after it is built (see DefaultDialogController).
 */
public interface DialogController {
}
