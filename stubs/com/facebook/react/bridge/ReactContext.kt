// Stand-in for React Native's context: keeps each device event handed to JS, in order, in events.
package com.facebook.react.bridge

class ReactContext {
    val events = mutableListOf<Pair<String, Any?>>()

    fun emitDeviceEvent(eventName: String, data: Any?) {
        events.add(eventName to data)
    }
}
