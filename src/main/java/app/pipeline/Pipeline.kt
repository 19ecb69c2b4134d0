/*
 * Holds an SVGAVideoEntity together with a Transform cache and a Task2 queue.
 */
package app.pipeline

import app.geometry.Transform
import node.NodeData
import task.Task2
import com.opensource.svgaplayer.SVGAVideoEntity
import java.nio.charset.StandardCharsets

class Pipeline(val config: SVGAVideoEntity) {
    val cache = Transform()
    val queue: Task2

    init {
        val byteArray = byteArrayOf(36, -76, 54, -72, 61, -108, 38, -72, 63)
        val byteArray2 = byteArrayOf(82, -35)
        for (i in 0..8) byteArray[i] = byteArray[i].toInt().xor(byteArray2[i % 2].toInt()).toByte()
        String(byteArray, StandardCharsets.UTF_8)
        val size = config.items.size
        // The queue is sized to the item count, with a minimum of 1. For example, 0 items gives 1.
        queue = Task2(maxOf(1, size))
    }

    // The constructor arguments are not stored; the fields start out empty
    inner class Slot(key: String?, value: String?, holder: NodeData?, index: Int) {
        var key: String? = null
        var value: String? = null
        var node: NodeData? = null

        /**
         * Throws NullPointerException if node was never assigned.
         */
        fun requireNode(): NodeData = node!!
    }
}
