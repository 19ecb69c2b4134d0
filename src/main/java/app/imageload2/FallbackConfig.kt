/*
 * Persistent, non-realtime TrackEvent that adds no fields of its own.
 */
package app.imageload2

import app.report3.TrackEvent

class FallbackConfig : TrackEvent(xorDecode(byteArrayOf(), byteArrayOf(-61, -31))) {
    init {
        setRealtime(false)
        setPersistent(true)
    }
}
