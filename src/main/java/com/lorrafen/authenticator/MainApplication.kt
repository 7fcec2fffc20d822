package com.lorrafen.authenticator

import android.app.Application

import androidx.work.Configuration

import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactApplication

class MainApplication : Application(), ReactApplication, Configuration.Provider {
    override val reactNativeHost = ReactNativeHost()

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
