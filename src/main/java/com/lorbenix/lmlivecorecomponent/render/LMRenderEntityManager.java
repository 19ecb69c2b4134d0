/*
 * Keeps a list of LMRenderEntity objects and drives their render resources by name. Entities join
 * the list through insertEntity, either directly or via createNormalEntity, and duplicates by
 * instance, object name or texture name are refused. Lookup, removal, create and destroy share one
 * matching rule: each non-empty name passed must equal the entity's name, an empty name is
 * ignored, and only the first match is handled. Every list access synchronizes on the list, and
 * the create and destroy methods call into the render layer while still holding that lock.
 */
package com.lorbenix.lmlivecorecomponent.render;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LMRenderEntityManager {
    /**
     * Leaves the reference null, so entities built by createNormalEntity get no controller.
     */
    private LMRenderEntityManager() {mRenderControllerRef = null;}
    public LMRenderEntityManager(LMRenderController renderController) {
        mRenderControllerRef = new WeakReference<>(renderController);
    }

    /*
     * 创建渲染实体并插入列表, 任何一步失败时返回空
     * */
    public LMRenderEntity createNormalEntity(String objectName, String layoutName, int priority, int roundRectRadius,
                                             boolean visible, String textureName, int format, int width, int height,
                                             boolean needAttachTexture) {
        boolean hasObject = !TextUtils.isEmpty(objectName);
        boolean hasTexture = !TextUtils.isEmpty(textureName);

        // 渲染对象名称和渲染纹理名称至少需要指定一个
        if (!hasObject && !hasTexture) {
            return null;
        }
        // The entity shares this manager's controller, or gets null if the controller has been
        // collected.
        LMRenderEntity entity = new LMRenderEntity(getRenderController());
        if (hasObject) {
            // An object name without a layout is refused here, before createObjectConfig is
            // reached.
            if (TextUtils.isEmpty(layoutName)) {
                return null;
            }
            if (entity.createObjectConfig(objectName, layoutName, priority, roundRectRadius, visible,
                    needAttachTexture) != 0) {
                return null;
            }
        }
        // Textures built here always use fast input mode.
        if (hasTexture && entity.createTextureConfig(textureName, width, height, format, true) != 0) {
            return null;
        }
        // Any insert error, such as a duplicate name or an entity that invalid() rejects, yields
        // null, and the new entity is dropped.
        if (insertEntity(entity) != 0) {
            return null;
        }
        return entity;
    }

    /**
     * Returns 0 after appending, -1 for a null or invalid entity, -10 when the same instance is
     * already listed, -11 for an equal object name and -12 for an equal texture name. A name that
     * is empty on either side is not compared, so two entities may both lack a texture name.
     */
    public int insertEntity(LMRenderEntity entity) {
        // 首先执行内部检查, 若渲染实体对象为空或存在问题, 直接返回错误
        if (entity == null || entity.invalid()) {
            return -1;
        }
        String objectName = entity.getObjectName();
        String textureName = entity.getTextureName();
        // The scan and the add run under one lock, so no other insert can add a duplicate between
        // them.
        synchronized (mEntities) {
            // 需要校验两个维度的key: 渲染对象 / 渲染纹理
            for (int i = 0, count = mEntities.size(); i < count; ++i) {
                LMRenderEntity otherEntity = mEntities.get(i);
                String otherObjectName;
                String otherTextureName;

                // 大前提1: 渲染实体对象不能相等
                if (entity == otherEntity) {
                    return -10;
                }

                // 判断渲染对象是否相同
                do {
                    // 前提1: 若当前渲染实体中渲染对象字段为空, 那么忽略渲染对象比较
                    if (TextUtils.isEmpty(objectName)) {
                        break;
                    }

                    // 前提2: 若当前列表中渲染实体中渲染对象字段为空, 那么忽略渲染对象比较
                    otherObjectName = otherEntity.getObjectName();
                    if (TextUtils.isEmpty(otherObjectName)) {
                        break;
                    }

                    // 渲染对象存在相同, 直接返回
                    if (objectName.contentEquals(otherObjectName)) {
                        return -11;
                    }
                } while (false);

                // 判断渲染纹理是否相同
                do {
                    // 前提1: 若当前渲染实体中渲染纹理字段为空, 那么忽略渲染纹理比较
                    if (TextUtils.isEmpty(textureName)) {
                        break;
                    }

                    // 前提2: 若当前列表中渲染实体中渲染纹理字段为空, 那么忽略渲染纹理比较
                    otherTextureName = otherEntity.getTextureName();
                    if (TextUtils.isEmpty(otherTextureName)) {
                        break;
                    }

                    // 渲染纹理存在相同, 直接返回
                    if (textureName.contentEquals(otherTextureName)) {
                        return -12;
                    }
                } while (false);
            }

            // 可以插入列表中
            mEntities.add(entity);
        }
        return 0;
    }

    /**
     * Removes and returns the first entity that matches the given names, or null if none does; its
     * render resources are left as they are.
     */
    public LMRenderEntity removeEntity(String objectName, String textureName) {
        boolean needObjectCompare = !TextUtils.isEmpty(objectName);
        boolean needTextureCompare = !TextUtils.isEmpty(textureName);

        // 渲染对象名称和渲染纹理名称都为空时无法查找
        if (!needObjectCompare && !needTextureCompare) {
            return null;
        }
        synchronized (mEntities) {
            for (int i = 0, count = mEntities.size(); i < count; ++i) {
                LMRenderEntity entity = mEntities.get(i);
                String otherObjectName = entity.getObjectName();
                boolean sameObject = needObjectCompare && !TextUtils.isEmpty(otherObjectName) &&
                        objectName.contentEquals(otherObjectName);
                String otherTextureName = entity.getTextureName();
                boolean sameTexture = needTextureCompare && !TextUtils.isEmpty(otherTextureName) &&
                        textureName.contentEquals(otherTextureName);

                // Skips entities that fail the match. For example, with object "a" and an empty
                // texture name, needTextureCompare and sameTexture are both false, so any entity
                // named "a" matches whatever its texture.
                if (needObjectCompare != sameObject || needTextureCompare != sameTexture) {
                    continue;
                }

                // 元素从列表删除
                mEntities.remove(i);

                return entity;
            }
        }
        return null;
    }

    /**
     * Uses the same match as removeEntity but leaves the list unchanged.
     */
    public LMRenderEntity findEntity(String objectName, String textureName) {
        boolean needObjectCompare = !TextUtils.isEmpty(objectName);
        boolean needTextureCompare = !TextUtils.isEmpty(textureName);

        // 渲染对象名称和渲染纹理名称都为空时无法查找
        if (!needObjectCompare && !needTextureCompare) {
            return null;
        }
        synchronized (mEntities) {
            for (int i = 0, count = mEntities.size(); i < count; ++i) {
                LMRenderEntity entity = mEntities.get(i);
                String otherObjectName = entity.getObjectName();
                boolean sameObject = needObjectCompare && !TextUtils.isEmpty(otherObjectName) &&
                        objectName.contentEquals(otherObjectName);
                String otherTextureName = entity.getTextureName();
                boolean sameTexture = needTextureCompare && !TextUtils.isEmpty(otherTextureName) &&
                        textureName.contentEquals(otherTextureName);

                if (needObjectCompare != sameObject || needTextureCompare != sameTexture) {
                    continue;
                }
                return entity;
            }
            return null;
        }
    }

    /*
     * 创建单个实体渲染资源, 返回结果如下:
     * 返回值为0表示实体渲染资源创建成功
     * 返回值为负数, 那么绝对值表示不同的错误类型, 具体如下:
     * -1 表示渲染对象名称和渲染纹理名称出现异常, 标识对象无法查找
     * -2 表示实体列表中并无一致项
     * -100~-199 表示命中渲染实体后结果值(实际创建资源失败), 实际值为加上偏移值前的结果
     * */
    public int createRenderResource(String objectName, String textureName) {
        int result = 0;
        boolean needObjectCompare = !TextUtils.isEmpty(objectName);
        boolean needTextureCompare = !TextUtils.isEmpty(textureName);

        // 渲染对象名称和渲染纹理名称都为空时无法查找
        if (!needObjectCompare && !needTextureCompare) {
            return -1;
        }
        synchronized (mEntities) {
            for (int i = 0, count = mEntities.size(); i < count; ++i) {
                LMRenderEntity entity = mEntities.get(i);
                String otherObjectName = entity.getObjectName();
                boolean sameObject = needObjectCompare && !TextUtils.isEmpty(otherObjectName) &&
                        objectName.contentEquals(otherObjectName);
                String otherTextureName = entity.getTextureName();
                boolean sameTexture = needTextureCompare && !TextUtils.isEmpty(otherTextureName) &&
                        textureName.contentEquals(otherTextureName);

                if (needObjectCompare != sameObject || needTextureCompare != sameTexture) {
                    continue;
                }

                // Called with the list lock held; an entity result of -30, for example, is
                // returned as -130.
                result = entity.createRenderResource();

                // 只处理第一个命中的渲染实体, 直接返回
                return result != 0 ? result - 100 : result;
            }
        }
        // No entity matched the names.
        return -2;
    }

    /*
     * 创建全部实体渲染资源, 返回结果如下:
     * 返回值为0表示全部实体渲染资源创建成功
     * 返回值为负数, 那么绝对值表示创建失败的实体数量
     * */
    public int createRenderResourceAll() {
        // Keeps going after a failure: with three entities of which two fail, it returns -2.
        int failCount = 0;
        synchronized (mEntities) {
            for (int i = 0, count = mEntities.size(); i < count; ++i) {
                LMRenderEntity entity = mEntities.get(i);
                int result = entity.createRenderResource();
                if (result != 0) {
                    failCount += 1;
                }
            }
        }
        return failCount > 0 ? -failCount : 0;
    }

    /*
     * 删除单个实体渲染资源, 返回结果如下:
     * 返回值为0表示实体渲染资源删除成功
     * 返回值为负数, 那么绝对值表示不同的错误类型, 具体如下:
     * -1 表示渲染对象名称和渲染纹理名称出现异常, 标识对象无法查找
     * -2 表示删除策略存在冲突
     * -3 表示实体列表中并无一致项
     * -100~-199 表示命中渲染实体后结果值(实际删除资源失败), 实际值为加上偏移值前的结果
     * */
    public int destroyRenderResource(String objectName, String textureName, boolean isNeedRemoveObject,
                                      boolean isNeedRemoveTexture, boolean isNeedDeleteEntity) {
        int result = 0;
        boolean needObjectCompare = !TextUtils.isEmpty(objectName);
        boolean needTextureCompare = !TextUtils.isEmpty(textureName);

        // 渲染对象名称和渲染纹理名称都为空时无法查找
        if (!needObjectCompare && !needTextureCompare) {
            return -1;
        }
        // Removing only the object while keeping the entity in the list is refused with -2.
        if (!isNeedRemoveTexture && !isNeedDeleteEntity) {
            return -2 ;
        }
        synchronized (mEntities) {
            for (int i = 0, count = mEntities.size(); i < count; ++i) {
                LMRenderEntity entity = mEntities.get(i);
                String otherObjectName = entity.getObjectName();
                boolean sameObject = needObjectCompare && !TextUtils.isEmpty(otherObjectName) &&
                        objectName.contentEquals(otherObjectName);
                String otherTextureName = entity.getTextureName();
                boolean sameTexture = needTextureCompare && !TextUtils.isEmpty(otherTextureName) &&
                        textureName.contentEquals(otherTextureName);

                if (needObjectCompare != sameObject || needTextureCompare != sameTexture) {
                    continue;
                }

                // The entity leaves the list before its resources are destroyed, so it is gone
                // even if the destroy fails; with both remove flags false, the entity's -2 comes
                // back as -102 after the removal.
                if (isNeedDeleteEntity) {
                    mEntities.remove(i);
                }
                result = entity.destroyRenderResource(isNeedRemoveObject, isNeedRemoveTexture);

                // 只处理第一个命中的渲染实体, 直接返回
                return result != 0 ? result - 100 : result;
            }
        }
        return -3;
    }

    /*
     * 删除全部实体渲染资源, 返回结果如下:
     * 返回值为0表示全部实体渲染资源删除成功
     * 返回值为负数, 具体如下:
     * -1 表示删除策略存在冲突
     * 其他负数的绝对值表示删除失败的实体数量
     * */
    public int destroyRenderResourceAll(boolean isNeedRemoveObject,
                                       boolean isNeedRemoveTexture, boolean isNeedDeleteEntity) {
        int result = 0;

        // The same combination is refused here, with -1.
        if (!isNeedRemoveTexture && !isNeedDeleteEntity) {
            return -1;
        }
        int failCount = 0;
        synchronized (mEntities) {
            for (int i = 0, count = mEntities.size(); i < count; ++i) {
                LMRenderEntity entity = mEntities.get(i);
                result = entity.destroyRenderResource(isNeedRemoveObject, isNeedRemoveTexture);
                if (result != 0) {
                    failCount += 1;
                }
            }

            // The list is cleared after the loop whatever the failure count, so entities whose
            // destroy failed are dropped as well.
            if (isNeedDeleteEntity) {
                mEntities.clear();
            }
        }
        return failCount > 0 ? -failCount : 0;
    }

    // <editor-fold defaultstate="collapsed" desc="Private method">
    private LMRenderController getRenderController() {
        // Null for the private constructor or once the controller has been collected.
        return mRenderControllerRef != null ? mRenderControllerRef.get() : null;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Field">
    // renderController的弱引用
    private final WeakReference<LMRenderController> mRenderControllerRef;

    // 受控实体列表, 针对这个列表进行同步
    private final List<LMRenderEntity> mEntities = new ArrayList<>();
    // </editor-fold>
}
