package com.lorrafen.authenticator.broadcastReceivers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper

import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.facebook.react.ReactApplication
import com.lorrafen.authenticator.entities.NotificationPayload
import com.lorrafen.authenticator.entities.PUSH_DATA_BUNDLE_KEY

import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/**
 * Delivers one broadcast to its registered receiver as Android does. entry names the receiver and
 * holds what it reads: phid and data for a message, phid and the payload's fields for a local
 * notification, and also action and notificationId for a notification action.
 */
fun deliver(context: Context, entry: JSONObject) {
    val receiver = entry.getString("receiver")
    val intent = Intent().setClassName(context, "com.lorrafen.authenticator.broadcastReceivers.$receiver")
        .setAction(entry.optString("action", null))
    if (receiver == "MessageBroadcastReceiver") {
        intent.putExtra("data", entry.get("data").toString()).putExtra("phid", entry.getString("phid"))
    } else {
        val fields = entry.getJSONObject("payload")
        val payload = NotificationPayload.fromMap(fields.keys().asSequence().associateWith(fields::getString))
        val bundle = Bundle()
        if (receiver == "LocalNotificationBroadcastReceiver") {
            bundle.putParcelable("data", payload)
            bundle.putString("phid", entry.getString("phid"))
        } else {
            bundle.putInt("NOTIFICATION_ID", entry.getInt("notificationId"))
            bundle.putParcelable("NOTIFICATION_DATA", payload)
            bundle.putString("PHID", entry.getString("phid"))
        }
        intent.putExtra(PUSH_DATA_BUNDLE_KEY, bundle)
    }
    context.sendBroadcast(intent)
    shadowOf(Looper.getMainLooper()).idle()
}

/** The events that reached React's JS side. */
fun events(context: Context) = (context as ReactApplication).reactNativeHost.reactInstanceManager.currentReactContext!!.events

/** The "PushActionWorker" work, once it has finished. */
fun finishedWork(context: Context): WorkInfo {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("PushActionWorker").get().single()
        if (work.state.isFinished) return work
        Thread.sleep(100)
    }
    error("PushActionWorker did not finish")
}
