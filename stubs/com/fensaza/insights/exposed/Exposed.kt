// Stand-in for the analytics SDK's public callback interfaces and integration enum.
package com.fensaza.insights.exposed

interface IVwoInitCallback {
    fun vwoInitSuccess(message: String)
    fun vwoInitFailed(message: String)
}

interface IVWOIntegrationCallback {
    fun onVWOIntegrationCompleted(integrations: List<@JvmWildcard Integrations>)
}

enum class Integrations { CRASHLYTICS }
