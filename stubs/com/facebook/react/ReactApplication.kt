// Stand-in for React Native's application interface, which is not served here: it gives the host.
package com.facebook.react

interface ReactApplication {
    val reactNativeHost: ReactNativeHost
}
