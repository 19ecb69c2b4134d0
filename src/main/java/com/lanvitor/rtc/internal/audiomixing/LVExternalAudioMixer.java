/*
 * Feeds caller-supplied PCM bytes into native audio mixing through a ring buffer. A producer
 * writes with SendAudioBufferList, and startAudioMixing registers this object through
 * initAudioMixingCache and starts a worker thread. At urgent-audio priority, the worker keeps
 * taking 960-byte blocks through GetAudioFrameWithInfo and hands each one, with the current
 * volume, to cacheExternalAudioMixingData. stopAudioMixing interrupts the worker and waits for it,
 * and the worker's exit path calls releaseInternal to stop native mixing. The buffer and both
 * indices are shared under lock, while the pause flags use resumeNotifier as their monitor.
 */
package com.lanvitor.rtc.internal.audiomixing;

import android.content.Context;
import android.net.Uri;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.src.Logging;

import java.nio.charset.StandardCharsets;

/**
 * Audio mixing task that reads buffered PCM on a single thread and sends it to JNI.
 */
public class LVExternalAudioMixer implements IAudioDecoder {

    /**
     * Set once in the static block, from a byte array XORed with a repeating two-byte key.
     */
    private final static String TAG;

    static {
        // XOR-decode the log tag
        byte[] tag = {};
        byte[] tagKey = {46, -30};
        for (int i = 0, k = 0; i < tag.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tag[i] ^= tagKey[k];
        }
        TAG = new String(tag, StandardCharsets.UTF_8);
    }

    private LVJNIBridge jniBridge;
    private volatile Thread decodeThread;

    /**
     * Bit flags: pause sets 0x0F, resume keeps only the 0xF0 bits, and the worker waits while any
     * of the low eight bits are set. For example, 0 becomes 0x0F on pause, and 0x0F & 0xF0 = 0 on
     * resume.
     */
    private volatile int isPaused = 0;

    private final Object resumeNotifier = new Object();
    private final Object lock = new Object();

    /**
     * Stays true until a worker starts, so stopAudioMixing before any start returns -1.
     * startDecodeInThread clears it and stopAudioMixing sets it again.
     */
    private volatile boolean isReleased = true;

    public LVExternalAudioMixer(Context context, LVJNIBridge jniBridge) {
        this.jniBridge = jniBridge;
        // Field initialisers, including the _audioBuffer = null declared below, run before this
        // body, so the allocation made here is the one that is kept.
        _audioBuffer = new byte[_loop_buffer_size];
    }

    private byte[] _audioBuffer = null;
    /**
     * Both indices only grow. The array slot is index modulo _loop_buffer_size, and the unread
     * byte count is _writeIndex - _readIndex.
     */
    private int _writeIndex = 0;
    private int _readIndex = 0;
    // ring buffer: one second of 48 kHz mono 16-bit PCM
    private final int _loop_buffer_size = 96000;

    public boolean GetAudioFrameWithInfo(byte[] buffer, int size) {
        synchronized (lock) {
            // Fails when fewer than size unread bytes exist. With write 1920 and read 960, a
            // 960-byte read passes because 960 > 960 is false; with read 1920 it fails and the
            // caller's buffer is left untouched.
            if (_readIndex > _writeIndex - size) {
                byte[] message = {};
                byte[] messageKey = {-114, 70};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    message[i] ^= messageKey[k];
                }
                new String(message, StandardCharsets.UTF_8);
                return false;
            } else {
                int readIndex = _readIndex % _loop_buffer_size;
                // A read that crosses the end is split: at slot 95520 with size 960, 480 bytes
                // come from the tail and 480 from the start.
                if ((readIndex + size) > _loop_buffer_size) {
                    int remain_size = _loop_buffer_size - readIndex;
                    System.arraycopy(_audioBuffer, readIndex, buffer, 0, remain_size);
                    System.arraycopy(_audioBuffer, 0, buffer, remain_size, size - remain_size);
                } else {
                    System.arraycopy(_audioBuffer, readIndex, buffer, 0, size);
                }
                _readIndex += size;
                return true;
            }
        }
    }

    public void SendAudioBufferList(byte[] buffer, int size) {
        synchronized (lock) {
            int writeIndex = _writeIndex % _loop_buffer_size;
            if ((writeIndex + size) > _loop_buffer_size) {
                int remain_size = _loop_buffer_size - writeIndex;
                System.arraycopy(buffer, 0, _audioBuffer, writeIndex, remain_size);
                System.arraycopy(buffer, remain_size, _audioBuffer, 0, size - remain_size);
            } else {
                System.arraycopy(buffer, 0, _audioBuffer, writeIndex, size);
            }
            _writeIndex += size;
        }
    }

    @Override
    public int adjustAudioMixingVolume(int volume) {
        // Stored without range checks. The worker reads it for each block, so a change takes
        // effect from the next block.
        _volume = volume;
        return 0;
    }

    @Override
    public int getAudioMixingVolume() {
        return _volume;
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        return 0;
    }

    @Override
    public long getAudioMixingTotalLength() {
        return 0;
    }

    @Override
    public int pauseAudioMixing() {
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        return 0;
    }

    /**
     * The worker blocks at the top of its next pass until resume clears the low bits and notifies.
     */
    private void pause() {
        synchronized (resumeNotifier) {
            isPaused |= 0x000F;
        }
    }

    private void resume() {
        synchronized (resumeNotifier) {
            isPaused &= 0x00F0;
            resumeNotifier.notifyAll();
        }
    }

    @Override
    public void setAudioMixingMode(LVConstants.LVAudioMixingMode mixingMode) {
    }

    private int _volume = 80;

    @Override
    public int startAudioMixing(Uri filePath, LVConstants.LVAudioMixingMode mixingMode, int playCycles) {
        return 0;
    }

    @Override
    public int startAudioMixing(String filePath, LVConstants.LVAudioMixingMode mixingMode, int playCycles) {
        // A mixer that is already running rejects a second start with -1.
        if (null != decodeThread && !isReleased) {
            byte[] message = {};
            byte[] messageKey = {-33, -66};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            Logging.log(Logging.Severity.LS_INFO, TAG, new String(message, StandardCharsets.UTF_8));
            return -1;
        }

        try {
            // The native cache receives this instance, the values 1 and 48000, and the mode's
            // value. A nonzero result returns 1003 without starting the worker.
            if (jniBridge.initAudioMixingCache(LVExternalAudioMixer.this,
                    1, 48000, mixingMode.value()) != 0) {
                byte[] message = {};
                byte[] messageKey = {92, 88};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    message[i] ^= messageKey[k];
                }
                Logging.log(Logging.Severity.LS_INFO, TAG, new String(message, StandardCharsets.UTF_8));
                return 1003;
            }

            startDecodeInThread();
        } catch (Exception e) {
            // Reached on any exception from initialisation or thread start, including a null
            // mixingMode failing on value().
            e.printStackTrace();
            byte[] message = {};
            byte[] messageKey = {-118, 33};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            Logging.log(Logging.Severity.LS_INFO, TAG, new String(message, StandardCharsets.UTF_8));
            return -1;
        }
        return 0;
    }

    @Override
    public int setAudioMixingPosition(int pos) {
        return 0;
    }

    @Override
    public int stopAudioMixing() {
        byte[] startMessage = {};
        byte[] startKey = {-119, -37};
        for (int i = 0, k = 0; i < startMessage.length; i++, k++) {
            if (k >= startKey.length) {
                k = 0;
            }
            startMessage[i] ^= startKey[k];
        }
        Logging.log(Logging.Severity.LS_INFO, TAG, new String(startMessage, StandardCharsets.UTF_8));
        // Only a call made with no worker and the released flag already set returns -1.
        if (decodeThread == null && isReleased) {
            return -1;
        }

        // Marked released before the interrupt, so from here the start guard no longer sees a
        // running mixer.
        isReleased = true;
        if (decodeThread != null) {
            // Interrupting ends the worker's loop. The join waits at most 5000 ms, and the
            // reference is dropped whether or not the worker has finished.
            decodeThread.interrupt();
            try {
                decodeThread.join(5 * 1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            decodeThread = null;
        }
        byte[] endMessage = {};
        byte[] endKey = {-85, -27};
        for (int i = 0, k = 0; i < endMessage.length; i++, k++) {
            if (k >= endKey.length) {
                k = 0;
            }
            endMessage[i] ^= endKey[k];
        }
        Logging.log(Logging.Severity.LS_INFO, TAG, new String(endMessage, StandardCharsets.UTF_8));

        return 0;
    }


    private void startDecodeInThread() {
        byte[] threadName = {};
        byte[] threadNameKey = {13, -59};
        for (int i = 0, k = 0; i < threadName.length; i++, k++) {
            if (k >= threadNameKey.length) {
                k = 0;
            }
            threadName[i] ^= threadNameKey[k];
        }
        decodeThread = new Thread(new String(threadName, StandardCharsets.UTF_8)) {
            @Override
            public void run() {
                // The thread was built with only a name and no Runnable, so super.run() has
                // nothing to run.
                super.run();
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                while (!isInterrupted()) {

                    synchronized (resumeNotifier) {
                        while ((isPaused & 0xFF) != 0) {
                            try {
                                resumeNotifier.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // Catching the exception clears the interrupt flag, so interrupt()
                                // sets it again. Setting isPaused to 0 ends the wait loop, which
                                // lets the check below break out.
                                isPaused = 0;
                                interrupt();
                            }
                        }
                    }

                    if (isInterrupted()) {
                        break;
                    }

                    try {
                        // By the buffer format noted at the size field, 960 bytes is 480 16-bit
                        // samples, or 10 ms at 48 kHz.
                        byte[] buffer = new byte[960];
                        // On a shortage nothing is copied, so the new, zero-filled array is still
                        // passed on.
                        GetAudioFrameWithInfo(buffer, buffer.length);
                        jniBridge.cacheExternalAudioMixingData(buffer, _volume);

                    } catch (Exception e) {
                        // A failure affects only this block, and the loop continues.
                        e.printStackTrace();
                        byte[] tag = {};
                        byte[] tagKey = {-76, -21};
                        for (int i = 0, k = 0; i < tag.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tag[i] ^= tagKey[k];
                        }
                        Logging.e(new String(tag, StandardCharsets.UTF_8), e.getMessage());
                    }
                }
                try {
                    // Runs on the worker itself once the loop ends, whichever way the interrupt
                    // arrived.
                    releaseInternal();
                } catch (Exception e) {
                    e.printStackTrace();
                    byte[] tag = {};
                    byte[] tagKey = {-116, 19};
                    for (int i = 0, k = 0; i < tag.length; i++, k++) {
                        if (k >= tagKey.length) {
                            k = 0;
                        }
                        tag[i] ^= tagKey[k];
                    }
                    Logging.e(new String(tag, StandardCharsets.UTF_8), e.getMessage());
                }
            }
        };
        // Cleared before start() so the worker and later start calls see an active mixer.
        isReleased = false;
        decodeThread.start();
    }

    private void releaseInternal() {
        byte[] startMessage = {};
        byte[] startKey = {30, -92};
        for (int i = 0, k = 0; i < startMessage.length; i++, k++) {
            if (k >= startKey.length) {
                k = 0;
            }
            startMessage[i] ^= startKey[k];
        }
        Logging.log(Logging.Severity.LS_INFO, TAG, new String(startMessage, StandardCharsets.UTF_8));
        // Pause flags are cleared so that a later start does not begin blocked.
        isPaused = 0;
        jniBridge.stopAudioMixing();
        byte[] endMessage = {};
        byte[] endKey = {-33, -89};
        for (int i = 0, k = 0; i < endMessage.length; i++, k++) {
            if (k >= endKey.length) {
                k = 0;
            }
            endMessage[i] ^= endKey[k];
        }
        Logging.log(Logging.Severity.LS_INFO, TAG, new String(endMessage, StandardCharsets.UTF_8));
    }
}
