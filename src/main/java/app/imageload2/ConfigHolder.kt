/*
 * Persistent, non-realtime TrackEvent that can look up SIM operator info lazily through config.
 */
package app.imageload2

import app.config8.MainApplication
import app.report3.TrackEvent
import app.sync.SimInfoReader

class ConfigHolder : TrackEvent(xorDecode(byteArrayOf(), byteArrayOf(-70, 116))) {

    /**
     * This is a Lazy object, not a delegate, so reading config.value triggers the lookup.
     */
    val config = lazy { SimInfoReader.instance.getSimOperatorInfo(MainApplication.instance) }

    init {
        setRealtime(false)
        setPersistent(true)
    }
}
