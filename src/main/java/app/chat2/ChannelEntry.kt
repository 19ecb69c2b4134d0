/*
 * Holds one channel entry as an immutable id, name and group id, with value equality over all
 * three fields, so two entries built from the same values compare and hash as equal.
 */
package app.chat2

import codec.DecoderHolder

class ChannelEntry(val id: Int, val name: String, val groupId: String) {
    override fun toString(): String {
        val decoder = DecoderHolder.decoder
        return "${decoder.decode(byteArrayOf(), byteArrayOf())}$id${decoder.decode(byteArrayOf(), byteArrayOf())}$name${decoder.decode(byteArrayOf(), byteArrayOf())}$groupId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelEntry) return false
        return id == other.id && name == other.name && groupId == other.groupId
    }

    /**
     * Folds the fields with the multiplier 31, so entries that are equal under equals always get
     * the same hash.
     */
    override fun hashCode(): Int =
        (id * 31 + name.hashCode()) * 31 + groupId.hashCode()
}
