/*
 * Captures the activity's windows into one RGB_565 bitmap and paints blurred grey rectangles over
 * views picked for masking. captureActivity reads the window roots and their layout params by
 * reflection and shifts their bounds so the smallest left and top become 0. It then reorders the
 * windows and draws them in list order, so later windows paint over earlier ones. The views to
 * mask come from server screen rules and from the ScreenshotConfig flags. checkExclusions runs
 * before and after drawing and throws RestrictedActivityException when the rules match the last
 * window's activity name, which getActivityName supplies.
 */
package secret

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import com.fensaza.insights.VWOInsights
import com.fensaza.insights.events.VWOLog
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Locale

/**
 * Acts as a CaptureEndpoint with a fixed base value; the index constructor argument is not read by
 * any member shown here.
 */
class ScreenshotTaker(index: Int) : CaptureEndpoint {
    override val baseUrl: String
        get() {
            return "https://dev.visualwebsiteoptimizer.com/"
        }

    /**
     * Adds no behaviour and hands the call straight to the interface's default implementation.
     */
    override fun resolveUrl(url: String): String {
        return super<CaptureEndpoint>.resolveUrl(url)
    }

    /**
     * Throws ReflectionException when no root view is shown, or RestrictedActivityException from
     * checkExclusions, so callers get either a full bitmap or an exception.
     */
    @Throws(InterruptedException::class)
    fun captureActivity(activity: Activity): Bitmap {
        // Window roots and their layout params are read from the WindowManagerGlobal instance
        val service = getField("mGlobal", activity.windowManager)
        val windowViews: Array<Any?> = (getField("mRoots", service) as List<*>).toTypedArray()
        val windowParams: Array<WindowManager.LayoutParams> = (getField("mParams", service) as List<WindowManager.LayoutParams>).toTypedArray()

        val windowList: MutableList<ViewInfo> = mutableListOf()
        for (i in windowViews.indices) {
            val currentWindow = windowViews[i]
            // Roots that are null or not shown are skipped, but i still indexes the full params
            // list, so the pairing stays correct.
            val v = getField("mView", currentWindow) as View?
            if (v != null && v.isShown) {
                val pos = IntArray(2)
                v.getLocationOnScreen(pos)
                val x = pos[0]
                val y = pos[1]
                val right = x + v.width
                val bottom = y + v.height
                val rect = Rect(x, y, right, bottom)
                val params = windowParams[i]
                windowList.add(ViewInfo(v, rect, params))
            }
        }

        val win: List<ViewInfo> = if (windowList.isEmpty()) {
            emptyList()
        } else {
            // Top and left minimums are tracked separately and may come from different windows.
            var minTop = Int.MAX_VALUE
            var minLeft = Int.MAX_VALUE
            for (current in windowList) {
                val bounds = current.bounds
                if (bounds.top < minTop) {
                    minTop = bounds.top
                }
                if (bounds.left < minLeft) {
                    minLeft = bounds.left
                }
            }
            for (current in windowList) {
                // Shifts every window by the same amount; for example, tops of 63 and 200 become 0
                // and 137.
                current.bounds.offset(-minLeft, -minTop)
            }
            if (windowList.size > 1) {
                // A visible window sharing the token of an application window is moved in front of it
                var k = 0
                // The first later visible window that shares a TYPE_APPLICATION window's token (by
                // reference) is moved in front of it. The application window then sits at k+1, so
                // the next pass searches again after it. As a result, several such windows can all
                // end up ahead of it.
                while (k < windowList.size - 1) {
                    val cur = windowList[k]
                    if (cur.params.type == WindowManager.LayoutParams.TYPE_APPLICATION) {
                        // A null token on an application window stops the whole reordering, not
                        // just this window.
                        if (cur.params.token == null) {
                            break
                        }
                        var p = k + 1
                        while (p < windowList.size) {
                            val inner = windowList[p]
                            if (inner.isVisible() && inner.params.token === cur.params.token) {
                                windowList.remove(inner)
                                windowList.add(k, inner)
                                break
                            }
                            p++
                        }
                    }
                    k++
                }
            }
            windowList
        }
        if (win.isEmpty()) {
            throw ReflectionException("Unable to capture any view data in $activity")
        }
        // Reverses the list in place when the first two windows are visible and the first one's
        // name equals the current activity's lower-cased class name. With no current activity, the
        // comparison is against an empty string, and that matches a first root that is not a
        // ViewGroup or has no children.
        if (win.size > 1 && win.first().isVisible() && win.get(1).isVisible()) {
            val firstWindow = win.first()
            val firstActivityName = getActivityName(firstWindow)
            var text: String? = currentActivity()?.let { current ->
                current.javaClass.name
            }
            if (text == null) {
                text = ""
            }
            if (firstActivityName == text.lowercase(Locale.ROOT)) {
                Collections.reverse(win)
            }
        }
        // Runs before the bitmap is allocated, so a restricted screen throws before any drawing.
        checkExclusions(win)
        // Because the shifted minimums are 0, the largest right and bottom values cover every
        // window. For example, 1080x2277 at (0,0) and 900x600 at (90,800) give a 1080x2277 bitmap.
        var maxRight = Int.MIN_VALUE
        var maxBottom = Int.MIN_VALUE
        for (current in win) {
            val bounds = current.bounds
            if (bounds.right > maxRight) {
                maxRight = bounds.right
            }
            if (bounds.bottom > maxBottom) {
                maxBottom = bounds.bottom
            }
        }
        val screenshot = Bitmap.createBitmap(maxRight, maxBottom, Bitmap.Config.RGB_565)
        var i = 0
        val size = win.size - 1
        // Walks the windows from index 0 through size inclusive, drawing each in turn.
        if (size >= 0) {
            while (true) {
                val window = win.get(i)
                val maskedViews = mutableListOf<WeakReference<View>>()
                val activityName = getActivityName(window)
                val viewsToMask = mutableListOf<View>()
                // Without screen rules JSON there is no rule filter. A root that is not a
                // ViewGroup is tested directly with accepts.
                val jsonViewFilter = VWOInsights.ServerConfig.screenRules?.json?.let {
                    JsonViewFilter(activityName, it)
                }
                if (jsonViewFilter != null) {
                    val topView = window.view
                    val maskViews = if (topView is ViewGroup) {
                        jsonViewFilter.filterViews(topView)
                    } else {
                        if (jsonViewFilter.accepts(topView)) {
                            arrayListOf(topView)
                        } else {
                            ArrayList<View>()
                        }
                    }
                    viewsToMask.addAll(maskViews)
                }
                if (ScreenshotConfig.maskEditTexts) {
                    val filter = ScaleHelper(1)
                    val topView2 = window.view
                    val maskViews2 = if (topView2 is EditText) {
                        arrayListOf(topView2)
                    } else {
                        if (topView2 is ViewGroup) {
                            filter.collect(topView2)
                        } else {
                            ArrayList<View>()
                        }
                    }
                    viewsToMask.addAll(maskViews2)
                }
                // Secure-input filtering only runs when EditText masking is off. A single EditText
                // root is kept only if its input type is listed in the filter's inputTypes.
                if (!ScreenshotConfig.maskEditTexts && ScreenshotConfig.maskSecureInputs) {
                    val filter2 = SecureInputFilter()
                    val topView3 = window.view
                    viewsToMask.addAll(
                        if (topView3 is ViewGroup) {
                            filter2.collect(topView3)
                        } else {
                            if (topView3 is EditText && topView3.getInputType() in filter2.inputTypes) {
                                arrayListOf(topView3)
                            } else {
                                ArrayList<View>()
                            }
                        }
                    )
                }
                val weakViews = mutableListOf<WeakReference<View>>()
                for (view in viewsToMask) {
                    weakViews.add(WeakReference(view))
                }
                maskedViews.addAll(weakViews)
                // The root's offset inside its window is subtracted from each mask's y, so masks
                // line up with the canvas translated to the window bounds.
                val pos3 = IntArray(2) { 0 }
                window.view.getLocationInWindow(pos3)
                val drawingState: WindowManager.LayoutParams = window.params
                // Darkens everything already drawn before this window paints; for example, a
                // dimAmount of 0.6 gives black at alpha 153.
                if ((drawingState.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
                    val dimAlpha = 255 * drawingState.dimAmount
                    Canvas(screenshot).drawARGB(dimAlpha.toInt(), 0, 0, 0)
                }
                val canvas = Canvas(screenshot)
                val originRect = window.bounds
                canvas.translate(originRect.left.toFloat(), originRect.top.toFloat())
                window.view.draw(canvas)
                val drawer = OverlayDrawer(canvas)
                for (weakView in maskedViews) {
                    val view3 = weakView.get() ?: continue
                    val bounds = Rect()
                    view3.getLocalVisibleRect(bounds)
                    val boundsWidth = bounds.width()
                    val boundsHeight = bounds.height()
                    val viewHeight = view3.getMeasuredHeight()
                    val viewWidth = view3.getMeasuredWidth()
                    // A local visible rect lying entirely at or before 0 on either axis counts as
                    // not visible, is logged, and gets no mask.
                    if ((bounds.bottom <= 0 && bounds.top <= 0) || (bounds.right <= 0 && bounds.left <= 0)) {
                        VWOLog.d("ViewVisibility", "not visible", false)
                    } else {
                        // 1: fully shown, 2: cut off by the bottom of the visible frame, 3: below the visible frame
                        val visibility = if (drawer.isCovered(view3, win)) {
                            1
                        } else {
                            val frame = Rect()
                            win[0].view.getWindowVisibleDisplayFrame(frame)
                            val location = IntArray(2) { 0 }
                            view3.getLocationInWindow(location)
                            if (location[1] > frame.bottom && location[1] + view3.height > frame.bottom) {
                                3
                            } else if (location[1] <= frame.bottom && location[1] + view3.height > frame.bottom) {
                                2
                            } else {
                                1
                            }
                        }
                        // Views below the frame, and views with zero width or height, get no mask.
                        if (visibility != 3 && view3.getWidth() > 0 && view3.getHeight() > 0) {
                            val location2 = IntArray(2) { 0 }
                            view3.getLocationInWindow(location2)
                            val boundsPaint = Paint()
                            boundsPaint.color = Color.argb(250, 211, 211, 211)
                            boundsPaint.setStrokeWidth(10.0f)
                            boundsPaint.style = Paint.Style.FILL_AND_STROKE
                            // Only covered views are shifted down. The shift is bottom minus
                            // window y when the view lies within the drawer's visibleRect;
                            // otherwise it is that value plus the height, kept at 0 or more.
                            val scrollYCoveredWindow = if (drawer.isCovered(view3, win)) {
                                if (drawer.isWithin(view3, drawer.visibleRect)) {
                                    view3.getBottom() - location2[1]
                                } else {
                                    ((view3.getBottom() - location2[1]) + view3.height).coerceAtLeast(0)
                                }
                            } else 0
                            // The INNER blur softens the rectangle's inside edges while the
                            // near-opaque light grey fill hides the content.
                            boundsPaint.maskFilter = BlurMaskFilter(4.0f, BlurMaskFilter.Blur.INNER)
                            // The left edge moves right by the width that is not visible. The
                            // hidden height is then trimmed from the bottom for visibility 2, or
                            // from the top otherwise. For example, y 1950, height 100, visible
                            // height 50, pos3 y 0 and shift 0 give top 1950 and bottom 2000 when
                            // visibility is 2.
                            drawer.canvas.drawRect(Rect(location2.get(0) + (viewWidth - boundsWidth), (location2.get(1) + scrollYCoveredWindow) - pos3[1], location2.get(0) + view3.width, ((location2.get(1) + view3.height) + scrollYCoveredWindow) - pos3[1]).apply {
                                if (visibility == 2) {
                                    bottom = bottom - (viewHeight - boundsHeight)
                                } else {
                                    top += viewHeight - boundsHeight
                                }
                            }, boundsPaint)
                        }
                    }
                }
                // The loop ends after the last index, size, has been drawn.
                i++
                if (i > size) {
                    break
                }
            }
        }
        // Checked again after drawing; a throw here means the finished bitmap is never returned.
        checkExclusions(win)
        return screenshot
    }

    /**
     * Uses the context of the root's first child when it is an Activity, and otherwise falls back
     * to the current activity. Both of these names are lower-cased. It returns
     * "UNKNOWN_ACTIVITY_NAME" unchanged when there is no current activity, and "" for a root that
     * is not a ViewGroup or has no children.
     */
    fun getActivityName(currentWindow: ViewInfo): String {
        var activityName: String
        val currentView = currentWindow.view
        activityName = if (currentView !is ViewGroup) {
            ""
        } else {
            if (currentView.childCount == 0) {
                ""
            } else {
                activityName = if (currentView.getChildAt(0).context is Activity) {
                    (currentView.getChildAt(0).context as Activity).javaClass.name.lowercase(Locale.ROOT)
                } else {
                    val currentActivity = currentActivity()
                    if (currentActivity == null) {
                        "UNKNOWN_ACTIVITY_NAME"
                    } else {
                        currentActivity.javaClass.name.lowercase(Locale.ROOT)
                    }
                }
                activityName
            }
        }
        return activityName
    }

    /**
     * Only the last window in the list is checked. It is treated as excluded only when screen
     * rules JSON exists, the window is visible, and the evaluation with its name as "screen"
     * returns true; in every other case it is not excluded.
     */
    fun checkExclusions(windows: List<ViewInfo>) {
        if (windows.isEmpty()) {
            return
        }
        val top = windows[windows.lastIndex]
        val activityName = getActivityName(top)
        val isExcluded = VWOInsights.ServerConfig.screenRules?.json?.takeIf {
            top.isVisible()
        }?.let { json ->
            ScaleHelper(0).evaluate(json, mapOf(Pair("screen", activityName)))
        } ?: false
        if (isExcluded) {
            throw RestrictedActivityException()
        }
    }
}
