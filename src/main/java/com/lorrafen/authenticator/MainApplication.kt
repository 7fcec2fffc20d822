/*
 * Serves as the application object, giving React Native one host and WorkManager a configuration
 * built with every default.
 */
package com.lorrafen.authenticator

import android.app.Application

import androidx.work.Configuration

import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost

class MainApplication : Application(), ReactApplication, Configuration.Provider {
    override val reactNativeHost = ReactNativeHost()

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
