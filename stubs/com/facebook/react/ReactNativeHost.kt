// Stand-in for React Native's host and instance manager: the host holds the manager, and the
// manager the current React context, which is null while no JS side runs.
package com.facebook.react

import com.facebook.react.bridge.ReactContext

class ReactNativeHost {
    val reactInstanceManager = ReactInstanceManager()
}

class ReactInstanceManager {
    var currentReactContext: ReactContext? = ReactContext()
}
