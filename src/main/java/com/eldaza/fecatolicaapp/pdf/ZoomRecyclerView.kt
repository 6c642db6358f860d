/*
 * Draws its children through a translate-then-scale transform held in zoomScale, panX and panY.
 * The scale detector and single-finger drags update these values, and clampPan keeps them in range
 * and redraws. A pinch that ends below 1x starts zoomAnimator, which is cancelled by any new
 * pinch.
 */
package com.eldaza.fecatolicaapp.pdf

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.recyclerview.widget.RecyclerView

/**
 * Page list with pinch zoom (0.5x to 4x; below 1x it springs back). Zoomed in, one finger pans
 * sideways; vertical moves stay the list's own scrolling.
 */
class ZoomRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    var zoomScale = 1f
    var panX = 0f
    var panY = 0f
    var zoomAnimator: ValueAnimator? = null
    private var lastX = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomAnimator?.cancel()
            // For example, 3x times a factor of 1.5 gives 4.5, which is clamped to 4.
            val scale = (zoomScale * detector.scaleFactor).coerceIn(0.5f, 4f)
            // Keeps the point between the fingers in place.
            panX = detector.focusX - (detector.focusX - panX) * scale / zoomScale
            // From 1x to 2x with focusX 100 and panX 0, panX becomes -100. Content x 100 is then
            // drawn at -100 + 100*2 = 100, under the fingers.
            panY = detector.focusY - (detector.focusY - panY) * scale / zoomScale
            zoomScale = scale
            clampPan()
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            // Releasing at 1x or more keeps the zoom; below 1x, scale eases linearly to 1 and pan
            // to 0.
            if (zoomScale >= 1f) return
            val fromScale = zoomScale
            val fromX = panX
            val fromY = panY
            zoomAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener {
                    val f = it.animatedValue as Float
                    zoomScale = fromScale + (1f - fromScale) * f
                    panX = fromX * (1f - f)
                    panY = fromY * (1f - f)
                    invalidate()
                }
                start()
            }
        }
    })

    /** Keeps the zoomed content covering the view; at 1x or less it sits centred. */
    private fun clampPan() {
        if (zoomScale >= 1f) {
            // With width 1000 at 2x, panX is limited to -1000..0, so neither edge shows a gap.
            panX = panX.coerceIn(width * (1f - zoomScale), 0f)
            panY = panY.coerceIn(height * (1f - zoomScale), 0f)
        } else {
            // With width 1000 at 0.5x, panX is 250, which centres the 500-wide content.
            panX = width * (1f - zoomScale) / 2f
            panY = height * (1f - zoomScale) / 2f
        }
        invalidate()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Only horizontal pan follows one finger; panY changes only through pinching.
        if (event.actionMasked == MotionEvent.ACTION_MOVE && event.pointerCount == 1 && zoomScale > 1f &&
            !scaleDetector.isInProgress) {
            panX += event.x - lastX
            clampPan()
        }
        // Updated on every event, including ACTION_DOWN, so the first move's delta starts at the
        // touch-down point.
        lastX = event.x
        // The event still reaches the list, so vertical scrolling and taps carry on while zoomed.
        return super.dispatchTouchEvent(event)
    }

    /** A second finger takes the gesture from the pages. */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        event.pointerCount > 1 || super.onInterceptTouchEvent(event)

    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        // A child point x is drawn at panX + x * zoomScale.
        canvas.translate(panX, panY)
        canvas.scale(zoomScale, zoomScale)
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
