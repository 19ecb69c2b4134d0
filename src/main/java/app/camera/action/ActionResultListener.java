/*
 * Callback that receives an action's state number and result code.
 */
package app.camera.action;

public interface ActionResultListener {

 void onActionResult(int state, int result);
}
