/*
 * A vertical LinearLayoutManager that, after every layout pass and vertical scroll, shows copies
 * ("badges") of items of the sticky view type in a separate RelativeLayout overlay added to the
 * RecyclerView's parent. On attach it swaps in an AdapterWrapper, so sticky-type items in the list
 * itself become zero-size GONE children, while fresh copies bound from the same adapter are drawn
 * in the overlay. The overlay holds one current sticky badge at index 0, placed by
 * StickyItemPositioner, plus one upcoming badge for each visible sticky-type child, with its top
 * margin set to that child's top. StickyBadgeUpcomingCache tracks the upcoming badges by adapter
 * position. onAttachedToWindow must run before any layout, because layoutBadges uses the finder,
 * positioner and wrapper it creates.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class StickyBadgeLayoutManager extends LinearLayoutManager {

	@SuppressWarnings("unused")
    private static final String TAG = StickyBadgeLayoutManager.class.getSimpleName();

    private AdapterWrapper mAdapterWrapper;
    private ViewGroup mBadgeContainer;
    private View mCurrentStickyView;
    private int mCurrentStickyPosition = RecyclerView.NO_POSITION;
    private int mStickyBadgeTopOffset;
    private int mViewTypeCollision;
    private int mViewTypeSticky;
    private RecyclerView mRecyclerView;
    private StickyItemFinder mStickyItemFinder;
    private StickyItemPositioner mPositioner;
    private StickyBadgeUpcomingCache mUpcomingBadgeCache = new StickyBadgeUpcomingCache();
    private ViewGroup mRoot;

    /**
     * With INVALID_TYPE as the sticky type, no item is treated as sticky until setViewTypeSticky
     * is called.
     */
    public StickyBadgeLayoutManager(Context context) {
        // Sticky and collision types become INVALID_TYPE and the offset becomes 0.
        this(context, RecyclerView.INVALID_TYPE, RecyclerView.INVALID_TYPE, 0);
    }

    /**
     * The list is always vertical and never reversed, and the two view types and the offset are
     * stored as given.
     */
    public StickyBadgeLayoutManager(Context context, int viewTypeSticky, int viewTypeCollision, int stickyBadgeTopOffset) {
        super(context, VERTICAL, false);
        mViewTypeSticky = viewTypeSticky;
        mViewTypeCollision = viewTypeCollision;
        mStickyBadgeTopOffset = stickyBadgeTopOffset;
    }

    /**
     * Used for XML inflation. Vertical, non-reversed layout is forced whatever the attributes say,
     * and the three custom attributes default to INVALID_TYPE, INVALID_TYPE and 0.
     */
    public StickyBadgeLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
        setReverseLayout(false);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StickyBadgeLayoutManager, defStyleAttr, defStyleRes);
        try {
            mViewTypeSticky = ta.getInt(R.styleable.StickyBadgeLayoutManager_sticky_badge_view_type, RecyclerView.INVALID_TYPE);
            mViewTypeCollision = ta.getInt(R.styleable.StickyBadgeLayoutManager_collision_view_type, RecyclerView.INVALID_TYPE);
            mStickyBadgeTopOffset = ta.getDimensionPixelOffset(R.styleable.StickyBadgeLayoutManager_sticky_badge_top_offset, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            ta.recycle();
        }
    }

    /**
     * The caller already skips the current sticky position, so the check here only guards direct
     * calls. The badge's top margin copies the hidden list child's top, so a child at top 240 gets
     * a badge with topMargin 240 in the overlay, at the same height.
     */
    private void addNewUpcomingStickyBadge(int adapterPosition, View view) {
        if (adapterPosition != mCurrentStickyPosition) {
            View badgeView = createBadgeView(adapterPosition);
            // Let the badge's children draw outside its bounds.
            ((ViewGroup) badgeView).setClipChildren(false);
            measureAndLayoutBadgeView(badgeView, view);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = view.getTop();
            badgeView.setLayoutParams(params);
            // Index -1 appends the badge after the sticky badge at index 0, so upcoming badges
            // draw above it.
            mBadgeContainer.addView(badgeView, -1);
            mUpcomingBadgeCache.cacheBadgeView(adapterPosition, badgeView);
        }
    }

    /**
     * detachStickyView resets mCurrentStickyPosition to NO_POSITION, so the new position must be
     * stored after that call and before the overload below, which passes it to the positioner.
     */
    private void attachStickyView(int stickyPosition) {
        detachStickyView();
        mCurrentStickyPosition = stickyPosition;
        attachStickyView(createBadgeView(stickyPosition));
    }

    /**
     * The layout params carry no margins. Placement inside the overlay is left entirely to
     * positionStickyItem.
     */
    private void attachStickyView(View stickyView) {
        mCurrentStickyView = stickyView;
        measureAndLayoutBadgeView(stickyView);
        stickyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPositioner.positionStickyItem(stickyView, mCurrentStickyPosition);
        mBadgeContainer.addView(stickyView, 0);
    }

    /**
     * Each call builds and binds a new view holder of the sticky type for the item at
     * adapterPosition. Badge holders are never handed back to the adapter.
     */
    private View createBadgeView(int adapterPosition) {
        RecyclerView.ViewHolder viewHolder = mAdapterWrapper.createBadgeViewHolder(mBadgeContainer);
        mAdapterWrapper.bindViewHolder(viewHolder, adapterPosition);
        return viewHolder.itemView;
    }

    /**
     * Does nothing when no badge is shown. Otherwise it clears the position, so the next
     * non-negative sticky position always attaches a new badge.
     */
    private void detachStickyView() {
        if (mCurrentStickyView != null) {
            mBadgeContainer.removeView(mCurrentStickyView);
            mCurrentStickyView = null;
            mCurrentStickyPosition = RecyclerView.NO_POSITION;
        }
    }

    /**
     * The overlay is created lazily on the first pass after attach, when the RecyclerView has a
     * parent and a size. The parent must be a ViewGroup. Sticky badges are laid out before
     * upcoming ones so the upcoming loop excludes the up-to-date sticky position.
     */
    private void layoutBadges() {
        if (mRecyclerView != null) {
            if (mBadgeContainer == null) {
                setRoot((ViewGroup)mRecyclerView.getParent());
                setUpBadgeContainer(mRecyclerView.getContext());
            }
            layoutStickyBadges(mStickyItemFinder.findStickyItemPosition());
            layoutUpcomingStickyBadges();
        }
    }

    /**
     * A negative position, such as NO_POSITION (-1), removes the sticky badge. The same position
     * as before only repositions the existing badge without rebinding it, and a different position
     * builds a new one.
     */
    private void layoutStickyBadges(int stickyPosition) {
        if (stickyPosition < 0) {
            detachStickyView();
        } else {
            if (stickyPosition != mCurrentStickyPosition) {
                attachStickyView(stickyPosition);
            } else {
                mPositioner.positionStickyItem(mCurrentStickyView, mCurrentStickyPosition);
            }
        }
        // Asks the overlay to lay out again so that changed badge positions and margins are
        // applied.
        mBadgeContainer.requestLayout();
    }

    private void layoutUpcomingStickyBadge(int adapterPosition, View view) {
        if (mUpcomingBadgeCache.isCached(adapterPosition)) {
            updateCachedBadgeViewPosition(adapterPosition, view);
        } else {
            addNewUpcomingStickyBadge(adapterPosition, view);
        }
    }

    /**
     * Mark-and-sweep: every cached badge is first unflagged, each visible sticky-type child then
     * revalidates or adds its badge, and the rest are removed. Example: badges cached for
     * positions 3 and 8; after a scroll, children for 8 and 12 are sticky type; 8 is moved, 12 is
     * added, 3 is removed.
     */
    private void layoutUpcomingStickyBadges() {
        mUpcomingBadgeCache.invalidateCache();
        for (int i = 0; i < getChildCount(); ++i) {
            View childAt = getChildAt(i);
            int adapterPosition = mRecyclerView.getChildAdapterPosition(childAt);
            if (getItemViewType(childAt) == mViewTypeSticky &&
                    adapterPosition != mCurrentStickyPosition) {
                layoutUpcomingStickyBadge(adapterPosition, childAt);
            }
        }
        mUpcomingBadgeCache.removeInvalidatedBadgeViews(mBadgeContainer);
    }

    /**
     * The badge may be at most the overlay's size. It is laid out at the origin, and its final
     * place comes from its layout params when the overlay is laid out.
     */
    private void measureAndLayoutBadgeView(View view) {
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(mBadgeContainer.getWidth(), View.MeasureSpec.AT_MOST);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(mBadgeContainer.getHeight(), View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Same measuring as above, but the layout starts at the list child's top.
     */
    private void measureAndLayoutBadgeView(View view, View parent) {
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(mBadgeContainer.getWidth(), View.MeasureSpec.AT_MOST);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(mBadgeContainer.getHeight(), View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        view.layout(0, parent.getTop(), view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * The overlay is measured exactly to the RecyclerView's size and laid out at its bounds. It is
     * added last to the root, so it draws above the list. Sizing happens only here, once per
     * manager.
     */
    private void setUpBadgeContainer(Context context) {
        mBadgeContainer = new RelativeLayout(context);
        mBadgeContainer.measure(
                View.MeasureSpec.makeMeasureSpec(mRecyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mRecyclerView.getHeight(), View.MeasureSpec.EXACTLY)
        );
        mBadgeContainer.layout(
                mRecyclerView.getLeft(),
                mRecyclerView.getTop(),
                mRecyclerView.getRight(),
                mRecyclerView.getBottom()
        );
        mRoot.addView(mBadgeContainer);
    }

    /**
     * The position must already be cached. The existing badge is moved by editing its top margin
     * in place, then marked as still in layout so the sweep keeps it.
     */
    private void updateCachedBadgeViewPosition(int adapterPosition, View view) {
        View cachedBadgeView = mUpcomingBadgeCache.getCachedBadgeView(adapterPosition);
        ((ViewGroup.MarginLayoutParams)cachedBadgeView.getLayoutParams()).topMargin = view.getTop();
        mUpcomingBadgeCache.validateCachedBadgeView(adapterPosition);
    }

    public int getStickyBadgeTopOffset() {
        return mStickyBadgeTopOffset;
    }

    public int getViewTypeCollision() {
        return mViewTypeCollision;
    }

    public int getViewTypeSticky() {
        return mViewTypeSticky;
    }

    /**
     * The finder and positioner get the sticky type, collision type and offset as they are at this
     * moment. Setters called later only reach code that reads the fields directly.
     */
    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        mRecyclerView = recyclerView;
        mStickyItemFinder = new StickyItemFinder(mRecyclerView, this, mViewTypeSticky, mStickyBadgeTopOffset);
        mPositioner = new StickyItemPositioner(this, mViewTypeCollision, mStickyBadgeTopOffset);
        // Wraps the adapter set at attach time, unless it is already this wrapper, and installs
        // the wrapper in its place.
        if (mRecyclerView.getAdapter() != mAdapterWrapper) {
            mAdapterWrapper = new AdapterWrapper(mRecyclerView.getAdapter());
            mRecyclerView.setAdapter(mAdapterWrapper);
        }
    }

    /**
     * Badges are rebuilt after the list has placed its children, since positions come from those
     * children.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        layoutBadges();
    }

    /**
     * Badges follow every scroll. The distance returned is the one the superclass consumed.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolledDy = super.scrollVerticallyBy(dy, recycler, state);
        layoutBadges();
        return scrolledDy;
    }

    @VisibleForTesting
    void setRoot(ViewGroup root) {
        mRoot = root;
    }

    public void setStickyBadgeTopOffset(int stickyBadgeTopOffset) {
        mStickyBadgeTopOffset = stickyBadgeTopOffset;
    }

    public void setViewTypeCollision(int viewTypeCollision) {
        mViewTypeCollision = viewTypeCollision;
    }

    public void setViewTypeSticky(int viewTypeSticky) {
        mViewTypeSticky = viewTypeSticky;
    }

    /**
     * Forwards every adapter call to the wrapped adapter. It differs only in hiding sticky-type
     * holders and in registering observers on both adapters.
     */
    private final class AdapterWrapper extends RecyclerView.Adapter {

        private final RecyclerView.Adapter mAdapter;

        private AdapterWrapper(RecyclerView.Adapter adapter) {
            mAdapter = adapter;
        }

        /**
         * Calls the wrapped adapter directly, skipping this wrapper's onCreateViewHolder, so badge
         * views are not hidden.
         */
        RecyclerView.ViewHolder createBadgeViewHolder(ViewGroup root) {
            return mAdapter.onCreateViewHolder(root, mViewTypeSticky);
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount();
        }

        @Override
        public long getItemId(int i) {
            return mAdapter.getItemId(i);
        }

        @Override
        public int getItemViewType(int i) {
            return mAdapter.getItemViewType(i);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            mAdapter.onBindViewHolder(viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder viewHolder = mAdapter.onCreateViewHolder(viewGroup, i);
            // GONE visibility and 0×0 params make the list reserve no space for sticky items.
            // Their children still exist and give the top offset that upcoming badges copy.
            if (i == mViewTypeSticky) {
                viewHolder.itemView.setVisibility(View.GONE);
                viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }
            return viewHolder;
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

        /**
         * Observers are registered on both adapters, so change notifications sent by the wrapped
         * adapter reach the RecyclerView.
         */
        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
            mAdapter.registerAdapterDataObserver(observer);
        }

        /**
         * Stable-id state is kept the same on the wrapper and the wrapped adapter.
         */
        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(hasStableIds);
            mAdapter.setHasStableIds(hasStableIds);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            mAdapter.unregisterAdapterDataObserver(observer);
        }
    }
}
