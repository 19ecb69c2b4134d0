package app.audio2;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import app.context.AppGlobals;
import app.media.frame.VideoFrame2;
import codec.DecoderHolder;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records the camera preview of the video capture page into an H.264 MP4 file. LiveRoomManager puts each
 * dumped preview frame, converted to the encoder's colour format (secondColorFormat), into videoQueue while
 * videoRunning; a thread encodes the frames into the temporary file, which becomes the output file when the
 * recording is stopped with save (the listener is then told), and is deleted otherwise. Recording starts when the
 * recorder is made.
 */
public class ScreenRecorder {

    public static final String TAG = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    public static final int FRAME_RATE = 25;
    public static final int BIT_RATE = 2_000_000;
    public static final int QUEUE_SIZE = 30;

    /** Told of the recorder's events (the capture page). */
    public interface RecordListener {
        /** The recording was saved as videoPath (called on the encoder thread). */
        void onRecordSaved(String videoPath);
    }

    public final RecordListener listener;
    public final AtomicBoolean videoRunning = new AtomicBoolean(false);
    public final ArrayBlockingQueue<VideoFrame2> videoQueue = new ArrayBlockingQueue<>(QUEUE_SIZE);
    public final int secondColorFormat;
    public volatile boolean saveOnStop;
    public Thread encoderThread;

    public ScreenRecorder(RecordListener listener) {
        this.listener = listener;
        this.secondColorFormat = selectColorFormat();
        videoRunning.set(true);
        encoderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                encode();
            }
        }, "ScreenRecorder");
        encoderThread.start();
    }

    public static String getOutputPath() {
        return new File(AppGlobals.getContext().getCacheDir(), "capture.mp4").getPath();
    }

    public static String getTempPath() {
        return new File(AppGlobals.getContext().getCacheDir(), "capture_tmp.mp4").getPath();
    }

    public boolean isRecording() {
        return videoRunning.get();
    }

    /** Ends the recording; with save the recorded file becomes the output file. */
    public void requestStop(boolean save) {
        saveOnStop = save;
        videoRunning.set(false);
    }

    public void release() {
        requestStop(false);
        videoQueue.clear();
    }

    /** The planar I420 format when the device's AVC encoder takes it, else semi-planar NV12. */
    private static int selectColorFormat() {
        int planar = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        int semiPlanar = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (!type.equalsIgnoreCase(MIME_TYPE)) {
                        continue;
                    }
                    boolean hasSemiPlanar = false;
                    for (int format : info.getCapabilitiesForType(type).colorFormats) {
                        if (format == planar) {
                            return planar;
                        }
                        hasSemiPlanar |= format == semiPlanar;
                    }
                    if (hasSemiPlanar) {
                        return semiPlanar;
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return planar;
    }

    private void encode() {
        File temp = new File(getTempPath());
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        int track = -1;
        boolean muxing = false;
        long firstTimestamp = -1;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (videoRunning.get() || !videoQueue.isEmpty()) {
                VideoFrame2 frame = videoQueue.poll(100, TimeUnit.MILLISECONDS);
                if (frame == null) {
                    continue;
                }
                if (encoder == null) {
                    MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, frame.width, frame.height);
                    format.setInteger(MediaFormat.KEY_COLOR_FORMAT, secondColorFormat);
                    format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
                    format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
                    format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                    encoder = MediaCodec.createEncoderByType(MIME_TYPE);
                    encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    encoder.start();
                    muxer = new MediaMuxer(temp.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    muxer.setOrientationHint(frame.rotation);
                }
                long now = System.nanoTime() / 1000L;
                if (firstTimestamp < 0) {
                    firstTimestamp = now;
                }
                int inputIndex = encoder.dequeueInputBuffer(10_000L);
                if (inputIndex >= 0) {
                    ByteBuffer input = encoder.getInputBuffer(inputIndex);
                    input.clear();
                    int size = Math.min(frame.c, input.remaining());
                    input.put(frame.b, 0, size);
                    encoder.queueInputBuffer(inputIndex, 0, size, now - firstTimestamp, 0);
                }
                int[] state = drain(encoder, muxer, info, track, muxing, false);
                track = state[0];
                muxing = state[1] == 1;
            }
            if (encoder != null) {
                int inputIndex = encoder.dequeueInputBuffer(10_000L);
                if (inputIndex >= 0) {
                    encoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
                drain(encoder, muxer, info, track, muxing, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            saveOnStop = false;
        } finally {
            videoRunning.set(false);
            if (encoder != null) {
                try {
                    encoder.stop();
                } catch (RuntimeException ignored) {
                }
                encoder.release();
            }
            if (muxer != null) {
                try {
                    if (muxing) {
                        muxer.stop();
                    }
                } catch (RuntimeException e) {
                    saveOnStop = false;
                }
                muxer.release();
            }
            File output = new File(getOutputPath());
            if (saveOnStop && muxing && temp.exists()) {
                output.delete();
                if (temp.renameTo(output)) {
                    listener.onRecordSaved(output.getPath());
                }
            } else {
                temp.delete();
            }
        }
    }

    /** Moves the encoded samples into the muxer: gives back the track and whether the muxer has started. */
    private static int[] drain(MediaCodec encoder, MediaMuxer muxer, MediaCodec.BufferInfo info, int track,
                               boolean muxing, boolean endOfStream) {
        int waits = 0;
        while (true) {
            int outputIndex = encoder.dequeueOutputBuffer(info, endOfStream ? 10_000L : 0L);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // at the end, up to half a second for the last samples
                if (!endOfStream || ++waits > 50) {
                    break;
                }
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (!muxing) {
                    track = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxing = true;
                }
            } else if (outputIndex >= 0) {
                ByteBuffer output = encoder.getOutputBuffer(outputIndex);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (output != null && muxing && !config && info.size > 0) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    muxer.writeSampleData(track, output, info);
                }
                encoder.releaseOutputBuffer(outputIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
        return new int[]{track, muxing ? 1 : 0};
    }

    /** Deletes the recorder's files. */
    public static class DeleteFilesTask implements Runnable {
        public final Set<String> paths;

        public DeleteFilesTask(Set<String> paths) {
            this.paths = paths;
        }

        @Override
        public void run() {
            for (String path : paths) {
                if (path != null) {
                    new File(path).delete();
                }
            }
        }
    }
}
