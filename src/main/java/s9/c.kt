package s9

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

import org.json.JSONObject

object c {
    /**
     * A nested object becomes a nested map, JSON null stays null and every other value is put as
     * its text.
     */
    fun c(json: JSONObject): WritableMap {
        val map = Arguments.createMap()
        for (key in json.keys()) {
            when (val value = json.get(key)) {
                is JSONObject -> map.putMap(key, c(value))
                JSONObject.NULL -> map.putString(key, null)
                else -> map.putString(key, value.toString())
            }
        }
        return map
    }

    /**
     * The converted object under "data", the shape of every event the receivers send.
     */
    fun e(json: JSONObject): WritableMap {
        val map = Arguments.createMap()
        map.putMap("data", c(json))
        return map
    }
}
