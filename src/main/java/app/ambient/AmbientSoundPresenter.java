/*
 * Reacts to ambient-sound room messages sent by other users. It checks whether the named sound
 * folder exists inside the locally downloaded archive directory; if so, it resets the player, may
 * look up or request a preloaded resource through PreloadCallback, and passes the countdown time
 * and sound name to progress listeners. Separately, when the resource URL fails
 * ItemFileReader.isValidToken, it starts an archive download and queues an entry in pendingPages.
 * PreloadCallback later writes the parsed item list into pages, which getPages returns. All other
 * room messages fall through to the empty handlers of RoomMessageAdapter.
 */
package app.ambient;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import codec.StringDecoder;
import app.countdown.ItemEntry;
import app.countdown.ItemFileReader;
import codec.DecoderHolder;
import app.download2.DownloadManager2;
import app.download2.DownloadRequest;
import app.download2.DownloadStateListener;
import app.logging4.FileLogger;
import app.session4.SessionManager;

import com.lorvavan.audio.ResourceInfo;
import com.lorvavan.audio.ResourcePreloadManager;
import com.lorvavan.audio.TypeFilterCallback;
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.request.RoomLeaveType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the no-op message adapter, so only onAmbientSound, the leave hook and the
 * AmbientSoundSource methods get bodies here.
 */
public class AmbientSoundPresenter extends RoomMessageAdapter {

    /**
     * Tag for the FileLogger calls in this class, set once by the static block below.
     */
    public static final String logTag;

    /**
     * Holds listeners added through addListener; onAmbientSound fires it once a local sound folder
     * is found.
     */
    public ProgressDispatcher progressDispatcher = new ProgressDispatcher();
    /**
     * Starts null and is reassigned by PreloadCallback, which stores null when parsing fails or no
     * data file is found.
     */
    public List<ItemEntry> pages;
    /**
     * Receives one new ItemEntry each time onAmbientSound starts an archive download.
     */
    public List<ItemEntry> pendingPages = new ArrayList<>();
    /**
     * Created with the presenter and reset each time a message's sound folder is found locally.
     */
    public MediaPlayer player = new MediaPlayer();

    static {
        // 异或解码日志标签
        byte[] tagData = {};
        // Repeating-key XOR: each data byte is XORed with the next key byte, and the key index
        // wraps to 0 at the key length, so a two-byte key alternates between its bytes.
        byte[] tagKey = {-92, 118};
        int index = 0;
        int keyIndex = 0;
        while (index < tagData.length) {
            if (keyIndex >= tagKey.length) {
                keyIndex = 0;
            }
            tagData[index] ^= tagKey[keyIndex];
            index++;
            keyIndex++;
        }
        // The decoded bytes are read as UTF-8.
        logTag = new String(tagData, StandardCharsets.UTF_8);
    }

    /**
     * Returns the field itself rather than a copy, so a caller holding the old reference does not
     * see PreloadCallback's later reassignment.
     */
    @Override
    public List<ItemEntry> getPages() {
        return pages;
    }

    @Override
    public void addListener(ProgressListener listener) {
        progressDispatcher.addListener(listener);
    }

    /** 处理环境音效消息 */
    @Override
    public void onAmbientSound(AmbientSoundMsgContent msgContent) {
        // A null message is ignored.
        if (msgContent == null) {
            return;
        }
        // 自己发出的消息不处理
        boolean isMySelf = TextUtils.equals(SessionManager.instance.getSessionId(),
                msgContent.getSendUserId());
        // TextUtils.equals treats two nulls as equal, so a message with no sender id is also
        // dropped while the session id is null.
        if (isMySelf) {
            return;
        }
        final String soundPathName = msgContent.getSoundPathName();
        // Without a sound name there is nothing to locate, so only a log line with the null or
        // empty name appended is written.
        if (TextUtils.isEmpty(soundPathName)) {
            byte[] messageData = {};
            byte[] messageKey = {-123, 4};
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
            FileLogger.logInfo(logTag,
                    new String(messageData, StandardCharsets.UTF_8) + soundPathName, true);
            return;
        }
        // exist becomes true only when the archive directory has files and the named sound folder
        // inside it has files too.
        final String resUrl = msgContent.getResUrl();
        String dataKey = ItemFileReader.dataKey;
        boolean exist = false;
        boolean zipContainsDir = false;
        if (!TextUtils.isEmpty(resUrl) && !TextUtils.isEmpty(soundPathName)) {
            Context context = DownloadManager2.appContext;
            DownloadManager2 downloadManager = DownloadManager2.DownloadManagerHolder.INSTANCE;
            byte[] dirData = {};
            byte[] dirKey = {-123, -53};
            int index = 0;
            int keyIndex = 0;
            while (index < dirData.length) {
                if (keyIndex >= dirKey.length) {
                    keyIndex = 0;
                }
                dirData[index] ^= dirKey[keyIndex];
                index++;
                keyIndex++;
            }
            // An empty local path leaves zipContainsDir false, which skips the sound-folder check.
            String localZipDirectory = downloadManager.getLocalPath(resUrl,
                    new String(dirData, StandardCharsets.UTF_8), false);
            if (!TextUtils.isEmpty(localZipDirectory)) {
                zipContainsDir = downloadManager.hasFiles(localZipDirectory);
            }
            if (zipContainsDir) {
                byte[] formatData = {};
                byte[] formatKey = {14, -37};
                int formatIndex = 0;
                int formatKeyIndex = 0;
                while (formatIndex < formatData.length) {
                    if (formatKeyIndex >= formatKey.length) {
                        formatKeyIndex = 0;
                    }
                    formatData[formatIndex] ^= formatKey[formatKeyIndex];
                    formatIndex++;
                    formatKeyIndex++;
                }
                // Builds the sound folder path from a decoded format pattern, with the archive
                // directory as the first argument and the sound name as the second.
                String soundDirectory = String.format(new String(formatData, StandardCharsets.UTF_8), localZipDirectory, soundPathName);
                // The containment check rejects a name such as "../x" that would resolve outside
                // the archive directory, so only folders under it are probed.
                if (!TextUtils.isEmpty(soundDirectory)
                        && isInsideDirectory(localZipDirectory, soundDirectory)) {
                    exist = downloadManager.hasFiles(soundDirectory);
                }
            }
        }
        // When the folder exists, the paths are rebuilt using the shared StringDecoder before they
        // are used.
        if (exist) {
            Context context = DownloadManager2.appContext;
            DownloadManager2 downloadManager = DownloadManager2.DownloadManagerHolder.INSTANCE;
            byte[] dirData = {};
            StringDecoder decoder = DecoderHolder.decoder;
            String localZipDirectory = downloadManager.getLocalPath(
                    resUrl, decoder.decode(dirData, new byte[]{}), false);
            String soundDirectory = String.format(decoder.decode(new byte[]{}, new byte[]{}), localZipDirectory, soundPathName);
            FileLogger.logInfo(logTag, decoder.decode(new byte[]{}, new byte[]{}) + soundDirectory, true);
            // MediaPlayer.reset returns the player to its idle state before anything else is done
            // with it.
            player.reset();
            // If the rebuilt path has no files, a preloaded resource of the current type is
            // sought, and PreloadCallback receives the result either immediately or after a
            // request.
            if (!downloadManager.hasFiles(soundDirectory)) {
                int preloadState = ResourcePreloadManager.preloadState;
                ResourcePreloadManager preloadManager = ResourcePreloadManager.Holder.instance;
                String type = ResourcePreloadManager.TypeHolder.type();
                PreloadCallback callback = new PreloadCallback(this);
                // With no type to match, the callback gets FALSE, which makes it return without
                // changes.
                if (TextUtils.isEmpty(type)) {
                    callback.handle(Boolean.FALSE, null);
                } else {
                    // 先在已缓存的资源中查找匹配类型的资源
                    ResourceInfo resource = null;
                    // The list is scanned under the manager's lock; the first resource whose type2
                    // equals type and whose usetype the manager allows is chosen.
                    synchronized (preloadManager.lock) {
                        List<ResourceInfo> resources = preloadManager.resources;
                        if (resources != null && resources.size() > 0) {
                            for (ResourceInfo candidate : preloadManager.resources) {
                                if (candidate.type2.equals(type)
                                        && preloadManager.isUseTypeAllowed(candidate.usetype)) {
                                    resource = candidate;
                                    break;
                                }
                            }
                        }
                    }
                    // A cached match is handed to the callback at once; otherwise the manager is
                    // asked to fetch resources, with a TypeFilterCallback built from the manager,
                    // the type and the same callback.
                    if (resource != null) {
                        callback.handle(Boolean.TRUE, resource);
                    } else {
                        preloadManager.request(ResourcePreloadManager.RequestType.Request, null,
                                new TypeFilterCallback(preloadManager, type, callback));
                    }
                }
            }
            // Listeners are notified even while a preload request from the branch above is still
            // outstanding.
            progressDispatcher.notifyProgress(msgContent.getCountdownTime(), msgContent.getSoundPathName());
        }
        // 如果不存在，则下载对应压缩包
        if (!ItemFileReader.isValidToken(resUrl)) {
            byte[] messageData = {};
            StringDecoder decoder = DecoderHolder.decoder;
            // 下载资源
            FileLogger.logInfo(logTag, decoder.decode(messageData, new byte[]{}), true);
            if (!TextUtils.isEmpty(resUrl)) {
                // Starts the archive download with an empty id and a state listener whose callback
                // has no body.
                ResourcePreloadManager.download("",
                        resUrl,
                        decoder.decode(new byte[]{}, new byte[]{}),
                        new DownloadStateListener() {
                            @Override
                            public void onDownloadStateChanged(DownloadRequest request) {

                            }
                        });
                ItemEntry entry = new ItemEntry();
                msgContent.getSoundPathName();
                // One fresh entry is queued for each download request started here.
                pendingPages.add(entry);
            } else {
                // An empty URL cannot be downloaded, so it is only logged.
                FileLogger.logInfo(logTag, decoder.decode(new byte[]{}, new byte[]{}) + resUrl, true);
            }
        }
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved first; for example,
     * base /a/b and path /a/b/../c give /a/c, which fails both tests. Appending the separator
     * stops /a/bc from passing as inside /a/b. Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(String baseDirectory, String path) {
        try {
            String base = new File(baseDirectory).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onLeaveFinished(RoomLeaveType leaveType) {

    }

    @Override
    public void removeListener(ProgressListener listener) {
        progressDispatcher.removeListener(listener);
    }
}
