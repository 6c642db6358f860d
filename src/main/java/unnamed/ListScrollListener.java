/*
 * Hides the search keyboard as soon as the user starts dragging the result list.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Kind 0: dragging the search results hides the keyboard.
 */
public final class ListScrollListener extends RecyclerView.OnScrollListener {
    public final SearchFragment fragment;
    public final byte kind;

    public ListScrollListener(SearchFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the start of a drag acts. Settling and idle states do nothing, so a fling calls
        // hideKeyboard just once.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.hideKeyboard();
        }
    }
}
