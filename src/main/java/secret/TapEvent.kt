/*
 * Turns a tap gesture into the JSON payload sent for events. It extends the base event JSON with
 * coordinates, pointer count, view and heatmap details, first-tap flags and, for single taps, a
 * device class. It shares a set of screen names through TapTracker, so the first-tap flag depends
 * on earlier calls. It also moves scroll offsets out of the heatmap scroll data, which changes
 * that object.
 */
package secret

import android.content.res.Configuration
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.pow
import kotlin.math.sqrt

class TapEvent internal constructor(
    name: String,
    type: EventType,
    screenName: String,
    startTime: Long,
    endTime: Long,
    private val x: Float = 0f,
    private val y: Float = 0f,
    private val pointerCount: Int,
    private val viewXy: JSONArray? = null,
    private val heatmapData: HeatmapData? = null,
    private val extraData: JSONArray? = null,
    pageName: String? = null,
    private val isFirstInSession: Boolean? = null,
    private val isFirstOnPage: Boolean? = null
) : EventData(
    name,
    type,
    screenName,
    startTime,
    endTime,
    pageName = pageName
) {
    override fun toJson(): JSONObject {
        val tapTracker = TapTracker

        val json = super.toJson()

        // Only an explicit true adds the marker. False and null leave the key out.
        if (isFirstInSession == true) {
            json.put("\$id_-12", -1)
        }

        if (isFirstOnPage == true) {
            json.put("\$id_-11", -1)
        }

        // The first single tap on a screen is remembered per screen name
        val firstclick = if (type == EventType.SingleTap && screenName !in tapTracker.screenNames) {
            tapTracker.screenNames.add(screenName)
            true
        } else {
            false
        }
        if (firstclick) {
            json.put("iFC", true)
        }

        // With org.json, putting a null viewXy, heatmapData or extraData leaves its key out of the
        // payload.
        json
            .put("x", x)
            .put("y", y)
            .put("pc", pointerCount)
            .put("vxy", viewXy)
            .put(
                "vd",
                heatmapData
                    ?.let {
                        JSONObject()
                            .put("vn", it.viewName)
                            .put("pn", it.pageName)
                            .put("vt", it.viewType)
                            .put("vb", it.viewBounds)
                            .put("pb", it.pageBounds)
                            .put("cv", it.colorValue)
                            .put("sd", it.scrollData)
                    }
            )
            .put("d", extraData)

        if (type == EventType.SingleTap) {
            val context = ContextProvider.context
            // A large screen with a diagonal of at least 7 inches counts as a tablet
            val deviceType = if (
                (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // Each side in inches is pixels over dpi. For example, 1600/320 = 5 and 2560/320 =
                // 8 give sqrt(25 + 64) ≈ 9.4, which counts as a tablet. Any exception falls back
                // to mobile.
                if (try {
                        val metrics = context.resources.displayMetrics
                        sqrt(
                            ((metrics.heightPixels / metrics.ydpi)
                                .pow(2) + (metrics.widthPixels / metrics.xdpi)
                                .pow(2)).toDouble()
                        ) >= 7.0
                    } catch (e: Exception) {
                        false
                    }
                ) {
                    "Tablet"
                } else {
                    "Mobile"
                }
            } else {
                "Mobile"
            }

            json.put("deviceType", deviceType.lowercase())
        }


        val scrollData = heatmapData?.scrollData

        json.put("tso", JSONArray().put(ContextProvider.c).put(ContextProvider.d))

        // Scroll offsets move to the top level and are removed from scrollData, so a later call no
        // longer finds them there.
        if (scrollData != null && scrollData.has("sy")) {
            json.put("sy", scrollData.getDouble("sy"))
            scrollData.remove("sy")
        }
        if (scrollData != null && scrollData.has("sx")) {
            json.put("sx", scrollData.getDouble("sx"))
            scrollData.remove("sx")
        }
        if (type == EventType.SingleTap) {
            // This is true when no scroll data is left. For example, {"sy": 120} alone is empty
            // after the move, so sv is true.
            json.put("sv", scrollData == null || scrollData.length() == 0)
        }

        return json
    }
}
