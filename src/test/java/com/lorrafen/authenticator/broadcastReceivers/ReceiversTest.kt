/*
 * Checks the broadcast receivers on Robolectric: hand-built broadcasts go through deliver, and the
 * test reads back the events that reached the stub React context. The action test also runs a
 * loopback LorrafenServer and waits on the unique work named PushActionWorker, to see which
 * decisions reached the server.
 */
package com.lorrafen.authenticator.broadcastReceivers

import androidx.work.WorkInfo

import com.facebook.react.ReactApplication
import com.facebook.react.bridge.ReadableMap
import com.lorrafen.server.LorrafenServer

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReceiversTest {
    /**
     * Robolectric makes a fresh application for each test, so each test's events list starts
     * empty.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun send(json: String) = deliver(app, JSONObject(json))

    /**
     * Each event is a pair of name and map; index 0 is the first event emitted in this test.
     */
    private fun event(index: Int) = events(app)[index].second as ReadableMap

    @Test
    fun messageReceivedOncePerExpirationTime() {
        val message = """{"receiver":"MessageBroadcastReceiver","phid":"p1",
            "data":{"expirationTime":"m1","place":{"city":"Oslo"},"ip":null,"count":2}}"""
        // The same message sent twice must give one event; the third send has data that is not
        // valid JSON and must give none.
        send(message)
        send(message)
        send("""{"receiver":"MessageBroadcastReceiver","phid":"p2","data":"{malformed"}""")

        assertEquals(listOf("message_received"), events(app).map { it.first })
        assertEquals("p1", event(0).getString("phid"))
        val data = event(0).getMap("data")!!
        assertEquals("m1", data.getString("expirationTime"))
        assertEquals("Oslo", data.getMap("place")!!.getString("city"))
        // JSON null reads back as null, and the number 2 comes back as the string "2".
        assertNull(data.getString("ip"))
        assertEquals("2", data.getString("count"))
    }

    @Test
    fun noEventWithoutReactContext() {
        val reactInstanceManager = (app as ReactApplication).reactNativeHost.reactInstanceManager
        val reactContext = reactInstanceManager.currentReactContext!!
        // With the manager's context cleared, the receiver finds none; the old context is kept to
        // show nothing was sent to it.
        reactInstanceManager.currentReactContext = null
        send("""{"receiver":"MessageBroadcastReceiver","phid":"p1","data":{"expirationTime":"m2"}}""")

        assertTrue(reactContext.events.isEmpty())
    }

    @Test
    fun localNotificationDisplayedOncePerExpirationTime() {
        val shown = """{"receiver":"LocalNotificationBroadcastReceiver","phid":"p3",
            "payload":{"expirationTime":"l1","username":"ann","token":"t"}}"""
        send(shown)
        send(shown)

        assertEquals(listOf("local_notification_displayed"), events(app).map { it.first })
        assertEquals("p3", event(0).getString("phid"))
        assertEquals("ann", event(0).getMap("data")!!.getString("username"))
        assertEquals("l1", event(0).getMap("data")!!.getString("expirationTime"))
    }

    @Test
    fun actionClickedAndDecisionSent() {
        // Port 0 lets the system choose a free port; server.port reads the one actually bound.
        val server = LorrafenServer(0)
        val url = "http://127.0.0.1:${server.port}"
        // filterValues drops a null action, so deliver's optString leaves the intent with no
        // action.
        fun action(action: String?, expirationTime: String, token: String) = deliver(app, JSONObject(mapOf(
            "receiver" to "PushActionBroadcastReceiver", "action" to action, "notificationId" to 7, "phid" to "p4",
            "payload" to mapOf(
                "expirationTime" to expirationTime, "token" to token,
                "confirmUrl" to "$url/confirm", "rejectUrl" to "$url/reject"
            )
        ).filterValues { it != null }))
        // Only t1 and t3 are issued; "unknown" is answered ERROR, so the REJECT work fails.
        server.issue("t1")
        server.issue("t3")
        try {
            action("CONFIRM", "a1", "t1")
            assertEquals(WorkInfo.State.SUCCEEDED, finishedWork(app).state)
            action("REJECT", "a2", "unknown")
            assertEquals(WorkInfo.State.FAILED, finishedWork(app).state)
            // OPEN picks no URL, so its work fails without reaching the server, and t3 gets no
            // decision.
            action("OPEN", "a3", "t3")
            val open = finishedWork(app)
            assertEquals(WorkInfo.State.FAILED, open.state)
            action(null, "a4", "t3")
            // The same id shows that the broadcast with no action replaced nothing in the unique
            // work.
            assertEquals(open.id, finishedWork(app).id)
        } finally {
            server.stop()
        }

        assertEquals(mapOf("t1" to "confirmed"), server.decisions)
        // Four broadcasts gave three events; the one with no action gave none.
        assertEquals(List(3) { "notification_action_clicked" }, events(app).map { it.first })
        // notificationId is delivered as the int 7 but read back as the string "7".
        assertEquals("7", event(0).getString("notificationId"))
        assertEquals("p4", event(0).getString("phid"))
        assertEquals("t1", event(0).getMap("data")!!.getString("token"))
    }
}
