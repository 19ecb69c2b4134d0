/*
 * Stand-in for the GL rendering kit (com.lorbenix.lmglkit), a native renderer that is not rebuilt here.
 * It keeps the kit's bookkeeping (effects, filters, objects, textures, queued tasks) so that the app's
 * render controllers run against it; it draws nothing. Error codes: 0 is success, negative is failure.
 */
package com.lorbenix.lmglkit;

import java.util.HashMap;
import java.util.Map;

/** Rendered objects: each has a texture, a place, a priority and flags. */
public class LMGLKitObjectHelper {

    /** One rendered object. */
    public static final class RenderObject {
        public final int type;
        public String texture;
        public final LMGLKitLayoutParams layout = new LMGLKitLayoutParams();
        public int priority;
        public boolean visible = true;
        public boolean mirrorX;
        public boolean mirrorY;
        public int roundCorner;
        public float roundRadius;
        public LMGLKitObjectTouchListener touchListener;
        public LMGLKitObjectUpdateListener updateListener;

        RenderObject(int type) {
            this.type = type;
        }
    }

    public final Map<String, RenderObject> objects = new HashMap<>();
    public String layoutTemplate;

    public int createImageObject(String name, int type) {
        if (name == null || objects.containsKey(name)) {
            return -1;
        }
        objects.put(name, new RenderObject(type));
        return 0;
    }

    /** 1 when the object exists, else 0. */
    public int isHaveObject(String name) {
        return objects.containsKey(name) ? 1 : 0;
    }

    public int deleteObject(String name) {
        return objects.remove(name) != null ? 0 : -1;
    }

    public int deleteAllObjects() {
        objects.clear();
        return 0;
    }

    public int setObjectTexture(String name, String texture) {
        RenderObject o = objects.get(name);
        if (o == null) {
            return -1;
        }
        o.texture = texture;
        return 0;
    }

    public String getObjectTexture(String name) {
        RenderObject o = objects.get(name);
        return o == null ? null : o.texture;
    }

    public int removeAllObjectTexture() {
        for (RenderObject o : objects.values()) {
            o.texture = null;
        }
        return 0;
    }

    public int setLayoutParams(String name, LMGLKitLayoutParams params) {
        RenderObject o = objects.get(name);
        if (o == null || params == null) {
            return -1;
        }
        o.layout.copyFrom(params);
        return 0;
    }

    public int getLayoutParams(String name, LMGLKitLayoutParams out) {
        RenderObject o = objects.get(name);
        if (o == null || out == null) {
            return -1;
        }
        out.copyFrom(o.layout);
        return 0;
    }

    public int setLayoutTemplate(String name, String template) {
        layoutTemplate = template;
        return 0;
    }

    public int setLayoutTemplateWithParams(String name, String template, boolean animate, int duration) {
        return setLayoutTemplate(name, template);
    }

    public int setObjectLayoutMirror(String name, boolean mirrorX, boolean mirrorY) {
        RenderObject o = objects.get(name);
        if (o == null) {
            return -1;
        }
        o.mirrorX = mirrorX;
        o.mirrorY = mirrorY;
        return 0;
    }

    public int setObjectLayoutVisible(String name, boolean visible) {
        RenderObject o = objects.get(name);
        if (o == null) {
            return -1;
        }
        o.visible = visible;
        return 0;
    }

    public int setObjectPriority(String name, int priority) {
        RenderObject o = objects.get(name);
        if (o == null) {
            return -1;
        }
        o.priority = priority;
        return 0;
    }

    public int setObjectRoundRectangleRadius(String name, int corner, float radius) {
        RenderObject o = objects.get(name);
        if (o == null) {
            return -1;
        }
        o.roundCorner = corner;
        o.roundRadius = radius;
        return 0;
    }

    public int setObjectTouchListener(String name, LMGLKitObjectTouchListener listener) {
        RenderObject o = objects.get(name);
        if (o == null) {
            return -1;
        }
        o.touchListener = listener;
        return 0;
    }

    public int setObjectUpdateListener(String name, LMGLKitObjectUpdateListener listener) {
        RenderObject o = objects.get(name);
        if (o == null) {
            return -1;
        }
        o.updateListener = listener;
        return 0;
    }
}
