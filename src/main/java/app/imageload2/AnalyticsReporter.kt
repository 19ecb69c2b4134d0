/*
 * Builds an analytics report of eight string parameters and passes it to the app settings'
 * trackRequest under a decoded request name. logEvent and logEventWithExtra both feed sendReport
 * and differ only in the category and flag they pass.
 */
package app.imageload2

import app.context.AppGlobals
import codec.DecoderHolder
import app.session4.SessionManager
import app.sync.SimInfoReader

class AnalyticsReporter {

    /**
     * The SIM operator pair is read on the first report and reused for every later one.
     */
    private val deviceInfo: Pair<String, String> by lazy { SimInfoReader.instance.getSimOperatorInfo(AppGlobals.application) }

    /**
     * Uncategorised event: sent with an empty category and flag 0.
     */
    fun logEvent(eventName: String, connectType: Int) {
        return sendReport("", 0, eventName, connectType)
    }

    /**
     * Same report, but with the given category and flag 1.
     */
    fun logEventWithExtra(logCategory: String, eventName: String, connectType: Int) {
        return sendReport(logCategory, 1, eventName, connectType)
    }

    fun sendReport(logCategory: String, extraFlag: Int, eventName: String, connectType: Int) {
        val params = HashMap<String, String>()

        with(DecoderHolder.decoder) {
            params[decode(byteArrayOf(), byteArrayOf())] = logCategory
            params[decode(byteArrayOf(), byteArrayOf())] = extraFlag.toString()
            params[decode(byteArrayOf(), byteArrayOf())] = eventName
            params[decode(byteArrayOf(), byteArrayOf())] = connectType.toString()
            params[decode(byteArrayOf(), byteArrayOf())] = deviceInfo.second
            params[decode(byteArrayOf(), byteArrayOf())] = deviceInfo.first
            // Without a session, or without its bio or id, these values are sent as empty strings.
            params[decode(byteArrayOf(), byteArrayOf())] = SessionManager.instance.session?.bio ?: ""
            params[decode(byteArrayOf(), byteArrayOf())] = SessionManager.instance.sessionId ?: ""
            AppGlobals.settings.trackRequest(decode(byteArrayOf(), byteArrayOf()), params, false, true, false)
        }
    }
}
