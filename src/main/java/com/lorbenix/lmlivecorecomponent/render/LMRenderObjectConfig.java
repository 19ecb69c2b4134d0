/*
 * Mutable public-field holder for a render object's settings, checked only for a non-empty name.
 */
package com.lorbenix.lmlivecorecomponent.render;

import android.text.TextUtils;

/*
* 渲染对象配置类
* */
public class LMRenderObjectConfig {
    /* 渲染对象名称, 用于查找 */
    public String mObjectName;
    /* 渲染对象使用的布局名称 */
    public String mLayoutName;
    /* 渲染对象优先级 */
    public int mPriority;
    /* 渲染对象是否可见 */
    public boolean mVisible;

    /**
     * A null or empty name makes it invalid.
     */
    public boolean invalid() {
        return TextUtils.isEmpty(mObjectName);
    }
}
