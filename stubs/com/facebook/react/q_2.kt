// Stand-in for React Native's application interface, which is not served here: a() gives the host.
package com.facebook.react

interface q_2 {
    fun a(): ReactNativeHost
}
