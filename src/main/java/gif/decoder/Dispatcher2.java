package gif.decoder;

/**
 * 解码回调：每解出一帧传入帧数，全部完成时传入 -1
 */
public interface Dispatcher2 {
    void onFrameParsed(boolean parseStatus, int frameIndex);
}
