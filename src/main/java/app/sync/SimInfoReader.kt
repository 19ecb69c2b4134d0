package app.sync

import android.content.Context
import app.common.DeviceInfo as CommonDeviceInfo

/**
 * Reads the SIM operator's codes as (MCC, MNC); a code that can't be read is "" (also where the telephony
 * service can't be had: its name is a hidden string, so the lookup gives none and the read throws).
 */
class SimInfoReader {
    fun getSimOperatorInfo(context: Context): Pair<String, String> = runCatching {
        Pair(CommonDeviceInfo.getMcc(context) ?: "", CommonDeviceInfo.getMnc(context) ?: "")
    }.getOrDefault(Pair("", ""))

    companion object {
        @JvmField
        val instance = SimInfoReader()
    }
}
