/*
 * Timber tree that reports each log entry whose priority is neither verbose nor debug to
 * Crashlytics as a recorded exception, with the priority as a custom key; the tag is not
 * forwarded.
 */
package app.util

import android.util.Log.DEBUG
import android.util.Log.VERBOSE
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Forwards log entries above debug priority to Firebase Crashlytics.
 */
class FirebaseCrashReportTree : Timber.Tree() {
    companion object {
        private const val CRASH_KEY_PRIORITY = "priority"
        private const val CRASH_KEY_MESSAGE = "message"
        private const val UNKNOWN_EXCEPTION = "UnknownException"
    }

    override fun log(priority: Int, tag: String?, message: String?, t: Throwable?) {
        if (priority != VERBOSE && priority != DEBUG) {
            // If no throwable is given, the message is wrapped in an Exception; if both are null,
            // the text is UNKNOWN_EXCEPTION.
            val throwable: Throwable = t ?: Exception(message ?: UNKNOWN_EXCEPTION)
            FirebaseCrashlytics.getInstance()
                    .apply {
                        setCustomKey(CRASH_KEY_PRIORITY, priority)
                        // The message key and the breadcrumb log are set only when a message
                        // exists.
                        if (message != null) {
                            setCustomKey(CRASH_KEY_MESSAGE, message)
                            log(message)
                        }
                        recordException(throwable)
                    }
        }
    }
}
