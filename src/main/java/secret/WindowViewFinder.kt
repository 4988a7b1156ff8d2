/*
 * Finds the view to treat as the topmost window of an activity by reading the platform's internal
 * window bookkeeping through reflection. findTopmostView pulls the root and layout-parameter lists
 * from the window manager's global object and keeps the shown root views with their screen bounds.
 * It then shifts those bounds to a common origin, reorders base windows against application
 * windows and picks one view. The two arrays are object-level state that each call overwrites and
 * reads by index in parallel.
 */
package secret

import android.app.Activity
import android.graphics.Rect
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import com.fensaza.insights.events.VWOLog
import kotlin.math.min

internal object WindowViewFinder {

    private var windowRoots = arrayOf<Any?>()
    private var windowParams = arrayOf<WindowManager.LayoutParams>()

    internal fun findTopmostView(activity: Activity): View {
        val windowManager = activity.windowManager

        val windowManagerGlobal = readFieldSafely("mGlobal", windowManager)
        val roots = windowManagerGlobal?.let { readFieldSafely("mRoots", it) }
        val params = windowManagerGlobal?.let { readFieldSafely("mParams", it) }

        // If either cast fails, the error is logged and the arrays from the previous call stay in
        // use.
        try {
            windowRoots = (roots as List<*>).toTypedArray()
            windowParams = (params as List<WindowManager.LayoutParams>).toTypedArray()
        } catch (e: Exception) {
            VWOLog.e(
                "events",
                e,
                includeLogCat = true,
                keepLast = true
            )
        }

        // Each root's mView is read with the same helper, so index i still lines up with
        // windowParams[i].
        val windowViews = windowRoots.map { root -> root?.let { readFieldSafely("mView", it) } }

        val allWindowInfo: MutableList<WindowInfo> = mutableListOf()
        for (i in windowViews.indices) {
            val view = windowViews[i] as View
            if (view.isShown) {
                val bounds = Rect()
                val loc = IntArray(2)
                // Bounds are the on-screen position plus the view's size. A 100x50 view at (10,
                // 20) gets Rect(10, 20, 110, 70).
                view.getLocationOnScreen(loc)
                bounds.left = loc[0]
                bounds.top = loc[1]
                bounds.right = bounds.left + view.width
                bounds.bottom = bounds.top + view.height
                allWindowInfo.add(WindowInfo(view, bounds, windowParams[i]))
            }
        }

        val normalized: List<WindowInfo> = if (allWindowInfo.isEmpty()) {
            emptyList()
        } else {
            // Shift all windows so that the top-left corner of their union is at 0,0
            var top = Int.MAX_VALUE
            var left = Int.MAX_VALUE
            for (windowInfo in allWindowInfo) {
                top = min(top.toDouble(), windowInfo.bounds.top.toDouble()).toInt()
                left = min(left.toDouble(), windowInfo.bounds.left.toDouble()).toInt()
            }
            // For example, windows at (0, 50) and (20, 80) give left 0 and top 50, which moves
            // them to (0, 0) and (20, 30).
            for (windowInfo in allWindowInfo) {
                windowInfo.bounds.offset(-left, -top)
            }

            // Move each base window ahead of the application window that shares its token
            normalizeZOrder(allWindowInfo)
        }
        // With several windows, the last application window wins. With none shown, this call
        // ends with ScreenshotException, as a failed read does.
        var lastNormalizedView = normalized.firstOrNull()?.view
            ?: throw ScreenshotException("No window view is shown in $activity")
        if (normalized.size > 1) {
            for (windowInfo in normalized) {
                if (windowInfo.isApplicationWindow) {
                    lastNormalizedView = windowInfo.view
                }
            }
        }

        return lastNormalizedView
    }

    /**
     * The loop bound is fixed at entry. For each application window with a token, it finds the
     * first later base window with the same token and moves it to index i, which pushes the
     * application window to i+1. The same list is changed in place and returned.
     */
    private fun normalizeZOrder(orderedWindows: MutableList<WindowInfo>): List<WindowInfo> {
        if (orderedWindows.size > 1) {
            val len = orderedWindows.size
            for (i in 0 until len - 1) {
                val window = orderedWindows[i]
                if (!window.isApplicationWindow) {
                    continue
                }
                // An application window without a token ends the normalization
                if (window.windowToken == null) {
                    break
                }

                var nextIndex = i + 1
                while (nextIndex < orderedWindows.size) {
                    val next = orderedWindows[nextIndex]
                    if (next.isBaseWindow && next.windowToken == window.windowToken) {
                        orderedWindows.remove(next)
                        orderedWindows.add(i, next)
                        break
                    }
                    nextIndex++
                }
            }
        }
        return orderedWindows
    }

    class WindowInfo(
        val view: View,
        val bounds: Rect,
        windowParam: WindowManager.LayoutParams
    ) {
        /**
         * FIRST_APPLICATION_WINDOW equals TYPE_BASE_APPLICATION in the Android SDK, so this flag
         * marks an activity's base window.
         */
        val isApplicationWindow: Boolean = windowParam.type == WindowManager.LayoutParams.TYPE_APPLICATION
        val isBaseWindow: Boolean = windowParam.type == WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW
        val windowToken: IBinder? = windowParam.token
    }


    /**
     * Logs any reflection failure and rethrows it wrapped in ScreenshotException, so
     * findTopmostView stops at the first field it cannot read.
     */
    fun readFieldSafely(
        fieldName: String,
        `object`: Any
    ): Any? {
        try {
            return readFieldValue(fieldName, `object`)
        } catch (e: Exception) {
            VWOLog.e(
                "uncaught",
                "Exception throwing while taking a screenshot.",
                e,
                true,
                true
            )
            throw ScreenshotException(e)
        }
    }

    @Throws(NoSuchFieldException::class, IllegalAccessException::class)
    fun readFieldValue(name: String, `object`: Any): Any? {
        // Searches declared fields from the runtime class up through each superclass, stopping
        // before Object, because a field may be declared on a parent. The first name match is made
        // accessible and read.
        var currentClass: Class<*> = `object`.javaClass
        while (currentClass != Any::class.java) {
            val fields = currentClass.declaredFields
            for (field in fields) {
                if (name == field.name) {
                    field.isAccessible = true
                    return field[`object`]
                }
            }
            currentClass = currentClass.superclass
        }
        throw NoSuchFieldException("Field $name not found for class ${`object`.javaClass}")
    }
}
