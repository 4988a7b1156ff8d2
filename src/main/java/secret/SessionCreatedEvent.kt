/*
 * Builds the session-created event payload by taking the base event JSON from the superclass and
 * adding a "$device" object under the entry keyed by this event's id. The device object is filled
 * from the shared application context, the current activity, system services and build constants.
 * It covers hardware, OS, app, storage, memory, network, battery, locale and install details. The
 * returning-user flag from the constructor is the one per-event value copied into that object.
 */
package secret

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.fensaza.insights.events.VWOLog
import com.fensaza.insights.exposed.models.ClientConfiguration
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.TimeZone

internal class SessionCreatedEvent(
    id: String,
    sessionId: String,
    timestamp: Long,
    sequence: Long,
    val isReturning: Boolean
) : EventData(
    id = id,
    name = EventType.SessionCreated,
    sessionId = sessionId,
    timestamp = timestamp,
    sequence = sequence,
    activityName = null
) {
    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        val json = super.toJson()
        val deviceInfo = DeviceInfo(ContextProvider.context)
        // Activity class names come from the app's own manifest; if the package lookup fails, the
        // error is logged and the list is empty, so the payload is still built.
        val screenList = try {
            ContextProvider.context.packageManager.getPackageInfo(
                ContextProvider.context.packageName,
                PackageManager.GET_ACTIVITIES
            ).activities.map { it.name }
        } catch (e: PackageManager.NameNotFoundException) {
            VWOLog.d("debug", e.toString(), true)
            emptyList()
        }
        val device = JSONObject().apply {
            put("manufacturer", Build.MANUFACTURER)
            put("modelName", Build.MODEL)
            put("screenWidth", deviceInfo.screenWidth())
            put("screenHeight", deviceInfo.screenHeight())
            // Upper bounds are checked in order, so a density of 2.625 passes 2.0 and lands in
            // xxhdpi. A density above 4.0, or no current activity, gives the unknown value.
            put("deviceClass", ActivityTracker.currentActivity?.resources?.displayMetrics?.density?.let {
                when {
                    it <= 0.75 -> "ldpi"
                    it <= 1.0 -> "mdpi"
                    it <= 1.5 -> "hdpi"
                    it <= 2.0 -> "xhdpi"
                    it <= 3.0 -> "xxhdpi"
                    it <= 4.0 -> "xxxhdpi"
                    else -> deviceInfo.valueUnknown
                }
            } ?: deviceInfo.valueUnknown)
            put(
                "dpi",
                ActivityTracker.currentActivity?.resources?.displayMetrics?.densityDpi?.toString()
                    ?: deviceInfo.valueUnknown
            )
            put("osVersion", Build.VERSION.RELEASE)
            put("appVersion", deviceInfo.appVersion())
            put("sdkVersion", "0.4.10")
            // The install id is parsed from the stored client configuration string, and an empty
            // device id is replaced by the unknown value.
            put(
                "installId", ClientConfiguration.fromString(
                    ContextProvider.context
                        .getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                        .getString("client_configuration", null)
                ).deviceId.ifEmpty { deviceInfo.valueUnknown }
            )
            val memoryInfo = ActivityManager.MemoryInfo()
            val activityManager = ContextProvider.context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(memoryInfo)
            put("totalMemory", deviceInfo.formatBytes(memoryInfo.totalMem))
            // Total storage is block size times block count of the data partition, so 4096-byte
            // blocks times 1,000,000 blocks gives 4,096,000,000 bytes before formatting.
            val blockCount: Long = StatFs(Environment.getDataDirectory().path).blockCountLong
            val totalStorage: Long = StatFs(Environment.getDataDirectory().path).blockSizeLong * blockCount
            put("totalStorage", deviceInfo.formatBytes(totalStorage))
            put("screenList", JSONArray(screenList))
            put("networkType", NetworkTypes.networkType(deviceInfo.context))
            put("batteryPercentage", deviceInfo.batteryPercentage())
            put("os", "Android")
            put(
                "screenResolution",
                "${deviceInfo.screenWidth()}x${deviceInfo.screenHeight()}"
            )
            put("deviceType", deviceInfo.deviceType())
            // Locale lists exist only from API 24 (N), so older versions read the single
            // configuration locale instead; an empty list yields the unknown value.
            val locale: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                deviceInfo.context.resources.configuration.locales.let {
                    if (it.isEmpty) deviceInfo.valueUnknown else it[0].toLanguageTag()
                }
            } else {
                deviceInfo.context.resources.configuration.locale.toLanguageTag()
            }
            put("language", locale.lowercase())
            put("tzOffset", TimeZone.getDefault().id)
            put("isReturning", isReturning)
            put("pk", ContextProvider.context.packageName)
        }
        // The superclass JSON must already hold an object under the event id, since getJSONObject
        // throws JSONException otherwise, which this method declares.
        json.getJSONObject(id).put("\$device", device)
        return json
    }
}
