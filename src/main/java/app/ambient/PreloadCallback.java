/*
 * Receives the outcome of a preload lookup for AmbientSoundPresenter. A failed or missing result
 * is ignored. A resource whose URL fails ItemFileReader.isValidToken is sent for download instead.
 * Otherwise the callback finds a data file with the decoded suffix in the resource's local folder,
 * parses it with ItemFileReader.loadItems and stores the result in the owner's pages field.
 */
package app.ambient;

import android.content.Context;
import android.text.TextUtils;

import app.countdown.ItemEntry;
import app.countdown.ItemFileReader;
import app.download2.DownloadManager2;
import app.listener.registry.BiHandler;
import app.logging4.FileLogger;

import com.lorvavan.audio.ResourceInfo;
import com.lorvavan.audio.ResourcePreloadManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class PreloadCallback implements BiHandler {

    /**
     * The presenter whose pages field receives the parsed items.
     */
    public final AmbientSoundPresenter owner;

    public PreloadCallback(AmbientSoundPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void handle(Object param, Object tag) {
        // param must be a Boolean and tag a ResourceInfo or null, or the casts throw
        // ClassCastException; a null param throws NullPointerException on unboxing.
        // handle(Boolean.FALSE, null) from the presenter returns at the next check.
        boolean isPreloadSuccess = (Boolean) param;
        ResourceInfo resource = (ResourceInfo) tag;
        if (!isPreloadSuccess || resource == null) {
            return;
        }
        // Resources whose URL fails isValidToken are downloaded, and nothing is parsed on this
        // call.
        if (!ItemFileReader.isValidToken(resource.url)) {
            // 异或解码下载参数
            byte[] typeData = {};
            // Uses the same repeating-key XOR decoding as the presenter.
            byte[] typeKey = {-26, -113};
            int index = 0;
            int keyIndex = 0;
            while (index < typeData.length) {
                if (keyIndex >= typeKey.length) {
                    keyIndex = 0;
                }
                typeData[index] ^= typeKey[keyIndex];
                index++;
                keyIndex++;
            }
            int preloadState = ResourcePreloadManager.preloadState;
            ResourcePreloadManager.download(resource.id, resource.url,
                    new String(typeData, StandardCharsets.UTF_8), null);
            return;
        }

        // 解析资源
        if (!TextUtils.isEmpty(resource.url)) {
            List<ItemEntry> loadedPages = null;
            if (ItemFileReader.isValidToken(resource.url)) {
                try {
                    Context context = DownloadManager2.appContext;
                    DownloadManager2 dlm = DownloadManager2.DownloadManagerHolder.INSTANCE;
                    byte[] pathData = {};
                    byte[] pathKey = {-56, -42};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < pathData.length) {
                        if (keyIndex >= pathKey.length) {
                            keyIndex = 0;
                        }
                        pathData[index] ^= pathKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    String dictionaryPath = new String(pathData, StandardCharsets.UTF_8);
                    String tmdPath = dlm.getLocalPath(resource.url, dictionaryPath, false);
                    // Parsing happens only when the local path is non-empty, has files, is a
                    // directory and lists at least one entry; any miss leaves loadedPages null,
                    // which then clears owner.pages.
                    if (!TextUtils.isEmpty(tmdPath) && dlm.hasFiles(tmdPath)) {
                        File tmdFolder = new File(tmdPath);
                        if (tmdFolder.isDirectory()) {
                            File[] files = tmdFolder.listFiles();
                            if (files != null && files.length > 0) {
                                FileLogger.logInfo(ItemFileReader.dataKey, files.toString(), false);

                                File dataFile = null;
                                // Every regular file is tested against the decoded suffix, and a
                                // later match overwrites an earlier one, so with two matches the
                                // one listed last wins; File.listFiles does not guarantee an
                                // order.
                                for (File file : files) {
                                    if (file != null && file.isFile()) {
                                        String filename = file.getName();
                                        byte[] suffixData = {};
                                        byte[] suffixKey = {-46, 48};
                                        int suffixIndex = 0;
                                        int suffixKeyIndex = 0;
                                        while (suffixIndex < suffixData.length) {
                                            if (suffixKeyIndex >= suffixKey.length) {
                                                suffixKeyIndex = 0;
                                            }
                                            suffixData[suffixIndex] ^= suffixKey[suffixKeyIndex];
                                            suffixIndex++;
                                            suffixKeyIndex++;
                                        }
                                        if (filename.endsWith(new String(suffixData, StandardCharsets.UTF_8))) {
                                            dataFile = file;
                                        }
                                    }
                                }

                                if (dataFile != null) {
                                    // loadItems receives the base folder as well as the data file.
                                    loadedPages = ItemFileReader.loadItems(dataFile, tmdPath);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    byte[] messageData = {};
                    byte[] messageKey = {-63, 82};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < messageData.length) {
                        if (keyIndex >= messageKey.length) {
                            keyIndex = 0;
                        }
                        messageData[index] ^= messageKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    // Any exception while locating or parsing is logged and yields null pages
                    // instead of a partial list.
                    FileLogger.logError(new String(messageData, StandardCharsets.UTF_8), e);
                    loadedPages = null;
                }
            }

            // Replaces the owner's list as a whole, including with null; getPages reads this
            // value.
            owner.pages = loadedPages;
        }
    }
}
