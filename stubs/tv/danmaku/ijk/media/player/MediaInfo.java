// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.MediaInfo (not served by the registry).
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public IjkMediaMeta mMeta;
}
