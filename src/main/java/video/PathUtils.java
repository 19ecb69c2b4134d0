package video;

import config.AppConfig;
import app.decode.DecodeRequest;
import app.live.config.Md5Utils;
import app.payload.AnimationPayload;

import com.lorvavan.animation.video.VVGiftAnimatorClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import resource.TaskResource;

/**
 * The state of one gift video play: the request, the client that plays it, the resource files
 * found under the request's folder (video, audio, layout, logo configuration), the logo images to
 * load, and once finished whether it is ready to play (cached) or the code it failed with (mode).
 */
public class PathUtils {

    public final String tag;
    public final DecodeRequest request;
    public final VVGiftAnimatorClient client;
    public String firstPath;
    public String secondPath;
    public String thirdPath;
    public String fourthPath;
    /** 0, or the failure code: 1002 without the video file, 1003 without the audio file. */
    public int mode;
    public boolean cached;
    public List<TaskResource> resources;
    public AnimationPayload payload;

    public PathUtils(DecodeRequest request, VVGiftAnimatorClient client) {
        this.tag = VVGiftAnimatorClient.tag;
        this.request = request;
        this.client = client;
    }

    /** Builds what the player plays from the files found; the request names no logo images to load. */
    public void prepare() {
        AnimationPayload built = getPayload();
        built.videoUrl = firstPath;
        built.audioUrl = secondPath;
        built.layoutConfig = thirdPath;
        built.logoConfig = fourthPath;
        built.extra = Resolver.basePath(request.path);
        resources = new ArrayList<>();
        built.logoImages = new ArrayList<Object>(resources);
    }

    /** Ends the preparation: ready to play, or failed with mode. */
    public void finish(boolean success) {
        cached = success;
    }

    /** What to play, naming the request even when nothing was found. */
    public AnimationPayload getPayload() {
        if (payload == null) {
            payload = new AnimationPayload(request);
            payload.decodeType = request.decodeType;
        }
        return payload;
    }

    /** Where a request's downloaded resources are unpacked: one folder per resource key. */
    public static class Resolver {

        public static String basePath(String key) {
            return AppConfig.getResourcePath() + File.separator + Md5Utils.md5Hex(String.valueOf(key)) + File.separator;
        }
    }
}
