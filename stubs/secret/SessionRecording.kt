// Stand-in for the analytics SDK's session-recording internals that secret/'s six recording files name: signatures only, neutral bodies, since recording never starts (VWOInsights.init always fails).
package secret

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import java.io.File
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

// --- where the recorder runs ---

object ContextProvider {
    /** Set by the SDK's init, which never succeeds here. */
    lateinit var context: Context

    val c = 0L
    val d = 0L

    /** No session is ever started here. */
    fun getSessionState() = SessionState("", 0L)
}

class SessionState(val sessionId: String, val startTime: Long)

object ActivityTracker {
    /** Kept by the SDK's lifecycle tracking, which the stand-in never starts. */
    val currentActivity: Activity? = null
}

fun currentActivity(): Activity? = ActivityTracker.currentActivity

/** A field of obj by name, searched up its class hierarchy; null for a null obj. */
fun getField(name: String, obj: Any?): Any? = obj?.let { WindowViewFinder.readFieldValue(name, it) }

interface CaptureEndpoint {
    val baseUrl: String

    fun resolveUrl(url: String): String = baseUrl + url
}

// --- server-side settings: none, so nothing is masked, excluded or restricted ---

object ScreenshotConfig {
    val maskEditTexts = false
    val maskSecureInputs = false
    val maxHeight = Int.MAX_VALUE
    val quality = 100
    val isEnabled = false
    val saverFactory = ScreenshotSaver.Factory
}

object AutoCaptureConfig {
    val disabledEventTypes: Set<EventType> = emptySet()
}

object ServerFlags {
    val screenshotsEnabled = false
}

object PackageFilter {
    fun isRestrictedPackage(activityName: String) = false
}

class JsonViewFilter(screen: String, json: JSONObject) {
    fun filterViews(root: ViewGroup): List<View> = emptyList()
    fun accepts(view: View) = false
}

class ScaleHelper(mode: Int) {
    fun collect(root: ViewGroup): List<View> = emptyList()
    fun evaluate(json: JSONObject, values: Map<String, String>) = false
    fun scale(bitmap: Bitmap, maxHeight: Int) = bitmap
}

class SecureInputFilter {
    val inputTypes: Set<Int> = emptySet()
    fun collect(root: ViewGroup): List<View> = emptyList()
}

class OverlayDrawer(val canvas: Canvas) {
    val visibleRect = Rect()
    fun isCovered(view: View, windows: List<ViewInfo>) = false
    fun isWithin(view: View, rect: Rect) = false
}

// --- screenshots ---

/** A shown window root, its bounds and its layout params. */
class ViewInfo(val view: View, val bounds: Rect, val params: WindowManager.LayoutParams) {
    /** An activity's own window, like WindowViewFinder.WindowInfo.isBaseWindow. */
    fun isVisible() = params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION
}

class ScreenshotSaver(private val quality: Int) {
    companion object Factory {
        fun create(quality: Int) = ScreenshotSaver(quality)
    }

    fun getExtension() = "jpg"

    fun save(context: Context, bitmap: Bitmap, name: String): Boolean =
        File(context.filesDir, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
}

class Screenshot(val bitmap: Bitmap, val name: String, val type: EventType)

class ScreenshotException(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    constructor(cause: Throwable) : this(cause.toString(), cause)
}

class RestrictedActivityException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

class ReflectionException(message: String) : Exception(message)

object CoroutineScopeFactory {
    fun create(context: CoroutineContext) = CoroutineScope(context)
}

class TouchInterceptorWrapper(delegate: View.OnTouchListener) : View.OnTouchListener by delegate

class WindowCallbackWrapper(delegate: Window.Callback) : Window.Callback by delegate

// --- events ---

enum class EventType { AutoCapture, ScreenChange, Crash, ANR, SessionCreated, SingleTap }

class ScreenCaptureEvent(val id: String, val activityRef: WeakReference<Activity>, val data: EventData)

/**
 * Base of the recorded events. SessionCreatedEvent passes its arguments by name, TapEvent by
 * position (name, type, screenName, startTime, endTime, pageName =).
 */
open class EventData(
    val id: String,
    name: EventType,
    sessionId: String,
    val timestamp: Long,
    sequence: Long,
    activityName: String? = null,
    pageName: String? = null
) {
    val type: EventType = name
    val screenName: String = sessionId
    var screenshotName: String? = null

    /** An object keyed by id, which SessionCreatedEvent adds its device block to. */
    open fun toJson(): JSONObject = JSONObject().put(id, JSONObject())
}

class HeatmapData(
    val viewName: String?,
    val pageName: String?,
    val viewType: String?,
    val viewBounds: JSONArray?,
    val pageBounds: JSONArray?,
    val colorValue: String?,
    val scrollData: JSONObject?
)

object TapTracker {
    val screenNames = mutableSetOf<String>()
}

class EventRecord(
    val eventId: String,
    val relativeTimestamp: Long,
    val sessionTimestamp: Long,
    val sessionId: String,
    val ssName: String?,
    val eventJson: String,
    val isSynced: Boolean
) {
    companion object {
        fun create(data: EventData, session: SessionState) = EventRecord(
            data.id, data.timestamp - session.startTime, session.startTime, session.sessionId,
            data.screenshotName, data.toJson().toString(), false
        )
    }
}

object DatabaseHolder {
    private val database by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE Events (eventId, relativeTimestamp, sessionTimestamp, sessionId, ssName, eventJson, isSynced)")
        }
    }

    fun helper() = this
    fun database(): SQLiteDatabase = database
}

class DeviceInfo(val context: Context) {
    val valueUnknown = "unknown"
    fun screenWidth() = context.resources.displayMetrics.widthPixels
    fun screenHeight() = context.resources.displayMetrics.heightPixels
    fun appVersion() = valueUnknown
    fun deviceType() = valueUnknown
    fun batteryPercentage() = valueUnknown
    fun formatBytes(bytes: Long) = bytes.toString()
}

object NetworkTypes {
    fun networkType(context: Context) = "unknown"
}
