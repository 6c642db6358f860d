package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.util.LruCache
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One row per PDF page. Pages are drawn on the renderer's own dispatcher at [density] pixels per
 * point and kept in [cache]; a tap on any page calls [onTap].
 */
class PageAdapter(
    private val renderer: PdfRenderer,
    private val renderDispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,
    private val density: Float,
    private val onTap: () -> Unit
) : RecyclerView.Adapter<PageAdapter.PageHolder>() {

    /** Read once, so the list never asks a closed renderer. */
    private val pageCount = renderer.pageCount

    /** Drawn pages by index, sized in bytes up to an eighth of the heap. */
    val cache = object : LruCache<Int, Bitmap>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
        override fun sizeOf(key: Int, value: Bitmap) = value.byteCount
    }

    class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image) {
        var job: Job? = null
    }

    override fun getItemCount() = pageCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val image = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { bottomMargin = (8 * resources.displayMetrics.density).toInt() }
            adjustViewBounds = true
            setBackgroundColor(Color.WHITE)
            setOnClickListener { onTap() }
        }
        return PageHolder(image)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.job?.cancel()
        val cached = cache.get(position)
        holder.image.setImageBitmap(cached)
        // Until drawn, a page holds the place of a portrait sheet.
        holder.image.minimumHeight = if (cached == null) (holder.itemView.resources.displayMetrics.widthPixels * 1.41f).toInt() else 0
        if (cached != null) return
        holder.job = scope.launch {
            val bitmap = withContext(renderDispatcher) { render(position) } ?: return@launch
            cache.put(position, bitmap)
            holder.image.minimumHeight = 0
            holder.image.setImageBitmap(bitmap)
        }
    }

    override fun onViewRecycled(holder: PageHolder) {
        holder.job?.cancel()
        holder.image.setImageBitmap(null)
    }

    /** Null when the renderer was closed meanwhile. */
    private fun render(index: Int): Bitmap? = try {
        renderer.openPage(index).use { page ->
            Bitmap.createBitmap((page.width * density).toInt(), (page.height * density).toInt(), Bitmap.Config.ARGB_8888).also {
                // Pages without a background of their own would come out transparent.
                it.eraseColor(Color.WHITE)
                page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            }
        }
    } catch (e: IllegalStateException) {
        null
    }
}
