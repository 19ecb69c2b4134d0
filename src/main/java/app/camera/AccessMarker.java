package app.camera;

/**
 * The marker type of Camera2Controller's private-access constructors (DeviceStateListener): it carries no
 * state and callers pass null.
 */
public final class AccessMarker {
    private AccessMarker() {
    }
}
