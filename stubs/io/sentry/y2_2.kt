// The app's short name for Sentry: hands on to io.sentry.Sentry.
package io.sentry

object y2_2 {
    fun j(message: String) = Sentry.captureMessage(message)

    fun h(throwable: Throwable) = Sentry.captureException(throwable)
}
