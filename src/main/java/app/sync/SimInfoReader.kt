package app.sync

import android.content.Context
import app.common.DeviceInfo as CommonDeviceInfo

/**
 * Reads the SIM operator's codes as (MCC, MNC); a code that can't be read is "".
 */
class SimInfoReader {
    fun getSimOperatorInfo(context: Context): Pair<String, String> =
        Pair(CommonDeviceInfo.getMcc(context) ?: "", CommonDeviceInfo.getMnc(context) ?: "")

    companion object {
        @JvmField
        val instance = SimInfoReader()
    }
}
