// The app's short name for Gson's JsonObject.
package i7

typealias j_2 = com.google.gson.JsonObject
