package app.imageload2

import app.context.AppGlobals
import codec.DecoderHolder
import app.session4.SessionManager
import app.sync.SimInfoReader

class AnalyticsReporter {

    private val deviceInfo: Pair<String, String> by lazy { SimInfoReader.instance.getSimOperatorInfo(AppGlobals.application) }

    fun logEvent(eventName: String, connectType: Int) {
        return sendReport("", 0, eventName, connectType)
    }

    fun logEventWithExtra(logCategory: String, eventName: String, connectType: Int) {
        return sendReport(logCategory, 1, eventName, connectType)
    }

    fun sendReport(logCategory: String, extraFlag: Int, eventName: String, connectType: Int) {
        val params = HashMap<String, String>()

        with(DecoderHolder.decoder) {
            params[decrypt(byteArrayOf(), byteArrayOf())] = logCategory
            params[decrypt(byteArrayOf(), byteArrayOf())] = extraFlag.toString()
            params[decrypt(byteArrayOf(), byteArrayOf())] = eventName
            params[decrypt(byteArrayOf(), byteArrayOf())] = connectType.toString()
            params[decrypt(byteArrayOf(), byteArrayOf())] = deviceInfo.second
            params[decrypt(byteArrayOf(), byteArrayOf())] = deviceInfo.first
            params[decrypt(byteArrayOf(), byteArrayOf())] = SessionManager.instance.session?.bio ?: ""
            params[decrypt(byteArrayOf(), byteArrayOf())] = SessionManager.instance.sessionId ?: ""
            AppGlobals.settings.trackRequest(decrypt(byteArrayOf(), byteArrayOf()), params, false, true, false)
        }
    }
}
