package com.lorrafen.authenticator.utils

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap

object ReactEventSender {
    /**
     * Sends the event to React's JS side. With no current React context nothing is sent.
     */
    fun sendEvent(reactContext: ReactContext?, eventName: String, map: WritableMap) {
        reactContext?.emitDeviceEvent(eventName, map)
    }
}
