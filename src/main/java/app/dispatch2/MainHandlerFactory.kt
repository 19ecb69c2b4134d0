/*
 * Builds Handlers that can post asynchronous messages, using a static factory on newer API levels
 * and a hidden constructor otherwise, and eagerly creates a main-thread dispatcher from one.
 */
package app.dispatch2

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import java.nio.charset.StandardCharsets

/**
 * Null if any step of construction throws.
 */
private val mainDispatcher: HandlerDispatcherBase? = runCatching {
  HandlerDispatcher(Looper.getMainLooper().asHandler(async = true), null, false)
}.getOrNull()

@VisibleForTesting
fun Looper.asHandler(async: Boolean): Handler {
  if (!async) return Handler(this)
  // From API P, calls a static Handler method taking a Looper, named by XOR-ing nameBytes with
  // key.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    val nameBytes = byteArrayOf()
    val key = byteArrayOf(-108, -19)
    for (i in nameBytes.indices) {
      nameBytes[i] = (nameBytes[i].toInt() xor key[i % key.size].toInt()).toByte()
    }
    return Handler::class.java
        .getDeclaredMethod(String(nameBytes, StandardCharsets.UTF_8), Looper::class.java)
        .invoke(null, this) as Handler
  }
  // Async private constructor
  val constructor = try {
    Handler::class.java.getDeclaredConstructor(
        Looper::class.java,
        Handler.Callback::class.java,
        Boolean::class.javaPrimitiveType
    )
  } catch (ignored: NoSuchMethodException) {
    // Falls back to a plain synchronous Handler when the three-argument constructor is absent.
    return Handler(this)
  }
  // The true argument asks for asynchronous messages.
  return constructor.newInstance(this, null, true)
}
