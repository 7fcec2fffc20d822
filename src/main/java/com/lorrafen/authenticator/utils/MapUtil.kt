package com.lorrafen.authenticator.utils

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

import org.json.JSONObject

object MapUtil {
    /**
     * A nested object becomes a nested map, JSON null stays null and every other value is put as
     * its text.
     */
    fun convertJsonToMap(json: JSONObject): WritableMap {
        val map = Arguments.createMap()
        for (key in json.keys()) {
            when (val value = json.get(key)) {
                is JSONObject -> map.putMap(key, convertJsonToMap(value))
                JSONObject.NULL -> map.putString(key, null)
                else -> map.putString(key, value.toString())
            }
        }
        return map
    }

    /**
     * The converted object under "data", the shape of every event the receivers send.
     */
    fun convertJsonToDataMap(json: JSONObject): WritableMap {
        val map = Arguments.createMap()
        map.putMap("data", convertJsonToMap(json))
        return map
    }
}
