// Stand-in for the analytics SDK's entry point VWOInsights: init fails through its callback, so recording never starts.
package com.fensaza.insights

import android.app.Application
import com.fensaza.insights.exposed.IVWOIntegrationCallback
import com.fensaza.insights.exposed.IVwoInitCallback
import com.fensaza.insights.exposed.Integrations
import com.fensaza.insights.exposed.models.ClientConfiguration
import org.json.JSONObject

object VWOInsights {

    object Settings {
        var integrationCallback: IVWOIntegrationCallback? = null
    }

    /** The screen rules (views to mask, screens to exclude) the server sends; without a server there are none. */
    object ServerConfig {
        val screenRules: Config? = null

        class Config(val json: JSONObject)
    }

    /** No account is known to the stand-in, so every init fails. */
    @JvmStatic
    fun init(application: Application, callback: IVwoInitCallback, configuration: ClientConfiguration) {
        callback.vwoInitFailed("VWO Insights init failed: unknown account ${configuration.accountId}")
    }

    /** Never reached through VWOEventJAVA (it calls this only after a successful init). */
    @JvmStatic
    fun startSessionRecording() {
    }

    /** Null: VWO Insights is never initialised here. */
    fun getSessionURL(integration: Integrations): String? = null
}
