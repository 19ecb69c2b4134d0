/*
 * Keeps one render object's settings and one texture's settings, and pushes them to the render
 * layer through an LMRenderController that it holds only weakly. Callers first build the configs
 * with createObjectConfig and createTextureConfig, and each of these succeeds only once. After
 * that the setters edit the local config and, when asked, apply the change at once through the
 * object controller. createRenderResource creates or resyncs the object, creates the texture if
 * absent, attaches it and applies the corner radius, while destroyRenderResource deletes or
 * detaches them again. The int-returning methods give 0 on success and negative codes on failure,
 * and the configs stay set after a destroy so the resources can be created again.
 */
package com.lorbenix.lmlivecorecomponent.render;

import android.text.TextUtils;

import java.lang.ref.WeakReference;

/*
 * 渲染数据实体类 - 用于封装渲染数据对象
 * 这个类从逻辑角度上分解成两个层面: 
 * 其一: 渲染对象
 * 其二: 渲染纹理
 * 每个逻辑角度上, 它既可以使用到对应的渲染实体
 * 类, 也可以从中绕开使用对应渲染控制器
 * */
public class LMRenderEntity {
    /**
     * Leaves the controller reference null, so getRenderController returns null:
     * createRenderResource and destroyRenderResource then return -1, and setters asked to apply
     * return -10.
     */
    private LMRenderEntity() {mRenderControllerRef = null;}
    public LMRenderEntity(LMRenderController renderController) {
        // Held weakly so the entity does not keep the controller alive; once the controller is
        // collected, render-layer calls behave as if none had been given.
        mRenderControllerRef = new WeakReference<>(renderController);
    }

    // <editor-fold defaultstate="collapsed" desc="Getter">
    public int getMergeGroupId() {return mMergeGroupId;}
    public int getTaskGroupId() {return mTaskGroupId;}
    public String getObjectName() {return mObjectConfig == null ? null : mObjectConfig.mObjectName;}
    public String getTextureName() {return mTextureConfig == null ? null : mTextureConfig.mTextureName;}
    public String getLayoutName() {return mObjectConfig == null ? null : mObjectConfig.mLayoutName;}
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Setter">
    public void setMergeGroupId(int mergeGroupId) {mMergeGroupId = mergeGroupId;}
    public void setTaskGroupId(int taskGroupId) {mTaskGroupId = taskGroupId;}
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Public method">
    // 仅当对象配置和纹理配置都存在且合法时, 实体才合法
    public boolean invalid() {
        // True when either config is missing or reports itself invalid, so an entity holding only
        // an object config counts as invalid and is refused by the setters and by
        // createRenderResource.
        return !((mObjectConfig != null && !mObjectConfig.invalid()) &&
                (mTextureConfig != null && !mTextureConfig.invalid()));
    }

    /**
     * Creates the object config once: an empty object name gives -1, an empty layout -2, and a
     * second call -3 with the existing config left as it was. The radius and the attach flag are
     * stored on the entity itself, not in the config.
     */
    public int createObjectConfig(String objectName, String layoutName, int priority, int roundRectRadius,
                                   boolean visible, boolean needAttachTexture) {
        if (TextUtils.isEmpty(objectName)) {
            return -1;
        }
        if (TextUtils.isEmpty(layoutName)) {
            return -2;
        }
        if (mObjectConfig != null) {
            return -3;
        }
        mObjectConfig = new LMRenderObjectConfig();
        mObjectConfig.mObjectName = objectName;
        mObjectConfig.mLayoutName = layoutName;
        mObjectConfig.mPriority = priority;
        mObjectConfig.mVisible = visible;
        mObjectRoundRectRaidus = roundRectRadius;

        mIsNeedAttachTexture = needAttachTexture;
        return 0;
    }

    /**
     * Creates the texture config once. Format must be 1 through 10, so 0 returns -3 and 11 returns
     * -4; a zero or negative width or height returns -2, and a second call returns -5.
     */
    public int createTextureConfig(String textureName, int width, int height, int format, boolean fastInputMode) {
        if (TextUtils.isEmpty(textureName)) {
            return -1;
        }
        if (width <= 0 || height <= 0) {
            return -2;
        }
        if (format <= 0) {
            return -3;
        }
        if (format >= 11) {
            return -4;
        }
        if (mTextureConfig != null) {
            return -5;
        }
        mTextureConfig = new LMRenderTextureConfig();
        mTextureConfig.mTextureName = textureName;
        mTextureConfig.mWidth = width;
        mTextureConfig.mHeight = height;
        mTextureConfig.mFormat = format;
        mTextureConfig.mIsFastInputMode = fastInputMode;
        return 0;
    }

    /**
     * Updates the layout locally and, if needApplyToRender is set, resends the layout together
     * with the stored visibility and priority. Passing the current layout returns 0 without
     * touching the render layer, even when applying is requested. The local value is kept even
     * when applying then fails, and a render-layer error r comes back as r - 10000, so -3 becomes
     * -10003.
     */
    public int setLayoutName(String layoutName, boolean needApplyToRender) {
        if (TextUtils.isEmpty(layoutName)) {
            return -1;
        }
        // 校验属性合法性
        if (this.invalid()) {
            return -2;
        }
        // 更新对象资源配置
        if (mObjectConfig == null) {
            return -3;
        }
        String existLayoutName = mObjectConfig.mLayoutName;
        if (!TextUtils.isEmpty(existLayoutName)) {
            if (existLayoutName.equals(layoutName)) {
                return 0;
            }
        }
        mObjectConfig.mLayoutName = layoutName;
        // 可能需要将属性应用到渲染层上
        if (needApplyToRender) {
            // 取出渲染控制器
            LMRenderController renderController = this.getRenderController();
            if (renderController == null) {
                return -10;
            }

            // 取出渲染对象控制器
            LMRenderObjectController renderObjectController = renderController.getRenderObjectController();
            if (renderObjectController == null) {
                return -11;
            }

            // 更新渲染对象资源
            int result = renderObjectController.setObjectLayoutWithParams(
                    mObjectConfig.mObjectName, layoutName, mObjectConfig.mVisible, mObjectConfig.mPriority);
            if (result != 0) {
                return result - 10000;
            }
        }
        return 0;
    }
    /**
     * Follows the same flow as setLayoutName: an unchanged priority returns 0 at once, the local
     * value is written before applying, -10 or -11 mean the controller or its object controller is
     * gone, and a render-layer error r comes back as r - 10000.
     */
    public int setObjectRenderPriority(int priority, boolean needApplyToRender) {
        // 校验属性合法性
        if (this.invalid()) {
            return -1;
        }
        // 更新对象资源配置
        if (mObjectConfig == null) {
            return -2;
        }
        int existPriority = mObjectConfig.mPriority;
        if (priority == existPriority) {
            return 0;
        }
        mObjectConfig.mPriority = priority;
        // 可能需要将属性应用到渲染层上
        if (needApplyToRender) {
            // 取出渲染控制器
            LMRenderController renderController = this.getRenderController();
            if (renderController == null) {
                return -10;
            }

            // 取出渲染对象控制器
            LMRenderObjectController renderObjectController = renderController.getRenderObjectController();
            if (renderObjectController == null) {
                return -11;
            }

            // 更新渲染对象资源
            int result = renderObjectController.setObjectPriority(
                    mObjectConfig.mObjectName, priority);
            if (result != 0) {
                return result - 10000;
            }
        }
        return 0;
    }

    /**
     * The radius is stored on the entity, not in the object config; when applying, 2 is passed as
     * the second argument, the same value createRenderResource passes. Unchanged input returns 0
     * without applying.
     */
    public int setObjectRoundRectRaidus(int roundRectRaidus, boolean needApplyToRender) {
        // 校验属性合法性
        if (this.invalid()) {
            return -1;
        }
        // 更新对象资源配置
        if (mObjectConfig == null) {
            return -2;
        }
        if (roundRectRaidus == mObjectRoundRectRaidus) {
            return 0;
        }
        mObjectRoundRectRaidus = roundRectRaidus;
        // 可能需要将属性应用到渲染层上
        if (needApplyToRender) {
            // 取出渲染控制器
            LMRenderController renderController = this.getRenderController();
            if (renderController == null) {
                return -10;
            }
            // 取出渲染对象控制器
            LMRenderObjectController renderObjectController = renderController.getRenderObjectController();
            if (renderObjectController == null) {
                return -11;
            }

            // 更新渲染对象资源
            int result = renderObjectController.setObjectRoundRectangleRadius(
                    mObjectConfig.mObjectName, 2, roundRectRaidus);
            if (result != 0) {
                return result - 10000;
            }
        }
        return 0;
    }

    /**
     * Visibility follows the same pattern: the local flag is written first, and any render-layer
     * failure is its code minus 10000.
     */
    public int setObjectVisible(boolean visible, boolean needApplyToRender) {
        // 校验属性合法性
        if (this.invalid()) {
            return -1;
        }
        // 更新对象资源配置
        if (mObjectConfig == null) {
            return -2;
        }
        if (visible == mObjectConfig.mVisible) {
            return 0;
        }
        mObjectConfig.mVisible = visible;
        // 可能需要将属性应用到渲染层上
        if (needApplyToRender) {
            // 取出渲染控制器
            LMRenderController renderController = this.getRenderController();
            if (renderController == null) {
                return -10;
            }
            // 取出渲染对象控制器
            LMRenderObjectController renderObjectController = renderController.getRenderObjectController();
            if (renderObjectController == null) {
                return -11;
            }

            // 更新渲染对象资源
            int result = renderObjectController.setObjectVisible(
                    mObjectConfig.mObjectName, visible);
            if (result != 0) {
                return result - 10000;
            }
        }
        return 0;
    }

    /**
     * Syncs both configs to the render layer in a fixed order: object, texture, attachment, then
     * corner radius. A failing step returns at once and earlier steps are not undone, so a -40
     * attach failure leaves the object and the texture created.
     */
    public int createRenderResource() {
        // 取出渲染控制器
        LMRenderController renderController = this.getRenderController();
        if (renderController == null) {
            return -1;
        }

        // 校验属性合法性
        if (this.invalid()) {
            return -2;
        }

        // 创建渲染对象
        LMRenderObjectConfig objectConfig = mObjectConfig;
        LMRenderObjectController renderObjectController = renderController.getRenderObjectController();
        if (renderObjectController == null) {
            return -10;
        }
        if (objectConfig != null) {
            // 当前渲染对象并不存在, 需要执行创建
            if (!renderObjectController.isHaveObject(objectConfig.mObjectName)) {
                // A failed create and a missing object controller both return -10, so the code
                // alone does not tell them apart.
                int error = renderObjectController.createObject(mObjectConfig);
                if (error != 0) {
                    return -10;
                }
            }
            // 当前渲染对象存在时, 需要更新其各项属性
            else {
                if (!TextUtils.isEmpty(objectConfig.mLayoutName)) {
                    // 以修改渲染对象布局为入口, 因为其中包括了优先级, 是否可见等信息
                    // 若这里没有修改布局, 那么需要逐个属性进行修改
                    int error = renderObjectController.setObjectLayoutWithParams(
                            objectConfig.mObjectName, objectConfig.mLayoutName, objectConfig.mVisible, objectConfig.mPriority);
                    if (error != 0) {
                        return -20;
                    }
                } else {
                    // 逐个属性进行同步
                    int error = 0;
                    // Without a layout, only visibility and priority are pushed; -21 or -22 shows
                    // which of the two failed.
                    error = renderObjectController.setObjectVisible(
                            objectConfig.mObjectName, objectConfig.mVisible);
                    if (error != 0) {
                        return -21;
                    }

                    error = renderObjectController.setObjectPriority(
                            objectConfig.mObjectName, objectConfig.mPriority);
                    if (error != 0) {
                        return -22;
                    }
                }
            }
        }

        // 创建渲染纹理
        LMRenderTextureConfig textureConfig = mTextureConfig;
        LMRenderTextureController renderTextureController = renderController.getRenderTextureController();
        if (renderTextureController == null) {
            return -30;
        }

        if (textureConfig != null) {
            // A texture that already exists is left as it is; its size and format are not sent
            // again.
            if (!renderTextureController.isHaveTexture(textureConfig.mTextureName)) {
                int error = renderTextureController.createTexture(textureConfig);
                if (error != 0) {
                    return -30;
                }
            }
        }

        // 是否需要将纹理挂载到渲染对象上
        if (mIsNeedAttachTexture) {
            // Attaches only when both configs exist; the flag comes from createObjectConfig.
            if (objectConfig != null && textureConfig != null) {
                int error = renderObjectController.setObjectTexture(objectConfig.mObjectName, textureConfig.mTextureName);
                if (error != 0) {
                    return -40;
                }
            }
        }

        // 设置对象的圆角矩形半径
        if (objectConfig != null) {
            // Also runs for an object that already existed, so the stored radius is reapplied on
            // every pass that gets this far.
            int error = renderObjectController.setObjectRoundRectangleRadius(objectConfig.mObjectName, 2, mObjectRoundRectRaidus);
            if (error != 0) {
                return -50;
            }
        }

        return 0;
    }

    /**
     * needRemoveObject deletes the object; with only needRemoveTexture the object stays, but its
     * texture is cleared by passing a null name before the texture itself is deleted. Missing
     * controllers or resources are skipped and count as success, and either failure gives -10. The
     * configs are not cleared, so createRenderResource can build the resources again later.
     */
    public int destroyRenderResource(boolean needRemoveObject, boolean needRemoveTexture) {
        // 取出渲染控制器
        LMRenderController renderController = this.getRenderController();
        if (renderController == null) {
            return -1;
        }

        // 校验参数合法性
        if (!needRemoveObject && !needRemoveTexture) {
            return -2;
        }

        // 删除渲染对象
        int objectError = 0;
        String objectName = this.getObjectName();
        if (!TextUtils.isEmpty(objectName)) {
            LMRenderObjectController renderObjectController = renderController.getRenderObjectController();
            if (renderObjectController != null) {
                if (renderObjectController.isHaveObject(objectName)) {
                    if (needRemoveObject) {
                        objectError = renderObjectController.deleteObject(objectName);
                    }
                    else if (needRemoveTexture) {
                        // Runs before the texture deletion below, so the object is detached from
                        // the texture by the time it is deleted.
                        objectError = renderObjectController.setObjectTexture(objectName, null);
                    }
                }
            }
        }

        // 删除渲染纹理
        int textureError = 0;
        if (needRemoveTexture) {
            String textureName = this.getTextureName();
            if (!TextUtils.isEmpty(textureName)) {
                LMRenderTextureController renderTextureController = renderController.getRenderTextureController();
                if (renderTextureController != null) {
                    if (renderTextureController.isHaveTexture(textureName)) {
                        textureError = renderTextureController.deleteTexture(textureName);
                    }
                }
            }
        }

        if (objectError != 0 || textureError != 0) {
            return -10;
        }
        return 0;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Private method">
    private LMRenderController getRenderController() {
        // Null when the entity was built with the private constructor or after the controller has
        // been garbage-collected.
        return mRenderControllerRef != null ? mRenderControllerRef.get() : null;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Field">
    // 渲染对象及渲染纹理的数据配置
    private volatile LMRenderObjectConfig mObjectConfig;
    /**
     * Both configs are volatile, so a config assigned on one thread is seen by readers on other
     * threads; the fields below carry no such guarantee.
     */
    private volatile LMRenderTextureConfig mTextureConfig;
    /**
     * Set by createObjectConfig and read only by createRenderResource.
     */
    private boolean mIsNeedAttachTexture;
    /**
     * Kept outside the object config; only setObjectRoundRectRaidus and createRenderResource use
     * it.
     */
    private int mObjectRoundRectRaidus;

    // 合并分组信息
    private int mMergeGroupId;

    // 任务分组信息
    private int mTaskGroupId;

    // renderController的弱引用
    private final WeakReference<LMRenderController> mRenderControllerRef;
    // </editor-fold>
}
