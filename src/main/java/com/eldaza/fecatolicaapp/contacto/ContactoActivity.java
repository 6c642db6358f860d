/*
 * Shows a contact form with name, email and message fields and a dropdown for the kind of message.
 * typeOptions pairs a short label with the sentence shown in the dropdown. The dropdown lists
 * those sentences in insertion order and starts on the first one. The field views are kept in
 * properties, and the send button's click handler is a ClickListener given this activity.
 */
package com.eldaza.fecatolicaapp.contacto;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldaza.fecatolicaapp.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ClickListener;
import unnamed.HttpClient;
import unnamed.MapUtils;
import unnamed.TextDrawable;
import unnamed.ThemeInstaller;

public final class ContactoActivity extends AppCompatActivity {
    public TextInputEditText emailField;
    public TextInputEditText messageField;
    public MaterialButton sendButton;
    public TextInputEditText nameField;
    public MaterialAutoCompleteTextView typeField;
    /**
     * Keys are short labels and values are the sentences shown to the user. LinkedHashMap keeps
     * the listed order, which becomes the dropdown order.
     */
    public final LinkedHashMap typeOptions;

    /**
     * Fills typeOptions with four label and sentence pairs, sized for four entries.
     */
    public ContactoActivity() {
        Pair[] pairs = {new Pair("Recomendaci\u00f3n", "Una recomendaci\u00f3n"),
                new Pair("Correcci\u00f3n o aclaraci\u00f3n", "Una correcci\u00f3n o aclaraci\u00f3n"),
                new Pair("Pregunta", "Una pregunta"),
                new Pair("Otro", "Otra cosa")};
        LinkedHashMap map = new LinkedHashMap<>(MapUtils.hashCapacity(4));
        for (int i = 0; i < 4; i++) {
            Pair pair = pairs[i];
            map.put(pair.getFirst(), pair.getSecond());
        }
        typeOptions = map;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView, so the inflated layout uses the chosen
        // theme.
        ThemeInstaller.aplicarTema(this);
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_contacto);
        HttpClient.enableEdgeToEdge(this);
        MaterialToolbar bar = (MaterialToolbar) findViewById(R.id.barra);
        HttpClient.applyTopInsets(bar);
        HttpClient.handleBackNavigation(bar, this);
        bar.setTitle("Escr\u00edbenos");
        View findViewById = findViewById(R.id.desplazable);
        HttpClient.applyBottomInsetsPadding(findViewById);
        ((TextView) findViewById(R.id.kicker)).setText("Con humildad");
        ((TextView) findViewById(R.id.titulo)).setText("Escr\u00edbenos");
        View findViewById2 = findViewById(R.id.nombre);
        this.nameField = (TextInputEditText) findViewById2;
        View findViewById3 = findViewById(R.id.correo);
        this.emailField = (TextInputEditText) findViewById3;
        View findViewById4 = findViewById(R.id.mensaje);
        this.messageField = (TextInputEditText) findViewById4;
        View findViewById5 = findViewById(R.id.tipo);
        this.typeField = (MaterialAutoCompleteTextView) findViewById5;
        Collection optionValues = this.typeOptions.values();
        optionValues.getClass();
        // Copies the map's values into a list, because ArrayAdapter takes a list. Only the
        // sentences are shown, not the keys.
        List tipos = CollectionsKt.toList(optionValues);
        MaterialAutoCompleteTextView materialAutoCompleteTextView = this.typeField;
        if (materialAutoCompleteTextView != null) {
            // android.R.layout.simple_list_item_1 shows each sentence as one plain text row.
            materialAutoCompleteTextView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, tipos));
            MaterialAutoCompleteTextView materialAutoCompleteTextView2 = this.typeField;
            if (materialAutoCompleteTextView2 != null) {
                Iterable values = this.typeOptions.values();
                values.getClass();
                Object first;
                // Picks the first map value. With the constructor's four entries, this is "Una
                // recomendación". An empty map would throw NoSuchElementException here.
                if (values instanceof List) {
                    List list = (List) values;
                    if (list.isEmpty()) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    first = list.get(0);
                } else {
                    Iterator iterator = values.iterator();
                    if (!iterator.hasNext()) {
                        throw new NoSuchElementException("Collection is empty.");
                    }
                    first = iterator.next();
                }
                // Passing false sets the text without filtering, so opening the dropdown still
                // lists every option instead of only those matching the preset text.
                materialAutoCompleteTextView2.setText((CharSequence) first, false);
                View findViewById6 = findViewById(R.id.enviar);
                MaterialButton materialButton = (MaterialButton) findViewById6;
                this.sendButton = materialButton;
                // The send button gets a paper-plane text icon at size 16 in opaque white.
                materialButton.setIcon(new TextDrawable(this, "fa-paper-plane", 16.0f, -1));
                MaterialButton materialButton2 = this.sendButton;
                if (materialButton2 != null) {
                    materialButton2.setOnClickListener(new ClickListener(this, (byte) 1));
                } else {
                    Intrinsics.throwUninitializedProperty("enviar");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedProperty("tipo");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedProperty("tipo");
            throw null;
        }
    }
}
