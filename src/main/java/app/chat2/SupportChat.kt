/*
 * Builds and launches a customer-support chat session from app, device and session details.
 * parseConfig stores a uid and fills the entries map for triggers 1 and 2, and loadEntryKeys adds
 * trigger 3 from the current session. startSession then puts these values, with partner, customer
 * and app details, into an Information object and hands it to the chat client. initialize does its
 * setup once, through the initialized flag. It starts a background permission task only in the
 * app's main process and chooses slide animations by layout direction. isEnabled decides whether
 * identity values come from SessionManager or from the device locale, the country code and the
 * stored uid.
 */
package app.chat2

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import app.analytics3.ParcelWriter
import app.chat.dispatch.CountryCodeUtil
import app.config8.MainApplication
import app.context.AppGlobals
import app.crypto.ErrorReporter
import app.permission.PermissionCallback
import app.permission.PermissionTask
import app.permission.PermissionUtils
import app.report2.AppMetaData
import app.session4.SessionManager
import app.stats.report.ShareManager
import codec.DecoderHolder
import app.support.ChatClient
import app.util3.DeviceLocale
import app.util3.Logger2
import com.lorvavan.live.R
import com.sobot.chat.api.model.Information
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject

object SupportChat {
    /**
     * Exposes the object itself as a static field, so Java code can reach it as
     * SupportChat.instance.
     */
    @JvmField
    val instance: SupportChat = this

    /**
     * These keys are decoded once, when the object is first used; uidKey, partnerKey, userKey,
     * appInfoKey and systemKey name the custom fields sent with each session.
     */
    val uidKey = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
    private val deviceKey = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
    val partnerKey = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
    val versionKey = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
    val userKey = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
    private val sessionKey = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
    val appInfoKey = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
    private val channelKey = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
    private val systemKey = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
    private val tokenKey = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * Sent as the chat app key; when it is empty, initialize skips the background task and
     * startSession sends nothing.
     */
    val appKey = DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())

    init {
        DecoderHolder.decoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Maps a trigger code to its entry; startSession reads the group id for its trigger and uses
     * an empty string when no entry is stored.
     */
    val entries = HashMap<Int, ChannelEntry>()
    /**
     * Set by parseConfig and returned as customerId while isEnabled is false.
     */
    private var uid: String = ""

    private var initialized: Boolean = false

    /**
     * Empty until getAppInfo first runs; the value it then stores always contains '#', so it is
     * never computed again.
     */
    private var cachedAppInfo: String = ""

    /**
     * Joins the app name and a channel label with '#'. The label is a fixed decoded value when the
     * metadata channel equals a decoded marker, otherwise the channel's own string, so a channel
     * of 7 that differs from the marker gives name#7.
     */
    fun getAppInfo(context: Context): String {
        if (cachedAppInfo.isNotBlank()) return cachedAppInfo

        val appName = context.getString(R.string.bz)
        val decoder = DecoderHolder.decoder
        val appChannel = AppMetaData.getChannel()
        cachedAppInfo = appName + "#" +
            (if (decoder.decode(byteArrayOf(), byteArrayOf()) == appChannel)
                decoder.decode(byteArrayOf(), byteArrayOf())
            else appChannel.toString())
        return cachedAppInfo
    }

    /**
     * Session id when isEnabled, else the system locale; startSession also falls back to the
     * locale if this comes back empty.
     */
    fun getPartnerId(context: Context): String =
        if (isEnabled) SessionManager.instance.sessionId else DeviceLocale.getSystemLocale(context)

    /**
     * Like getPartnerId, this getter and locale switch source on isEnabled: session fields when
     * customized, otherwise the parseConfig uid or the country code.
     */
    val customerId: String
        get() = if (isEnabled) SessionManager.instance.session.customerId else uid

    val locale: String
        get() = if (isEnabled) SessionManager.instance.session.userId else CountryCodeUtil.getCountryCode()

    /**
     * Replaces any earlier entry for the id and returns it, or null if the id was new.
     */
    fun putEntry(id: Int, name: String, groupId: String): ChannelEntry? {
        return entries.put(id, ChannelEntry(id, name, groupId))
    }

    val channel: String get() = MainApplication.instance.sessionId

    /**
     * The body runs its setup only on the first call; later calls only set the flag again.
     */
    fun initialize(context: Context) {
        if (!initialized) {
            val appId = appKey
            PermissionUtils.level
            val isDirty = TextUtils.isEmpty(appId)

            // With no app key, the error reporter and the background task are skipped, but the
            // animations below are still set.
            if (isDirty) {
                Objects.toString(context)
            } else {
                ErrorReporter.context = context

                val app = context.applicationContext
                // Only the app's own main process starts the background task
                val isRunning = run {
                    // Any failure while querying the processes counts as not the main process, so
                    // the task is skipped instead of throwing.
                    try {
                        val manager = app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                        manager?.runningAppProcesses?.run {
                            val packageName = app.packageName
                            val pid = android.os.Process.myPid()
                            // Requires both this pid and a process name equal to the package name,
                            // which holds only for the app's default process.
                            any { it.pid == pid && packageName.equals(it.processName) }
                        } ?: false
                    } catch (ignored: Exception) {
                        false
                    }
                }

                if (isRunning) {
                    Logger2.setDirectory(context.filesDir.path)

                    // Starts the task on a new thread, so initialize returns without waiting for
                    // it.
                    Thread(PermissionTask(context, appId, null)).start()
                }
            }

            // For right-to-left layouts the enter and pop-enter animations, and also the exit and
            // pop-exit ones, trade places, so transitions slide in the mirrored direction.
            if (DeviceLocale.isRtl()) {
                ParcelWriter.enterAnim = R.anim.ck
                ParcelWriter.exitAnim = R.anim.co
                ParcelWriter.popEnterAnim = R.anim.cn
                ParcelWriter.popExitAnim = R.anim.cl
            } else {
                ParcelWriter.enterAnim = R.anim.cn
                ParcelWriter.exitAnim = R.anim.cl
                ParcelWriter.popEnterAnim = R.anim.ck
                ParcelWriter.popExitAnim = R.anim.co
            }
        }

        // Sits outside the guard, so every call reaches it, including calls whose setup was
        // skipped.
        initialized = true
    }

    /**
     * Read again on each access, so every identity getter follows the session's current state.
     */
    val isEnabled: Boolean
        get() = SessionManager.instance.isCustomized

    // 进入客服
    fun startSession(context: Context, trigger: Int, finish: Boolean) {
        // Passes the application context, not the caller's, so the context stored in ErrorReporter
        // is the application.
        val appContext = AppGlobals.application
        initialize(appContext)
        ShareManager.instance.prepare()

        // Trigger 3 reloads its entry from the session on every call; triggers 1 and 2 need
        // parseConfig to have run first, or their group id is empty.
        if (trigger == 3) loadEntryKeys()

        val partnerId = getPartnerId(context)
        val information = Information().apply {
            setApp_key(this@SupportChat.appKey)
            partnerid = partnerId
            leaveMsgGuideContent = context.getString(R.string.ms)
            leaveMsgTemplateContent = context.getString(R.string.mt)
            leaveMsgGroupId = entries[trigger]?.groupId ?: ""

            leaveCusFieldMap = mapOf(
                uidKey to this@SupportChat.locale,
                partnerKey to partnerId,
                userKey to this@SupportChat.customerId,
                appInfoKey to this@SupportChat.getAppInfo(context),
                systemKey to this@SupportChat.channel
            )
        }

        PermissionUtils.enablePrompt(2, false)
        // With an empty app key the session is not sent to the chat client.
        if (TextUtils.isEmpty(information.appkey)) {
            Objects.toString(context)
            information.appkey
            information.uid
        } else {
            if (TextUtils.isEmpty(information.partnerid)) {
                information.partnerid = DeviceLocale.getSystemLocale(context)
            }

            // The callback gets the finish flag along with the context and the information.
            ChatClient.from(context).client().send(
                context,
                information,
                PermissionCallback(context, information, finish)
            )
        }
    }

    /**
     * Stores the uid before parsing, so it is kept even when parsing throws. JSONException comes
     * only from invalid config text. Each of two optional nested objects fills entry 1 or 2, with
     * name and group id defaulting to empty, and a missing object leaves that entry as it was.
     */
    @Throws(JSONException::class)
    fun parseConfig(uid: String, config: String) {
        val decoder = DecoderHolder.decoder
        this.uid = uid

        val json = JSONObject(config)
        json.optJSONObject(decoder.decode(byteArrayOf(), byteArrayOf()))?.apply {
            this@SupportChat.putEntry(
                1,
                optString(decoder.decode(byteArrayOf(), byteArrayOf()), ""),
                optString(decoder.decode(byteArrayOf(), byteArrayOf()), "")
            )
        }

        json.optJSONObject(decoder.decode(byteArrayOf(), byteArrayOf()))?.apply {
            this@SupportChat.putEntry(
                2,
                optString(decoder.decode(byteArrayOf(), byteArrayOf()), ""),
                optString(decoder.decode(byteArrayOf(), byteArrayOf()), "")
            )
        }
    }

    /**
     * Rebuilds entry 3 from the session's username and group id, replacing any earlier entry.
     */
    fun loadEntryKeys() {
        putEntry(
            3,
            SessionManager.instance.session.username,
            SessionManager.instance.session.groupId.toString()
        )
    }
}
