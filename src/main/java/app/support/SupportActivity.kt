/*
 * Shows a support screen that loads a web page into a CustomWebView and offers three clickable
 * groups, each starting a different support path. onCreate reads boolean intent extras into the
 * three flags, which decide whether the first and third groups appear, while the second always
 * appears. onClick routes by view id: hj sends an Information record through ChatClient, hk opens
 * an H5 page through UriRouter with a RemoteConfig string, and hp starts a SupportChat session.
 * The texts used come from unmask and from companion keys decoded once at class load.
 */
package app.support

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bridge.ClickDispatcher2
import app.cache3.CustomWebView
import app.chat2.SupportChat
import app.permission.PermissionCallback
import app.permission.PermissionUtils
import com.lorvavan.live.utils.CommonsSDK
import app.util5.DensityUtil
import app.config2.RemoteConfig
import app.context.AppGlobals
import codec.DecoderHolder
import app.deeplink.UriRouter
import app.network3.NetConfig
import app.session.SessionStore
import app.ui7.FloatingActivity
import util.AppUtils
import app.util3.ConfigStrings
import com.lorvavan.flavor.HertzCommonFlavor
import com.lorvavan.live.R
import com.sobot.chat.api.model.Information
import java.nio.charset.StandardCharsets

class SupportActivity : FloatingActivity(), View.OnClickListener {

    /**
     * Set only in onCreate from intent extras, and false when there is no intent or extra.
     */
    var flagOne = false
    var flagTwo = false
    var flagThree = false

    /**
     * Lazy so findViewById runs after setContentView; reading value before the layout is set would
     * fail on the non-null assertion.
     */
    val firstGroup = lazy { findViewById<ConstraintLayout>(R.id.hj)!! }
    val secondGroup = lazy { findViewById<ConstraintLayout>(R.id.hp)!! }
    val thirdGroup = lazy { findViewById<ConstraintLayout>(R.id.hk)!! }

    override fun onClick(v: View?) {
        // Clicks after the activity is finishing or destroyed are dropped, so no chat or page
        // starts from a closing screen.
        if (isFinishing || isDestroyed || v == null)
            return
        when (v.id) {
            R.id.hj -> {
                val chat = SupportChat.instance
                // The chat is initialized with the application before keys are loaded and the
                // partner id is read.
                chat.initialize(AppGlobals.application)
                SessionStore.instance.sync()
                chat.loadEntryKeys()
                val partnerId = chat.getPartnerId(this)
                val information = Information()
                information.setApp_key(SupportChat.appKey)
                information.setPartnerid(CommonsSDK.getDeviceId(this))
                information.setPartnerid(partnerId)
                information.setUseVoice(false)
                // When there is no entry under key 3, the group id is left empty instead of
                // failing.
                val group = SupportChat.entries.get(3)
                information.setGroupid(if (group == null) "" else group.groupId)
                // These pairs become the params map; if two keys are equal, mapOf keeps the later
                // pair.
                val pairs = arrayOf(
                        Pair(SupportChat.uidKey, chat.locale),
                        Pair(SupportChat.partnerKey, partnerId),
                        Pair(SupportChat.userKey, chat.customerId),
                        Pair(SupportChat.appInfoKey, chat.getAppInfo(this)),
                        Pair(SupportChat.versionKey, chat.channel))
                information.setParams(mapOf(*pairs))
                PermissionUtils.enablePrompt(2, false)
                ChatClient.from(this).client().send(this, information, PermissionCallback(this, information, false))
            }
            R.id.hk -> {
                val chat = SupportChat.instance
                chat.initialize(AppGlobals.application)
                val scheme = UriRouter.STR
                val router = UriRouter.InstanceHolder.instance
                val baseKey = ConfigStrings.baseKey
                val key = unmask(byteArrayOf(), byteArrayOf(10, 80), 8)
                router.openH5Page(this, RemoteConfig.getString(key, unmask(byteArrayOf(), byteArrayOf(56, 19), 19), null))
            }
            R.id.hp -> {
                // Uses the same entry number 3 that the hj branch looks up for its group id.
                SupportChat.instance.startSession(this, 3, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bt)

        intent?.getStringExtra(extraStringKey)
        flagOne = if (intent == null) false else intent.getBooleanExtra(extraFlagOneKey, false)
        flagTwo = if (intent == null) false else intent.getBooleanExtra(extraFlagTwoKey, false)
        flagThree = if (intent == null) false else intent.getBooleanExtra(extraFlagThreeKey, false)
        intent?.getIntExtra(extraIntKey, 1)

        findViewById<TextView>(R.id.cpy)!!.apply {
            // Caps the text width at 240 dp in pixels for this screen's density, e.g. 480 px at
            // density 2.
            maxWidth = DensityUtil.dpToPx(this@SupportActivity, 240f)
            setText(R.string.mr)
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.cpv)!!.visibility = View.GONE
        findViewById<TextView>(R.id.cpw)!!.visibility = View.GONE
        findViewById<View>(R.id.axm)!!.setOnClickListener(ClickDispatcher2(this, 1))

        val webView = findViewById<View>(R.id.yj) as CustomWebView
        val chat = SupportChat.instance
        // The extra suffix is appended only while AppUtils.enabled is true.
        val suffix = if (AppUtils.enabled) unmask(byteArrayOf(), byteArrayOf(-80, 118), 10) else ""
        // The URL is joined in fixed order: host suffix, an unmasked piece, customer id, another
        // piece, app name, then the optional suffix.
        webView.loadUrl(StringBuilder()
                .append(NetConfig.getHostSuffix())
                .append(unmask(byteArrayOf(), byteArrayOf(-108, 35), 35))
                .append(chat.customerId)
                .append(unmask(byteArrayOf(), byteArrayOf(-98, 31), 7))
                .append(HertzCommonFlavor.getAppName())
                .append(suffix).toString())

        firstGroup.value.apply {
            // Shown when either flag is set; flagOne false with flagTwo true still gives VISIBLE.
            visibility = if (!flagOne && !flagTwo) View.GONE else View.VISIBLE
            setOnClickListener(this@SupportActivity)
        }
        secondGroup.value.apply {
            visibility = View.VISIBLE
            setOnClickListener(this@SupportActivity)
        }
        thirdGroup.value.apply {
            // Hidden unless flagThree was passed as true.
            visibility = if (!flagThree) View.GONE else View.VISIBLE
            setOnClickListener(this@SupportActivity)
        }
    }

    companion object {
        @JvmField
        val extraStringKey: String = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val extraFlagOneKey: String = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val extraFlagTwoKey: String = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val extraFlagThreeKey: String = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val extraIntKey: String = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())

        // XORs the first [length] bytes of [data] with the repeating [mask] and reads them as UTF-8.
        private fun unmask(data: ByteArray, mask: ByteArray, length: Int): String {
            // Walks data and mask together; the loop stops at the shorter of length and data.size,
            // so bytes past length are left as they are.
            var index = 0
            var maskIndex = 0
            while (index < length && index < data.size) {
                if (maskIndex >= mask.size) {
                    // Wraps the mask, so a two-byte mask is applied as 0, 1, 0, 1 across the data.
                    maskIndex = 0
                }
                // Changes data in place, so the array passed in holds the XORed bytes afterwards.
                data[index] = (data[index].toInt() xor mask[maskIndex].toInt()).toByte()
                index++
                maskIndex++
            }
            // Converts the whole array, including any bytes past length that were left unchanged.
            return String(data, StandardCharsets.UTF_8)
        }
    }
}
