/*
 * Receives stage callbacks for an animation page: start, update and stop with dimensions, end, and
 * an idle notice without arguments.
 */
package tasks;

import app.data.Dimensions;
import app.data.PageInfo;

public interface SelriLioListener {

    void onStageUpdate(PageInfo info, Dimensions dimensions);

    void onStageStart(PageInfo info);

    void onStageStop(PageInfo info, Dimensions dimensions);

    void onStageEnd(PageInfo info);

    void onIdle();
}
