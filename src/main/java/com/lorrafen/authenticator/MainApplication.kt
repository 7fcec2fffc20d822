package com.lorrafen.authenticator

import android.app.Application

import androidx.work.Configuration

import com.facebook.react.ReactNativeHost
import com.facebook.react.q_2

class MainApplication : Application(), q_2, Configuration.Provider {
    private val reactNativeHost = ReactNativeHost()

    override fun a(): ReactNativeHost = reactNativeHost

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
