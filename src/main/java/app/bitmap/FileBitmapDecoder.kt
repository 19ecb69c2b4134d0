/*
 * Decodes a Bitmap from a file path for the AnimWorker decode contract.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.nio.charset.StandardCharsets
import anim.AnimWorker

/**
 * 文件解码
 */
object FileBitmapDecoder : AnimWorker() {
    override fun decode(data: Any, opt: BitmapFactory.Options?): Bitmap? {
        // data must be a String path, or this cast throws ClassCastException.
        val fd = data as String
        val byteArray = byteArrayOf(-59, -45, -39)
        val byteArray2 = byteArrayOf(-86, -93)
        for (i in 0..2) {
            byteArray[i] = byteArray[i].toInt().xor(byteArray2[i % 2].toInt()).toByte()
        }
        String(byteArray, StandardCharsets.UTF_8)
        // Returns null if the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(fd, opt)
    }
}
