/*
 * Builds the objects an animation needs from a HostBuilder. It keeps the context, lifecycle and
 * MessageSender, creates a download manager and a task manager that each receive this host, and
 * then configures and creates the VVGiftAnimatorClient. The client's params carry the host, the
 * builder's ViewParams as container holder, and the lifecycle. Construction fails with
 * IllegalArgumentException when the lifecycle or the ViewParams is null.
 */
package app.animation;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import app.request4.MessageSender;

import com.lorvavan.animation.AnimationTaskManager;
import com.lorvavan.animation.download.AnimationResDownloadManager;
import com.lorvavan.animation.video.VVGiftAnimatorClient;

import java.nio.charset.StandardCharsets;

public final class AnimationHost {
    public final Context context;

    public final Lifecycle lifecycle;

    public final MessageSender callback;

    public final AnimationResDownloadManager downloadManager;
    public final AnimationTaskManager taskManager;

    public final VVGiftAnimatorClient animator;

    public AnimationHost(HostBuilder provider) {
        context = provider.context;

        ViewParams opt = provider.options;

        Lifecycle life = provider.lifecycle;
        lifecycle = life;
        callback = provider.callback;

        // Both managers receive this host before animator is assigned, so animator is still null
        // while their constructors run.
        downloadManager = new AnimationResDownloadManager(this);
        taskManager = new AnimationTaskManager(this);

        String clientTag = VVGiftAnimatorClient.tag;
        final VVGiftAnimatorClient.ClientParams params = new VVGiftAnimatorClient.ClientParams();
        params.host = this;
        params.containerHolder = opt;
        params.lifecycle = life;
        // These checks run after both managers are built, so a null lifecycle or null options
        // still runs both manager constructors before the exception is thrown.
        if (params.lifecycle == null) {
            byte[] data = {};
            byte[] key = {51, 101};
            int i = 0;
            int k = 0;
            while (i < data.length) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            // The exception message is decoded from data by XOR with a two-byte key that repeats.
            throw new IllegalArgumentException(new String(data, StandardCharsets.UTF_8));
        }
        if (params.containerHolder == null) {
            byte[] data = {};
            byte[] key = {-88, -18};
            int i = 0;
            int k = 0;
            while (i < data.length) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            throw new IllegalArgumentException(new String(data, StandardCharsets.UTF_8));
        }
        animator = new VVGiftAnimatorClient(params);
    }

    /**
     * A plain holder filled by the caller; lifecycle and options must be non-null for the
     * AnimationHost constructor to succeed.
     */
    public static class HostBuilder {
        public Context context;
        public Lifecycle lifecycle;
        public ViewParams options;

        public MessageSender callback;
    }

    public static class ViewParams {
        public ViewGroup container;
        public String tag;
        public boolean cancelable;

        /**
         * Copies only tag, container and cancelable; path and userId stay on the builder and are
         * not carried over.
         */
        public ViewParams(ViewParamsBuilder builder) {
            cancelable = builder.cancelable;
            tag = builder.tag;
            container = builder.container;
        }

        public static class ViewParamsBuilder {
            public String tag;
            public ViewGroup container;
            /**
             * Stays false unless the caller sets it.
             */
            public boolean cancelable = false;
            /** The gift resource folder and the user the letters screen plays for (it needs a folder). */
            public String path;
            public String userId;

        }
    }
}
