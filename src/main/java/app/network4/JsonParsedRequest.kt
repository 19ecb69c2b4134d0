/*
 * Adapts JsonRequest to a caller-supplied function that turns the response JSONObject into the
 * result type.
 */
package app.network4

import org.json.JSONObject

class JsonParsedRequest<T> constructor(
  url: String,
  @JvmField val parser: (JSONObject) -> T,
  vararg pairs: Pair<String, String>
) : JsonRequest<T>(url, *pairs) {

  override fun parseJson(json: JSONObject): T {
    return parser.invoke(json)
  }

}
