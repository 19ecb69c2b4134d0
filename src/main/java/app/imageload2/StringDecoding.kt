package app.imageload2

import java.nio.charset.StandardCharsets

/**
 * XORs the first [count] bytes of [data] in place with the repeating [key]
 * and reads the whole array as UTF-8.
 */
internal fun xorDecode(data: ByteArray, key: ByteArray, count: Int = data.size): String {
    var i = 0
    var j = 0
    while (i < count) {
        if (j >= key.size) {
            j = 0
        }
        data[i] = (data[i].toInt() xor key[j].toInt()).toByte()
        i++
        j++
    }
    return String(data, StandardCharsets.UTF_8)
}
