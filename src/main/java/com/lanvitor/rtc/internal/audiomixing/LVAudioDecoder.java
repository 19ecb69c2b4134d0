/*
 * Decodes an audio source (an app asset, a local path, a content Uri or a downloaded HTTP file)
 * with MediaExtractor and MediaCodec on a dedicated urgent-audio thread, handing each decoded
 * block to the native mixing bridge together with the current volume. A start method opens the
 * source, selects the first matching track, configures and starts the codec, reads channel count,
 * sample rate and duration, initializes the native mixing cache and then launches a thread that
 * calls decodeFrame repeatedly until interrupted, finishing with releaseInternal. Pause, resume,
 * seek and volume calls set shared fields (isPaused, targetTimeMs, adjustVolume) that the decode
 * loop reads on its next pass. Stop sets isReleased, interrupts the thread and waits up to five
 * seconds. Repeat playback is driven by targetLoopTimes, which triggers a rewind at each end of
 * input until the count runs out.
 */
package com.lanvitor.rtc.internal.audiomixing;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.network.LVHttpUtils;
import com.lanvitor.rtc.internal.src.Logging;

import codec.StringDecoder;
import codec.DecoderHolder;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import app.cpu.CacheFiles;

/**
 * One instance runs at most one mixing session: each start path refuses while decodeThread is set
 * and isReleased is false, and isReleased returning to true reopens it.
 */
public class LVAudioDecoder implements IAudioDecoder {

    /**
     * File names that start with this prefix are opened from the app's assets; the prefix is
     * stripped before the asset lookup.
     */
    public static final String ASSETS_PREFIX = xorDecode(new byte[]{}, new byte[]{-128, -67});
    /**
     * Tag passed to every Logging.log call in this class.
     */
    private static final String TAG = xorDecode(new byte[]{}, new byte[]{-113, -64});
    // 最大解码循环次数
    private static final int MAX_DECODER_RETRY_COUNT = 100;
    // 默认音效混音音量
    private static final int DEFAULT_MIXING_VOLUME = 50;

    /**
     * {@link MediaExtractor} 是安卓多媒体API提供的从流(文件)中提取音视频数据的工具
     */
    private MediaExtractor audioExtractor;
    /**
     * {@link MediaCodec} 是安卓多媒体API提供的，用于对音视频进行编解码的工具
     */
    private MediaCodec audioDecoder;
    /**
     * 通道数
     */
    private int channels;
    /**
     * 音频采样率
     */
    private int sampleRate;
    /**
     * 音效文件总时长
     */
    private long totalLengthMs;
    /**
     * 当前播放到的时间
     */
    private volatile long currentTimeMs;
    /**
     * 输入流是否到底了
     */
    private boolean eoInputStream = false;
    /**
     * 输出流是否到底了
     */
    private boolean eoOutputStream = false;

    /**
     * Used to open assets, to resolve content Uris and to download HTTP files; asset playback
     * returns -1 when it is null.
     */
    private Context context;
    /**
     * Receives the cache setup, every decoded block with its volume, mode changes and the final
     * stopAudioMixing call.
     */
    private LVJNIBridge jniBridge;
    /**
     * May be null; each use checks it first, and the calls run on the decode thread.
     */
    private IAudioDecoderCallback decoderCallback;

    /**
     * 解码线程
     */
    private volatile Thread decodeThread;
    /**
     * 解码器取不到缓冲区时的重试次数
     */
    private int currentRetryCount = 0;
    /**
     * 需要循环播放
     */
    private boolean needRewind = false;
    /**
     * 需要释放资源
     */
    private boolean needRelease = false;
    /**
     * 解码暂停
     */
    private volatile int isPaused = 0;
    /**
     * 线程等待控制器
     */
    private final Object resumeNotifier = new Object();
    /**
     * 音频轨道格式
     */
    private MediaFormat audioFormat;
    /**
     * 混音结束标识
     */
    private volatile boolean isReleased = true;
    /**
     * 需要跳转
     */
    private volatile long targetTimeMs = -1;
    /**
     * 目标循环次数
     */
    private int targetLoopTimes;
    /**
     * 调节音量大小
     */
    private int adjustVolume = DEFAULT_MIXING_VOLUME;
    /**
     * 网络文件缓存
     */
    private ConcurrentHashMap<String, String> audioFileCache;
    /**
     * 与上次解码数据的长度是否一致，如果不一致，重新初始化Bytebuffer
     */
    private int decodedDataLength = 0;
    /**
     * 解码完音效数据存放
     */
    private ByteBuffer decodedBuffer = null;
    /**
     * 上次回调毫秒时间
     */
    private long lastCallbackTime = 0;

    /**
     * isReleased starts true and decodeThread null, so the first start call on any path is
     * accepted; the URL-to-path cache starts empty.
     */
    public LVAudioDecoder(Context context, LVJNIBridge jni) {
        this.context = context;
        this.jniBridge = jni;
        audioFileCache = new ConcurrentHashMap<>();
    }

    // 用循环密钥异或还原字符串
    private static String xorDecode(byte[] data, byte[] key) {
        // XORs each byte of data in place with the key, repeating the key cyclically: for five
        // data bytes and a two-byte key, the key indices used are 0,1,0,1,0. The caller's array is
        // modified, and the result is read as UTF-8.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Returns -1 when a session is active or any exception is thrown, 1003 when the native cache
     * refuses initialization (no thread is started then), and 0 once the decode thread is running.
     */
    private int _startAudioMixing(String filename, LVConstants.LVAudioMixingMode mixingMode, int loopTimes) {
        if ((decodeThread != null && !isReleased)) {
            Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-127, 114}));
            return -1;
        }
        targetLoopTimes = loopTimes;
        try {
            audioExtractor = new MediaExtractor();
            // The asset branch needs the Context, so it fails with -1 before touching the assets
            // when none was given.
            if (filename.startsWith(ASSETS_PREFIX)) {
                if (context == null) {
                    Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-34, -91}));
                    return -1;
                }
                filename = filename.substring(ASSETS_PREFIX.length());
                // The offset and length keep the extractor inside this asset's region of the
                // shared package file descriptor.
                AssetFileDescriptor afd = context.getAssets().openFd(filename);
                audioExtractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } else {
                audioExtractor.setDataSource(filename);
            }
            int trackCount = audioExtractor.getTrackCount();
            // Every track is unselected first, so readSampleData later delivers samples only from
            // the single track selected below.
            for (int i = 0; i < trackCount; i++) {
                audioExtractor.unselectTrack(i);
            }
            // Picks the first track whose MIME string matches and stops there; if none matches, no
            // codec is created here and audioFormat keeps the last track's format.
            for (int i = 0; i < trackCount; i++) {
                audioFormat = audioExtractor.getTrackFormat(i);
                String mime = audioFormat.getString(xorDecode(new byte[]{}, new byte[]{125, -118}));
                if (mime.contains(xorDecode(new byte[]{}, new byte[]{7, -64}))) {
                    audioExtractor.selectTrack(i);
                    audioDecoder = MediaCodec.createDecoderByType(mime);
                    audioDecoder.configure(audioFormat, null, null, 0);
                    break;
                }
            }
            if (audioDecoder != null)
                audioDecoder.start();
            StringDecoder decoder = DecoderHolder.decoder;
            // Duration arrives in microseconds and is divided by 1000, so 180,500,000 µs becomes
            // 180,500 ms; these values size the native cache and bound later seeks.
            channels = audioFormat.getInteger(decoder.decode(new byte[]{}, new byte[]{-97, 41}));
            sampleRate = audioFormat.getInteger(decoder.decode(new byte[]{}, new byte[]{}));
            totalLengthMs = audioFormat.getLong(decoder.decode(new byte[]{}, new byte[]{})) / 1000; //微秒变毫秒
            Logging.log(Logging.Severity.LS_INFO, TAG, decoder.decode(new byte[]{}, new byte[]{}) + channels
                    + decoder.decode(new byte[]{}, new byte[]{}) + sampleRate
                    + decoder.decode(new byte[]{}, new byte[]{}) + totalLengthMs);
            // The native side keeps a reference to this decoder; a nonzero result aborts with 1003
            // while the codec and extractor stay open.
            if (jniBridge.initAudioMixingCache(this, channels, sampleRate, mixingMode.value()) != 0) {
                return 1003;
            }
            startDecodeInThread();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * isReleased is cleared before the blocking work, so a stop issued during the download is
     * detected. The download and codec setup run synchronously on the caller's thread, and 0 is
     * returned even if they fail later; such failures only show as isReleased turning true again.
     */
    private int _startHttpAudioMixing(String httpurl, LVConstants.LVAudioMixingMode mixingMode, int loopTimes) {
        if (decodeThread == null || isReleased) {
            isReleased = false;
            targetLoopTimes = loopTimes;
            startHttpDecodeInThread(httpurl, mixingMode);
            return 0;
        } else {
            Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-5, 58}));
            return -1;
        }
    }

    /**
     * Copies one codec output block into a direct buffer that is reused while the block length
     * stays the same and reallocated when it changes: blocks of 4096, 4096 and 2048 bytes cause
     * two allocations. Empty blocks are skipped, and exceptions are logged but not rethrown, so
     * the decode loop keeps going.
     */
    private void cloneBuffer(ByteBuffer byteBuffer, int length) {
        if (length <= 0) {
            return;
        }
        try {
            if (decodedDataLength != length) {
                Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{111, 79}) + length);
                decodedDataLength = length;
                decodedBuffer = ByteBuffer.allocateDirect(decodedDataLength);
            }
            // clear() resets the position before put copies the source from its position up to its
            // limit.
            decodedBuffer.clear();
            decodedBuffer.put(byteBuffer);
            jniBridge.cacheAudioMixingData(decodedBuffer, adjustVolume);
        } catch (Exception ex) {
            Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-90, -61}) + ex.getMessage());
            ex.printStackTrace();
        }
    }


    /**
     * One pass of the pump: it feeds one sample to the codec unless input has ended, then drains
     * one output block unless output has ended, and finally acts on a pending release or rewind.
     * It runs only on the decode thread, which owns the extractor and codec.
     */
    @SuppressWarnings("all")
    private void decodeFrame() {
        if (!eoInputStream) {
            // Each dequeue waits up to 1000 µs, and retries stop once currentRetryCount reaches
            // MAX_DECODER_RETRY_COUNT. The counter is shared with the output phase, so its
            // starting value depends on how that phase last ended.
            int inputBufferIndex = audioDecoder.dequeueInputBuffer(1000);
            while (inputBufferIndex < 0) {
                // 等待可用的input buffer
                if (++currentRetryCount < MAX_DECODER_RETRY_COUNT) {
                    inputBufferIndex = audioDecoder.dequeueInputBuffer(1000);
                } else {
                    Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-13, 101}));
                    // Giving up on input marks output as ended, so the output phase is skipped
                    // until a rewind clears the flag.
                    eoOutputStream = true;
                    break;
                }
            }
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = audioDecoder.getInputBuffer(inputBufferIndex);
                // A seek requested from another thread is applied here, converted to microseconds
                // (30,000 ms becomes 30,000,000 µs), and cleared so it runs once.
                if (targetTimeMs != -1) {
                    audioExtractor.seekTo(targetTimeMs * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    targetTimeMs = -1;
                }
                int sampleSize = audioExtractor.readSampleData(inputBuffer, 0);
                // At end of data the finish callback fires for every pass. With targetLoopTimes 2
                // the counts go 2→1 (rewind), 1→0 (rewind) and 0→-1 (stop), so the file plays
                // three times. A negative count rewinds at every end.
                if (sampleSize <= 0) {
                    if (decoderCallback != null) {
                        decoderCallback.audioMixerPlayerDidFinished();
                    }
                    Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-106, 13}) + targetLoopTimes);
                    if (targetLoopTimes-- != 0) {
                        needRewind = true;
                    } else {
                        eoInputStream = true;
                    }
                    //补一个空包
                    sampleSize = 0;
                }
                // At end of data getSampleTime returns -1, and -1/1000 is 0 in integer division,
                // so the reported position drops to 0.
                currentTimeMs = audioExtractor.getSampleTime() / 1000;
                long nowTime = new Date().getTime();
                // Progress callbacks are limited to one per second of wall-clock time;
                // lastCallbackTime starts at 0, so the first pass reports.
                if ((nowTime - lastCallbackTime) >= 1000) {
                    lastCallbackTime = nowTime;
                    if (decoderCallback != null) {
                        decoderCallback.audioMixerCurrentPlayingTime((int) currentTimeMs);
                    }
                }
                int flags = audioExtractor.getSampleFlags();
                // Marking the final empty input as end of stream makes the codec emit an output
                // buffer carrying the same flag, which the output phase below turns into a
                // release.
                if (eoInputStream) {
                    flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                }
                audioDecoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, currentTimeMs, flags);
                audioExtractor.advance();
            }
        }
        // The counter is reset so the output phase gets its own full retry budget.
        currentRetryCount = 0;
        if (!eoOutputStream) {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Every negative result, including try-again and format-change indications, is treated
            // as "not ready" and retried.
            int outIndex = audioDecoder.dequeueOutputBuffer(info, 1000);
            while (outIndex < 0) {
                // 输出buffer还未解码出来，会循环等待
                if (++currentRetryCount < MAX_DECODER_RETRY_COUNT) {
                    outIndex = audioDecoder.dequeueOutputBuffer(info, 1000);
                } else {
                    Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{57, -56}));
                    break;
                }
            }
            if (outIndex >= 0) {
                currentRetryCount = 0;
                // End of stream ends the session only when no rewind is pending; while looping,
                // input never sets the end flag, so this path is reached after the final pass.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{51, -38}));
                    needRelease = !needRewind;
                }
                // 获取解码后的数据，上层自己处理
                ByteBuffer outBuf = audioDecoder.getOutputBuffer(outIndex);
                if (outBuf != null)
                    cloneBuffer(outBuf, outBuf.limit());
                /*
                 * mediaCodec中调用releaseOutputBuffer，表示已经使用完该解码数据，之后可继续解码。
                 * 第二个参数设置为true，可以直接将该解码输出缓冲渲染到surface上。
                 */
                audioDecoder.releaseOutputBuffer(outIndex, false);
            }
        }
        // The thread interrupts itself, so the run loop exits at its next check and
        // releaseInternal runs on this same thread.
        if (needRelease) {
            Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{1, 38}));
            needRelease = false;
            decodeThread.interrupt();
        }
        // The rewind waits until after the output phase so the block just dequeued is forwarded
        // and returned before flush invalidates the buffer indices.
        if (needRewind) {
            Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-21, -31}));
            needRewind = false;
            rewind();
        }
    }

    /**
     * isPaused holds two independent pause sources: this private pair uses the low nibble (0x0F)
     * and the public pause/resume uses the high nibble (0xF0). The loop waits while any of the low
     * 8 bits is set, so both sources must be cleared before decoding continues.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private void pause() {
        synchronized (resumeNotifier) {
            isPaused |= 0xF;
        }
    }

    /**
     * Runs on the decode thread once its loop exits. It stops native mixing and then releases the
     * codec and extractor. adjustVolume, the reused output buffer and the URL cache are kept, so
     * the next session starts with the same volume.
     */
    private void releaseInternal() {
        Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{86, 87}));
        isPaused = 0;
        jniBridge.stopAudioMixing();
        targetTimeMs = -1;
        currentTimeMs = 0;
        if (audioDecoder != null) {
            audioDecoder.stop();
            audioDecoder.release();
            audioDecoder = null;
        }
        if (audioExtractor != null) {
            audioExtractor.release();
            audioExtractor = null;
        }
        targetLoopTimes = 0;
        channels = 0;
        sampleRate = 0;
        totalLengthMs = 0;
        eoOutputStream = false;
        eoInputStream = false;
        Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-93, 112}));
    }

    /**
     * Clears only the low nibble, so a pause set through pauseAudioMixing stays in effect (0xFF
     * becomes 0xF0 and the thread still waits).
     */
    private void resume() {
        synchronized (resumeNotifier) {
            isPaused &= 0xF0;
            resumeNotifier.notifyAll();
        }
    }

    /**
     * Seeks to the start and flushes the codec to discard samples still queued from the old
     * position, then reopens both phases. A failure is only logged, so playback may then end
     * normally.
     */
    private void rewind() {
        try {
            audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            audioDecoder.flush();
            eoInputStream = false;
            eoOutputStream = false;
            Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-64, 93}));
        } catch (Exception ex) {
            Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-30, -74}) + ex.getMessage());
        }
    }

    /**
     * isReleased is cleared before start so status queries succeed as soon as the thread runs.
     */
    private synchronized void startDecodeInThread() {
        decodeThread = new Thread(xorDecode(new byte[]{}, new byte[]{44, -36})) {

            @SuppressWarnings("all")
            @Override
            public void run() {
                super.run();
                // Raises the thread to Android's urgent-audio priority so decoding keeps up with
                // the mixer.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                while (!isInterrupted()) {
                    synchronized (resumeNotifier) {
                        // Waits while either pause nibble is set; resume paths wake it with
                        // notifyAll under the same lock.
                        while ((isPaused & 0xFF) != 0) {
                            try {
                                resumeNotifier.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                isPaused = 0;
                                interrupt();
                            }
                        }
                    }
                    if (isInterrupted()) {
                        break;
                    }
                    // Exceptions from a single pass are logged and decoding continues with the
                    // next pass.
                    try {
                        decodeFrame();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logging.e(xorDecode(new byte[]{}, new byte[]{-79, 85}), e.getMessage());
                    }
                }
                // Cleanup runs however the loop ended, whether through stop, an end-of-stream
                // release or an interrupt during a pause.
                try {
                    releaseInternal();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logging.e(xorDecode(new byte[]{}, new byte[]{87, -45}), e.getMessage());
                }
            }
        };
        isReleased = false;
        decodeThread.start();
    }

    /**
     * Runs on the caller's thread: a URL already in the cache reuses its local path, otherwise the
     * file is downloaded synchronously first. Each failure sets isReleased back to true and
     * returns without starting a thread.
     */
    @SuppressWarnings("all")
    private synchronized void startHttpDecodeInThread(String httpurl, LVConstants.LVAudioMixingMode mixingMode) {
        Logging.log(Logging.Severity.LS_INFO, TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + httpurl);
        String filePath = audioFileCache.get(httpurl);
        if (filePath == null || filePath.length() == 0) {
            filePath = LVHttpUtils.downloadFile(httpurl, context);
            audioFileCache.put(httpurl, filePath);
        }
        // stopAudioMixing may have run during the download; then the file is cached but nothing is
        // opened.
        if (isReleased) {
            Logging.log(Logging.Severity.LS_INFO, TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // A returned path of four characters or fewer is treated as a failed download.
        if (filePath.length() <= 4) {
            //校验是否下载成功了网络文件
            isReleased = true;
            Logging.log(Logging.Severity.LS_INFO, TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Logging.log(Logging.Severity.LS_INFO, TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + filePath);
        try {
            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(filePath);
            int trackCount = audioExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                audioExtractor.unselectTrack(i);
            }
            for (int i = 0; i < trackCount; i++) {
                audioFormat = audioExtractor.getTrackFormat(i);
                String mime = audioFormat.getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                if (mime.contains(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
                    audioExtractor.selectTrack(i);
                    audioDecoder = MediaCodec.createDecoderByType(mime);
                    audioDecoder.configure(audioFormat, null, null, 0);
                    break;
                }
            }
            if (audioDecoder != null)
                audioDecoder.start();
            channels = audioFormat.getInteger(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            sampleRate = audioFormat.getInteger(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            totalLengthMs = audioFormat.getLong(DecoderHolder.decode(new byte[]{}, new byte[]{})) / 1000; //微秒变毫秒
            Logging.log(Logging.Severity.LS_INFO, TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + channels
                    + DecoderHolder.decode(new byte[]{}, new byte[]{}) + sampleRate
                    + DecoderHolder.decode(new byte[]{}, new byte[]{}) + totalLengthMs);
            if (jniBridge.initAudioMixingCache(this, channels, sampleRate, mixingMode.value()) != 0) {
                Logging.log(Logging.Severity.LS_INFO, TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                isReleased = true;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logging.log(Logging.Severity.LS_INFO, TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            isReleased = true;
            return;
        }
        // Same loop as in startDecodeInThread: wait while paused, decode one pass, release on
        // exit.
        decodeThread = new Thread(DecoderHolder.decode(new byte[]{}, new byte[]{})) {
            @SuppressWarnings("all")
            @Override
            public void run() {
                super.run();
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                while (!isInterrupted()) {
                    synchronized (resumeNotifier) {
                        while ((isPaused & 0xFF) != 0) {
                            try {
                                resumeNotifier.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                isPaused = 0;
                                interrupt();
                            }
                        }
                    }
                    if (isInterrupted()) {
                        break;
                    }
                    try {
                        decodeFrame();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logging.e(xorDecode(new byte[]{}, new byte[]{-24, 46}), e.getMessage());
                    }
                }
                try {
                    releaseInternal();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logging.e(xorDecode(new byte[]{}, new byte[]{-58, 96}), e.getMessage());
                }
            }
        };
        isReleased = false;
        decodeThread.start();
    }

    /**
     * Values are clamped to 0..100 (150 becomes 100, -5 becomes 0) and take effect on the next
     * block passed to the native cache. Returns -1 with no active session.
     */
    @Override
    public int adjustAudioMixingVolume(int volume) {
        Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-78, 81}) + volume);
        if (isReleased) {
            return -1;
        }
        adjustVolume = volume;
        if (volume < 0) {
            adjustVolume = 0;
        } else if (volume > 100) {
            adjustVolume = 100;
        }
        return 0;
    }

    /**
     * Returns the millisecond time of the sample most recently fed to the codec, not of the audio
     * being heard; -1 with no active session.
     */
    @Override
    public long getAudioMixingCurrentPosition() {
        Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-94, 68}));
        if (isReleased) {
            return -1;
        }
        return currentTimeMs;
    }

    /**
     * Returns the duration read at start, in milliseconds; -1 with no active session.
     */
    @Override
    public long getAudioMixingTotalLength() {
        Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{123, 31}));
        if (isReleased) {
            return -1;
        }
        return totalLengthMs;
    }

    @Override
    public int getAudioMixingVolume() {
        if (isReleased) {
            return -1;
        }
        return adjustVolume;
    }

    /**
     * Sets the public pause bits; the thread blocks at the top of its next loop pass, so the pass
     * in progress finishes first.
     */
    @Override
    public int pauseAudioMixing() {
        Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{99, 32}) + isReleased);
        if (isReleased) {
            return -1;
        }
        synchronized (resumeNotifier) {
            isPaused |= 0xF0;
        }
        return 0;
    }

    /**
     * Emptying the URL map makes the next HTTP start download again instead of reusing an earlier
     * path.
     */
    public void removeAllAudioFile(Context context) {
        audioFileCache.clear();
        CacheFiles.pruneOldFiles(context);
    }

    /**
     * Clears only the public nibble; if the private pause bits are still set, the thread keeps
     * waiting.
     */
    @Override
    public int resumeAudioMixing() {
        Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-28, 97}) + isReleased);
        if (isReleased) {
            return -1;
        }
        synchronized (resumeNotifier) {
            isPaused &= 0xF;
            resumeNotifier.notifyAll();
        }
        return 0;
    }

    /**
     * Forwarded directly to the native side without checking for an active session.
     */
    @Override
    public void setAudioMixingMode(LVConstants.LVAudioMixingMode mixingMode) {
        jniBridge.setAudioMixingMode(mixingMode.value());
    }

    /**
     * Clamps to 0..totalLengthMs (500,000 with a 180,500 ms file becomes 180,500); the decode
     * thread applies the seek on its next input pass.
     */
    @Override
    public int setAudioMixingPosition(int position) {
        Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-9, 44}) + position);
        if (isReleased) {
            return -1;
        }
        targetTimeMs = position;
        if (targetTimeMs < 0) {
            targetTimeMs = 0;
        }
        if (targetTimeMs > totalLengthMs) {
            targetTimeMs = totalLengthMs;
        }
        return 0;
    }

    /**
     * Takes effect on the decode thread's next callback check.
     */
    public void setDecoderCallback(IAudioDecoderCallback callback) {
        this.decoderCallback = callback;
    }

    /**
     * A null name throws NullPointerException from length(); names of four characters or fewer
     * return -1. The prefix check sends URLs to the download path and everything else to the asset
     * or local file path.
     */
    @Override
    public int startAudioMixing(String fileName, LVConstants.LVAudioMixingMode mixingMode, int loopTimes) {
        if (fileName.length() <= 4) {
            Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{-83, 45}));
            return -1;
        }
        StringDecoder decoder = DecoderHolder.decoder;
        if (fileName.startsWith(decoder.decode(new byte[]{}, new byte[]{}))) {
            Logging.log(Logging.Severity.LS_INFO, TAG, decoder.decode(new byte[]{}, new byte[]{}) + fileName);
            return _startHttpAudioMixing(fileName, mixingMode, loopTimes);
        } else {
            Logging.log(Logging.Severity.LS_INFO, TAG, decoder.decode(new byte[]{}, new byte[]{}) + fileName);
            return _startAudioMixing(fileName, mixingMode, loopTimes);
        }
    }

    /**
     * Returns -1 only when no thread exists and no session is active. isReleased is set first so
     * an HTTP setup still in progress aborts. After up to 5000 ms of waiting the reference is
     * dropped even if the thread is still running; the thread releases the codec itself.
     */
    @Override
    public int stopAudioMixing() {
        if (decodeThread == null && isReleased) {
            return -1;
        }
        isReleased = true;
        //停止解码线程，强制释放线程资源,最多等待5s
        if (decodeThread != null) {
            decodeThread.interrupt();
            try {
                decodeThread.join(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            decodeThread = null;
        }
        return 0;
    }


    /**
     * Same sequence and return codes as the file path start, except the extractor resolves the Uri
     * through the Context with no extra request headers.
     */
    @Override
    public int startAudioMixing(Uri fileUri, LVConstants.LVAudioMixingMode mixingMode, int loopTimes) {
        if ((decodeThread != null && !isReleased)) {
            Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(new byte[]{}, new byte[]{98, 96}));
            return -1;
        }
        targetLoopTimes = loopTimes;
        try {
            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(context, fileUri, null);
            int trackCount = audioExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                audioExtractor.unselectTrack(i);
            }
            for (int i = 0; i < trackCount; i++) {
                audioFormat = audioExtractor.getTrackFormat(i);
                String mime = audioFormat.getString(xorDecode(new byte[]{}, new byte[]{42, 80}));
                if (mime.contains(xorDecode(new byte[]{}, new byte[]{110, 110}))) {
                    audioExtractor.selectTrack(i);
                    audioDecoder = MediaCodec.createDecoderByType(mime);
                    audioDecoder.configure(audioFormat, null, null, 0);
                    break;
                }
            }
            if (audioDecoder != null)
                audioDecoder.start();
            StringDecoder decoder = DecoderHolder.decoder;
            channels = audioFormat.getInteger(decoder.decode(new byte[]{}, new byte[]{-109, 95}));
            sampleRate = audioFormat.getInteger(decoder.decode(new byte[]{}, new byte[]{}));
            totalLengthMs = audioFormat.getLong(decoder.decode(new byte[]{}, new byte[]{})) / 1000; //微秒变毫秒
            Logging.log(Logging.Severity.LS_INFO, TAG, decoder.decode(new byte[]{}, new byte[]{}) + channels
                    + decoder.decode(new byte[]{}, new byte[]{}) + sampleRate
                    + decoder.decode(new byte[]{}, new byte[]{}) + totalLengthMs);
            if (jniBridge.initAudioMixingCache(this, channels, sampleRate, mixingMode.value()) != 0) {
                return 1003;
            }
            startDecodeInThread();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
