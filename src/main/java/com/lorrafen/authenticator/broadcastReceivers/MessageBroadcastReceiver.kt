/*
 * Forwards an incoming message intent to React as a "message_received" event. It takes the "phid"
 * extra and the "data" extra, which is parsed as JSON and nested under "data". It drops the event
 * when the data's expirationTime equals the last one sent, kept in a process-wide companion field.
 * Parse failures go to Sentry.
 */
package com.lorrafen.authenticator.broadcastReceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.facebook.react.ReactApplication
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.bridge.ReadableMap
import com.lorrafen.authenticator.utils.MapUtil
import com.lorrafen.authenticator.utils.ReactEventSender

import io.sentry.Sentry

import org.json.JSONException
import org.json.JSONObject

class MessageBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private var lastExpirationTime = "0"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val reactApplication: ReactApplication = context.applicationContext as ReactApplication

        // Current React context of the running React instance
        val reactContext = reactApplication.reactNativeHost.reactInstanceManager.currentReactContext

        val data = intent.getStringExtra("data")
        val writableMap = WritableNativeMap()

        writableMap.putString("phid", intent.getStringExtra("phid"))
        try {
            // A missing "data" extra produces no event at all, not even one carrying only the
            // phid.
            val json = if (data != null) {
                JSONObject(data)
            } else {
                null
            }

            if (json != null) {
                val dataMap = MapUtil.convertJsonToMap(json)
                writableMap.putMap("data", dataMap)

                val localData: ReadableMap? = writableMap.getMap("data")
                // A missing expiration time becomes "0", the initial value. So a first message
                // without one is treated as a repeat and blocked.
                val expTime: String = localData?.getString("expirationTime") ?: "0"

                // Skip the event when it repeats the previous message
                if (lastExpirationTime != expTime) {
                    lastExpirationTime = expTime
                    ReactEventSender.sendEvent(reactContext, "message_received", writableMap)
                } else {
                    // Blocked repeats are both reported to Sentry and logged.
                    Sentry.captureMessage("Sending an event for the same intent has been blocked")
                    Log.d("MessageBroadcast", "Sending an event for the same intent has been blocked")
                }
            }
        } catch (e: JSONException) {
            // Malformed JSON is reported and no event is sent.
            Sentry.captureException(e)
        }
    }
}
