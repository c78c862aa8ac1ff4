package amazon.fluid.util;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item-click counterpart of MultipleFocusableOnClickListener. The wrapped listener may be null, in
 * which case clicks are only logged.
 */
public class MultipleFocusableOnItemClickListener implements AdapterView.OnItemClickListener {
    private static final String LOG_TAG = MultipleFocusableOnItemClickListener.class.getName();
    private final AdapterView.OnItemClickListener mWrappedItemClickListener;
    private String mRowDescription;

    public MultipleFocusableOnItemClickListener() {
        this(null);
    }

    public MultipleFocusableOnItemClickListener(final AdapterView.OnItemClickListener wrappedItemClickListener) {
        this(wrappedItemClickListener, null);
    }

    public MultipleFocusableOnItemClickListener(final AdapterView.OnItemClickListener wrappedItemClickListener, final String rowDescription) {
        mWrappedItemClickListener = wrappedItemClickListener;
        mRowDescription = rowDescription;
    }

    /**
     * Unlike the view-click variant, a null wrapped listener is allowed; the click is logged and
     * dropped.
     */
    private void doClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (mWrappedItemClickListener != null) {
            mWrappedItemClickListener.onItemClick(parent, view, position, id);
        } else {
            Log.e(LOG_TAG, "No click listener to handle event position: " + position + ", id: " + id + ", view: " + view);
        }
    }

    public String getRowDescription() {
        return mRowDescription;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Check if the view we clicked is the same view that was already focused when we clicked.
        // This listener will be invoked if the item in the adapterview is clicked or the control
        // key on the remote is pressed - the selected view should not change, so we
        // will use it as a way to tell whether this is a second click or not.
        if (parent.getSelectedItemPosition() == position) {
            // The row was already selected, so its clickables are collected and a chooser is shown
            // when there are several. Choosing the row itself calls the wrapped listener with the
            // same position and id.
            MultipleFocusableOnClickListener.handleClick(view, mRowDescription, new MultipleFocusableOnClickListener.ClickCallback() {
                @Override
                public void performClickOnOriginalView(final View originalView) {
                    doClick(parent, originalView, position, id);
                }
            });
        } else {
            // A click that changes the selection goes straight through.
            doClick(parent, view, position, id);
        }
    }

    public void setRowDescription(final String rowDescription) {
        mRowDescription = rowDescription;
    }
}
