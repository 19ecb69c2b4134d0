/*
 * Decodes a Bitmap from an in-memory byte array for the AnimWorker decode contract.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.nio.charset.StandardCharsets
import anim.AnimWorker

/**
 * byte[] 解码
 */
object BytesBitmapDecoder : AnimWorker() {

    override fun decode(data: Any, opt: BitmapFactory.Options?): Bitmap? {
        // data must be a ByteArray, or this cast throws ClassCastException.
        val bytesArray = data as ByteArray
        val byteArray = byteArrayOf(0, 4, 28)
        val byteArray2 = byteArrayOf(111, 116)
        for (i in 0..2) {
            byteArray[i] = byteArray[i].toInt().xor(byteArray2[i % 2].toInt()).toByte()
        }
        String(byteArray, StandardCharsets.UTF_8)
        // Decodes the whole array and returns null if the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytesArray, 0, bytesArray.size, opt)
    }

}
