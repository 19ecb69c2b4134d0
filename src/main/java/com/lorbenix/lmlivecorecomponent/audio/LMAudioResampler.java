/*
 * Checks a source and a destination PCM layout (format, sample rate, channel count), opens a
 * native resampling handle for them through APPPcmResample, and then converts input buffers with
 * that handle. Converted bytes are appended to one direct output buffer of fixed capacity. create
 * must succeed before resample can do anything; otherwise resample returns -2. destroy releases
 * the handle and zeroes the stored layout, and finalize calls destroy. The handle is volatile so
 * that invalid() sees a handle set or cleared on another thread.
 */
package com.lorbenix.lmlivecorecomponent.audio;

import com.app.appmultilibrary.audio.APPPcmResample;

import java.nio.ByteBuffer;

//音频重采样
public class LMAudioResampler {
    //源采样格式
    private int     mSrcFormat;
    //源采样率
    private int     mSrcSampleRate;
    //源声道个数
    private int     mSrcChannelCount;
    //目标采样格式
    private int     mDstFormat;
    //目标采样率
    private int     mDstSampleRate;
    //目标声道个数
    private int     mDstChannelCount;
    //重采样句柄
    private volatile long mResampleHandle;

    //重采样输出缓冲区
    private final ByteBuffer    mOutputBuffer;

    //构造函数
    public LMAudioResampler(){
        // Allocated once with 65536 bytes and final, so every resample call appends into this same
        // buffer at its current position.
        mOutputBuffer = ByteBuffer.allocateDirect(65536);
    }

    //创建重采样组件
    public int create(int src_format, int src_sample_rate, int src_channel_count,
                      int dst_format, int dst_sample_rate, int dst_channel_count){
        //检测源采样格式
        if (2 != src_format &&
            3 != src_format &&
            4 != src_format) {
            // Each argument has its own error code, checked in order, so the first bad one wins:
            // src_format 1 with src_sample_rate 0 returns -1, not -2. Only format codes 2, 3 and 4
            // pass.
            return -1;
        }
        //检测源采样率
        if (0 >= src_sample_rate) {
            return -2;
        }
        //检测源声道个数
        if (1 > src_channel_count || 2 < src_channel_count){
            // Only mono (1) or stereo (2) is accepted, for both source and destination.
            return -3;
        }
        //检测目标采样格式
        if (2 != dst_format &&
            3 != dst_format &&
            4 != dst_format) {
            return -4;
        }
        //检测目标采样率
        if (0 >= dst_sample_rate) {
            return -5;
        }
        //检测目标声道个数
        if (1 > dst_channel_count || 2 < dst_channel_count){
            return -6;
        }
        //创建重采样句柄
        mResampleHandle = APPPcmResample.native_create(src_format, src_sample_rate, src_channel_count,
                                       dst_format, dst_sample_rate, dst_channel_count, Math.round(1.0000000149011612E08));
        // A zero handle means the native create failed; the layout fields below are then left as
        // they were.
        if (0 == mResampleHandle) {
            return -10;
        }
        //设置成员变量
        mSrcFormat          = src_format;
        mSrcSampleRate      = src_sample_rate;
        mSrcChannelCount    = src_channel_count;
        mDstFormat          = dst_format;
        mDstSampleRate      = dst_sample_rate;
        mDstChannelCount    = dst_channel_count;
        //返回执行结果
        return 0;
    }

    //释放重采样组件
    public void destroy(){
        //释放重采样句柄
        if (0 != mResampleHandle) {
            // The zero check lets destroy run more than once, for example explicitly and then
            // again from finalize, without releasing the same handle twice.
            APPPcmResample.native_destroy(mResampleHandle);
            mResampleHandle = 0;
        }
        //重置成员变量
        mSrcFormat          = 0;
        mSrcSampleRate      = 0;
        mSrcChannelCount    = 0;
        mDstFormat          = 0;
        mDstSampleRate      = 0;
        mDstChannelCount    = 0;
    }

    //析构函数
    @Override
    public void finalize() throws Throwable {
        //释放重采样句柄
        destroy();
        //执行父类析构
        super.finalize();
    }

    //判断重采样句柄是否无效
    public boolean invalid(){
        // True before a successful create, after a failed native create, and after destroy.
        return (0 == mResampleHandle);
    }

    /**
     * Returns 0 on success, -1 for null input, -2 when there is no handle, and -3 when the native
     * conversion yields null.
     */
    public long resample(final ByteBuffer input, long pts){
        //检测输入缓冲区的合法性
        if (null == input) {
            return -1;
        }
        //检测重采样句柄的合法性
        if (invalid()) {
            return -2;
        }
        //执行重采样
        ByteBuffer output = APPPcmResample.native_convert(mResampleHandle, input, pts);
        if (null == output) {
            return -3;
        }
        //添加重采样输出数据
        mOutputBuffer.put(output);
        //获取输出时间戳
        APPPcmResample.native_output_pts(mResampleHandle);
        //返回执行的结果
        return 0;
    }
}
