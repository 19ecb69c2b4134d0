package app.gesture;

/** What ScaleFlingDetector reports a pinch to: the scale step and its focus point. */
public interface Config {

    void onScale(float scaleFactor, float focusX, float focusY);

}
