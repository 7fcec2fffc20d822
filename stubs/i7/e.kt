// The app's short name for Gson: hands on to com.google.gson.Gson.
package i7

import com.google.gson.Gson

class e {
    private val gson = Gson()

    fun r(src: Any?): String = gson.toJson(src)

    fun <T> h(json: String?, classOfT: Class<T>): T = gson.fromJson(json, classOfT)
}
