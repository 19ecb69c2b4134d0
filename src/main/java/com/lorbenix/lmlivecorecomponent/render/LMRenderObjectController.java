/*
 * Wraps the object helper of a GLKit runtime so render objects can be created, configured and
 * removed by name, turning each helper status into one integer result. The runtime is held weakly
 * and resolved again on every call through getObjectHelper, so once it is gone each operation
 * returns -10, null or false without touching a helper. Every method checks its arguments first
 * and returns small negative codes for them. It then calls the helper and, on a nonzero status,
 * subtracts a per-step multiple of 1000 so the caller can tell which step failed. createObject is
 * the one multi-step path: create the object if it is absent, then apply a layout, or visibility
 * and priority.
 */
package com.lorbenix.lmlivecorecomponent.render;

import android.text.TextUtils;

import com.lorbenix.lmglkit.LMGLKitLayoutParams;
import com.lorbenix.lmglkit.LMGLKitObjectHelper;
import com.lorbenix.lmglkit.LMGLKitObjectTouchListener;
import com.lorbenix.lmglkit.LMGLKitObjectUpdateListener;
import com.lorbenix.lmglkit.LMGLKitRuntime;

import java.lang.ref.WeakReference;

/**************************************************************************************
 * The void template render object controller tool
 *
 */
final public class LMRenderObjectController
{
    /**
     * Weak so this controller does not keep the runtime alive; get() is read afresh on each call
     * and may become null once nothing else strongly references the runtime.
     */
    final private WeakReference<LMGLKitRuntime> mRuntime;

// Method
    public LMRenderObjectController() {
        // Wraps null instead of leaving the field null, so mRuntime.get() never throws and every
        // operation on a controller built this way reports a missing helper (-10, null or false).
        mRuntime = new WeakReference<>(null);
    }

    /**
     * The runtime is not null-checked; passing null behaves the same as the no-argument
     * constructor.
     */
    public LMRenderObjectController(LMGLKitRuntime runtime) {
        mRuntime = new WeakReference<>(runtime);
    }

    /**************************************************************************************
    @brief create render object
    @param object config
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int createObject(LMRenderObjectConfig objectConfig)
    {
        // Result codes: -1 for a null config, -2 for a config rejected by invalid(), -10 for no
        // helper, then helper failures offset by step: create -1000, layout template -2000,
        // visibility -3000, priority -4000. For example, a status of -3 from
        // setLayoutTemplateWithParams is returned as -3 - 2000 = -2003.
        if (null == objectConfig) {
            return -1;
        }
        if (objectConfig.invalid()) {
            return -2;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }

        // Creates the image object only when the helper does not report exactly 1 for its name, so
        // calling createObject again for an existing object skips creation and just reapplies
        // layout, visibility and priority.
        if (1 != objectHelper.isHaveObject(objectConfig.mObjectName)) {
            int errorCode = objectHelper.createImageObject(objectConfig.mObjectName, objectConfig.mPriority);
            if (0 != errorCode) {
                // 1 * 1000 is the create-step offset, so a create status of -5 becomes -1005.
                return (errorCode - 1 * 1000);
            }
        }

        // With a layout name, template, visibility and priority go in one helper call. Without
        // one, the object keeps its current layout and visibility and priority are set in two
        // calls, so a visibility failure leaves the priority untouched.
        if (false == TextUtils.isEmpty(objectConfig.mLayoutName)) {
            int errorCode = objectHelper.setLayoutTemplateWithParams(objectConfig.mObjectName, objectConfig.mLayoutName, objectConfig.mVisible, objectConfig.mPriority);
            if (0 != errorCode) {
                return (errorCode - 2 * 1000);
            }
        } else {
            int errorCode = objectHelper.setObjectLayoutVisible(objectConfig.mObjectName, objectConfig.mVisible);
            if (0 != errorCode) {
                return (errorCode - 3 * 1000);
            }
            // Reached only when visibility succeeded; errorCode is reused, and a priority status
            // of -2 yields -4002.
            errorCode = objectHelper.setObjectPriority(objectConfig.mObjectName, objectConfig.mPriority);
            if (0 != errorCode) {
                return (errorCode - 4 * 1000);
            }
        }
        // 0 means every step that was applied returned 0.
        return 0;
    }

    /**************************************************************************************
    @brief delete all the render objects
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int deleteAllObject()
    {
        // Takes no name, so only the helper lookup can fail before the call; a helper status of -1
        // is returned as -1001.
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }

        int errorCode = objectHelper.deleteAllObjects();
        if (0 != errorCode) {
            return (errorCode - 1 * 1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief delete render objects
    @param object name
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int deleteObject(String objectName)
    {
        // An empty or null name is rejected before the helper is resolved.
        if (TextUtils.isEmpty(objectName)) {
            return -1;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }
        int errorCode = objectHelper.deleteObject(objectName);
        if (0 != errorCode) {
            // Unlike the other methods, any nonzero helper status is returned as a flat -10 with
            // no step offset, the same value used for a missing helper.
            return -10;
        }
        return 0;
    }

    /**************************************************************************************
    @brief get object helper
    @return object helper
    **************************************************************************************/
    public LMGLKitObjectHelper getObjectHelper()
    {
        // Returns null when the weak reference has been cleared, otherwise whatever the runtime
        // returns, which every caller here still null-checks.
        LMGLKitRuntime runtime = mRuntime.get();
        if (null == runtime) {
            return null;
        }
        return runtime.getObjectHelper();
    }

    /**************************************************************************************
    @brief get object layout params
    @param object name
    @param layout params
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int getObjectLayoutParams(String objectName,
                                     LMGLKitLayoutParams params)
    {
        // Checks run in order: name (-1), params (-2), helper (-10). A helper failure is offset by
        // 10 * 1000, so status -1 is returned as -10001, a band apart from the -1000 codes used
        // elsewhere.
        if (TextUtils.isEmpty(objectName)) {
            return -1;
        }
        if (null == params) {
            return -2;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }

        int errorCode = objectHelper.getLayoutParams(objectName, params);
        if (0 != errorCode) {
            return (errorCode - 10 * 1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief get the texture name of bind image object
    @param object name
    @return texture name
    **************************************************************************************/
    public String getObjectTexture(String objectName)
    {
        if (TextUtils.isEmpty(objectName)) {
            return null;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return null;
        }
        // Returns null for an empty name or a missing helper; otherwise it passes on the helper's
        // result unchanged.
        return objectHelper.getObjectTexture(objectName);
    }

    /**************************************************************************************
    @brief get runtime
    @return runtime
    **************************************************************************************/
    public LMGLKitRuntime getRuntime()
    {
        // Returns null once the runtime has been collected, and always for a controller built with
        // the no-argument constructor.
        return mRuntime.get();
    }

    /**************************************************************************************
    @brief is have object
    @param object name
    @return true(have);  false(not have)
    **************************************************************************************/
    public boolean isHaveObject(String objectName)
    {
        if (TextUtils.isEmpty(objectName)) {
            return false;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return false;
        }
        // The helper reports presence as an int; only exactly 1 counts as present, so any other
        // value, error statuses included, reads as false.
        if (1 != objectHelper.isHaveObject(objectName)) {
            return false;
        }
        return true;
    }

    /**************************************************************************************
    @brief remove all object texture
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int removeAllObjectTexture()
    {
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }

        // Applies to every object the helper holds, with the usual 1000 offset on failure.
        int errorCode = objectHelper.removeAllObjectTexture();
        if (0 != errorCode) {
            return (errorCode - 1 * 1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief set object layout
    @param object name
    @param layout name
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int setObjectLayout(String objectName, String layoutName)
    {
        // layoutName is not checked here and goes to the helper as given, even when empty or null.
        if (TextUtils.isEmpty(objectName)) {
            return -1;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }

        int errorCode = objectHelper.setLayoutTemplate(objectName, layoutName);
        if (0 != errorCode) {
            return (errorCode - 1 * 1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief set object layout params
    @param object name
    @param layout params
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int setObjectLayoutParams(String objectName,
                                     LMGLKitLayoutParams layoutParams)
    {
        // Both name and params are required; a helper failure uses the same 10 * 1000 offset as
        // getObjectLayoutParams, so -4 becomes -10004.
        if (TextUtils.isEmpty(objectName)) {
            return -1;
        }
        if (null == layoutParams) {
            return -2;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }

        int errorCode = objectHelper.setLayoutParams(objectName, layoutParams);
        if (0 != errorCode) {
            return (errorCode - 10 * 1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief set object layout with visible property
    @param object name
    @param layout name
    @param visible:true(show); false(hide)
    @param level
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int setObjectLayoutWithParams(String objectName,
                                         String layoutName,
                                         boolean visible,
                                         int level)
    {
        if (TextUtils.isEmpty(objectName)) {
            return -1;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }

        // Single-call form of createObject's template path, with level passed where createObject
        // passes mPriority; layoutName is not checked here.
        int errorCode = objectHelper.setLayoutTemplateWithParams(objectName, layoutName, visible, level);
        if (0 != errorCode) {
            return (errorCode - 1 * 1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief set object layout mirror(Horizontal or Vertical mirror)
    @param object name
    @param horizontal mirror
    @param vertical mirror
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int setObjectMirror(String objectName, boolean horizontal, boolean vertical)
    {
        if (TextUtils.isEmpty(objectName)) {
            return -1;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }
        // Both mirror flags are forwarded unchanged; a helper failure is offset by 1000.
        int errorCode = objectHelper.setObjectLayoutMirror(objectName, horizontal, vertical);
        if (0 != errorCode) {
            return (errorCode - 1 * 1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief set object priority
    @param object name
    @param object priority
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int setObjectPriority(String objectName, int priority)
    {
        if (TextUtils.isEmpty(objectName)) {
            return -1;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }
        // Same helper call that createObject makes in its no-layout path, but here a failure is
        // offset by 1000 rather than 4000, so -2 gives -1002.
        int errorCode = objectHelper.setObjectPriority(objectName, priority);
        if (0 != errorCode) {
            return (errorCode - 1 * 1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief set object round rectangle radius
    @param object name
    @param corner
    @param radius
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int setObjectRoundRectangleRadius(String objectName, int corner, float radius)
    {
        if (TextUtils.isEmpty(objectName)) {
            return -1;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }
        // corner and radius are forwarded with no range check in this method.
        int errorCode = objectHelper.setObjectRoundRectangleRadius(objectName, corner, radius);
        if (0 != errorCode) {
            return (errorCode - 1 * 1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief set object texture
    @param object name
    @param texture name
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int setObjectTexture(String objectName, String textureName)
    {
        if (TextUtils.isEmpty(objectName)) {
            return -1;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }

        // textureName is not checked, so an empty or null texture name goes to the helper as
        // given.
        int errorCode = objectHelper.setObjectTexture(objectName, textureName);
        if (0 != errorCode) {
            return (errorCode - 1 * 1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief set object touch listener
    @param object name
    @param listener
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int setObjectTouchListener(String objectName, LMGLKitObjectTouchListener listener)
    {
        if (TextUtils.isEmpty(objectName)) {
            return -1;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }

        // listener is forwarded without a null check.
        int errorCode = objectHelper.setObjectTouchListener(objectName, listener);
        if (0 != errorCode) {
            return (errorCode - 1 * 1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief set object update listener
    @param object name
    @param listener
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int setObjectUpdateListener(String objectName, LMGLKitObjectUpdateListener listener)
    {
        if (TextUtils.isEmpty(objectName)) {
            return -1;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }
        // listener is forwarded without a null check, as in setObjectTouchListener.
        int errorCode = objectHelper.setObjectUpdateListener(objectName, listener);
        if (0 != errorCode) {
            return (errorCode - 1 * 1000);
        }
        return 0;
    }

    /**************************************************************************************
    @brief set object layout visible
    @param object name
    @param visible:true(show); false(hide)
    @return error code(>=0:success; <0:error code)
    **************************************************************************************/
    public int setObjectVisible(String objectName, boolean visible)
    {
        if (TextUtils.isEmpty(objectName)) {
            return -1;
        }
        LMGLKitObjectHelper objectHelper = this.getObjectHelper();
        if (null == objectHelper) {
            return -10;
        }
        // Same helper call as createObject's visibility step, offset by 1000 here instead of 3000.
        int errorCode = objectHelper.setObjectLayoutVisible(objectName, visible);
        if (0 != errorCode) {
            return (errorCode - 1 * 1000);
        }
        return 0;
    }
};
