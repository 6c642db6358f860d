/*
 * Touch listener whose behaviour depends on kind. Kind 0 treats the target as a PopupHost: a press
 * inside the showing popup schedules its dismissTask after 250 ms, and a release cancels it, so
 * only a press held that long runs the task. Any other kind treats the target as a GestureDetector
 * and feeds it events only while the touched view is checked.
 */
package unnamed;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

public final class TouchHandler implements View.OnTouchListener {
    public final byte kind;
    public final Object target;

    public TouchHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.kind) {
            case 0:
                PopupHost host = (PopupHost) this.target;
                Runnable dismissTask = host.dismissTask;
                Handler handler = host.handler;
                PopupWindow popup = host.popup;

                // Schedule the task on a touch down inside the showing popup, cancel it on release.
                int action = event.getAction();
                // Coordinates are relative to the touched view and truncated to whole pixels.
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The press must fall within 0 to width-1 and 0 to height-1 of a popup that is
                // currently showing; presses outside do nothing.
                if (action == MotionEvent.ACTION_DOWN && popup != null && popup.isShowing() && x >= 0 && x < popup.getWidth() && y >= 0 && y < popup.getHeight()) {
                    handler.postDelayed(dismissTask, 250L);
                } else if (action == MotionEvent.ACTION_UP) {
                    // Releasing within 250 ms removes the pending task before it runs; later
                    // releases find nothing to remove.
                    handler.removeCallbacks(dismissTask);
                }
                // Returning false lets the view and other listeners still handle the event.
                return false;
            default:
                // The view must be Checkable, or the cast throws; while it is unchecked, events
                // bypass the detector and false is returned.
                if (((Checkable) v).isChecked()) {
                    return ((GestureDetector) target).onTouchEvent(event);
                }
                return false;
        }
    }
}
