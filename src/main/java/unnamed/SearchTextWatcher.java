/*
 * Runs the fragment's search each time the search field's text changes, so results follow typing
 * without a submit action.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Kind 0 reruns the fragment's search on every change of the search field.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final SearchFragment fragment;
    public final byte kind;

    public SearchTextWatcher(SearchFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        // Runs after the edit is applied, so the whole current text is searched. The two earlier
        // callbacks stay empty.
        fragment.performSearch(String.valueOf(text));
    }
}
