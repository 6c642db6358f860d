// Minimal declaration of a library internal that TouchHandler needs.
package unnamed;

import android.os.Handler;
import android.widget.PopupWindow;

public abstract class PopupHost {
    public Runnable dismissTask;
    public Handler handler;
    public PopupWindow popup;
}
