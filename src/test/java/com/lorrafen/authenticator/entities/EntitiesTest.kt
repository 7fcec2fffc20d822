/*
 * Checks LorrafenResponse's status flags and its result setter, and NotificationPayload's building
 * from a map and its round trip through a Parcel.
 */
package com.lorrafen.authenticator.entities

import android.os.Parcel

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EntitiesTest {
    @Test
    fun responseStatus() {
        val response = LorrafenResponse("ok", null, null)
        assertTrue(response.isResponseStatusOk)
        assertFalse(response.isResponseStatusError)
        // Lower-case "ok" and mixed-case "Error" both match, while null matches neither flag.
        response.status = "Error"
        assertTrue(response.isResponseStatusError)
        response.status = null
        assertFalse(response.isResponseStatusOk || response.isResponseStatusError)

        // setResult takes an org.json object, and result gives it back as a Gson tree.
        response.setResult(JSONObject("""{"user":{"name":"ann"}}"""))
        assertEquals("ann", response.result!!.getAsJsonObject("user").get("name").asString)
    }

    @Test
    fun payloadFromMapAndParcel() {
        val payload = NotificationPayload.fromMap(mapOf("tid" to "7", "city" to "Oslo"))
        assertEquals("7", payload.tid)
        // Keys missing from the map give token "" but ip null.
        assertEquals("", payload.token)
        assertEquals("Oslo", payload.city)
        assertNull(payload.ip)

        val parcel = Parcel.obtain()
        payload.copy(token = "t", region = "West").writeToParcel(parcel, 0)
        // The position must be rewound to 0, or CREATOR would start reading at the end of the
        // written data.
        parcel.setDataPosition(0)
        assertEquals(payload.copy(token = "t", region = "West"), NotificationPayload.CREATOR.createFromParcel(parcel))
    }
}
