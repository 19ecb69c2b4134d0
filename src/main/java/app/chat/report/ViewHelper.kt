/*
 * Stateless helpers that run a runnable on a dispatcher's handler thread, look up views, colors
 * and strings by resource name (some names first produced by a StringDecoder), build strings,
 * URLs, maps and parameter lists, and check an EditText for blank input. The object also acts as a
 * ComponentFactory by delegating to the heartbeat component's factory. The helpers share no state
 * and need no call order.
 */
package app.chat.report

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.sidebar.LetterSideBarView
import app.util3.ChatUtils
import app.util4.AppUtils
import com.threatmetrix.TrustDefender.dddddx
import com.threatmetrix.TrustDefender.xxxddd
import data.observable.CallbackDispatcher
import codec.StringDecoder
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo
import kotlin.jvm.internal.Ref
import utils.ResourceUtils
import activity.TicketDetailActivity
import twitter4j.HttpParameter
import twitter4j.conf.Configuration

object ViewHelper : ComponentFactory<Any> {

    // Runs directly when there is no handler or we are already on its looper, else posts it.
    fun runOnHandler(callbackDispatcher: CallbackDispatcher, runnable: Runnable?) {
        // A null runnable is ignored without touching the dispatcher.
        if (runnable == null) {
            return
        }
        val handler = callbackDispatcher.handler
        // When the handler exists and is not on the current looper, the runnable is posted and
        // runs later, so the caller cannot rely on its effects after this returns.
        when {
            handler == null -> runnable.run()
            Looper.myLooper() == handler.looper -> runnable.run()
            else -> handler.post(runnable)
        }
    }

    fun setTextColorByName(
        context: Context,
        resourceName: String,
        colorContext: Context,
        textView: TextView
    ) {
        // The id is looked up through context, but the color is resolved through colorContext, so
        // the two may differ in theme or configuration.
        val colorResId = ResourceUtils.getIdentifier(context, "color", resourceName)
        textView.setTextColor(ContextCompat.getColor(colorContext, colorResId))
    }


    override fun create(container: ComponentContainer): Any {
        return DefaultHeartBeatInfo.component().factory.create(container)
    }

    /**
     * Converts value in the given unit to pixels with the side bar's display metrics; at density
     * 2.0, 10 in dip units gives 20f.
     */
    @JvmStatic
    fun applyDimension(letterSideBarView: LetterSideBarView, unit: Int, value: Float): Float =
        TypedValue.applyDimension(unit, value, letterSideBarView.resources.displayMetrics)


    fun findViewByDecodedName(
        context: StringDecoder,
        key: ByteArray,
        iv: ByteArray,
        activity: TicketDetailActivity,
        resourceType: String
    ): View? {
        // The view's resource name is decoded first, then resolved to an id under resourceType in
        // the activity's resources.
        val decodedName = context.decode(key, iv)
        return activity.findViewById(
            ResourceUtils.getIdentifier(
                activity,
                resourceType,
                decodedName
            )
        )
    }

    @JvmStatic
    fun appendDecoded(
        context: StringDecoder,
        encodedKey: ByteArray,
        encodedValue: ByteArray,
        stringBuilder: StringBuilder
    ): String {
        // The caller's builder keeps the appended text, and the returned string is its whole
        // content, not just the decoded part.
        val decodedValue = context.decode(encodedKey, encodedValue)
        return stringBuilder.append(decodedValue).toString()
    }

    fun appendWithPrefix(stringBuilder: StringBuilder, suffix: String?): String {
        // The user URL prefix always goes before suffix; a null suffix appends "null".
        stringBuilder.append(ChatUtils.getUserUrlV1())
        return stringBuilder.append(suffix).toString()
    }



    fun newObjectRef(value: Any?): Ref.ObjectRef<*> {
        // The value is only passed to throwIfFailure; the returned ref is new and holds null.
        AppUtils.throwIfFailure(value)
        return Ref.ObjectRef<Any>()
    }

    fun setDecodedText(
        context: StringDecoder,
        encodedKey: ByteArray,
        encodedValue: ByteArray,
        activity: Activity,
        textView: TextView
    ) {
        val decodedText = context.decode(encodedKey, encodedValue)
        // The decoded text is used as a string resource name, and the resolved string is shown.
        textView.text = ResourceUtils.getString(activity, decodedText)
    }



    fun reportSecurityError(
        securityException: SecurityException,
        sPrefs: String,
        sampleName: String,
        securityException2: SecurityException
    ) {
        val message = securityException.toString()
        xxxddd.dxxddd.b0074t00740074t0074(sPrefs, sampleName, message)
        dddddx.bp0070p0070pp(securityException2)
    }

    fun addParameter(name: String, value: String, parameters: ArrayList<HttpParameter>) {
        parameters.add(HttpParameter(name, value))
    }


    fun putJoined(left: String, right: String, map: HashMap<String, String>, key: String) {
        // An existing entry under key is overwritten with left followed by right.
        map.put(key, left + right)
    }

    fun appendBaseUrl(
        conf: Configuration,
        builder: StringBuilder,
        path: String,
        value: Long
    ) {
        // Appends base URL, path and value in that order, so path "items/" with value 42 adds
        // "items/42".
        builder.append(conf.restBaseURL)
        builder.append(path)
        builder.append(value)
    }


    /**
     * Trimming first makes whitespace-only input count as blank.
     */
    fun isBlank(editText: EditText): Boolean =
        TextUtils.isEmpty(editText.text.toString().trim())


}
