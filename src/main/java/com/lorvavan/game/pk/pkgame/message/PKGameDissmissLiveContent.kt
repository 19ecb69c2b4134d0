/*
 * Converts a live PK-game dismissal message between UTF-8 JSON bytes and a PKGameDismissData
 * model, for use by the BaseContent messaging layer. The byte constructor reads an id from the
 * top-level object and the remaining fields from one nested object, turning an optional inner
 * object into a MediaItem. encode builds the same nesting in reverse. JSON keys come either from
 * DecoderHolder.decoder or from XOR-unmasked byte arrays. The single model field is the only
 * state, and encode, toString and writeToParcel all read it.
 */
package com.lorvavan.game.pk.pkgame.message

import android.annotation.SuppressLint
import android.os.Parcel
import codec.DecoderHolder
import com.zalvirix.immsgmodel.BaseContent
import codec.StringDecoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import app.route.NamedComponent
import org.json.JSONException
import org.json.JSONObject
import app.model4.MediaItem
import app.model4.PKGameDismissData

@NamedComponent("app:livepkchallengemsg")
@SuppressLint("ParcelCreator")
class PKGameDissmissLiveContent : BaseContent {
    /**
     * Stays null after the no-argument constructor; every reader uses safe calls, so a null model
     * gives null JSON values and a "null" in toString.
     */
    var mPKGameDissmissData: PKGameDismissData? = null

    constructor() : super() {
        mPKGameDissmissData = null
    }

    /**
     * Throws JSONException when the bytes do not parse as a JSON object; missing keys instead fall
     * back to optInt's 0 and optString's empty string.
     */
    @Throws(JSONException::class)
    constructor(content: ByteArray) : super(content) {
        val decoder: StringDecoder = DecoderHolder.decoder
        val jsonObject = JSONObject(String(content, StandardCharsets.UTF_8))
        mPKGameDissmissData = PKGameDismissData().apply {
            id = jsonObject.optInt(decoder.decode(byteArrayOf(), byteArrayOf()))
            // with makes the nested object the receiver, so the following opt calls read nested
            // keys, while id above came from the top-level object.
            with(jsonObject.optJSONObject(decoder.decode(byteArrayOf(), byteArrayOf()))) {
                score = optInt(decoder.decode(byteArrayOf(), byteArrayOf()))
                name = optString(decoder.decode(byteArrayOf(), byteArrayOf()))

                // key is XOR-masked with a repeating two-byte mask
                val avatarKeyBytes = byteArrayOf()
                // The index i walks the key bytes while j cycles 0,1,0,1, so bytes 0, 2, 4 are
                // XORed with -99 and bytes 1, 3, 5 with -97, for a fixed 14 steps.
                val avatarKeyMask = byteArrayOf(-99, -97)
                var i = 0
                var j = 0
                while (i < 14) {
                    if (j >= 2) {
                        j = 0
                    }
                    avatarKeyBytes[i] = (avatarKeyBytes[i].toInt() xor avatarKeyMask[j].toInt()).toByte()
                    i++
                    j++
                }
                // The unmasked bytes become the key, and avatar gets that key's string value.
                avatar = optString(String(avatarKeyBytes, StandardCharsets.UTF_8))

                val coverKeyBytes = byteArrayOf()
                // Same scheme over a fixed 6 steps: even indexes are XORed with -73, odd ones with
                // 92.
                val coverKeyMask = byteArrayOf(-73, 92)
                var k = 0
                var l = 0
                while (k < 6) {
                    if (l >= 2) {
                        l = 0
                    }
                    coverKeyBytes[k] = (coverKeyBytes[k].toInt() xor coverKeyMask[l].toInt()).toByte()
                    k++
                    l++
                }
                cover = optString(String(coverKeyBytes, StandardCharsets.UTF_8))

                timestamp = optLong(decoder.decode(byteArrayOf(), byteArrayOf()))
                count = optInt(decoder.decode(byteArrayOf(), byteArrayOf()))
                // item is assigned only when this key is present; otherwise this constructor
                // leaves it untouched.
                if (has(decoder.decode(byteArrayOf(), byteArrayOf()))) {
                    val mediaItem = MediaItem()
                    val mediaJson = optJSONObject(decoder.decode(byteArrayOf(), byteArrayOf()))
                    mediaItem.title = mediaJson.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
                    mediaItem.host = mediaJson.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
                    mediaItem.path = mediaJson.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
                    mediaItem.subtitle = mediaJson.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
                    mediaItem.pageCount = mediaJson.optInt(decoder.decode(byteArrayOf(), byteArrayOf()))
                    mediaItem.version = mediaJson.optInt(decoder.decode(byteArrayOf(), byteArrayOf()))
                    mediaItem.level = mediaJson.optInt(decoder.decode(byteArrayOf(), byteArrayOf()))
                    item = mediaItem
                }
            }
        }
    }

    /**
     * id is written both to the outer object and to the nested one.
     */
    override fun encode(): ByteArray? {
        val decoder: StringDecoder = DecoderHolder.decoder

        val jsonObj = JSONObject()
        // With org.json, putting a null value removes the key, so a null model or field leaves
        // that key out.
        jsonObj.put(decoder.decode(byteArrayOf(), byteArrayOf()), mPKGameDissmissData?.id)

        val jsonObj2 = JSONObject()
        jsonObj2.put(decoder.decode(byteArrayOf(), byteArrayOf()), mPKGameDissmissData?.id)
        jsonObj2.put(decoder.decode(byteArrayOf(), byteArrayOf()), mPKGameDissmissData?.score)
        jsonObj2.put(decoder.decode(byteArrayOf(), byteArrayOf()), mPKGameDissmissData?.name)
        jsonObj2.put(decoder.decode(byteArrayOf(), byteArrayOf()), mPKGameDissmissData?.avatar)
        jsonObj2.put(decoder.decode(byteArrayOf(), byteArrayOf()), mPKGameDissmissData?.cover)
        jsonObj2.put(decoder.decode(byteArrayOf(), byteArrayOf()), mPKGameDissmissData?.timestamp)

        // The item object is always attached; when item is null, each put removes its key and the
        // result is {}.
        val itemObject = JSONObject()
        itemObject.put(decoder.decode(byteArrayOf(), byteArrayOf()), mPKGameDissmissData?.item?.title)
        itemObject.put(decoder.decode(byteArrayOf(), byteArrayOf()), mPKGameDissmissData?.item?.host)
        itemObject.put(decoder.decode(byteArrayOf(), byteArrayOf()), mPKGameDissmissData?.item?.path)
        itemObject.put(decoder.decode(byteArrayOf(), byteArrayOf()), mPKGameDissmissData?.item?.subtitle)
        itemObject.put(decoder.decode(byteArrayOf(), byteArrayOf()), mPKGameDissmissData?.item?.pageCount)
        itemObject.put(decoder.decode(byteArrayOf(), byteArrayOf()), mPKGameDissmissData?.item?.version)
        itemObject.put(decoder.decode(byteArrayOf(), byteArrayOf()), mPKGameDissmissData?.item?.level)

        jsonObj2.put(decoder.decode(byteArrayOf(), byteArrayOf()), itemObject)
        jsonObj.put(decoder.decode(byteArrayOf(), byteArrayOf()), jsonObj2)

        // Serialized text is returned as UTF-8 bytes, the same charset the byte constructor
        // decodes with.
        return jsonObj.toString().toByteArray(Charset.forName("UTF-8"))
    }

    override fun toString(): String {
        val StringBuilder = StringBuilder()
        // prefix is XOR-masked with a repeating mask
        val prefixBytes = byteArrayOf()
        val prefixMask = byteArrayOf(-67, 52)
        var i = 0
        var j = 0
        // Unlike the constructor loops, the length here follows the array size, and j wraps at the
        // mask size.
        while (i < prefixBytes.size) {
            if (j >= prefixMask.size) {
                j = 0
            }
            prefixBytes[i] = (prefixBytes[i].toInt() xor prefixMask[j].toInt()).toByte()
            i++
            j++
        }
        StringBuilder.append(String(prefixBytes, StandardCharsets.UTF_8))
        // The model is appended through its own toString, and a closing ')' follows.
        StringBuilder.append(mPKGameDissmissData)
        StringBuilder.append(')')
        return StringBuilder.toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the model is written, and nothing at all when it is null.
        mPKGameDissmissData?.writeToParcel(dest, flags)
    }

    override fun probabilityOfSend(state: Int): Double {
        // Always 1.0, whatever the state.
        return 1.0
    }

    override fun probabilityOfShow(state: Int): Double {
        return 1.0
    }
}
