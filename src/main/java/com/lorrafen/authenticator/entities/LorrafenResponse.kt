/*
 * Holds a server response's status, result and delta. The status checks compare
 * case-insensitively, so "ok" counts as OK, while a null status matches neither constant.
 */
package com.lorrafen.authenticator.entities

import com.google.gson.Gson
import com.google.gson.JsonObject

import org.json.JSONObject

data class LorrafenResponse(
    var status: String?,
    var result: JsonObject?,
    var delta: String?
) {
    companion object {
        const val RESPONSE_STATUS_OK = "OK"
        const val RESPONSE_STATUS_ERROR = "ERROR"
    }

    val isResponseStatusError: Boolean
        get() = status.equals(RESPONSE_STATUS_ERROR, ignoreCase = true)

    val isResponseStatusOk: Boolean
        get() = status.equals(RESPONSE_STATUS_OK, ignoreCase = true)

    /**
     * Converts an org.json object to a Gson JsonObject by round-tripping through its string form.
     */
    fun setResult(jsonObject: JSONObject) {
        result = Gson().fromJson(jsonObject.toString(), JsonObject::class.java)
    }
}
