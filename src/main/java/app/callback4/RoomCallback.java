/*
 * Callback for room events, some carrying a value and some with none.
 */
package app.callback4;

public interface RoomCallback {
    void onDataChanged(Object value);

    void onRefresh();

    void onCancel();

    void onClose();

    void onUpdate(Object value);
}
