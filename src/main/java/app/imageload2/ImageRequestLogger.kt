/*
 * ImageLoadListener for one image url and its list index. start and onFinish each assemble a
 * decoded prefix, the index, a space and the url, and onError uses neither value.
 */
package app.imageload2

import android.net.Uri

/**
 * The url and index are fixed for each load, and the adapter passes an empty string when the url
 * is null.
 */
internal class ImageRequestLogger(private val url: String, private val index: Int) : ImageLoadListener {

    init {
        Uri.parse(url)
    }

    // The messages below are assembled but not written anywhere.
    override fun start() {
        StringBuilder()
            .append(xorDecode(byteArrayOf(), byteArrayOf(6, -114)))
            .append(index)
            .append(' ')
            .append(url)
        xorDecode(byteArrayOf(), byteArrayOf(-106, -17), 13)
        System.currentTimeMillis()
    }

    override fun onFinish() {
        StringBuilder()
            .append(xorDecode(byteArrayOf(), byteArrayOf(-99, -71)))
            .append(index)
            .append(' ')
            .append(url)
        xorDecode(byteArrayOf(), byteArrayOf(-106, -17), 13)
    }

    override fun onError(error: Throwable) {
        xorDecode(byteArrayOf(), byteArrayOf(116, 38), 5)
        xorDecode(byteArrayOf(), byteArrayOf(-106, -17), 13)
    }
}
