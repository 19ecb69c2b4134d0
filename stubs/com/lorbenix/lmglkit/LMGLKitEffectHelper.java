/*
 * Stand-in for the GL rendering kit (com.lorbenix.lmglkit), a native renderer that is not rebuilt here.
 * It keeps the kit's bookkeeping (effects, filters, objects, textures, queued tasks) so that the app's
 * render controllers run against it; it draws nothing. Error codes: 0 is success, negative is failure.
 */
package com.lorbenix.lmglkit;

import com.lorbenix.lmglkit.filter.LMGLKitFilterDumpListener;
import com.lorbenix.lmglkit.filter.LMGLKitStickerListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Effects, each a named chain of filters with their parameters. */
public class LMGLKitEffectHelper {

    /** A filter of an effect: its parameters and whether it is on. */
    public static final class Filter {
        public final Map<String, String> params = new HashMap<>();
        public boolean enabled = true;
        public LMGLKitFilterDumpListener dumpListener;
        public LMGLKitStickerListener stickerListener;
    }

    public final Map<String, Map<String, Filter>> effects = new HashMap<>();

    public int createEffect(String effect) {
        if (effect == null || effects.containsKey(effect)) {
            return -1;
        }
        effects.put(effect, new LinkedHashMap<>());
        return 0;
    }

    public int deleteEffect(String effect) {
        return effects.remove(effect) != null ? 0 : -1;
    }

    public int insertFilter(String effect, String filter, int index) {
        Map<String, Filter> filters = effects.get(effect);
        if (filters == null || filter == null) {
            return -1;
        }
        filters.put(filter, new Filter());
        return 0;
    }

    public int loadInternalFilter(boolean foreground, String effect, String filter, LMGLKitParamHelper param) {
        int ret = insertFilter(effect, filter, -1);
        if (ret == 0 && param != null) {
            effects.get(effect).get(filter).params.putAll(param.params);
        }
        return ret;
    }

    public Filter filter(String effect, String filter) {
        Map<String, Filter> filters = effects.get(effect);
        return filters == null ? null : filters.get(filter);
    }

    public int setFilterParam(String effect, String filter, String value) {
        Filter f = filter(effect, filter);
        if (f == null) {
            return -1;
        }
        f.params.put(filter, value);
        return 0;
    }

    public int setFilterParams(String effect, String[] keys, String[] values) {
        if (!effects.containsKey(effect) || keys == null || values == null || keys.length != values.length) {
            return -1;
        }
        for (int i = 0; i < keys.length; i++) {
            Filter f = filter(effect, keys[i]);
            if (f == null) {
                return -2;
            }
            f.params.put(keys[i], values[i]);
        }
        return 0;
    }

    public int setFilterEnable(String effect, String[] filters, boolean enable) {
        if (!effects.containsKey(effect) || filters == null) {
            return -1;
        }
        for (String name : filters) {
            Filter f = filter(effect, name);
            if (f == null) {
                return -2;
            }
            f.enabled = enable;
        }
        return 0;
    }

    public int setFilterDumpListener(String filter, LMGLKitFilterDumpListener listener) {
        for (Map<String, Filter> filters : effects.values()) {
            Filter f = filters.get(filter);
            if (f != null) {
                f.dumpListener = listener;
                return 0;
            }
        }
        return -1;
    }

    public int setFilterStickerListener(String effect, LMGLKitStickerListener listener) {
        Map<String, Filter> filters = effects.get(effect);
        if (filters == null) {
            return -1;
        }
        for (Filter f : filters.values()) {
            f.stickerListener = listener;
        }
        return 0;
    }

    /** Nothing is drawn: rendering succeeds when the effect exists. */
    public int render(String effect, String texture, long id, int rotate, long timestampInUs) {
        return effects.containsKey(effect) ? 0 : -1;
    }

    public int updateFaceDetectData(String effect, long id, long timestampInUs, int faceCount, float[] rects,
                                    float[] scores, float[] pitches, float[] yaws, float[] rolls,
                                    float[][] points, float[][] visibilities) {
        return effects.containsKey(effect) ? 0 : -1;
    }
}
