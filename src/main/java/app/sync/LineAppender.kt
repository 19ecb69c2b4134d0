package app.sync

/**
 * Adds each line it is given to the check's log, one line each.
 */
class LineAppender(private val sb: StringBuilder) : (String) -> Unit {
    override fun invoke(line: String) {
        sb.append(line).append('\n')
    }
}
