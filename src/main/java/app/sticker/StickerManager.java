/*
 * Registers sticker resources by URL and enqueues their downloads with DownloadManager2, choosing
 * download type, priority and unzip flags from the sticker's type fields. addSticker records a new
 * URL in the sticker list and starts its download straight away. A queue of pending stickers is
 * drained one at a time on the main thread: message 1 pops the head and starts its download with a
 * HandlerCallback. That callback sends message 1 again once the download reports it can be
 * unzipped, so the next sticker starts only after the previous one. Message 2 logs the queue size
 * and discards the queue, which ends that chain.
 */
package app.sticker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lorvavan.flavor.HertzCommonFlavor;
import com.lorvavan.show.pages.photo.camera.face.StickerBean;

import codec.StringDecoder;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.sync.DeviceInfo;
import app.download2.DownloadInfo;
import app.download2.DownloadManager2;
import app.download2.DownloadRequest;
import app.download2.DownloadStateListener;
import app.log.FileLogger;

public class StickerManager {

  /**
   * Category values compared against StickerBean.type1; every type constant is fixed once in the
   * static initializer below.
   */
  public static final String TYPE1_FACE;
  public static final String TYPE1_BODY;
  public static final String TYPE1_PROP;
  public static final String TYPE1_DEFAULT;

  /**
   * 直接下载
   */
  public static final String TYPE_DIRECT;

  /**
   * Values compared against StickerBean.type to choose a download path in StickerHandler.
   */
  public static final String TYPE_LIST;
  public static final String TYPE_ONE;
  public static final String TYPE_TWO;
  public static final String TYPE_SPECIAL;
  public static final String TYPE_VIDEO;
  public static final String TYPE_IMAGE;
  /**
   * Pack types; isPackSticker matches a sticker against all nine.
   */
  public static final String TYPE_PACK_1;
  public static final String TYPE_PACK_2;
  public static final String TYPE_PACK_3;
  public static final String TYPE_PACK_4;
  public static final String TYPE_PACK_5;
  public static final String TYPE_PACK_6;
  public static final String TYPE_PACK_7;
  public static final String TYPE_PACK_8;
  public static final String TYPE_PACK_9;

  // 类型常量在运行时解码，未赋值的解码结果不被使用
  static {
    StringDecoder decoder = DeviceInfo.decoder;
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    TYPE1_FACE = decoder.decode(new byte[]{}, new byte[]{});
    TYPE1_BODY = decoder.decode(new byte[]{}, new byte[]{});
    TYPE1_PROP = decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    TYPE1_DEFAULT = decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    TYPE_DIRECT = decoder.decode(new byte[]{}, new byte[]{});
    TYPE_LIST = decoder.decode(new byte[]{}, new byte[]{});
    TYPE_ONE = decoder.decode(new byte[]{}, new byte[]{});
    TYPE_TWO = decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    TYPE_SPECIAL = decoder.decode(new byte[]{}, new byte[]{});
    TYPE_VIDEO = decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    // TYPE_IMAGE comes from the flavor config rather than the decoder. Each pack type is the
    // flavor's type prefix followed by a decoded suffix, so pack values depend on the flavor.
    TYPE_IMAGE = HertzCommonFlavor.config.getStickerType();
    TYPE_PACK_1 = HertzCommonFlavor.getTypePrefix() + decoder.decode(new byte[]{}, new byte[]{});
    TYPE_PACK_2 = HertzCommonFlavor.getTypePrefix() + decoder.decode(new byte[]{}, new byte[]{});
    TYPE_PACK_3 = HertzCommonFlavor.getTypePrefix() + decoder.decode(new byte[]{}, new byte[]{});
    TYPE_PACK_4 = HertzCommonFlavor.getTypePrefix() + decoder.decode(new byte[]{}, new byte[]{});
    TYPE_PACK_5 = HertzCommonFlavor.getTypePrefix() + decoder.decode(new byte[]{}, new byte[]{});
    TYPE_PACK_6 = HertzCommonFlavor.getTypePrefix() + decoder.decode(new byte[]{}, new byte[]{});
    TYPE_PACK_7 = HertzCommonFlavor.getTypePrefix() + decoder.decode(new byte[]{}, new byte[]{});
    TYPE_PACK_8 = HertzCommonFlavor.getTypePrefix() + decoder.decode(new byte[]{}, new byte[]{});
    TYPE_PACK_9 = HertzCommonFlavor.getTypePrefix() + decoder.decode(new byte[]{}, new byte[]{});
  }


  /**
   * All registered stickers, created on the first addSticker; read and written only while holding
   * lock.
   */
  public ArrayList<StickerBean> stickers = null;

  public Object lock = new Object();

  /**
   * Guards pendingQueue, which both handler cases read and replace.
   */
  public Object queueLock;

  public StickerHandler handler;

  /**
   * Stickers waiting for download, taken from the front one per message 1; null means no queue,
   * and both handler cases reset it to null.
   */
  public ArrayList<StickerBean> pendingQueue;

  /**
   * Holder-class singleton: INSTANCE is built the first time Holder is touched, and class
   * initialization makes that construction one-time and thread-safe.
   */
  public static class Holder {
    public static final StickerManager INSTANCE = new StickerManager(null);
  }

  /**
   * Case-insensitive match against the nine pack types; a null type is never a pack.
   */
  public static boolean isPackSticker(StickerBean stickerBean) {
    if (stickerBean.type != null) {
      return stickerBean.type.equalsIgnoreCase(TYPE_PACK_1) ||
              stickerBean.type.equalsIgnoreCase(TYPE_PACK_2) ||
              stickerBean.type.equalsIgnoreCase(TYPE_PACK_3) ||
              stickerBean.type.equalsIgnoreCase(TYPE_PACK_4) ||
              stickerBean.type.equalsIgnoreCase(TYPE_PACK_5) ||
              stickerBean.type.equalsIgnoreCase(TYPE_PACK_6) ||
              stickerBean.type.equalsIgnoreCase(TYPE_PACK_7) ||
              stickerBean.type.equalsIgnoreCase(TYPE_PACK_8) ||
              stickerBean.type.equalsIgnoreCase(TYPE_PACK_9);
    }
    return false;
  }


  public StickerManager(StickerMsg msg) {
    new AtomicInteger(0);
    queueLock = new Object();
    // The handler is bound to the main looper, so queue draining and logging run on the main
    // thread whichever thread posts the message.
    handler = new StickerHandler();
    pendingQueue = null;
  }

  public class StickerHandler extends Handler {
    public StickerHandler() {
      super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          StickerBean stickerBean = null;
          // The head is removed under queueLock, but its download is started outside the lock. An
          // empty queue is reset to null so the next message 1 ends immediately.
          synchronized (queueLock) {
            if (pendingQueue == null || pendingQueue.isEmpty()) {
              pendingQueue = null;
              return;
            }
            stickerBean = pendingQueue.remove(0);
          }

          if (stickerBean != null) {
            // Branches are tested in order and the first match wins: video, then image or pack,
            // then special, then the list and category types. Apart from the null-safe video
            // check, type must be non-null here, and so must type1 if the last branch is reached,
            // since equals is called on them.
            if (isVideoSticker(stickerBean)) {
              // The type string is built by XOR-ing each data byte with a two-byte key, cycling
              // back to the first key byte after the second.
              byte[] data = {};
              byte[] key = {-47, -123};
              int index = 0;
              int keyIndex = 0;
              while (index < data.length) {
                if (keyIndex >= 2) {
                  keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
              }
              String type = new String(data, StandardCharsets.UTF_8);
              // Passing a HandlerCallback ties the next message 1 to this download's progress,
              // which keeps the queue moving.
              downloadTyped(stickerBean, type, new HandlerCallback(handler));
            } else if (stickerBean.type.equals(TYPE_IMAGE) || isPackSticker(stickerBean)) {
              byte[] data = {};
              byte[] key = {-10, 30};
              int index = 0;
              int keyIndex = 0;
              while (index < data.length) {
                if (keyIndex >= 2) {
                  keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
              }
              String type = new String(data, StandardCharsets.UTF_8);
              downloadTyped(stickerBean, type, new HandlerCallback(handler));
            } else if (stickerBean.type.equals(TYPE_SPECIAL)) {
              byte[] data = {};
              byte[] key = {-23, -5};
              int index = 0;
              int keyIndex = 0;
              while (index < data.length) {
                if (keyIndex >= 2) {
                  keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
              }
              String type = new String(data, StandardCharsets.UTF_8);
              downloadTyped(stickerBean, type, new HandlerCallback(handler));
            } else if (stickerBean.type.equals(TYPE_LIST) ||
                    stickerBean.type1.equals(TYPE1_BODY) ||
                    stickerBean.type.equals(TYPE_ONE) ||
                    stickerBean.type.equals(TYPE_TWO) ||
                    stickerBean.type1.equals(TYPE1_FACE) ||
                    stickerBean.type1.equals(TYPE1_PROP) && !isPackSticker(stickerBean)) {
              byte[] data = {};
              byte[] key = {59, -74};
              int index = 0;
              int keyIndex = 0;
              while (index < data.length) {
                if (keyIndex >= 2) {
                  keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
              }
              String type = new String(data, StandardCharsets.UTF_8);
              downloadTyped(stickerBean, type, new HandlerCallback(handler));
            }
          }

          // When no branch matches, nothing is enqueued and no callback exists to send message 1,
          // so draining stops until message 1 is sent again.
          break;
        case 2:
          // Message 2 logs how many stickers were still queued, or a fixed text when there is no
          // queue. It then drops the queue so a later message 1 returns at once.
          synchronized (queueLock) {
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] key = {113, -108};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
              if (keyIndex >= key.length) {
                keyIndex = 0;
              }
              data[index] ^= key[keyIndex];
              index++;
              keyIndex++;
            }
            builder.append(new String(data, StandardCharsets.UTF_8));
            Object size;
            if (pendingQueue == null) {
              byte[] nullData = {};
              byte[] nullKey = {-26, -111};
              int nullIndex = 0;
              int nullKeyIndex = 0;
              while (nullIndex < nullData.length) {
                if (nullKeyIndex >= nullKey.length) {
                  nullKeyIndex = 0;
                }
                nullData[nullIndex] ^= nullKey[nullKeyIndex];
                nullIndex++;
                nullKeyIndex++;
              }
              size = new String(nullData, StandardCharsets.UTF_8);
            } else {
              size = pendingQueue.size();
            }
            FileLogger.logTagged("kewl-LogNoTag", builder.append(size).toString());
            if (pendingQueue != null) {
              pendingQueue.clear();
              pendingQueue = null;
            }
          }

          break;
        default:
          break;
      }


    }
  }

  /**
   * Linear search by exact URL equality under lock. It returns the first match, or null for an
   * empty URL or when nothing matches.
   */
  public StickerBean findSticker(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    synchronized (lock) {
      if (stickers != null && stickers.size() > 0) {
        for (StickerBean stickerBean : stickers) {
          if (url.equals(stickerBean.url)) {
            return stickerBean;
          }
        }
      }
    }
    return null;
  }

  /**
   * TextUtils.equals is null-safe, so a sticker with null type fields is simply not a video.
   */
  public final boolean isVideoSticker(StickerBean stickerBean) {
    return TextUtils.equals(stickerBean.type1, TYPE1_DEFAULT) && TextUtils.equals(stickerBean.type, TYPE_VIDEO);
  }

  /**
   * Synchronized on the manager, and it takes lock inside findSticker and for the list update, so
   * within this method the manager monitor is always taken before lock. Any exception is printed
   * and swallowed, so the caller gets no failure signal from here.
   */
  public synchronized void addSticker(String url, String good, DownloadStateListener listener, String type) {
    try {
      Context context = DownloadManager2.appContext;
      DownloadManager2 downloadManager = DownloadManager2.DownloadManagerHolder.INSTANCE;
      // Removes any entry for this URL from the download manager's localPaths map before the new
      // download is queued.
      downloadManager.localPaths.remove(url);
      StickerBean stickerBean = new StickerBean();
      stickerBean.url = url;
      stickerBean.id = "";
      stickerBean.type = type;
      // A URL already in the list is not added again, but the fresh bean built above is still the
      // one downloaded.
      if (findSticker(url) == null) {
        byte[] data = {};
        byte[] key = {114, 114};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
          if (keyIndex >= 2) {
            keyIndex = 0;
          }
          data[index] ^= key[keyIndex];
          index++;
          keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-119, 91};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < data2.length) {
          if (keyIndex2 >= 2) {
            keyIndex2 = 0;
          }
          data2[index2] ^= key2[keyIndex2];
          index2++;
          keyIndex2++;
        }
        new String(data2, StandardCharsets.UTF_8);
        synchronized (lock) {
          if (stickers == null) {
            stickers = new ArrayList<>();
          }
          stickers.add(stickerBean);
        }
      }
      // TYPE_DIRECT takes the fixed-type path; any other type downloads with the caller's good
      // value as the download type.
      if (TYPE_DIRECT.equals(type)) {
        downloadSticker(stickerBean, listener);
      } else {
        downloadTyped(stickerBean, good, listener);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Direct download: unzip and delete the archive, bqmeFlag on, priority 1, with a type string
   * built by the same two-byte XOR scheme.
   */
  public final void downloadSticker(StickerBean stickerBean, DownloadStateListener listener) {
    String url = stickerBean.url;
    DownloadInfo.DownloadInfoBuilder builder = new DownloadInfo.DownloadInfoBuilder(url);
    byte[] data = {};
    byte[] key = {-20, -88};
    int index = 0;
    int keyIndex = 0;
    while (index < data.length) {
      if (keyIndex >= 2) {
        keyIndex = 0;
      }
      data[index] ^= key[keyIndex];
      index++;
      keyIndex++;
    }
    builder.type = new String(data, StandardCharsets.UTF_8);
    builder.id = stickerBean.id;
    builder.unzip = true;
    builder.delZip = true;
    builder.bqmeFlag = true;
    builder.priority = 1;

    DownloadInfo downloadInfo = new DownloadInfo(builder);
    Context context = DownloadManager2.appContext;
    DownloadManager2 downloadManager = DownloadManager2.DownloadManagerHolder.INSTANCE;
    downloadManager.enqueue(downloadInfo, listener);
  }

  public final void downloadTyped(StickerBean stickerBean, String type, DownloadStateListener listener) {
    // Video stickers get priority 3 and all others get 1; for example, type1 TYPE1_DEFAULT with
    // type TYPE_VIDEO gives 3.
    int priority = isVideoSticker(stickerBean) ? 3 : 1;
    String url = stickerBean.url;
    DownloadInfo.DownloadInfoBuilder builder = new DownloadInfo.DownloadInfoBuilder(url);
    builder.type = type;
    builder.id = stickerBean.id;
    builder.unzip = true;
    builder.delZip = true;
    builder.bqmeFlag = false;
    builder.priority = priority;
    byte[] data = {};
    byte[] key = {-112, 99};
    int index = 0;
    int keyIndex = 0;
    while (index < data.length) {
      if (keyIndex >= 2) {
        keyIndex = 0;
      }
      data[index] ^= key[keyIndex];
      index++;
      keyIndex++;
    }
    // For one specific type string, unzipping and deleting the archive follow the flavor's enabled
    // flag instead of being forced on.
    if (new String(data, StandardCharsets.UTF_8).equals(type)) {
      builder.unzip = HertzCommonFlavor.isEnabled();
      builder.delZip = HertzCommonFlavor.isEnabled();
    }
    Context context = DownloadManager2.appContext;
    DownloadInfo downloadInfo = new DownloadInfo(builder);

    DownloadManager2 downloadManager = DownloadManager2.DownloadManagerHolder.INSTANCE;
    downloadManager.enqueue(downloadInfo, listener);
  }


  /**
   * Forwards download progress to a handler through a weak reference, so a pending download does
   * not keep the handler alive; if the handler has been collected, nothing is sent.
   */
  public static class HandlerCallback implements DownloadStateListener {

    public WeakReference<Handler> handlerRef;

    public HandlerCallback(Handler handler) {
      handlerRef = new WeakReference<>(handler);
    }

    @Override
    public void onDownloadStateChanged(DownloadRequest request) {
      if (!TextUtils.isEmpty(request.downloadUrl)) {
        StringDecoder decoder = DeviceInfo.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        // Only a request with a non-empty URL that reports canUnzip sends message 1, which starts
        // the next queued sticker; other state changes are ignored.
        if (request.canUnzip()) {
          if (handlerRef != null && handlerRef.get() != null) {
            handlerRef.get().sendEmptyMessage(1);
          }
        }
      }
    }
  }
}
