/*
 * Turns a notification action intent into one-time work that posts the push's token to the server,
 * then reports whether the server accepted it. createWorkRequest reads the payload from the
 * intent's bundle, picks the confirm or reject URL by the intent's action and stores that URL and
 * the token as input data. doWork reads them back, posts {"token": ...} as JSON and succeeds only
 * when the parsed reply has an OK status.
 */
package com.lorrafen.authenticator.services

import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.google.gson.Gson
import com.lorrafen.authenticator.entities.LorrafenResponse
import com.lorrafen.authenticator.entities.NotificationPayload
import com.lorrafen.authenticator.entities.PUSH_DATA_BUNDLE_KEY

import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends the user's decision on a push (CONFIRM or REJECT) to the server.
 */
class PushActionWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    companion object {
        /**
         * CONFIRM posts to the payload's confirmUrl and REJECT to its rejectUrl. Any other action
         * has no URL.
         */
        fun createWorkRequest(intent: Intent): OneTimeWorkRequest {
            val bundle = intent.getBundleExtra(PUSH_DATA_BUNDLE_KEY)
            // The typed getParcelable exists from Android 13 (TIRAMISU); older versions need the
            // deprecated untyped call. A missing bundle or payload leaves this null.
            val notificationPayload: NotificationPayload? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle?.getParcelable("NOTIFICATION_DATA", NotificationPayload::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle?.getParcelable("NOTIFICATION_DATA")
                }
            val url = when (intent.action) {
                "CONFIRM" -> notificationPayload?.confirmUrl
                "REJECT" -> notificationPayload?.rejectUrl
                else -> null
            }
            // A null url is still stored, so doWork returns failure before opening any connection;
            // an OPEN action ends FAILED this way.
            return OneTimeWorkRequestBuilder<PushActionWorker>()
                .setInputData(workDataOf("url" to url, "token" to notificationPayload?.token))
                .build()
        }
    }

    override fun doWork(): Result {
        val url = inputData.getString("url") ?: return Result.failure()
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        val gson = Gson()
        connection.outputStream.use {
            it.write(gson.toJson(mapOf("token" to inputData.getString("token"))).toByteArray())
        }
        // The reply body is parsed by Gson into LorrafenResponse, and only its status decides the
        // result, not the HTTP code.
        val response = gson.fromJson(connection.inputStream.reader().use { it.readText() }, LorrafenResponse::class.java)
        return if (response.isResponseStatusOk) Result.success() else Result.failure()
    }
}
