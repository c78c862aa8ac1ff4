package amazon.fluid.widget;

import amazon.fluid.motion.SoftStagger;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * A LayoutManager that supports filtering of items shown in an animated grid layout. <br></br>
 * <p/>
 * Wrap this around a RecyclerView in xml with the adapter for the RecyclerView provided. <br></br>
 * <p/>
 * Supports filtering with the <code>filterBy</code> method.
 */
public class FilterableLayoutManager extends GridLayoutManager {

    /**
     * The mapping between the view holder's position as set by the adapter and the position
     * displayed by the RecyclerView
     */
    public class FilteringAdapterMap {
        /**
         * Both maps are kept in step by add and clear. View positions run densely from 0 to size()
         * - 1 in model order.
         */
        private Map<Integer, Integer> mViewToModelPositionMap = new HashMap<>();
        private Map<Integer, Integer> mModelToViewPositionMap = new HashMap<>();

        /**
         * Records a pair of matching view and model positions in both directions.
         * @param viewPosition position displayed by the RecyclerView
         * @param modelPosition position in the wrapped adapter
         */
        public void add(int viewPosition, int modelPosition) {
            // Each model position is added once per rebuild, so the two maps stay exact inverses
            // of each other.
            mViewToModelPositionMap.put(viewPosition, modelPosition);
            mModelToViewPositionMap.put(modelPosition, viewPosition);
        }

        public void clear() {
            mViewToModelPositionMap.clear();
            mModelToViewPositionMap.clear();
        }

        public boolean containsModelPosition(int modelPosition) {
            return mModelToViewPositionMap.containsKey(modelPosition);
        }

        public boolean containsViewPosition(int viewPosition) {
            return mViewToModelPositionMap.containsKey(viewPosition);
        }

        /**
         * Returns -1 for a view position that is not mapped.
         */
        public int getModelPosition(int viewPosition) {
            return mViewToModelPositionMap.get(viewPosition) == null
                    ? -1 : mViewToModelPositionMap.get(viewPosition);
        }

        public int getViewPosition(int modelPosition) {
            return mModelToViewPositionMap.get(modelPosition) == null
                    ? -1 : mModelToViewPositionMap.get(modelPosition);
        }

        /**
         * This is the number of model items that passed the predicate.
         */
        public int size() {
            return mViewToModelPositionMap.size();
        }
    }

    /**
     * Filtering Predicate.
     * Model position is passed in and if predicate returns true, it will be shown
     * If returns false, it is hidden from the view
     */
    public interface Predicate {
        boolean test(int position);
    }

    /**
     * Updated whenever the predicate changes. Adapter should update its views.
     */
    public interface OnPredicateChangedListener {
        void onPredicateChanged();
    }

    /**
     * Wrapper class around the adapter provided by the RecyclerView, keeping track of the mapping
     * between two sets of adapter position
     */
    private final class AdapterWrapper extends RecyclerView.Adapter {
        private int mTotalItemCount;
        private final FilteringAdapterMap mFilteringAdapterMap = new FilteringAdapterMap();
        private final RecyclerView.Adapter mAdapter;

        /**
         * Constructor for the wrapper class
         * @param adapter adapter set for the RecyclerView
         */
        private AdapterWrapper(RecyclerView.Adapter adapter) {
            mAdapter = adapter;
            // Needs mPredicate to be set already; the outer constructor installs an accept-all
            // predicate first.
            buildFilteringAdapterMap();
        }

        /**
         * Builds up the mapping between the view holder's position as set by the adapter and the
         * position displayed by the RecyclerView.
         *
         * This is done with the mPredicate set. If a model position results in a true from its
         * key, then it will be recorded.
         */
        private void buildFilteringAdapterMap() {
            // Example: with 5 items and the predicate true for 0, 2 and 3, the map is view 0→0,
            // 1→2, 2→3, and size() is 3.
            int viewPosition = 0;
            mFilteringAdapterMap.clear();
            // The item count is read again on every rebuild, so items added or removed since are
            // walked.
            mTotalItemCount = mAdapter.getItemCount();

            for (int i = 0; i < mTotalItemCount; i++) {
                if (mPredicate.test(i)) {
                    mFilteringAdapterMap.add(viewPosition, i);
                    viewPosition++;
                }
            }
        }

        private FilteringAdapterMap getFilteringAdapterMap() {
            return mFilteringAdapterMap;
        }

        /**
         * Notifies the wrapped adapter that the item at the given view position has changed.
         */
        private void onItemChanged(int position) {
            // The position is a view position, so it is notified on this wrapper, which the
            // RecyclerView observes.
            notifyItemChanged(position);
        }

        /**
         * The wrapped adapter notifies in model positions, so any change of its data rebuilds the
         * map and reaches the RecyclerView as a change of the whole filtered set.
         */
        private final RecyclerView.AdapterDataObserver mModelObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                buildFilteringAdapterMap();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        };

        // pass through methods
        @Override
        public int getItemCount() {
            // Reports only the filtered items, never the wrapped adapter's full count.
            return mFilteringAdapterMap.size();
        }

        @Override
        public long getItemId(int i) {
            return mAdapter.getItemId(mFilteringAdapterMap.getModelPosition(i));
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(mFilteringAdapterMap.getModelPosition(position));
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            mAdapter.onBindViewHolder(viewHolder, mFilteringAdapterMap.getModelPosition(i));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The view type already came from the model position in getItemViewType, so it is
            // passed through unchanged.
            return mAdapter.onCreateViewHolder(viewGroup, i);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder viewHolder) {
            return mAdapter.onFailedToRecycleView(viewHolder);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
            mAdapter.onViewAttachedToWindow(viewHolder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
            mAdapter.onViewDetachedFromWindow(viewHolder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
            mAdapter.onViewRecycled(viewHolder);
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver adapterDataObserver) {
            // The wrapped adapter is observed once, through mModelObserver, which maps its model
            // positions, so notifications from either one reach the RecyclerView.
            if (!hasObservers()) {
                mAdapter.registerAdapterDataObserver(mModelObserver);
            }
            super.registerAdapterDataObserver(adapterDataObserver);
        }

        @Override
        public void setHasStableIds(boolean b) {
            super.setHasStableIds(b);
            mAdapter.setHasStableIds(b);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver adapterDataObserver) {
            super.unregisterAdapterDataObserver(adapterDataObserver);
            if (!hasObservers()) {
                mAdapter.unregisterAdapterDataObserver(mModelObserver);
            }
        }
    }

    public FilterableLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        mSoftStaggerBuilder = new SoftStagger.Builder(context);
        // The default predicate shows every item until filterBy is called.
        mPredicate = new Predicate() {
            @Override
            public boolean test(int i) {
                return true;
            }
        };
        mOnPredicateChangedListener = new OnPredicateChangedListener() {
            @Override
            public void onPredicateChanged() {
                // Asks the next global layout to run the stagger once.
                mAnimate = true;
                // Before attachment the new predicate is only stored; it is applied when the
                // wrapper is built in onAttachedToWindow.
                if (mRecyclerView != null && mAdapterWrapper != null) {
                    // Setting the adapter again makes the RecyclerView drop its current views. The
                    // map is rebuilt straight after, before the next layout pass reads the count.
                    mRecyclerView.setAdapter(mAdapterWrapper);
                    mAdapterWrapper.buildFilteringAdapterMap();
                }
            }
        };
        // The first layout after attachment does not animate.
        mAnimate = false;
    }

    /**
     * Here we receive the model position, and retrieve the view at that position if it exists
     * @param position model position of the view to be returned
     * @return view at the position given, returns null if it doesn't exist at the moment
     */
    public View getItemAt(int position) {
        // The position is a model position. Returns null if the item is filtered out or has no
        // laid-out view holder.
        if (mRecyclerView != null && mAdapterWrapper != null &&
                mAdapterWrapper.getFilteringAdapterMap().containsModelPosition(position)) {
            RecyclerView.ViewHolder viewHolder =
                    mRecyclerView.findViewHolderForAdapterPosition(
                            mAdapterWrapper.getFilteringAdapterMap().getViewPosition(position)
                    );
            return viewHolder == null ? null : viewHolder.itemView;
        }
        return null;
    }

    /**
     * This method retrieves the model position for a given view position. If it does not exist,
     * -1 is returned
     * @param position view position
     * @return model position at the given view position
     */
    public int getModelPositionAt(int position) {
        if (mRecyclerView != null && mAdapterWrapper != null &&
                mAdapterWrapper.getFilteringAdapterMap().containsViewPosition(position)) {
            return mAdapterWrapper.getFilteringAdapterMap().getModelPosition(position);
        } else {
            return -1;
        }
    }

    private boolean mAnimate;
    private Predicate mPredicate;
    private OnPredicateChangedListener mOnPredicateChangedListener;
    private SoftStagger.Builder mSoftStaggerBuilder;
    private RecyclerView mRecyclerView;
    private AdapterWrapper mAdapterWrapper;

    /**
     * This method lets you filter the items using a predicate
     * @param predicate The predicate to filter out items to be displayed
     */
    public void filterBy(Predicate predicate) {
        // A listener is always set by the constructor, so the predicate change is always
        // forwarded.
        mPredicate = predicate;
        if (mOnPredicateChangedListener != null) {
            mOnPredicateChangedListener.onPredicateChanged();
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // An adapter must already be set on the RecyclerView when this manager is attached,
        // because the wrapper reads its item count at once. On a later attach the adapter is
        // already this wrapper and is not wrapped again.
        if (mRecyclerView.getAdapter() != mAdapterWrapper) {
            mAdapterWrapper = new AdapterWrapper(mRecyclerView.getAdapter());
            mRecyclerView.setAdapter(mAdapterWrapper);
        }

        // Turns off the default item animations, so the only entry motion comes from softStagger.
        mRecyclerView.setItemAnimator(null);
        // Runs after every layout; the mAnimate flag limits the stagger to once per predicate
        // change.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mAnimate) {
                    softStagger(mRecyclerView);
                    mAnimate = false;
                }
            }
        });
    }

    /**
     * Here we receive the model position of an item that has to be changed, and if it appears in
     * the view, it is updated
     * @param i position of the item in the model
     */
    public void onItemChanged(int i) {
        // The position is a model position; changes to filtered-out items are ignored.
        if (mAdapterWrapper != null && mAdapterWrapper.getFilteringAdapterMap().containsModelPosition(i)) {
            mAdapterWrapper.onItemChanged(mAdapterWrapper.getFilteringAdapterMap().getViewPosition(i));
        }
    }

    /**
     * The stagger order is the child index, meaning the on-screen order of the attached children.
     */
    public void softStagger(RecyclerView recyclerView) {
        int viewChildrenCount = recyclerView.getChildCount();

        for (int i = 0; i < viewChildrenCount; i++) {
            View view = recyclerView.getChildAt(i);
            mSoftStaggerBuilder.addStaggerItem(view, i);
        }

        mSoftStaggerBuilder.build().enter(SoftStagger.EnterDirection.FROM_RIGHT).start();
    }
}
