/*
 * Forwards clicks on a tab view to the owning ItemAdapter as a ShortcutEvent whose name depends on
 * the byte mode. While the adapter's eventHandler is null, clicks do nothing.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Mode 0 opens "temas"; every other mode opens "contacto", the contact form.
 */
public final class TabClickListener implements View.OnClickListener {
   public final byte mode;
   public final ItemAdapter owner;

   public TabClickListener(ItemAdapter owner, byte mode) {
      super();
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            Function1 handler = this.owner.eventHandler;
            // The handler is read from the owner on every click, so a handler assigned after
            // construction still receives events.
            if (handler != null) {
               handler.invoke(new ShortcutEvent("temas"));
            }

            return;
         default:
            handler = this.owner.eventHandler;
            if (handler != null) {
               handler.invoke(new ShortcutEvent("contacto"));
            }
      }
   }
}
