/*
 * Declares a single callback that receives a boolean consumed flag.
 */
package com.lorbenix.lmlivecorecomponent.render;

public interface LMRenderHandler {
    public void onLMRenderHandlerExecute(boolean isConsumed);

}
