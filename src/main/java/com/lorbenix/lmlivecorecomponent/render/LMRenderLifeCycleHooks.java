/*
 * Static render life-cycle callbacks, one per stage from create through destroy, each taking a
 * life-cycle listener and a render controller. Every method body is empty, so calling any hook has
 * no effect on either argument and returns at once.
 */
package com.lorbenix.lmlivecorecomponent.render;

/**************************************************************************************
 * The render life cycle hooks
 *
 */
public final class LMRenderLifeCycleHooks
{
    public static void onCreate(LMRenderLifeCycleListener liveCycleListener, LMRenderController renderController)
    {
    }
    public static void onStart(LMRenderLifeCycleListener liveCycleListener, LMRenderController renderController)
    {
    }
    public static void onResume(LMRenderLifeCycleListener liveCycleListener, LMRenderController renderController)
    {
    }
    public static void onPause(LMRenderLifeCycleListener liveCycleListener, LMRenderController renderController)
    {
    }
    public static void onStop(LMRenderLifeCycleListener liveCycleListener, LMRenderController renderController)
    {
    }
    public static void onDestroy(LMRenderLifeCycleListener liveCycleListener, LMRenderController renderController)
    {
    }
};
