/*
 * Keeps a copy of the nearest item of the sticky view type pinned over the top of a vertical list.
 * Both onLayoutChildren and scrollVerticallyBy call layoutHeader once super has placed the
 * children. On its first run with an attached RecyclerView, layoutHeader moves the list into a new
 * FrameLayout inside its parent and adds a second FrameLayout after it to hold the header. Each
 * run then finds the first visible item and walks back through adapter view types to the nearest
 * sticky item. It then removes the header, binds a fresh view holder for a new position, or only
 * moves the current one up as the next sticky item reaches it. The list container is clipped so
 * list items are hidden under the header, and every adapter change callback clears the cached
 * position so the next layout rebinds.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StickyHeaderLayoutManager extends LinearLayoutManager {

    private static final String TAG = StickyHeaderLayoutManager.class.getSimpleName();
    /**
     * View shown in the header container, or null when no header is attached.
     */
    private View mCurrentHeader;
    /**
     * Adapter position bound into mCurrentHeader; NO_POSITION means none, and it also forces the
     * next layoutHeader to bind a fresh header.
     */
    private int mCurrentHeaderPos = RecyclerView.NO_POSITION;
    private ViewGroup mHeaderContainer;
    /**
     * Null until the first layoutHeader runs with an attached RecyclerView, so it also marks
     * whether both containers have been built.
     */
    private ViewGroup mRecyclerContainer;
    private RecyclerView mRecyclerView;
    /**
     * The RecyclerView's parent at the time the containers are built; both containers are sized to
     * it and added to it.
     */
    private ViewGroup mRoot;
    /**
     * View type that marks sticky items; NO_POSITION when unset, which matches no real view type.
     */
    private int mViewTypeSticky = RecyclerView.NO_POSITION;

    public StickyHeaderLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /**
     * The orientation and reverseLayout arguments are not passed on: the super call always gets
     * VERTICAL and false.
     */
    public StickyHeaderLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, VERTICAL, false);
    }

    public StickyHeaderLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        // XML path: reads sticky_header_view_type from the styled attributes, defaulting to
        // NO_POSITION, and forces vertical orientation through the override below.
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.StickyHeaderLayoutManager,
                defStyleAttr, defStyleRes);
        try {
            mViewTypeSticky = a.getInt(R.styleable.StickyHeaderLayoutManager_sticky_header_view_type, RecyclerView.NO_POSITION);
        } finally {
            // Recycling in finally returns the TypedArray even if getInt throws.
            a.recycle();
        }
    }

    /**
     * True when the list draws into a non-zero top padding, so the first item can rest below the
     * top while the list is scrolled to its start.
     */
    private boolean canScrollThroughTopPadding() {
        return !mRecyclerView.getClipToPadding() && mRecyclerView.getPaddingTop() > 0;
    }

    /**
     * Picks the adapter position to show as header, or NO_POSITION. When the first visible item's
     * top is below the list top, the search starts one position earlier. Example: sticky item 5 at
     * y 12 starts the search at 4, so the previous section's header stays until item 5 reaches the
     * top.
     */
    private int findStickyHeaderPos(int firstVisibleItemPos) {
        int result;
        if (mRecyclerView.getTranslationY() > 4f) {
            result = RecyclerView.NO_POSITION;  //over-scrolling from the bottom
        } else {
            View firstVisibleItem = findViewByPosition(firstVisibleItemPos);
            // A missing view counts as top edge 0, so the search then starts at the first visible
            // position itself.
            float firstItemTopEdge = (firstVisibleItem == null) ? 0 : firstVisibleItem.getY();
            if (canScrollThroughTopPadding() && firstVisibleItemPos == 0 &&
                    firstItemTopEdge > 0)
                result = RecyclerView.NO_POSITION; //all the items are below offset
            else if (firstItemTopEdge > 0)
                result = getNearestStickyItemPosition(firstVisibleItemPos - 1);
            else
                result = getNearestStickyItemPosition(firstVisibleItemPos);
        }
        return result;
    }

    /**
     * Builds a FrameLayout measured exactly to mRoot's size and laid out at mRoot's bounds; mRoot
     * must be set first.
     */
    private ViewGroup getFrameLayout(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout
                .measure(View.MeasureSpec.makeMeasureSpec(mRoot.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(mRoot.getHeight(), View.MeasureSpec.EXACTLY));
        frameLayout.layout(mRoot.getLeft(), mRoot.getTop(), mRoot.getRight(), mRoot.getBottom());
        return frameLayout;
    }

    /**
     * Returns the first child, in child index order, of the sticky type whose adapter position
     * differs from the current header's, or null.
     */
    private View getNextVisibleStickyItem() {
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (getPosition(child) != mCurrentHeaderPos) {
                int itemViewType = getItemViewType(child);
                if (itemViewType == mViewTypeSticky) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Needs mCurrentHeader set. With padding 8, header height 40 and next sticky item at y 30: 30
     * < 48, so the offset is -18, the header's translation is -10 and the list is clipped from 30.
     */
    private void positionHeader() {
        // Without clipToPadding, items scroll through the padding, so the header rests at 0
        // instead of below the padding.
        int topPadding = mRecyclerView.getClipToPadding() ? mRecyclerView.getPaddingTop() : 0;
        float offset = 0;
        View nextStickyItem = getNextVisibleStickyItem();
        int headerHeight = mCurrentHeader.getHeight();
        // Pushes the header up as the next sticky item reaches it. Example: no top padding, header
        // height 40 and next sticky at y 25 give offset -15, so the header moves up 15 px.
        if ((nextStickyItem != null) && nextStickyItem.getY() < topPadding + headerHeight) {
            offset = nextStickyItem.getY() - topPadding - headerHeight;
        }
        mCurrentHeader.setTranslationY(topPadding + offset);
        // The clip follows the header's bottom edge, so list items are hidden under the header but
        // show as the header slides up.
        setRecyclerContainerPaddingTop(topPadding + headerHeight + Math.round(offset));
    }

    /**
     * Sets clip bounds, not padding: the container is clipped from topPadding below the
     * RecyclerView's top edge, and 0 clips at that edge.
     */
    private void setRecyclerContainerPaddingTop(int topPadding) {
        Rect newClippingRect = new Rect(mRecyclerContainer.getLeft(),
                mRecyclerView.getTop() + topPadding, mRecyclerContainer.getRight(),
                mRecyclerContainer.getBottom()
        );
        mRecyclerContainer.setClipBounds(newClippingRect);
    }

    /**
     * Creates and binds a new view holder each time, using mRoot as its parent. detachHeader
     * resets mCurrentHeaderPos, so the new position must be stored after it.
     */
    @VisibleForTesting
    void attachHeader(int headerPos) {
        RecyclerView.ViewHolder newHeader = mRecyclerView.getAdapter()
                .createViewHolder(mRoot, mViewTypeSticky);
        mRecyclerView.getAdapter().bindViewHolder(newHeader, headerPos);
        detachHeader();

        mCurrentHeaderPos = headerPos;
        attachHeader(newHeader.itemView);
    }

    @VisibleForTesting
    void attachHeader(View header) {
        mCurrentHeader = header;
        //measure against the dimensions of the root
        mCurrentHeader.measure(View.MeasureSpec.makeMeasureSpec(mRoot.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(mRoot.getHeight(), View.MeasureSpec.AT_MOST));
        mCurrentHeader.layout(0, 0, mCurrentHeader.getMeasuredWidth(),
                mCurrentHeader.getMeasuredHeight());
        positionHeader();

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderContainer.addView(mCurrentHeader, lp);
    }

    @VisibleForTesting
    void detachHeader() {
        if (mCurrentHeader != null) {
            mHeaderContainer.removeView(mCurrentHeader);
            mCurrentHeader = null;
            mCurrentHeaderPos = RecyclerView.NO_POSITION;
            setRecyclerContainerPaddingTop(0);
        }
    }

    @VisibleForTesting
    int getNearestStickyItemPosition(int currentItemPosition) {
        RecyclerView.Adapter recyclerViewAdapter = mRecyclerView.getAdapter();
        for (int position = currentItemPosition; position >= 0; --position) {
            int itemViewType = recyclerViewAdapter.getItemViewType(position);
            if (itemViewType == mViewTypeSticky) {
                return position;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Returns the view_type associated with the sticky header view. Returns
     * {@link RecyclerView#NO_POSITION} if not set.
     */
    @SuppressWarnings("unused")
    public int getStickyViewType() {
        return mViewTypeSticky;
    }

    @VisibleForTesting
    void layoutHeader() {
        if (mRecyclerView != null) {
            if (mRecyclerContainer == null) {
                setRoot((ViewGroup) mRecyclerView.getParent());
                setUpRecyclerContainer(getFrameLayout(mRecyclerView.getContext()));
                setUpHeaderContainer(getFrameLayout(mRecyclerView.getContext()));
            }

            int firstVisibleItemPos = findFirstVisibleItemPosition();
            int headerPos = findStickyHeaderPos(firstVisibleItemPos);

            // Covers NO_POSITION: no sticky item above, all items below the padding, or
            // over-scroll.
            if (headerPos < 0) {
                detachHeader();
            } else if (headerPos != mCurrentHeaderPos) {
                attachHeader(headerPos);
            } else {
                positionHeader();
            }
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Stores the list that layoutHeader, the containers and all header lookups depend on.
        mRecyclerView = view;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        mCurrentHeaderPos = RecyclerView.NO_POSITION;
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        mCurrentHeaderPos = RecyclerView.NO_POSITION;
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
        mCurrentHeaderPos = RecyclerView.NO_POSITION;
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount);
        mCurrentHeaderPos = RecyclerView.NO_POSITION;
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        super.onItemsMoved(recyclerView, from, to, itemCount);
        mCurrentHeaderPos = RecyclerView.NO_POSITION;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        layoutHeader();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Runs after super so the header follows the children's new positions after the scroll.
        int value = super.scrollVerticallyBy(dy, recycler, state);
        layoutHeader();
        return value;
    }

    @Override
    //HORIZONTAL is not supported.
    public void setOrientation(int orientation) {
        Log.w(TAG, "Unsupported Operation: setOrientation, only VERTICAL orientation is supported");
        super.setOrientation(VERTICAL);
    }

    @VisibleForTesting
    void setRoot(ViewGroup root) {
        mRoot = root;
    }

    /**
     * Sets the view type of the items that become sticky headers.
     */
    @SuppressWarnings("unused")
    public void setStickyViewType(int stickyViewType) {
        if (mViewTypeSticky != stickyViewType) {
            mViewTypeSticky = stickyViewType;
            detachHeader();
            layoutHeader();
        }
    }

    @VisibleForTesting
    void setUpHeaderContainer(ViewGroup headerContainer) {
        mHeaderContainer = headerContainer;
        mHeaderContainer.setClipToPadding(true);
        mHeaderContainer.setPadding(0, Math.round(mRecyclerView.getY()), 0, 0);
        mRoot.addView(mHeaderContainer);
    }

    @VisibleForTesting
    void setUpRecyclerContainer(ViewGroup recyclerContainer) {
        mRecyclerContainer = recyclerContainer;
        // The RecyclerView moves out of the root into the new container, and the container takes
        // its place and layout params in the root.
        int index = mRoot.indexOfChild(mRecyclerView);
        ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
        mRoot.removeView(mRecyclerView);
        mRoot.addView(mRecyclerContainer, index, lp);
        mRecyclerContainer.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
