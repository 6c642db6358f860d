/*
 * Draws a single icon glyph as a square Drawable, using the glyph and typeface that AppUtils
 * supplies for the given name. On each draw the text size is set to 86% of the current bounds
 * height and the glyph is centred. Its colour comes from the tint list for the current state when
 * a list is set, and otherwise from tintColor. The intrinsic width and height are both the
 * requested dp size converted to pixels.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class TextDrawable extends Drawable {
   public final String label;
   public final Paint paint;
   public final Rect textBounds;
   public ColorStateList tintList;
   public int tintColor;
   public final int size;

   public TextDrawable(Context context, String iconName, float sizeInDp, int color) {
      super();
      String iconChar = AppUtils.getIconChar(context, iconName);
      this.label = iconChar;
      // For example, 24 dp at density 2.0 gives 48 px; the int cast drops any fraction.
      this.size = (int)(sizeInDp * context.getResources().getDisplayMetrics().density);
      // Flag 1 is Paint.ANTI_ALIAS_FLAG.
      Paint iconPaint = new Paint(1);
      iconPaint.setTypeface(AppUtils.getIconTypeface(context));
      iconPaint.setTextAlign(Paint.Align.CENTER);
      iconPaint.setColor(color);
      this.paint = iconPaint;
      this.textBounds = new Rect();
      this.tintColor = color;
   }

   @Override
   public final void draw(Canvas canvas) {
      Rect bounds = this.getBounds();
      float availableHeight = (float)bounds.height();
      float textSizePx = availableHeight * 0.86F;
      Paint textPaint = this.paint;
      textPaint.setTextSize(textSizePx);
      ColorStateList tint = this.tintList;
      // tintColor is the fallback when the tint list has no entry for the current state.
      int effectiveColor = tint != null ? tint.getColorForState(this.getState(), this.tintColor) : this.tintColor;
      textPaint.setColor(effectiveColor);
      String text = this.label;
      textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
      Rect measured = this.textBounds;
      // Shift the baseline so the glyph is vertically centered in the bounds
      float baseLineY = bounds.exactCenterY() - measured.exactCenterY();
      canvas.drawText(text, bounds.exactCenterX(), baseLineY, textPaint);
   }

   @Override
   public final int getIntrinsicHeight() {
      return this.size;
   }

   @Override
   public final int getIntrinsicWidth() {
      return this.size;
   }

   @Override
   public final int getOpacity() {
      // -3 is PixelFormat.TRANSLUCENT, because the glyph leaves its background transparent.
      return -3;
   }

   @Override
   public final boolean isStateful() {
      ColorStateList tint = this.tintList;
      return tint != null && tint.isStateful();
   }

   @Override
   public final boolean onStateChange(int[] state) {
      // This redraws so the colour for the new state is used. The return value tells the framework
      // whether the appearance can change.
      this.invalidateSelf();
      ColorStateList tint = this.tintList;
      return tint != null && tint.isStateful();
   }

   @Override
   public final void setAlpha(int alpha) {
      this.paint.setAlpha(alpha);
      this.invalidateSelf();
   }

   @Override
   public final void setColorFilter(ColorFilter colorFilter) {
      this.paint.setColorFilter(colorFilter);
      this.invalidateSelf();
   }

   @Override
   public final void setTint(int color) {
      // Clearing the list makes this single colour take precedence over any tint list set earlier.
      this.tintList = null;
      this.tintColor = color;
      this.invalidateSelf();
   }

   @Override
   public final void setTintList(ColorStateList tint) {
      this.tintList = tint;
      this.invalidateSelf();
   }
}
