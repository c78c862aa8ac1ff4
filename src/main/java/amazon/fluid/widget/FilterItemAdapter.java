package amazon.fluid.widget;

import amazon.fluid.R;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collection;

/**
 * Used to provide views for {@link FilterSortPopup}.
 */
public class FilterItemAdapter<FI extends FilterItem> {
    /**
     * The default item type.
     */
    public static final int DEFAULT_TYPE = R.id.f_filteritemadapter_default;

    /**
     * Used by the default implementation of {@link #onCreateViewHolderObject(ViewGroup, int)}.
     */
    private final int mDefaultLayoutResId;

    /**
     * Constructs a default internal adapter. Uses the default list item layout.
     */
    public FilterItemAdapter() {
        // The default layout provides the f_filtersort_item_title,
        // f_filtersort_item_selected_indicator and f_filtersort_item_submenu_indicator views read
        // by FilterItemViewHolder.
        this(R.layout.f_filtersort_list_item);
    }

    /**
     * Constructs an internal adapter for use by FilterItemRecyclerArrayAdapter. Client
     * classes must pass a layout resource id: the TextView located on the defaultLayout resource
     * id will be set as the title.
     *
     * @param defaultLayoutResId
     *         - a layout resource id containing a TextView for the title
     */
    public FilterItemAdapter(int defaultLayoutResId) {
        mDefaultLayoutResId = defaultLayoutResId;
    }

    /**
     * Returns the view type for the given item.
     *
     * @param item
     *         The item to query
     * @return The view type identifier of the FilterItem
     */
    public int getViewType(FI item) {
        // Subclasses that return other types must also override both onCreateViewHolderObject and
        // the four-argument onBindViewHolder; the base versions throw for any non-default type.
        return DEFAULT_TYPE;
    }

    /**
     * Binds a FilterItem to a ViewHolder.
     *
     * @param item
     *         The item to bind
     * @param viewHolder
     *         The view to bind to
     * @param selectedItemsCollection
     *         Collection to check for existing selections
     */
    public final void onBindViewHolder(
            FI item,
            RecyclerView.ViewHolder viewHolder,
            Collection<FilterItem> selectedItemsCollection) {
        // Final, so binding always goes through getViewType. Subclasses customise only the
        // four-argument overload.
        onBindViewHolder(item, viewHolder, selectedItemsCollection, getViewType(item));
    }

    /**
     * Binds a FilterItem to a ViewHolder.
     *
     * @param item
     *         The item to bind
     * @param viewHolder
     *         The ViewHolder to bind to
     * @param selectedItemsCollection
     *         Collection to check for existing selections
     * @param viewType
     *         The type of the ViewHolder to bind to. Allows adapters to identify ViewHolders based
     *         on type of views they contain
     */
    public void onBindViewHolder(
            FI item,
            RecyclerView.ViewHolder viewHolder,
            Collection<FilterItem> selectedItemsCollection,
            int viewType) {
        // only the default view type is handled here; subclasses must handle their own types
        if (DEFAULT_TYPE != viewType) {
            throw new IllegalStateException(
                    "Method needs to be overridden for non-default viewType: " + viewType);
        }
        // The holder must come from the base onCreateViewHolderObject. A subclass that returns
        // DEFAULT_TYPE but builds its own holder fails here.
        if (!(viewHolder instanceof FilterItemViewHolder)) {
            throw new IllegalStateException(
                    "View holder was not of expected type: " + viewHolder + ", expected: " +
                            FilterItemViewHolder.class);
        }
        final FilterItemViewHolder filterItemViewHolder = (FilterItemViewHolder) viewHolder;

        // Each of the three child views is optional; a layout lacking one of the ids simply skips
        // that part.
        if (filterItemViewHolder.mItemTitle != null) {
            filterItemViewHolder.mItemTitle.setText(item.getTitle());
            filterItemViewHolder.mItemTitle.setContentDescription(item.getContentDescription());
        }

        if (filterItemViewHolder.mSelectedIcon != null) {
            // FilterItem defines no equals, so this matches only the same instances placed in the
            // selection collection.
            if (selectedItemsCollection.contains(item)) {
                filterItemViewHolder.mSelectedIcon.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden icon takes no space.
                filterItemViewHolder.mSelectedIcon.setVisibility(View.GONE);
            }
        }

        if (filterItemViewHolder.mSubMenuIcon != null) {
            if (item.hasChildren()) {
                filterItemViewHolder.mSubMenuIcon.setVisibility(View.VISIBLE);
            } else {
                filterItemViewHolder.mSubMenuIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates a ViewHolder for this adapter to use.
     *
     * @param parent
     *         The ViewGroup the source is added to
     * @param viewType
     *         The type of the View to be inflated to
     * @return The ViewHolder to be used by the RecyclerView
     */
    public RecyclerView.ViewHolder onCreateViewHolderObject(ViewGroup parent, int viewType) {
        // only the default view type is handled here; subclasses must handle their own types
        if (DEFAULT_TYPE != viewType) {
            throw new IllegalStateException(
                    "Method needs to be overridden for non-default viewType: " + viewType);
        }

        // Inflating against parent without attaching applies the layout_* attributes on the
        // layout's root element.
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(mDefaultLayoutResId, parent, false);
        return new FilterItemViewHolder(v);
    }

    /**
     * Allows the lookup of child views without having to constantly repeat findViewById calls.
     *
     * @see RecyclerView.ViewHolder
     */
    static class FilterItemViewHolder extends SelectableViewHolder {
        /**
         * Any of these can be null when the layout lacks the matching id.
         */
        private final TextView mItemTitle;           // the title of the menu item
        private final View mSelectedIcon;            // the check mark indicating selection
        private final View mSubMenuIcon;             // the submenu icon indicating a submenu

        public FilterItemViewHolder(View itemView) {
            super(itemView);
            mItemTitle = (TextView) itemView.findViewById(R.id.f_filtersort_item_title);
            mSelectedIcon = itemView.findViewById(R.id.f_filtersort_item_selected_indicator);
            mSubMenuIcon = itemView.findViewById(R.id.f_filtersort_item_submenu_indicator);
        }
    }
}
