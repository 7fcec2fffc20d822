package s9

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap

object e {
    /**
     * Sends the event to React's JS side. With no current React context nothing is sent.
     */
    fun e(reactContext: ReactContext?, eventName: String, map: WritableMap) {
        reactContext?.emitDeviceEvent(eventName, map)
    }
}
