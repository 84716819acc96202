/*
 * Reads the eth0 hardware address from sysfs, upper-cased and trimmed, and returns a fixed string
 * if the read throws.
 */
package com.dorrivan.lib.updater.net

import com.blankj.utilcode.util.FileIOUtils
import java.util.Locale

object NetUtil {

    fun getMacAddress(): String {
        return try {
            FileIOUtils.readFile2String("/sys/class/net/eth0/address")
                .toUpperCase(Locale.getDefault())
                .trim()
        } catch (e: Exception) {
            "FF:FF:FF:FF:FF"
        }
    }
}
