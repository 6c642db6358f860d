package com.eldaza.fecatolicaapp.pdf

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.eldaza.fecatolicaapp.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import unnamed.DocumentEntry

/**
 * The document's index: one entry per child, and a tap jumps to the child's page. Recreated by
 * the system (no arguments) it lists nothing.
 */
class PdfIndexDialog(
    private val doc: DocumentEntry? = null,
    private val onPage: (Int) -> Unit = {}
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val children = doc?.children.orEmpty()
        val titles = children.map { getString(R.string.pdf_indice_entrada, it.title, it.page) }
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.pdf_indice)
            .setItems(titles.toTypedArray()) { _, i -> onPage(children[i].page) }
            .setNegativeButton(R.string.cerrar, null)
            .create()
    }
}
