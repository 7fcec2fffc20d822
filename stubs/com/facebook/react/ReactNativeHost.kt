// Stand-in for React Native's host and instance manager: b() gives the manager, v() its current
// React context, which is null while no JS side runs.
package com.facebook.react

import com.facebook.react.bridge.ReactContext

class ReactNativeHost {
    private val reactInstanceManager = ReactInstanceManager()

    fun b(): ReactInstanceManager = reactInstanceManager
}

class ReactInstanceManager {
    var currentReactContext: ReactContext? = ReactContext()

    fun v(): ReactContext? = currentReactContext
}
