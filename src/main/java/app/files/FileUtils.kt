package app.files

import util.AppUtils
import java.io.File
import kotlin.io.FileWalkDirection

object FileUtils : AppUtils() {
    /**
     * Deletes this file and everything below it, bottom-up; returns false if anything could not be deleted.
     *
     * @see deleteRecursively
     */
    fun File.deleteRecursively2(): Boolean {
        val iterator = FileTree(this, FileWalkDirection.BOTTOM_UP).WalkIterator()
        var result = true
        while (iterator.hasNext()) {
            val f = iterator.next()
            result = (f.delete() || !f.exists()) && result
        }
        return result
    }
}
