/*
 * Holds client identifiers, round-trips accountId, appId and deviceId through JSON, and registers
 * an integration callback on shared settings.
 */
package com.fensaza.insights.exposed.models

import com.fensaza.insights.VWOInsights
import com.fensaza.insights.exposed.IVWOIntegrationCallback
import org.json.JSONObject

data class ClientConfiguration(val accountId: String, val appId: String, var userId: String? = null) {
    /**
     * Must be assigned before toJson is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var deviceId: String
    internal var campaignId: String? = null

    companion object {
        fun fromString(_client: String?): ClientConfiguration {
            if (_client == null || _client.isEmpty()) throw IllegalArgumentException("Invalid client configuration")
            val _json = JSONObject(_client)
            // optString yields an empty string for absent keys, and userId and campaignId are not
            // read back.
            return ClientConfiguration(_json.optString("accountId"), _json.optString("appId")).also {
                it.deviceId = _json.optString("deviceId")
            }
        }
    }

    fun toJson() = JSONObject()
            .put("accountId", accountId)
            .put("appId", appId)
            .put("deviceId", deviceId)

    fun enableIntegrations(newSessionCallback: IVWOIntegrationCallback) {
        // The callback is stored in shared settings, so the last instance to call this wins.
        VWOInsights.Settings.also {
            it.integrationCallback = newSessionCallback
        }
    }
}
