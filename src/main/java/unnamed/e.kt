// Minimal declaration of a library internal that AppUtils needs: an absolute corner size.
package unnamed

import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.CornerSize

fun e(size: Float): CornerSize = AbsoluteCornerSize(size)
