package ixvaZa.gtgroup;

import android.os.SystemClock;
import android.view.MotionEvent;

/** Touch events for views that act on a touch listener. */
final class TouchEvents {
    /**
     * A release at (0, 0); down time and event time are both now.
     */
    static MotionEvent up() {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
    }
}
