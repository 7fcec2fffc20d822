package com.lorrafen.authenticator.entities

import i7.e
import i7.j_2

import org.json.JSONObject

data class LorrafenResponse(
    var status: String?,
    var result: j_2?,
    var delta: String?
) {
    companion object {
        const val RESPONSE_STATUS_OK = "OK"
        const val RESPONSE_STATUS_ERROR = "ERROR"
    }

    /**
     * Comparison is case-insensitive, and a null status is neither error nor OK.
     */
    val isResponseStatusError: Boolean
        get() = status.equals(RESPONSE_STATUS_ERROR, ignoreCase = true)

    val isResponseStatusOk: Boolean
        get() = status.equals(RESPONSE_STATUS_OK, ignoreCase = true)

    fun setResult(jsonObject: JSONObject) {
        // Replaces result, passing the object through its string form first.
        result = e().h(jsonObject.toString(), j_2::class.java)
    }
}
