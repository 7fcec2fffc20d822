// Stand-in for React Native's maps, whose native part no JVM loads: a map kept in insertion order.
// A missing key reads as null.
package com.facebook.react.bridge

interface ReadableMap {
    fun getMap(name: String): ReadableMap?
    fun getString(name: String): String?
}

interface WritableMap : ReadableMap {
    fun putString(key: String, value: String?)
    fun putMap(key: String, value: ReadableMap?)
}

class WritableNativeMap : WritableMap {
    private val values = linkedMapOf<String, Any?>()

    override fun getMap(name: String) = values[name] as ReadableMap?
    override fun getString(name: String) = values[name] as String?
    override fun putString(key: String, value: String?) { values[key] = value }
    override fun putMap(key: String, value: ReadableMap?) { values[key] = value }
    override fun toString() = values.toString()
}

object Arguments {
    fun createMap(): WritableMap = WritableNativeMap()
}
