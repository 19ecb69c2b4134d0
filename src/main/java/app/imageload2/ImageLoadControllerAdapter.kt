/*
 * Relays Fresco controller callbacks for one image to an ImageRequestLogger. Submission starts it,
 * the final image finishes it, and both intermediate and final failures report an error.
 * Intermediate images and release are ignored.
 */
package app.imageload2

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo

internal class ImageLoadControllerAdapter(url: String?, index: Int) : ControllerListener<ImageInfo> {

    /**
     * A null url is tracked as an empty string.
     */
    private val tracker: ImageRequestLogger = ImageRequestLogger(url ?: "", index)

    override fun onSubmit(s: String?, o: Any?) {
        tracker.start()
    }

    override fun onFinalImageSet(s: String?, o: ImageInfo?, animatable: Animatable?) {
        tracker.onFinish()
    }

    override fun onIntermediateImageSet(s: String?, o: ImageInfo?) {

    }

    override fun onIntermediateImageFailed(s: String?, throwable: Throwable?) {
        // A null throwable becomes a plain Exception, because onError takes a non-null value.
        tracker.onError(throwable ?: Exception())
    }

    override fun onFailure(s: String?, throwable: Throwable?) {
        tracker.onError(throwable ?: Exception())
    }

    override fun onRelease(s: String?) {

    }
}
