package com.lorrafen.authenticator.broadcastReceivers

import com.lorrafen.server.LorrafenServer

import java.io.File

import org.json.JSONArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Not a test: the app's start on its host. Delivers the broadcasts of the file that -Dbroadcasts
 * names, in order, with the Lorrafen server stand-in on the port that -Dlorrafen.port gives, then
 * prints the events that reached React, the end state of the work and the server's decisions.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceRun {
    @Test
    fun run() {
        val server = LorrafenServer(System.getProperty("lorrafen.port", "8765").toInt())
        val broadcasts = JSONArray(File(System.getProperty("broadcasts")).readText())
        val entries = List(broadcasts.length(), broadcasts::getJSONObject)
        entries.mapNotNull { it.optJSONObject("payload")?.optString("token") }.forEach(server::issue)
        val app = RuntimeEnvironment.getApplication()
        entries.forEach { deliver(app, it) }
        events(app).forEach { (eventName, map) -> println("event $eventName $map") }
        println("work PushActionWorker ${finishedWork(app).state}")
        println("server decisions ${server.decisions}")
        server.stop()
    }
}
