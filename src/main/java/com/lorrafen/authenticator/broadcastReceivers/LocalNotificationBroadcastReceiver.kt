/*
 * Forwards a displayed local notification to React as a "local_notification_displayed" event. It
 * reads the NotificationPayload parcelable from the push-data bundle, serializes it with Gson, and
 * converts the JSON into a WritableMap. It then adds the bundle's "phid" and reads the expiration
 * time from a nested "data" map. The event is sent only when that expiration time differs from the
 * one last sent, which is kept in a companion field shared by every instance in the process.
 */
package com.lorrafen.authenticator.broadcastReceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import com.facebook.react.ReactApplication
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.google.gson.Gson
import com.lorrafen.authenticator.entities.NotificationPayload
import com.lorrafen.authenticator.entities.PUSH_DATA_BUNDLE_KEY
import com.lorrafen.authenticator.utils.MapUtil
import com.lorrafen.authenticator.utils.ReactEventSender

import org.json.JSONException
import org.json.JSONObject

class LocalNotificationBroadcastReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Starts at "0", so the first notification goes through unless its expiration time is also
         * "0".
         */
        private var lastExpirationTime: String? = "0"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val reactApplication: ReactApplication = context.applicationContext as ReactApplication

        // Current React context of the running React instance
        val reactContext = reactApplication.reactNativeHost.reactInstanceManager.currentReactContext
        val gson = Gson()
        var localNotificationData: WritableMap = WritableNativeMap()

        // API 33 and later need the typed getParcelable; older versions use the deprecated untyped
        // call. Both give null when the bundle or its "data" entry is missing.
        val notificationPayload = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getBundleExtra(PUSH_DATA_BUNDLE_KEY)
                ?.getParcelable("data", NotificationPayload::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getBundleExtra(PUSH_DATA_BUNDLE_KEY)?.getParcelable<NotificationPayload>("data")
        }

        // Gson turns a null payload into the text "null". JSONObject then throws on it, and the
        // catch below leaves the map empty.
        val data = gson.toJson(notificationPayload)

        try {
            localNotificationData = MapUtil.convertJsonToDataMap(JSONObject(data))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val phid: String? = intent.getBundleExtra(PUSH_DATA_BUNDLE_KEY)?.getString("phid")
        // Added even when conversion failed, so React still receives the phid.
        localNotificationData.putString("phid", phid)

        val localData: ReadableMap? = localNotificationData.getMap("data")
        val expTime: String? = localData?.getString("expirationTime")

        // Skip the event when it repeats the previous notification
        if (lastExpirationTime != expTime) {
            // Recorded before sending so that a later intent with the same value is blocked. A
            // null value is also recorded, so two payloads in a row without an expiration time
            // count as a repeat.
            lastExpirationTime = expTime
            // Send received local notification to React
            ReactEventSender.sendEvent(reactContext, "local_notification_displayed", localNotificationData)
        } else {
            Log.d("LocalNotificationBR", "Sending an event for the same intent has been blocked")
        }
    }
}
