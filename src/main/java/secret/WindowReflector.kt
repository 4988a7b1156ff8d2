/*
 * Uses reflection on Android's internal window classes to wrap a popup's touch interceptor and a
 * window's callback. The decor view class, whose name depends on whether the SDK is M or older,
 * and the popup decor view class are looked up once when the object initializes. If a lookup
 * fails, the error is logged and any class not yet found stays null. replaceTouchInterceptor
 * installs a TouchInterceptorWrapper and wrapWindowCallback installs a WindowCallbackWrapper; each
 * logs and returns without changes when its class is unavailable.
 */
package secret

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import com.fensaza.insights.events.VWOLog

@SuppressLint("PrivateApi", "DiscouragedPrivateApi")
internal object WindowReflector {
    private var decorViewClass: Class<*>? = null
    private var popupDecorViewClass: Class<*>? = null

    init {
        try {
            decorViewClass = Class.forName(
                when (isLegacySdk) {
                    true -> "com.android.internal.policy.impl.PhoneWindow\$DecorView"
                    false -> "com.android.internal.policy.DecorView"
                }
            )
            popupDecorViewClass = Class.forName("android.widget.PopupWindow\$PopupDecorView")
        } catch (e: ClassNotFoundException) {
            VWOLog.e(
                "screenshot",
                "Could not find system classes, maybe different Android version.",
                e,
                true, true
            )
        }
    }

    @Throws(NoSuchFieldException::class, IllegalAccessException::class)
    fun replaceTouchInterceptor(popup: Any) {
        // The popup decor view is an inner class, so its synthetic this$0 field refers to the
        // owning PopupWindow.
        val parentField =
            popupDecorViewClass
                ?.getDeclaredField("this\$0")
                ?: run {
                    VWOLog.e(
                        "screenshot",
                        "`classDecorView` is `null` ; Could not prepare necessary component for reflection",
                        true, true
                    )
                    return
                }

        parentField.isAccessible = true
        val popupWindow = parentField[popup]

        val touchInterceptorField = PopupWindow::class.java
            .getDeclaredField("mTouchInterceptor")

        touchInterceptorField.isAccessible = true

        // A popup has no interceptor by default; one that handles nothing stands in for it.
        val touchInterceptorListener: View.OnTouchListener =
            touchInterceptorField.get(popupWindow) as View.OnTouchListener? ?: View.OnTouchListener { _, _ -> false }

        // The wrapper receives either the existing listener or the no-op fallback.
        touchInterceptorField.set(popupWindow, TouchInterceptorWrapper(touchInterceptorListener))
    }

    private val isLegacySdk: Boolean
        get() = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M

    @SuppressLint("PrivateApi")
    @Throws(NoSuchFieldException::class, IllegalAccessException::class, NullPointerException::class)
    fun wrapWindowCallback(window: Any?) {
        // On M and older the decor view is an inner class of PhoneWindow, reached through this$0;
        // newer decor views hold the window in mWindow.
        val fieldName = if (isLegacySdk) "this\$0" else "mWindow"
        val wrapperField =
            decorViewClass
                ?.getDeclaredField(fieldName)
                ?: run {
                    VWOLog.e(
                        "screenshot",
                        "`classDecorView` is `null` ; Could not prepare necessary component for reflection",
                        true, true
                    )
                    return
                }
        wrapperField.isAccessible = true
        // A null window makes this instance-field read throw NullPointerException, as declared.
        val phoneWindow = wrapperField[window] as Window
        // A window with no callback is left unwrapped.
        phoneWindow.callback?.let { windowCallback ->
            phoneWindow.callback = WindowCallbackWrapper(windowCallback)
        }
    }
}
