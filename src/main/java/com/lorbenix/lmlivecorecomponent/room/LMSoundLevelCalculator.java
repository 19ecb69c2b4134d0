/*
 * Turns 16-bit PCM buffers into a rough decibel-like loudness figure and keeps a running peak
 * across calls. Each instance calc call measures one buffer with the matching static helper,
 * tallies it when it is above zero and raises the peak; once ten such buffers are counted,
 * getAndResetVolume returns the peak minus 13 and clears the tally. The instance methods that
 * touch the fields are synchronized, so feeding and reading may run on different threads.
 */
package com.lorbenix.lmlivecorecomponent.room;

import java.nio.ByteBuffer;

/**
 * 描述：音频振幅计算器
 **/
public class LMSoundLevelCalculator {
    //声音的最大振幅
    private volatile double mMaxVolume = 0;
    //声音的采样和
    private volatile double mAverageVolume = 0;
    //采样点个数
    private volatile int mSampleCount = 0;

    /**
     * 计算mic声音振幅
     *
     * @param micSamplesPerSec
     * @param micChannelCount
     * @param bitsPerSample
     * @param buffer
     * @return 是否计算完整
     */
    public synchronized boolean calcVideoBufferVolume(int micSamplesPerSec,
                                                      int micChannelCount,
                                                      int bitsPerSample,
                                                      ByteBuffer buffer) {
        // Sample rate and channel count are only checked for being positive; the volume math does
        // not use them.
        if (micSamplesPerSec <= 0) {
            return false;
        }

        if (micChannelCount <= 0) {
            return false;
        }

        //坑:这里仅仅计算16Bit位深的数据
        if (16 != bitsPerSample) {
            return false;
        }

        if (buffer == null) {
            return false;
        }

        // Resolves to the static single-argument overload below, which measures just this buffer.
        double volume = calcVideoBufferVolume(buffer);
        // A silent buffer measures 0 (log10 of 1), so it neither adds to the sum nor counts toward
        // the ten needed; an empty buffer gives NaN, which fails both comparisons and is ignored.
        if (volume > 0) {
            mAverageVolume += volume;
            mSampleCount++;
        }

        if (volume > mMaxVolume) {
            mMaxVolume = volume;
        }

        // True once at least ten non-silent buffers have been measured since the last reset.
        return isVolumeCalced();
    }

    /**
     * 计算mic声音振幅
     *
     * @param micSamplesPerSec
     * @param micChannelCount
     * @param bitsPerSample
     * @param buffer
     * @return 是否计算完整
     */
    public synchronized boolean calcVideoDataVolume(int micSamplesPerSec,
                                                    int micChannelCount,
                                                    int bitsPerSample,
                                                    byte[] buffer) {
        if (micSamplesPerSec <= 0) {
            return false;
        }

        if (micChannelCount <= 0) {
            return false;
        }

        //坑:这里仅仅计算16Bit位深的数据
        if (16 != bitsPerSample) {
            return false;
        }

        if (buffer == null) {
            return false;
        }

        // Same accumulation as the ByteBuffer variant, using the byte-array helper.
        double volume = calcVideoDataVolume(buffer);
        if (volume > 0) {
            mAverageVolume += volume;
            mSampleCount++;
        }

        if (volume > mMaxVolume) {
            mMaxVolume = volume;
        }

        return isVolumeCalced();
    }

    /**
     * 获取计算出的分贝并重置环境
     * 注意:获取后其他线程的结果无效,所以这里仅仅评分映射修改,不保证完整正确
     *
     * @return 分贝
     */
    public synchronized double getAndResetVolume() {
        // Before ten buffers are counted this returns 0 and leaves the tally in place, so
        // accumulation carries on.
        if (!isVolumeCalced()) {
            return 0;
        }

        //根据实际数据修改评分
        double volume = mMaxVolume - 13;

        mAverageVolume = 0;
        mMaxVolume = 0;
        mSampleCount = 0;

        return volume;
    }

    /**
     * 音量是否采样计算了
     *
     * @return
     */
    public synchronized boolean isVolumeCalced() {
        // The threshold of ten counted buffers is shared by both calc methods and
        // getAndResetVolume.
        return mSampleCount >= 10;
    }

    /**
     * 计算mic声音振幅
     *
     * @param buffer
     * @return
     */
    public static double calcVideoBufferVolume(ByteBuffer buffer) {
        double sum = 0;
        // get(i) reads by absolute index from 0, independent of the buffer's position, and does
        // not move it. Each pair of bytes forms one little-endian sample, so the byte count must
        // be even or get(i + 1) throws.
        int position = buffer.remaining();
        for (int i = 0; i < position; i += 2) { //16Bit音频样本:2个Byte
            int bit16sample = 0;
            bit16sample |= (buffer.get(i) & 0xFF);
            bit16sample |= ((buffer.get(i + 1) & 0xFF) << 8);
            // Values of 32768 and above are negative in two's complement; 0xFFFF minus the value
            // maps them to a magnitude, e.g. 0xFFFF (-1) becomes 0 and 0x8000 becomes 32767.
            if (bit16sample >= 32768) { // (2^16 / 2)
                bit16sample = 0xFFFF - bit16sample;
            }

            sum += Math.abs(bit16sample);
        }
        //对于Pulse Code Modulation (脉冲编码调制)格式的数据
        //PCM的音量计算公式:volume = 20*Math.log10(x)
        //x=ABS(均值)/最大采样值
        //这里对均值的计数进行偏移运算,用于显示计算一个比例系数,所以可以得出:
        //volume = 10*log10(x)
        double average = sum / position / 2;
        // Dividing by the byte count and again by 2 gives half the mean magnitude per sample, and
        // the +1 keeps silence at 0 rather than negative infinity. E.g. 100 bytes of samples all
        // of magnitude 1000: sum 50000, average 50000/100/2 = 250, volume 10*log10(251) ≈ 24.0.
        double volume = 10 * Math.log10(average + 1);

        return volume;
    }


    /**
     * 计算mic声音振幅
     *
     * @param buffer
     * @return
     */
    public static double calcVideoDataVolume(byte[] buffer) {
        double sum = 0;
        // Same measurement over the whole array; an odd length makes buffer[i + 1] throw
        // ArrayIndexOutOfBoundsException, and an empty array gives NaN.
        for (int i = 0; i < buffer.length; i += 2) { //16Bit音频样本:2个Byte
            int bit16sample = 0;
            bit16sample |= (buffer[i] & 0xFF);
            bit16sample |= ((buffer[i + 1] & 0xFF) << 8);
            if (bit16sample >= 32768) { // (2^16 / 2)
                bit16sample = 0xFFFF - bit16sample;
            }

            sum += Math.abs(bit16sample);
        }

        //对于Pulse Code Modulation (脉冲编码调制)格式的数据
        //PCM的音量计算公式:volume = 20*Math.log10(x)
        //x=ABS(均值)/最大采样值
        //这里对均值的计数进行偏移运算,用于显示计算一个比例系数,所以可以得出:
        //volume = 10*log10(x)
        double average = sum / buffer.length / 2;
        double volume = 10 * Math.log10(average + 1);

        return volume;
    }
}
