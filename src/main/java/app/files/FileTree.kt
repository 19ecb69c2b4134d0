package app.files

import java.io.File
import java.util.ArrayDeque
import kotlin.io.FileWalkDirection

class FileTree(
    val file: File,
    val direction: FileWalkDirection
) : Sequence<File> {

    val maxDepth: Int = Int.MAX_VALUE

    override fun iterator(): Iterator<File> = WalkIterator()

    /**
     * Abstract class that encapsulates file visiting in a subtree.
     */
    abstract class FileNode(val file: File) {
        /**
         * Returns the next file for this node, or null if all children files have been visited.
         */
        abstract fun nextEntry(): File?
    }

    /**
     * A [FileNode] for a directory.
     */
    abstract class DirectoryNode(file: File) : FileNode(file)

    inner class WalkIterator : AbstractIterator<File>() {
        val stack = ArrayDeque<FileNode>()

        override fun computeNext() {
            val nextFile = gotoNext()
            if (nextFile != null) setNext(nextFile) else done()
        }

        // Steps the top node; a directory met on the way is entered unless it is the node's own root.
        tailrec fun gotoNext(): File? {
            val top = stack.peek() ?: return null
            val next = top.nextEntry()
            if (next == null) {
                stack.pop()
                return gotoNext()
            }
            if (next == top.file || !next.isDirectory || stack.size >= maxDepth) return next
            stack.push(createNode(next))
            return gotoNext()
        }

        init {
            if (file.isDirectory) {
                stack.push(this.createNode(file))
            } else if (file.isFile) {
                stack.push(SingleFile(file))
            } else {
                // Directory does not exist
                done()
            }
        }

        fun createNode(file: File): DirectoryNode = when (direction) {
            FileWalkDirection.TOP_DOWN -> TopDownDirectory(file)
            FileWalkDirection.BOTTOM_UP -> BottomUpDirectory(file)
        }

        /**
         * Represents FileTree bottom-up traversal step for a directory.
         */
        inner class BottomUpDirectory(rootDir: File) : DirectoryNode(rootDir) {
            /**
             * Set once the directory itself has been returned.
             */
            var rootVisited = false

            /**
             * Cache of files, children of directory set in [file]. Used in [nextEntry].
             */
            var children: Array<File>? = null

            /**
             * Index of the current processed child of [file]. Used in [nextEntry].
             */
            var index: Int = 0

            /**
             * True if [children] is null because listing the files in [file] failed.
             */
            var childrenFailed = false

            override fun nextEntry(): File? {
                if (!childrenFailed && children == null) {
                    children = file.listFiles()
                    if (children == null) {
                        childrenFailed = true
                    }
                }

                // Unlike [TopDownDirectory], must iterate over all the children before visiting the entry-argument Directory.
                if (children != null && index < children!!.size) {
                    return children!![index++]
                } else {
                    // After visiting all the children, visit the Directory.
                    if (!rootVisited) {
                        rootVisited = true
                        return file
                    }
                    return null
                }
            }
        }

        /**
         * Represents FileTree top-down traversal step for a directory.
         */
        inner class TopDownDirectory(rootDir: File) : DirectoryNode(rootDir) {
            /**
             * Set once the directory itself has been returned.
             */
            var rootVisited = false

            /**
             * Cache of files, children of directory set in [file]. Used in [nextEntry].
             */
            var children: Array<File>? = null

            /**
             * Index of the current processed child of [file]. Used in [nextEntry].
             */
            var index: Int = 0

            override fun nextEntry(): File? {
                // Visit the Directory.
                if (!rootVisited) {
                    rootVisited = true
                    return file
                } else if (children != null && index >= children!!.size) {
                    // All the children are visited
                    return null
                } else if (children == null) {
                    children = file.listFiles()

                    if (children == null || children!!.isEmpty())
                        return null
                }

                return children!![index++]
            }
        }

        /**
         * Represents FileTree step for a single file (not a directory).
         */
        inner class SingleFile(rootFile: File) : FileNode(rootFile) {
            var visited = false

            override fun nextEntry(): File? {
                if (visited)
                    return null

                visited = true
                return file
            }
        }
    }
}
