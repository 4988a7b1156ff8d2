// Stand-in for the analytics SDK's logger VWOLog: every message goes to android.util.Log.
package com.fensaza.insights.events

import android.util.Log

object VWOLog {
    fun d(tag: String, message: String, includeLogCat: Boolean) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String, includeLogCat: Boolean, keepLast: Boolean) {
        Log.e(tag, message)
    }

    fun e(tag: String, message: String, throwable: Throwable, includeLogCat: Boolean, keepLast: Boolean) {
        Log.e(tag, message, throwable)
    }

    fun e(tag: String, throwable: Throwable, includeLogCat: Boolean, keepLast: Boolean) {
        Log.e(tag, throwable.message.orEmpty(), throwable)
    }
}
