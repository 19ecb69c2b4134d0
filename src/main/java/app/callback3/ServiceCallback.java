package app.callback3;

/** The callbacks a web page's script interface hands its service requests to (actions, errors, playback). */
public interface ServiceCallback {
}
