/*
 * Runs coroutines on an Android Handler's thread by posting blocks to it, and implements delay by
 * posting a delayed resume that is removed again on cancellation. Each non-immediate instance
 * builds one immediate copy, which skips the post when the caller is already on the handler's
 * looper. Equality and hash depend only on handler identity.
 */
package app.dispatch2

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext
import java.nio.charset.StandardCharsets

@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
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

  // Holds this instance when isImmediate is set, so an immediate dispatcher's immediate property
  // is itself rather than yet another new instance.
  @Volatile
  private var _immediate: HandlerDispatcher? = if (isImmediate) this else null

  // Resolved once at construction, so a non-immediate dispatcher builds exactly one immediate copy
  // over the same handler and name.
  override val immediate: HandlerDispatcher =
    _immediate ?: HandlerDispatcher(handler, name, true).also { _immediate = it }

  override fun isDispatchNeeded(context: CoroutineContext): Boolean {
    // False only for an immediate dispatcher called on the handler's own looper, where the block
    // then runs in place instead of being posted.
    return !isImmediate || Looper.myLooper() != handler.looper
  }

  override fun dispatch(context: CoroutineContext, block: Runnable) {
    handler.post(block)
  }

  override fun equals(other: Any?): Boolean {
    // Name and isImmediate are ignored, so a dispatcher and its immediate copy compare equal and
    // share a hash.
    return other is HandlerDispatcher && other.handler === handler
  }

  override fun hashCode(): Int {
    return System.identityHashCode(handler)
  }

  override fun toString(): String {
    val v = toStringInternalImpl()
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

  override fun scheduleResumeAfterDelay(
    timeMillis: Long,
    continuation: CancellableContinuation<Unit>
  ) {
    // resumeUndispatched resumes the continuation directly on the handler thread without posting
    // it a second time.
    val block = Runnable { with(continuation) { resumeUndispatched(Unit) } }
    // Capping the delay at half of Long.MAX_VALUE keeps postDelayed from overflowing when it adds
    // the current uptime.
    handler.postDelayed(block, timeMillis.coerceAtMost(Long.MAX_VALUE / 2))
    // Removing the runnable keeps a cancelled continuation from being resumed later.
    continuation.invokeOnCancellation {
      handler.removeCallbacks(block)
    }
  }
}
