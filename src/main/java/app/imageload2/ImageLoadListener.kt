/*
 * Callbacks that mark one image load's start, success or failure.
 */
package app.imageload2

interface ImageLoadListener {

    fun start()

    fun onFinish()

    fun onError(error: Throwable)
}
