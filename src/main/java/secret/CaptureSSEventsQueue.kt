/*
 * Holds the shared state and the steps for turning screen capture events into saved screenshots
 * and stored event rows. sendEvent puts each event on a bounded channel from an IO coroutine. The
 * other helpers capture the activity as a bitmap, skip it when it matches the last screenshot or
 * comes within 30 ms of the last capture, scale and save it under a timestamped name, and insert a
 * row into the Events table. lastCaptureTime and lastScreenshot are read here but never assigned
 * in this object.
 */
package secret

import android.content.ContentValues
import android.graphics.Bitmap
import com.fensaza.insights.events.VWOLog
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

object CaptureSSEventsQueue {

    /**
     * Starts at Long.MIN_VALUE so that adding 30 stays far below any clock value and the first
     * event is never skipped by checkReduceLoad.
     */
    var lastCaptureTime: Long = Long.MIN_VALUE
    var lastScreenshot: Screenshot? = null
    var maxHeight = ScreenshotConfig.maxHeight
    var scaler = ScaleHelper(2)
    var saver = ScreenshotConfig.saverFactory.create(ScreenshotConfig.quality)

    val scope = CoroutineScopeFactory.create(Dispatchers.IO)

    // Buffered queue of pending screen capture events
    val eventChannel: Channel<ScreenCaptureEvent> = Channel(200)

    fun captureBitmap(tx: ScreenCaptureEvent): Bitmap {
        // The activity is held by a weak reference, so an activity that is already gone fails here
        // with a ScreenshotException.
        val activity = tx.activityRef.get() ?: throw ScreenshotException("Activity is null")
        val screenshotTaker = ScreenshotTaker(0)
        try {
            val bitmap: Bitmap = screenshotTaker.captureActivity(activity)
            return bitmap
        } catch (ex: RestrictedActivityException) {
            // Restricted activities are rethrown with the class name and are not logged; every
            // other failure is logged and then wrapped.
            throw RestrictedActivityException(
                "Unable to take screenshot of restricted activity ${activity.javaClass.name}",
                ex
            )
        } catch (ex: Exception) {
            VWOLog.e(
                "captureSSEventsQueue",
                "Exception thrown while taking screenshot.",
                ex,
                true,
                true
            )
            throw ScreenshotException(
                "Unable to take screenshot to bitmap of activity ${activity.javaClass.name}",
                ex
            )
        }
    }

    fun isDuplicateBitmap(bitmap: Bitmap): Boolean {

        // Returns false when screenshots are disabled or there is no previous screenshot;
        // otherwise Bitmap.sameAs compares size, config and pixels.
        if (!ScreenshotConfig.isEnabled) return false
        val lastBitmap = lastScreenshot?.bitmap ?: return false
        return bitmap.sameAs(lastBitmap)
    }

    fun isAutoCaptureEvent(tx: ScreenCaptureEvent): Boolean {
        // True only when both the previous screenshot and this event are AutoCapture.
        return lastScreenshot?.type == EventType.AutoCapture
                && tx.data.type == EventType.AutoCapture
    }

    // Event types that are still captured on restricted screens
    val noScreenshotTypes =
        hashSetOf(EventType.ScreenChange, EventType.Crash, EventType.ANR)

    fun checkScreenRestricted(tx: ScreenCaptureEvent): Boolean {
        val localActivityName =
            ActivityTracker.currentActivity?.javaClass?.name?.lowercase() ?: ""
        return PackageFilter.isRestrictedPackage(localActivityName) &&
                !noScreenshotTypes.contains(tx.data.type)
    }

    fun sendEvent(tx: ScreenCaptureEvent) {
        VWOLog.d("debug","ScreenCaptureEvent${tx.id}",false)
        // send suspends once 200 events are queued, so the wait happens in the launched coroutine
        // instead of in the caller.
        scope.launch {
             eventChannel.send(tx)
        }

    }

    fun checkReduceLoad(tx: ScreenCaptureEvent): Boolean {
        // For example, with lastCaptureTime 1000, a time of 1025 is skipped because 1030 > 1025,
        // while a time of 1030 is not.
        val shouldSkipCapture = (lastCaptureTime + 30) > System.currentTimeMillis()
        if (shouldSkipCapture) {
            VWOLog.d(
                "debug","SS capture event arrived to fast. Using previous SS.",false
            )
            // The event is saved with the previous screenshot's name; if there is none, its
            // existing screenshotName is kept.
            saveEvent(tx.data, lastScreenshot?.name)
            return true
        }
        return false
    }

    fun saveEvent(data: EventData, name: String?) {

        if (name != null) {
            data.screenshotName = name
        }

        val dbHolder = DatabaseHolder.helper()
        val database = dbHolder.database()
        val record = EventRecord.create(data,ContextProvider.getSessionState())

        val values = ContentValues()
        values.put("eventId", record.eventId)
        values.put("relativeTimestamp", record.relativeTimestamp)
        values.put("sessionTimestamp", record.sessionTimestamp)
        values.put("sessionId", record.sessionId)
        values.put("ssName", record.ssName)
        values.put("eventJson", record.eventJson)
        // The boolean is stored as the integer 1 or 0.
        values.put("isSynced", if (record.isSynced) 1 else 0)
        database.insert("Events", null, values)
    }

    fun isScreenshotDisabledEvent(tx: ScreenCaptureEvent): Boolean {
        // The event is skipped only when its type is disabled and the server flag is off; it is
        // still saved, without a screenshot name.
        if (AutoCaptureConfig.disabledEventTypes.contains(tx.data.type) && !ServerFlags.screenshotsEnabled) {
            saveEvent(tx.data, null)
            VWOLog.d(
                "debug","Screenshot based on events is disabled from the server",false
            )
            return true
        }
        return false
    }

    private fun scaleBitmap(bitmap: Bitmap): Bitmap {
       return scaler.scale(bitmap, maxHeight)
    }

    fun saveScreenshot(bitmap: Bitmap, tx: ScreenCaptureEvent): Screenshot? {
        val ext = saver.getExtension()
        // Locale.US keeps the digits ASCII. Two saves in the same millisecond produce the same
        // name.
        val time = SimpleDateFormat(
            "ddMMyyyy_HHmmssSSS",
            Locale.US
        ).format(System.currentTimeMillis())
        val name = "ss_$time.$ext"
        // The scaled copy is written to disk, the original bitmap is kept for comparison
        val scaledBitmap = scaleBitmap(bitmap)
        val success = saver.save(ContextProvider.context, scaledBitmap, name)
        return if (success) {
            // The unscaled bitmap is returned, so later duplicate checks compare full-size pixels.
            // Returns null if the save fails.
            Screenshot(bitmap, name, tx.data.type)
        } else null
    }

    private class ExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Only the message is logged, at debug level, and it is empty when the exception has
            // no message.
            VWOLog.d(
                "captureSSEventsQueue",
                exception.message ?: "",
                false
            )
        }
    }

    val exceptionHandler: CoroutineExceptionHandler = ExceptionHandler()


}
