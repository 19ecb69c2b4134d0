// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaMeta (not served by the registry).
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {
    public IjkStreamMeta mAudioStream;

    public static class IjkStreamMeta {
        public long mChannelLayout;
        public int mSampleRate;
    }
}
