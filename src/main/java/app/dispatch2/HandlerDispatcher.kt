package app.dispatch2

import android.os.Handler
import android.os.Looper
import app.coroutine.e1_2
import app.coroutine.g_2
import app.coroutine.h_2
import wz.e_2
import java.nio.charset.StandardCharsets

class HandlerDispatcher
/**
 * @param handler a handler.
 * @param name an optional name to show in [toString] representation instead of a handler's [toString].
 * @param isImmediate should we avoid rescheduling this dispatcher. It is used in the [immediate] property.
 */
constructor(
  @JvmField val handler: Handler,
  @JvmField val name: String?,
  @JvmField val isImmediate: Boolean
) : HandlerDispatcherBase() {

  @Volatile
  private var _immediate: HandlerDispatcher? = if (isImmediate) this else null

  @JvmField
  val immediate: HandlerDispatcher =
    _immediate ?: HandlerDispatcher(handler, name, true).also { _immediate = it }

  override fun isDispatchNeeded(context: e_2): Boolean {
    return !isImmediate || Looper.myLooper() != handler.looper
  }

  override fun dispatch(context: e_2, block: Runnable) {
    handler.post(block)
  }

  override fun equals(other: Any?): Boolean {
    return other is HandlerDispatcher && other.handler === handler
  }

  override fun hashCode(): Int {
    return System.identityHashCode(handler)
  }

  override fun toString(): String {
    val v = v()
    return v ?: (name ?: handler.toString()).let {
      if (isImmediate) {
        val suffix = byteArrayOf()
        val key = byteArrayOf(-93, 116)
        for (i in suffix.indices) {
          suffix[i] = (suffix[i].toInt() xor key[i % key.size].toInt()).toByte()
        }
        it + String(suffix, StandardCharsets.UTF_8)
      } else it
    }
  }

  override fun u(): e1_2 = immediate

  override fun q(
    timeMillis: Long,
    continuation: g_2<Unit>
  ) {
    val block = Runnable { continuation.d(this, Unit) }
    handler.postDelayed(block, timeMillis.coerceAtMost(Long.MAX_VALUE / 2))
    (continuation as h_2).t {
      handler.removeCallbacks(block)
    }
  }
}
