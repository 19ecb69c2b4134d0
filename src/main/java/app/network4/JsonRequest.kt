/*
 * Base for API requests that parse a JSON response body into a typed payload and hand it, with a
 * result code, to a ResponseListener. The URL and the pairs given at construction are served back
 * through getUrl and getParams.
 */
package app.network4

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.net.request.SessionManager.ApiRequest
import app.util5.EventCallback
import org.json.JSONException
import org.json.JSONObject

abstract class JsonRequest<T> constructor(
  url: String,
  vararg pairs: Pair<String, String>,
) : ApiRequest(true) {

  @JvmField
  val url: String = url

  /**
   * Built from the vararg pairs, so a later pair with the same key replaces an earlier one.
   */
  @JvmField
  val headers: Map<String, String> = mapOf(*pairs)

  @JvmField
  var callback5: ResponseListener<in T>? = null

  @JvmField
  var session: EventCallback? = null

  /**
   * Forwards each completion to callback5, casting payload to T unchecked; nothing happens if no
   * listener is set.
   */
  init {
    statsEnabled = true
    // Hands the parsed payload to the callback once the request completes.
    callback = EventCallback { resultCode: Int, _ ->
      callback5?.onResult(resultCode, payload as T)
    }
  }

  abstract fun parseJson(json: JSONObject): T

  /**
   * Returns 2 for a null or empty body or malformed JSON, and returns 1 after parseJson succeeds
   * and its value is stored as payload; other exceptions from parseJson propagate.
   */
  final override fun parseErrorCode(json: String?): Int {
    if (TextUtils.isEmpty(json)) {
      return 2
    }

    return try {
      val jsonObject = JSONObject(json)
      payload = parseJson(jsonObject)
      1
    } catch (jsonException: JSONException) {
      jsonException.printStackTrace()
      2
    }
  }

  final override fun getUrl(): String {
    return url
  }

  final override fun getParams(): Map<String, String> {
    return headers
  }

  override fun getExtraParams(): Map<String, String>? {
    return null
  }

  object MainLooperHandler : Handler(Looper.getMainLooper())
}
