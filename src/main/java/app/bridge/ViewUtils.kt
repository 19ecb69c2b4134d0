/*
 * Stand-alone helpers for integer arithmetic, view lookup by resource name, and string building.
 * Each builder helper appends to the caller's StringBuilder, so that builder keeps the added text
 * after the call.
 */
@file:JvmName("ViewUtils")

package app.bridge

import android.content.SharedPreferences
import android.view.View
import app.crash.PrefsStore
import app.log.FileLogger
import app.util4.AppUtils
import com.lorbenix.lmviewcomponent.edittext.LMEditText
import com.lorbenix.lmviewcomponent.textview.LMTextView
import com.sobot.chat.fragment.SobotPostMsgFragment
import fragments.ChatInputPanel
import codec.StringDecoder
import java.util.Collections
import kotlin.jvm.internal.Ref
import twitter4j.conf.Configuration
import utils.ResourceUtils

/**
 * Multiplies before dividing, so fewer digits are lost to truncation: (100 - 20) * 3 / 4 = 240 / 4
 * = 60. A denominator of 0 throws ArithmeticException.
 */
fun computeRatio(width: Int, start: Int, numerator: Int, denominator: Int): Int =
    (width - start) * numerator / denominator

/**
 * Int arithmetic, so a large hash times factor wraps around silently.
 */
fun hashKey(text: String, offset: Int, factor: Int): Int =
    (text.hashCode() + offset) * factor

/**
 * The id is resolved by name and type, and findViewById returns null if no view in root has that
 * id.
 */
fun findViewByName(
    frag: SobotPostMsgFragment,
    name: String,
    type: String,
    root: View
): View? =
    root.findViewById(ResourceUtils.getResourceId(frag.u2(), name, type))

fun findViewByNameFromBmm(
    bmm: ChatInputPanel,
    name: String,
    type: String,
    root: View
): View? =
    root.findViewById(ResourceUtils.getResourceId(bmm.u2(), name, type))

// Trims characters up to and including space, as String.trim() does
fun getTrimmedText(edit: LMEditText): String =
    edit.getText().toString().trim { it <= ' ' }

/**
 * A null field is appended as the text "null". The result is the builder's full contents, not just
 * the added part.
 */
fun appendDecoded(
    decoder: StringDecoder,
    bytes: ByteArray,
    key: ByteArray,
    sb: StringBuilder,
    field: String?
): String {
    sb.append(decoder.decode(bytes, key)).append(field)
    return sb.toString()
}

fun appendChars(sb: StringBuilder, field: String, first: Char, second: Char): String {
    sb.append(field).append(first).append(second)
    return sb.toString()
}

fun appendRestUrl(conf: Configuration, sb: StringBuilder, field: String, value: Long): String {
    sb.append(conf.getRestBaseURL()).append(field).append(value)
    return sb.toString()
}

/**
 * Copying first means later changes to src do not show through the returned read-only view.
 */
fun unmodifiableCopy(src: HashMap<Any?, Any?>): Map<Any?, Any?> {
    val copy = HashMap(src)
    return Collections.unmodifiableMap(copy)
}

/**
 * The check runs first; the returned IntRef starts at 0.
 */
fun createIntRef(it: Any?): Ref.IntRef {
    AppUtils.throwIfFailure(it)
    return Ref.IntRef()
}

fun putIntAndNotify(
    editor: SharedPreferences.Editor,
    key: String,
    value: Int,
    prefsCount: Int,
    prefs: PrefsStore,
    name: String
) {
    // This only stages the value on the editor; the caller must still apply or commit it.
    editor.putInt(key, value)
    prefs.cacheValue(name, prefsCount)
}

fun setAppTextFromParts(
    sb: StringBuilder,
    value: Int,
    field: String,
    view: LMTextView
) {
    // The number comes first, then field, and the joined text replaces the view's text.
    sb.append(value).append(field)
    view.setAppText(sb.toString())
}

fun logBuilt(sb: StringBuilder, field: String, value: Int, tag: String) {
    sb.append(field).append(value)
    FileLogger.logTagged(tag, sb.toString())
}


fun addClasses(
    list: ArrayList<Class<*>>,
    cls1: Class<*>,
    cls2: Class<*>,
    cls3: Class<*>,
    cls4: Class<*>
) {
    // Adds the classes in argument order, so the list keeps that order.
    list.add(cls1)
    list.add(cls2)
    list.add(cls3)
    list.add(cls4)
}

fun addStrings(set: HashSet<String>, first: String, second: String, third: String, fourth: String) {
    set.add(first); set.add(second); set.add(third); set.add(fourth)
}
