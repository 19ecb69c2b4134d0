package app.quality;

/**
 * The play quality of one pulled stream, as a stream room reports it to LiveSessionBase.onPlayQuality.
 */
public class PlayQuality {
}
