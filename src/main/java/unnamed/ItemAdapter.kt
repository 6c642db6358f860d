package unnamed

import android.graphics.Bitmap
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eldaza.fecatolicaapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Downloaded images by URL, up to 16 MB. */
object BitmapCache {
    @JvmField
    val cache = object : LruCache<String, Bitmap>(16 shl 20) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }
}

/**
 * The one list adapter of the app's screens. Rows are ErrorItem, HeaderItem, HeroItem and RowItem (and
 * its subclasses); a tap hands the row's event to `eventHandler`. Images load in `scope`.
 */
class ItemAdapter(
    private val scope: CoroutineScope,
    @JvmField val eventHandler: ((Event) -> Any?)?,
    items: List<*>?
) : RecyclerView.Adapter<ItemAdapter.Holder>() {

    private var items: List<*> = items.orEmpty()

    fun setItems(items: List<*>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is ErrorItem -> R.layout.item_mensaje
        is HeaderItem -> R.layout.item_encabezado
        is HeroItem -> R.layout.item_inicio
        else -> R.layout.item_fila
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is ErrorItem -> {
                view.setText(R.id.texto, item.text)
                view.findViewById<View>(R.id.progreso).isVisible = item.loading
            }
            is HeaderItem -> {
                view.setText(R.id.kicker, item.kicker)
                view.setText(R.id.titulo, item.title)
                view.setText(R.id.texto, item.text)
            }
            is HeroItem -> {
                view.setText(R.id.kicker, item.home.kicker)
                view.setText(R.id.titulo, item.home.title)
                view.setText(R.id.texto, item.home.text)
                view.findViewById<View>(R.id.boton_bienvenida).setOnClickListener { eventHandler?.invoke(ShortcutEvent("bienvenida")) }
                view.findViewById<View>(R.id.boton_temas).setOnClickListener(TabClickListener(this, 0))
                view.findViewById<View>(R.id.boton_intencion).setOnClickListener(TabClickListener(this, 1))
            }
            is RowItem -> {
                view.findViewById<TextView>(R.id.icono).showIcon(item.icon)
                view.setText(R.id.titulo, item.title)
                view.setText(R.id.texto, item.text)
                view.setText(R.id.accion, item.action)
                showImage(view.findViewById(R.id.imagen), item.image?.takeIf { it.isNotBlank() })
                view.setOnClickListener { eventHandler?.invoke(item.event) }
            }
        }
    }

    /** The view's tag names the URL it waits for, so a late image never lands on a reused row. */
    private fun showImage(view: ImageView, url: String?) {
        view.tag = url
        view.setImageBitmap(null)
        view.isVisible = url != null
        if (url == null) return
        val cached = BitmapCache.cache.get(url)
        if (cached != null) view.setImageBitmap(cached) else scope.launch(block = ImageLoadTask(url, view))
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}

/** Sets a text view's text; an empty one is hidden. */
private fun View.setText(id: Int, text: CharSequence?) {
    val view = findViewById<TextView>(id)
    view.text = text
    view.isVisible = !text.isNullOrEmpty()
}

/** Shows the adapter in the layout's `lista`; a pull on `refrescar` runs onRefresh, or is off without one. */
fun View.bindList(adapter: ItemAdapter, onRefresh: (() -> Unit)?): SwipeRefreshLayout {
    val list = findViewById<RecyclerView>(R.id.lista)
    list.layoutManager = LinearLayoutManager(context)
    list.adapter = adapter
    val refresh = findViewById<SwipeRefreshLayout>(R.id.refrescar)
    if (onRefresh == null) refresh.isEnabled = false else refresh.setOnRefreshListener(onRefresh)
    return refresh
}
