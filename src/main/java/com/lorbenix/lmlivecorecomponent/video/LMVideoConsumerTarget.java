/*
 * Describes where one stream of frames goes: the texture to fill, an optional effect and object
 * name, the render task group and merge IDs, three enable flags and a one-shot pending effect swap
 * object. The render consumer reads these on each frame, and a copy keeps every field, including
 * the pending swap object.
 */
package com.lorbenix.lmlivecorecomponent.video;

/**
 * <pre>
 * @Description: 视频消费目标
 * </pre>
 */
public class LMVideoConsumerTarget {
    /**
     * When null or empty, the render consumer only updates the texture and renders no effect.
     */
    private String mEffectName;
    private String mObjectName;
    private String mTextureName;
    private int mTaskGroupId;
    private int mTaskMergeId;
    private boolean mAIConsumerEnable;// 允许ai消费
    private boolean mRenderConsumerEnable;// 允许渲染消费
    /**
     * The render consumer reads this at submit time to decide whether to pull face and background
     * detection data.
     */
    private boolean mAIConsumerResultEnable;// 允许使用ai检测结果
    /**
     * Pending swap object; it is handed out and cleared by chageEffectSwapObject().
     */
    private String mChangedEffectSwapObject;

    /**
     * The texture name stays null, so both consume paths reject this target until it is filled.
     */
    public LMVideoConsumerTarget() {
    }

    /**
     * Effect and object names stay null, so frames only update the texture.
     */
    public LMVideoConsumerTarget(String texName, int groupId, int mergeId) {
        mTextureName = texName;
        mTaskGroupId = groupId;
        mTaskMergeId = mergeId;
    }

    public LMVideoConsumerTarget(String effectName, String objName, String texName, int groupId, int mergeId) {
        mEffectName = effectName;
        mObjectName = objName;
        mTextureName = texName;
        mTaskGroupId = groupId;
        mTaskMergeId = mergeId;
    }

    /**
     * The source target must not be null.
     */
    public LMVideoConsumerTarget(LMVideoConsumerTarget target) {
        this.mEffectName = target.mEffectName;
        this.mObjectName = target.mObjectName;
        this.mTextureName = target.mTextureName;
        this.mTaskGroupId = target.mTaskGroupId;
        this.mTaskMergeId = target.mTaskMergeId;
        this.mAIConsumerEnable = target.mAIConsumerEnable;
        this.mRenderConsumerEnable = target.mRenderConsumerEnable;
        this.mAIConsumerResultEnable = target.mAIConsumerResultEnable;
        this.mChangedEffectSwapObject = target.mChangedEffectSwapObject;
    }

    public String getEffectName() {
        return mEffectName;
    }

    public String getObjectName() {
        return mObjectName;
    }

    public String getTextureName() {
        return mTextureName;
    }

    public int getTaskGroupId() {
        return mTaskGroupId;
    }

    public int getTaskMergeId() {
        return mTaskMergeId;
    }

    public boolean isAIConsumerEnable() {
        return mAIConsumerEnable;
    }

    public void setAIConsumerEnable(boolean enable) {
        this.mAIConsumerEnable = enable;
    }

    public boolean isRenderConsumerEnable() {
        return mRenderConsumerEnable;
    }

    public void setRenderConsumerEnable(boolean enable) {
        this.mRenderConsumerEnable = enable;
    }

    public boolean isAIConsumerResultEnable() {
        return mAIConsumerResultEnable;
    }

    public void setAIConsumerResultEnable(boolean enable) {
        this.mAIConsumerResultEnable = enable;
    }

    /**
     * Swaps in the given value and returns the old one. After a call with "x", a call with null
     * returns "x" and clears the slot, and a second null call returns null.
     */
    public String chageEffectSwapObject(String objName) {
        String old = this.mChangedEffectSwapObject;
        this.mChangedEffectSwapObject = objName;
        return old;
    }
}
