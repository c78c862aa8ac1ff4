package amazon.fluid.widget;

import amazon.fluid.R;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Add helpful utilities to a {@link RecyclerView.Adapter} for those who wish to bind to a specific object.
 * Implementers should consider calling {@link #setHasStableIds(boolean)} with true and then overriding {@link #getItemId(int)}.
 */
abstract class RecyclerArrayAdapter<DATACLASS, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    /**
     * Called with the position stored at bind time, the item now at that position, and the clicked
     * item view.
     */
    public interface OnItemClickListener<ITEMCLASS>
    {
        public void onItemClick(int position, ITEMCLASS item, View view);
    }

    private static final String LOG_TAG = RecyclerArrayAdapter.class.getName();

    private OnItemClickListener<DATACLASS> mListener;

    private final List<DATACLASS> mData;

    /**
     * One listener is shared by all item views; each view carries its own position in the
     * f_recycleritem tag.
     */
    private View.OnClickListener mViewClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
            if (mListener != null)
            {
                final Object obj = v.getTag(R.id.f_recycleritem);
                if (obj != null && obj instanceof Integer)
                {
                    final int itemPosition = (Integer) obj;
                    // The data may not be refreshed at this old position, so boundscheck it
                    if (itemPosition >= 0 && itemPosition < getItemCount())
                    {
                        mListener.onItemClick(itemPosition, getItem(itemPosition), v);
                    }
                    else
                    {
                        Log.e(LOG_TAG, "Tried to click with invalid item position: " + itemPosition + " we have count: " + getItemCount());
                    }
                }
            }
        }
    };

    /**
     * Creates a new adapter around an empty list.
     */
    public RecyclerArrayAdapter()
    {
        mData = new ArrayList<DATACLASS>();
    }

    /**
     * Creates a new ArrayAdapter from a {@link List}.
     * Changes to the list will be reflected in the ArrayAdapter.
     *
     * @param list the list to wrap
     */
    public RecyclerArrayAdapter(final List<DATACLASS> list)
    {
        // Wraps the caller's list without copying, so changes made to it directly are not reported
        // to the RecyclerView; the caller must notify.
        mData = list;
    }

    /**
     * Creates a new ArrayAdapter from a {@link DATACLASS[]}.
     *
     * @param array the array to wrap
     */
    public RecyclerArrayAdapter(final DATACLASS... array)
    {
        // Copied into an ArrayList because Arrays.asList is fixed-size and would reject add and
        // remove.
        mData = new ArrayList<DATACLASS>(Arrays.asList(array));
    }

    /**
     * See {@link List#add(int, Object)}
     */
    public void add(final int location, final DATACLASS object)
    {
        mData.add(location, object);
        notifyItemInserted(location);
    }

    /**
     * See {@link List#add(Object)}
     */
    public void add(final DATACLASS object)
    {
        mData.add(object);
        // The new item is last: with 3 items, adding makes 4 and notifies position 3.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * See {@link List#addAll(int, Collection)}
     */
    public void addAll(final int index, final Collection<? extends DATACLASS> objects)
    {
        mData.addAll(index, objects);
        notifyItemRangeInserted(index, objects.size());
    }

    /**
     * See {@link List#addAll(Collection)}
     */
    public void addAll(final Collection<? extends DATACLASS> objects)
    {
        // Taken before the add: with 5 items and 2 added, the range notified is (5, 2).
        final int startPos = getItemCount();
        mData.addAll(objects);
        notifyItemRangeInserted(startPos, objects.size());
    }

    /**
     * See {@link List#clear()}
     */
    public void clear()
    {
        // Read before clearing, since afterwards the count is 0.
        final int itemCount = getItemCount();
        mData.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    public DATACLASS getItem(final int position)
    {
        return mData.get(position);
    }

    @Override
    public int getItemCount()
    {
        return mData.size();
    }

    public OnItemClickListener<DATACLASS> getOnItemClickListener()
    {
        return mListener;
    }

    /**
     * Final so the tag and click listener are always handled here; subclasses bind through the
     * three-argument overload, which runs first, so a click listener they set on itemView is
     * replaced while an item listener is registered.
     */
    @Override
    public final void onBindViewHolder(final VH holder, final int position)
    {
        onBindViewHolder(getItem(position), holder, position);
        if (mListener != null)
        {
            holder.itemView.setTag(R.id.f_recycleritem, position);
            holder.itemView.setOnClickListener(mViewClickListener);
        }
        else if (holder.itemView.getTag(R.id.f_recycleritem) != null)
        {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setTag(R.id.f_recycleritem, null);
        }
    }

    public abstract void onBindViewHolder(final DATACLASS object, final VH holder, final int position);

    @Override
    public final VH onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        return onCreateViewHolderObject(parent, viewType);
    }

    public abstract VH onCreateViewHolderObject(ViewGroup parent, int viewType);

    /**
     * See {@link List#remove(int)}
     */
    public void remove(final int location)
    {
        mData.remove(location);
        notifyItemRemoved(location);
    }

    /**
     * See {@link List#remove(Object)}
     */
    public void remove(final DATACLASS object)
    {
        final int index = mData.indexOf(object);
        // indexOf gives -1 when absent, so a missing object is a no-op; only the first match is
        // removed.
        if (index > -1)
        {
            remove(index);
        }
    }

    /**
     * See {@link List#removeAll(Collection)}
     */
    public void removeAll(final Collection<? extends DATACLASS> objects)
    {
        mData.removeAll(objects);
        // Removed items may be scattered, so the whole set is refreshed rather than notifying
        // ranges.
        notifyDataSetChanged();
    }

    /**
     * Registers a listener for click callbacks on items. Once set, the adapter will automatically handle the click.
     * This should be set prior to the component owning the adapter attached to a {@link RecyclerView}.
     */
    public void setOnItemClickListener(final OnItemClickListener<DATACLASS> listener)
    {
        // Only views bound after this call get the tag and click handler; already bound views keep
        // their previous state until rebound.
        mListener = listener;
    }
}
