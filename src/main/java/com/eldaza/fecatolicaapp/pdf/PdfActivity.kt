package com.eldaza.fecatolicaapp.pdf

import android.content.Intent
import android.graphics.pdf.PdfRenderer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.content.edit
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldaza.fecatolicaapp.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.Executors
import unnamed.AppUtils
import unnamed.DocumentEntry
import unnamed.PageAdapter
import unnamed.PdfDownloader
import unnamed.TextDrawable
import unnamed.aplicarTema
import unnamed.applyBottomInsetsPadding
import unnamed.applyTopInsets
import unnamed.enableEdgeToEdge
import unnamed.handleBackNavigation
import unnamed.showIcon

class PdfActivity : AppCompatActivity() {

    private lateinit var toolbar: MaterialToolbar
    private lateinit var pageList: ZoomRecyclerView
    private lateinit var indicator: TextView
    private var renderer: PdfRenderer? = null
    private var descriptor: ParcelFileDescriptor? = null
    private var adapter: PageAdapter? = null
    /** Documento abierto; se mantiene para recordar la página al salir. */
    private var document: DocumentEntry? = null

    /** Un hilo propio para el renderer. */
    private val renderThread = Executors.newSingleThreadExecutor()
    private val renderDispatcher = renderThread.asCoroutineDispatcher()

    /** Evitan cerrar el documento dos veces y marcan la actividad como destruida. */
    @Volatile private var cerrado = false
    @Volatile private var destruido = false

    override fun onCreate(estadoGuardado: Bundle?) {
        aplicarTema()
        super.onCreate(estadoGuardado)
        setContentView(R.layout.activity_pdf)
        enableEdgeToEdge(this)

        toolbar = findViewById(R.id.barra)
        applyTopInsets(toolbar)
        handleBackNavigation(toolbar, this)
        toolbar.setTitle(getString(R.string.tab_documentos))

        applyBottomInsetsPadding(findViewById(R.id.cuerpo))

        pageList = findViewById(R.id.paginas)
        pageList.layoutManager = LinearLayoutManager(this)
        pageList.setHasFixedSize(false)
        indicator = findViewById(R.id.indicador)

        pageList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(lista: RecyclerView, dx: Int, dy: Int) {
                updatePageIndicator()
            }
        })

        findViewById<View>(R.id.descarga_cancelar).setOnClickListener { finish() }

        lifecycleScope.launch { resolveDocument() }
    }

    /** Libera el renderer al destruir la actividad. */
    override fun onDestroy() {
        destruido = true
        releaseResources()
        super.onDestroy()
    }

    /**
     * Guarda por cuál página se iba, para retomar ahí si vuelven a abrir el documento.
     */
    override fun onPause() {
        super.onPause()
        val doc = document ?: return
        // With no pages loaded (failed or unfinished open), nothing is saved, so an earlier saved
        // page is not replaced by 1.
        if ((renderer?.pageCount ?: 0) < 1) return
        val pagina = currentPage()
        applicationContext.getSharedPreferences("fecatolica", MODE_PRIVATE).edit {
            putInt("pagina_" + doc.id, pagina)
        }
    }

    suspend fun resolveDocument() {
        val id = intent.getStringExtra("id")
        val archivo = intent.getStringExtra("archivo")

        val catalogo = AppUtils.getDocuments(applicationContext, false)
        // Matches by id or by file name and takes the first hit. It runs before the null check
        // because find on a null catalog yields null.
        val doc = catalogo?.find { (id != null && it.id == id) || (archivo != null && it.fileName == archivo) }

        // Sin catálogo no se puede resolver el documento.
        if (catalogo == null) {
            showStatus("fa-wifi", getString(R.string.sin_conexion_titulo), getString(R.string.documento_error),
                allowRetry = true)
            return
        }
        // Con catálogo pero sin el documento no se ofrece reintentar.
        if (doc == null) {
            showStatus("fa-file-circle-question", getString(R.string.documento_no_encontrado),
                "", allowRetry = false)
            return
        }
        document = doc

        toolbar.title = doc.title

        val cacheDir = File(filesDir, "documentos")
        val local = File(cacheDir, doc.fileName)

        val grupo = applicationContext.getSharedPreferences("fecatolica", MODE_PRIVATE)
        val versionLocal = grupo.getLong("version_" + doc.fileName, 0)
        // Si la versión cambió se descarga de nuevo aunque exista copia, para mostrar siempre
        // la más reciente. Sin conexión se cae a la copia local ya descargada.
        val debeActualizar = doc.version > 0 && versionLocal != doc.version

        // Sin copia vigente (por versión) en disco hay que descargar.
        val conexion = getSystemService(ConnectivityManager::class.java)
        // Counts as connected only when the active network reports internet capability. Any
        // missing step gives false.
        val conectado = conexion?.activeNetwork
            ?.let { conexion.getNetworkCapabilities(it) }
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        // Opens the copy on disk if it exists and is current, or if it is stale but there is no
        // connection. Example: saved version 3, catalog version 5, offline: version 3 is shown.
        val abrirLocal = local.exists() && (!debeActualizar || !conectado)

        if (!abrirLocal) {
            val descargado = downloadDocument(doc, local)
            // A failed download still opens the file if an older copy exists. The error is shown
            // only when nothing is on disk.
            if (!descargado && !local.exists()) {
                showStatus("fa-wifi", getString(R.string.sin_conexion_titulo),
                    getString(R.string.documento_error), allowRetry = true)
                return
            }
        }

        openDocument(doc, local)
    }

    /**
     * Descarga el documento a disco mostrando el progreso. Devuelve si se completó.
     */
    private suspend fun downloadDocument(doc: DocumentEntry, destino: File): Boolean {
        findViewById<View>(R.id.descarga).isVisible = true
        findViewById<TextView>(R.id.descarga_icono).showIcon(doc.icon)
        findViewById<TextView>(R.id.descarga_titulo).text = doc.title
        val textoProgreso: TextView = findViewById(R.id.descarga_texto)
        val progreso: LinearProgressIndicator = findViewById(R.id.descarga_progreso)

        val ok = withContext(Dispatchers.IO) {
            PdfDownloader.download(doc, destino, this@PdfActivity, progreso, textoProgreso)
        }
        // The version is stored only after a complete download, so a partial file never counts as
        // current.
        if (ok) {
            applicationContext.getSharedPreferences("fecatolica", MODE_PRIVATE)
                .edit { putLong("version_" + doc.fileName, doc.version) }
        }
        findViewById<View>(R.id.descarga).isVisible = false
        return ok
    }

    private suspend fun openDocument(doc: DocumentEntry, local: File) {
        // Opened on the same single thread that renders and closes, so the renderer is only used
        // from that thread.
        var abriendo: PdfDownloader.Opened? = null
        val abierto = try {
            withContext(renderDispatcher) { PdfDownloader.open(local).also { abriendo = it } }
        } catch (e: CancellationException) {
            // Destroyed while opening: release already ran, so what was opened, which no other
            // thread holds, is closed here.
            PdfDownloader.close(abriendo?.renderer, abriendo?.descriptor)
            throw e
        }
        if (abierto == null) {
            // Si no se pudo abrir, se borra la copia y su versión guardada
            // para volver a descargarla.
            local.delete()
            // Stored version 0, together with the deleted file, forces a fresh download on the
            // next open.
            applicationContext.getSharedPreferences("fecatolica", MODE_PRIVATE)
                .edit { putLong("version_" + doc.fileName, 0L) }
            showStatus("fa-triangle-exclamation", getString(R.string.sin_conexion_titulo),
                getString(R.string.documento_error), allowRetry = true)
            return
        }

        descriptor = abierto.descriptor
        renderer = abierto.renderer
        // Non-null here because open returned a result.
        val renderer = abierto.renderer!!
        adapter = PageAdapter(renderer, renderDispatcher, lifecycleScope, abierto.density) {
            // Tocar la página alterna la barra: visible <-> oculta.
            toolbar.isVisible = toolbar.isGone
        }
        pageList.adapter = adapter

        // Destino de apertura, por prioridad:
        //  1º) extra "pagina" → ir a una página concreta.
        //  2º) la última página en que se quedó en este documento (por su id).
        //  3º) sin ninguno de los anteriores → primera.
        val porExtra = intent.getIntExtra("pagina", 0)
        val pagina = when {
            // Only a positive extra overrides the saved page. 0 is the extra's default.
            porExtra > 0 -> porExtra
            else -> applicationContext.getSharedPreferences("fecatolica", MODE_PRIVATE)
                .getInt("pagina_" + doc.id, 0)
        }
        // Page 1 is already where the list starts, so only higher pages need a scroll. A saved
        // value of 0 means none.
        if (pagina > 1) scrollToPage(pagina)

        // El índice solo se muestra si el documento lo tiene.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.barra_pdf)
        val indice = toolbar.menu.findItem(R.id.accion_indice)
        indice.icon = TextDrawable(this, "fa-list-ul", 19f, getColor(R.color.gold_300))
        indice.isVisible = doc.children.isNotEmpty()
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.accion_indice -> { PdfIndexDialog(doc, ::scrollToPage).show(supportFragmentManager, "indice"); true }
                R.id.accion_compartir -> { openExternally(doc, local, Intent.ACTION_SEND); true }
                R.id.accion_abrir -> { openExternally(doc, local, Intent.ACTION_VIEW); true }
                else -> false
            }
        }

        indicator.isVisible = true
        // Posted so the first visible position is read after the list has laid out.
        pageList.post { updatePageIndicator() }
    }

    private fun updatePageIndicator() {
        val renderer = renderer ?: return
        // Avoids showing a page count of zero.
        if (renderer.pageCount == 0) return
        val pagina = currentPage()
        val texto = getString(R.string.pagina_de, pagina, renderer.pageCount)
        indicator.text = texto
        toolbar.subtitle = texto
    }

    /**
     * Cierra el renderer una sola vez y vacía la caché de páginas antes de cerrarlo.
     */
    private fun releaseResources() {
        if (cerrado) return
        // Set before any cleanup, so a second call returns at once.
        cerrado = true
        adapter?.cache?.evictAll()

        // The fields are cleared before the close runs, so onPause and updatePageIndicator stop
        // using a renderer that is about to be closed.
        val rendererLocal = renderer
        val descriptorLocal = descriptor
        renderer = null
        descriptor = null

        // Cierre en el hilo dedicado del renderer.
        CoroutineScope(renderDispatcher).launch {
            PdfDownloader.close(rendererLocal, descriptorLocal)
        }
        // The render thread ends once the close above has run.
        renderDispatcher.close()
    }

    /** Abre o comparte el PDF con una app externa usando una URI de FileProvider. */
    private fun openExternally(doc: DocumentEntry, local: File, action: String) {
        val title = doc.title
        val uri = FileProvider.getUriForFile(this, "$packageName.archivos", local)
        val intent = Intent(action).apply {
            if (action == Intent.ACTION_SEND) {
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, title)
            } else {
                setDataAndType(uri, "application/pdf")
            }
            // Lets the receiving app read the FileProvider URI without its own file access.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            startActivity(Intent.createChooser(intent, title))
        } catch (e: Exception) {
            Toast.makeText(this, "No hay una app para abrir PDF.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showStatus(icon: String, title: String, message: String,
                           allowRetry: Boolean) {
        findViewById<View>(R.id.descarga).isVisible = false
        findViewById<View>(R.id.estado).isVisible = true
        findViewById<TextView>(R.id.estado_icono).showIcon(icon)
        findViewById<TextView>(R.id.estado_titulo).text = title
        findViewById<TextView>(R.id.estado_texto).apply {
            text = message
            isVisible = message.isNotEmpty()
        }
        findViewById<View>(R.id.estado_boton).apply {
            isVisible = allowRetry
            setOnClickListener {
                this@PdfActivity.findViewById<View>(R.id.estado).isVisible = false
                lifecycleScope.launch { resolveDocument() }
            }
        }
    }

    /**
     * Mueve la lista a la página indicada (1-based), acotándola al rango,
     * y restablece el zoom de la lista.
     */
    private fun scrollToPage(page: Int) {
        val total = renderer?.pageCount ?: 0
        // Clamps to 1..total, then converts to a 0-based position. With 10 pages, 0 goes to 0 and
        // 15 goes to 9. With no pages the range is 1..1, so the position is 0.
        val destino = page.coerceIn(1, total.coerceAtLeast(1)) - 1
        // Zoom and pan are reset first so the target page is shown from its top at scale 1.
        pageList.zoomAnimator?.cancel()
        pageList.zoomScale = 1f
        pageList.panX = 0f
        pageList.panY = 0f
        pageList.invalidate()
        (pageList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(destino, 0)
        // Posted so the indicator reads the position after the jump is laid out.
        pageList.post { updatePageIndicator() }
    }

    /** Página (1-based) de la primera visible en la lista, o 1. */
    private fun currentPage(): Int {
        val primera = (pageList.layoutManager as LinearLayoutManager)
            .findFirstVisibleItemPosition()
        // NO_POSITION, with an empty or unlaid list, counts as page 1.
        return if (primera == RecyclerView.NO_POSITION) 1 else primera + 1
    }

    companion object {
        const val NO_PAGE = 0
    }
}
