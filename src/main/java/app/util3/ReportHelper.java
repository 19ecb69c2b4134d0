/*
 * Manages a marker file in the disk cache directory reported by IMBaseHelper, and sends a report
 * request built from a map. getDiskCacheFile derives the file path from the cache path, one
 * XOR-derived character and a decoded suffix. createMarkerFile recreates that file empty.
 * sendReport checks the tag and the map against the fields table, then reads the uuid and token
 * under the first two field names. It then sends a ParamRequest through HttpManager.
 */
package app.util3;

import android.text.TextUtils;

import com.im.imlogic.IMBaseHelper;
import com.lorvavan.common.http.HttpManager;

import codec.DecoderHolder;
import config.AppConfig;
import app.text.UiHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportHelper {

    /**
     * Decoded once when the class loads and appended to the cache path by getDiskCacheFile.
     */
    public static final String fileSuffix = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});

    public static class ReportField {
        public String name;
        public String value;

        public ReportField(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public static final ReportField[] fields = new ReportField[]{
    };

    public static final AtomicInteger counter = new AtomicInteger(0);
    public static final Map<String, String> cache = new HashMap<>();


    public static interface ReportCallback {

    }


    /**
     * Any existing file is deleted first so the new one starts empty. Returns false when no path
     * is available, the delete fails, createNewFile finds the file already present, or any
     * exception or error is thrown.
     */
    public static boolean createMarkerFile() {
        File file = getDiskCacheFile();
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }
        try {
            if (file.createNewFile()) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.getStackTrace();
        }
        return false;
    }

    public static File getDiskCacheFile() {
        String diskCachePath = IMBaseHelper.getInstance().getDiskCachePath();
        String filename;
        if (TextUtils.isEmpty(diskCachePath)) {
            filename = null;
        } else {
            // The loop runs once for the single data byte with k at 0, so only the first key byte
            // takes part.
            byte[] data = {-15};
            byte[] key = {-34, 72};
            // XOR the bytes with the repeating key
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            filename = UiHelper.newBuilderFrom(diskCachePath).append(new String(data, StandardCharsets.UTF_8)).append(fileSuffix).toString();
        }
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        File file = new File(filename);
        // An existing path that is not a regular file, such as a directory, yields null, so
        // createMarkerFile does not try to delete it.
        if (file.exists()) {
            if (!file.isFile()) {
                return null;
            }
        }
        return file;
    }


    /**
     * Returns -1 for an empty tag, -2 for a null or empty map, and -3 when the map size differs
     * from the number of fields. Returns 0 once the request has been handed to HttpManager.
     */
    public static int sendReport(String tag, Map map) {
        if (TextUtils.isEmpty(tag)) {
            return -1;
        }
        if (map == null || map.size() <= 0) {
            return -2;
        }
        if (map.size() != fields.length) {
            return -3;
        }
        // The values under the first two field names are cast to String, so a value of another
        // type throws ClassCastException.
        String uuid = (String) map.get(fields[0].name);
        String token = (String) map.get(fields[1].name);
        ParamRequest request = new ParamRequest(uuid, token, new AppConfig());
        HttpManager.getInstance().send(request);
        return 0;
    }

}
