package app.payload;

import com.lorvavan.animation.video.DecodeType;

import java.util.List;

/**
 * What one gift video animation plays: the video and audio files, the layout and logo
 * configuration with the logo images, how to decode, an extra path, and the request it answers.
 * The animator reads these fields and reports events against {@link #target}.
 */
public class AnimationPayload {

    /** Path of the video file. */
    public String videoUrl;
    /** Path of the audio file, if the animation has its own sound. */
    public String audioUrl;
    /** The renderer layout as the server's JSON text. */
    public String layoutConfig;
    /** Where logos go, as the server's JSON text. */
    public String logoConfig;
    /** The logo images the layout places. */
    public List<Object> logoImages;
    public DecodeType decodeType;
    /** An extra path handed to the player. */
    public String extra;
    /** The request this payload was built for; events name it. */
    public Object source;
    public Object target;

    public AnimationPayload() {
    }

    public AnimationPayload(Object request) {
        this.source = request;
        this.target = request;
    }
}
