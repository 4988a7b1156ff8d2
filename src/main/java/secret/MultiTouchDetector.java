/*
 * Tracks two pointers across a touch stream by keeping its own copies of the previous and current
 * MotionEvent. For the ids in activeId0 and activeId1, updateGestureState computes the
 * finger-to-finger vector of both events, the focus midpoint and the pressure sums. It reads
 * prevEvent without a null check, so an earlier event must already be stored there. reset recycles
 * both copies and clears the pointer ids and flags. The Listener interface declares no methods.
 */
package secret;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public class MultiTouchDetector {
  public final MultiTouchDetector.Listener listener;
  /**
   * Set when an update cannot find both tracked pointers in both events; only reset clears it.
   */
  public boolean invalidGesture;
  public boolean inProgress;
  public float currLength;
  public float prevLength;
  public float scaleFactor;
  public float currFingerDiffX;
  public float currFingerDiffY;
  public int activeId0;
  public MotionEvent prevEvent;
  public MotionEvent currEvent;
  public float focusX;
  public int activeId1;
  public float currPressure;
  /**
   * Reused across updates: each update first zeroes it, then sets it to the current finger vector
   * if both pointers are found.
   */
  public Vector2D currSpanVector;
  public float prevPressure;
  public boolean gestureFlag;
  public float focusY;
  public float prevFingerDiffX;
  public float prevFingerDiffY;

  public MultiTouchDetector(MultiTouchDetector.Listener listener) {
    super();
    this.listener = listener;
    this.currSpanVector = new Vector2D();
  }

  // Returns the first pointer index that is neither the given pointer's index nor the excluded index, or -1.
  public final int findNewPointerIndex(MotionEvent event, int firstPointerId, int secondPointerId) {
    int pointerCount = event.getPointerCount();
    int firstPointerIndex = event.findPointerIndex(firstPointerId);

    int i = 0;
    while (true) {
      if (i < pointerCount) {
        // secondPointerId is compared with the loop index as given, not mapped through
        // findPointerIndex. With three pointers, firstPointerId at index 0 and secondPointerId 1,
        // indexes 0 and 1 are skipped and the result is 2.
        if (i != firstPointerIndex && i != secondPointerId) {
          break;
        }
      } else {
        // Reached when every index is excluded, for example with two pointers that are both
        // excluded.
        return -1;
      }

      ++i;
    }

    return i;
  }

  public final void reset() {
    MotionEvent mLastEvent = prevEvent;
    if (mLastEvent != null) {
      // Recycled events go back to MotionEvent's pool, so the field is set to null to stop later
      // code from reading the recycled object.
      mLastEvent.recycle();
      prevEvent = null;
    }
    MotionEvent mCurrEvent = currEvent;
    if (mCurrEvent != null) {
      mCurrEvent.recycle();
      currEvent = null;
    }

    inProgress = false;
    // -1 marks both ids as unset.
    activeId0 = -1;
    activeId1 = -1;
    invalidGesture = false;
  }

  public final void updateGestureState(View view, MotionEvent event) {
    MotionEvent mCurrEvent = currEvent;
    if (mCurrEvent != null) {
      // The previous copy is recycled before being replaced. The incoming event is copied with
      // obtain because the framework may reuse it after dispatch.
      mCurrEvent.recycle();
    }
    currEvent = MotionEvent.obtain(event);
    // -1 marks these values as not computed for this event.
    currLength = -1;
    prevLength = -1;
    scaleFactor = -1;
    Vector2D spanVector = currSpanVector;
    spanVector.set(0, 0);
    MotionEvent mLastEvent = prevEvent;
    // prevEvent must be non-null here, or this line throws NullPointerException.
    int mLastIndex0 = mLastEvent.findPointerIndex(activeId0);
    int mLastIndex1 = mLastEvent.findPointerIndex(activeId1);
    int mCurrIndex0 = event.findPointerIndex(activeId0);
    int mCurrIndex1 = event.findPointerIndex(activeId1);

    // All four indexes must be found; a tracked pointer that is missing from either event makes
    // the update invalid.
    if (mLastIndex0 >= 0
        && mLastIndex1 >= 0
        && mCurrIndex0 >= 0
        && mCurrIndex1 >= 0) {
      float lastX0 = mLastEvent.getX(mLastIndex0);
      float lastY0 = mLastEvent.getY(mLastIndex0);
      float lastX1 = mLastEvent.getX(mLastIndex1);
      float lastY1 = mLastEvent.getY(mLastIndex1);
      float currX0 = event.getX(mCurrIndex0);
      float currY0 = event.getY(mCurrIndex0);
      float currX1 = event.getX(mCurrIndex1);
      float currY1 = event.getY(mCurrIndex1);
      float nextDeltaX = currX1 - currX0;
      float nextDeltaY = currY1 - currY0;
      spanVector = this.currSpanVector;
      spanVector.set(nextDeltaX, nextDeltaY);
      float lastDeltaX = lastX1 - lastX0;
      float lastDeltaY = lastY1 - lastY0;
      prevFingerDiffX = lastDeltaX;
      prevFingerDiffY = lastDeltaY;
      currFingerDiffX = nextDeltaX;
      currFingerDiffY = nextDeltaY;
      // The focus is the midpoint of the two current pointers. Pointers at (100,200) and (300,400)
      // give a difference of (200,200) and a focus of (200,300).
      focusX = currX0 + nextDeltaX * 0.5f;
      focusY = currY0 + nextDeltaY * 0.5f;

      // The pressures of both fingers are summed for each event, so the current and previous
      // totals can be compared.
      float pressureSum = event.getPressure(mCurrIndex0) + event.getPressure(mCurrIndex1);
      float prevSum = mLastEvent.getPressure(mLastIndex0) + mLastEvent.getPressure(mLastIndex1);
      currPressure = pressureSum;
      prevPressure = prevSum;
    } else {
      invalidGesture = true;
      // Passing a new Throwable adds the calling stack trace to the log entry.
      Log.e("ScaleGestureDetector_hd", "Invalid MotionEvent stream detected.", new Throwable());

      if (inProgress) {
        Objects.requireNonNull(this.listener);
      }
    }
  }

  public static class ListenerAdapter implements MultiTouchDetector.Listener {
  }

  public interface Listener {
  }
}
