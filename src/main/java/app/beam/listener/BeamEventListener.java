/*
 * Callback contract for reporting an event name with a millisecond time, and for mute changes.
 */
package app.beam.listener;

public interface BeamEventListener {
    void onEventReported(String event, int timeMs);

    void onMuteChanged(boolean mute);
}
