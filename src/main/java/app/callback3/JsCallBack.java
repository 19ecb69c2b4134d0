package app.callback3;

/** The holder of the web page (fragment) that a script interface calls back into. */
public interface JsCallBack {
}
