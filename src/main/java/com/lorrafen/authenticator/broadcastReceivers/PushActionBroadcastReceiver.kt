/*
 * Handles taps on notification actions. For any intent that has an action, it first enqueues a
 * PushActionWorker request built from the intent as unique work. It then tells React through a
 * "notification_action_clicked" event carrying the notification id, PHID and payload. Event
 * emission is deduplicated by the payload's expiration time, using a companion field separate from
 * the other receivers' fields.
 */
package com.lorrafen.authenticator.broadcastReceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.lorrafen.authenticator.entities.NotificationPayload
import com.lorrafen.authenticator.entities.PUSH_DATA_BUNDLE_KEY
import com.lorrafen.authenticator.services.PushActionWorker
import com.lorrafen.authenticator.utils.MapUtil
import com.lorrafen.authenticator.utils.ReactEventSender

import io.sentry.Sentry

import org.json.JSONException
import org.json.JSONObject

class PushActionBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private var lastExpirationTime = "0"
    }

    /**
     * Reads the "NOTIFICATION_ID", "PHID" and "NOTIFICATION_DATA" entries of the push-data bundle.
     * Nothing is sent when the bundle is absent.
     */
    private fun emitActionClicked(context: Context, intent: Intent) {
        val reactApplication: ReactApplication = context.applicationContext as ReactApplication

        val reactContext = reactApplication.reactNativeHost.reactInstanceManager.currentReactContext
        val map: WritableMap = Arguments.createMap()
        intent.getBundleExtra(PUSH_DATA_BUNDLE_KEY)?.let {

            // Bundle.getInt yields 0 for a missing key, so an absent id is reported to React as
            // "0".
            val notificationId: Int = it.getInt("NOTIFICATION_ID")
            val notificationPayload: NotificationPayload? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("NOTIFICATION_DATA", NotificationPayload::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable("NOTIFICATION_DATA")
                }
            map.putString("notificationId", notificationId.toString())
            map.putString("phid", it.getString("PHID"))
            // A null payload becomes the JSON text "null". JSONObject rejects it, and the catch
            // below skips the event.
            val data = Gson().toJson(notificationPayload)

            try {
                map.putMap("data", MapUtil.convertJsonToMap(JSONObject(data)))

                val localData: ReadableMap? = map.getMap("data")
                // Defaulting to "0" means an action without an expiration time is blocked until
                // some other value has been sent.
                val expTime: String = localData?.getString("expirationTime") ?: "0"

                // Skip the event when it repeats the previous action
                if (lastExpirationTime != expTime) {
                    lastExpirationTime = expTime
                    ReactEventSender.sendEvent(reactContext, "notification_action_clicked", map)
                } else {
                    Sentry.captureMessage("Sending an event for the same intent has been blocked")
                    Log.d("FCMActionBR", "Sending an event for the same intent has been blocked")
                }
            } catch (e: JSONException) {
                // Malformed payload JSON is reported to Sentry and printed, and no event is sent.
                Sentry.captureException(e)
                e.printStackTrace()
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Intents without an action are ignored, so neither the worker nor the event runs.
        intent.action?.let {
            val workManager = WorkManager.getInstance(context)
            val pushActionRequest = PushActionWorker.createWorkRequest(intent)
            pushActionRequest.let { request ->
                workManager.enqueueUniqueWork(
                    "PushActionWorker",
                    ExistingWorkPolicy.KEEP,
                    request
                )
            }

            // Runs after enqueueing, and whether or not the work request was kept.
            emitActionClicked(context, intent)
        }
    }
}
