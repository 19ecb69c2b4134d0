/*
 * A three-argument function that formats a code, a tag and a flag into one labelled line and
 * appends it to the target activity's log.
 */
package app.sync

import app.diagnostics.LogExportActivity
import app.strings.DecodedStrings
import kotlin.jvm.internal.Lambda

class ReportLambda(val target: LogExportActivity) : Lambda<Unit>(3), Function3<Int, String, Boolean, Unit> {
    override fun invoke(code: Int, tag: String, flag: Boolean) {
        val cipher = DecodedStrings.decoder
        val builder = StringBuilder()
        builder.append(cipher.decode(byteArrayOf(), byteArrayOf())).append(code)
        builder.append(cipher.decode(byteArrayOf(), byteArrayOf())).append(tag)
        val report = builder.append(cipher.decode(byteArrayOf(), byteArrayOf())).append(flag).toString()
        target.appendLog(report)
    }
}
