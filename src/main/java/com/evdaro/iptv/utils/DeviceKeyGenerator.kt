package com.evdaro.iptv.utils

object DeviceKeyGenerator {

    /**
     * The device key of a MAC: its String hash mod 100000, zero-padded to five digits, so the same
     * MAC always gives the same key.
     */
    fun generateDeviceKey(mac: String): String = "%05d".format(Math.floorMod(mac.hashCode(), 100000))
}
