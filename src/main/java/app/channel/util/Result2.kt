/*
 * Result2 wraps one value of any type, which may itself be a Failure holding a Throwable. Equality
 * and hashing go by the wrapped value or error alone, with a null value or error hashing to 0.
 * Both toString methods build a short prefix with xorDecode, then append the value or error and a
 * closing parenthesis.
 */
package app.channel.util

import java.nio.charset.StandardCharsets

class Result2<T>(@JvmField val value: Any?) {

    class Failure(@JvmField val error: Throwable?) {
        override fun equals(other: Any?): Boolean = other is Failure && error == other.error

        override fun hashCode(): Int = error?.hashCode() ?: 0

        override fun toString(): String = xorDecode(byteArrayOf(), byteArrayOf(87, 23)) + error + ')'
    }

    override fun equals(other: Any?): Boolean = other is Result2<*> && value == other.value

    override fun hashCode(): Int = value?.hashCode() ?: 0

    /**
     * When the wrapped value is a Failure, its own text is returned as is, so a failure is never
     * given the outer prefix as well.
     */
    override fun toString(): String =
        if (value is Failure) value.toString() else xorDecode(byteArrayOf(), byteArrayOf(63, -53), 6) + value + ')'
}

// XOR-decodes the first count bytes in place with a repeating key.
private fun xorDecode(data: ByteArray, key: ByteArray, count: Int = data.size): String {
    var i = 0
    var k = 0
    while (i < count) {
        // Resetting k makes the key repeat over the data, so a two-byte key is applied as key[0],
        // key[1], key[0], key[1] and so on.
        if (k >= key.size) k = 0
        data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
        i++
        k++
    }
    // Bytes are changed in place, so afterwards the passed array holds the decoded bytes and not
    // the input.
    return String(data, StandardCharsets.UTF_8)
}
