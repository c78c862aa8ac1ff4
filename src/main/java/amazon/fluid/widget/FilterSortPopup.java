package amazon.fluid.widget;

import amazon.fluid.R;
import amazon.fluid.util.AccessibilityHelper;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * A class tasked with the responsibility of displaying a PopupWindow based filter menu. The popup will contain
 * hierarchy based filters with support for nested filters.
 * <p>
 * You can also set the filter popup to just be a sorting component if you don't need the option for any nested
 * hierarchies. See {@link #setSortItems(java.util.List)} for more details.
 */
public class FilterSortPopup extends ResizingPopupWindow {

	/**
	 * Raw pixel fallbacks used when the style does not define width or maxHeight.
	 */
	private static final int DEFAULT_POPUP_WIDTH = 400;
	private static final int DEFAULT_POPUP_MAX_HEIGHT = 1100;

	private static final float EPSILON = 0.001f;
	private static final float ONE_MINUS_EPSILON = 0.999f;

	private final FilterItemPreloaded mRootSortItem;

	private boolean mAnimationsEnabled;

	private Handler mUiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Only TagItem delete clicks carrying a FilterItem attachment are handled. removeTagCloudItem
	 * posts its own update, and postUpdateUi merges the two requests.
	 */
	private final View.OnClickListener mTagCloudClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v instanceof TagItem) {
				Object attachment = ((TagItem) v).getTag(R.id.f_tagclouditem);
				if (attachment instanceof FilterItem) {
					removeTagCloudItem((FilterItem) attachment);
					postUpdateUi();
				}
			}
		}
	};

	private Drawable mBackIconDrawable;
	private Drawable mBackgroundDrawable;
	private Drawable mDividerDrawable;

	private boolean mTagCloudEnabled;
	private String mSortByText;
	private String mRefineText;
	private int mHeaderTextAppearance;

	private LinearLayout mRoot;
	private ViewGroup mHeaderContainer;
	private TextView mTitle;
	private Space mTitleSpacing;
	private ImageButton mBackButton;
	private View mLoadingIcon;
	private RecyclerView mMenuLayout;
	private RecyclerView mSortLayout;
	HorizontalScrollView mTagCloudContainer;
	private TagLayout mTagCloudLayout;

	private TagAddedListener mTagAddedListener;
	private TagRemovedListener mTagRemovedListener;
	private SortItemChangedListener mSortChangedListener;
	private TagCloudChangedListener mTagCloudChangedListener;

	private long mDefaultTagAnimationDuration;
	private final SparseArray<Animator> mAnimatorCache = new SparseArray<Animator>();
	private final ArrayList<FilterItem> mTagCloudItems = new ArrayList<FilterItem>();
	private ArrayList<FilterItem> mSortByFilterItems = new ArrayList<FilterItem>(1);

	FilterNavigationManager mMenuFilterNavigationManager;
	FilterNavigationManager mSortFilterNavigationManager;
	private FilterItemAdapter mTagCloudAdapter = new FilterItemAdapter(R.layout.f_filtersort_tag_item);
	private int mPopupMaxHeight;
	private int mPopupWidth;

	private Runnable mUpdateUiRunnable = new Runnable() {
		@Override
		public void run() {
			updateUi();
		}
	};

	private final UpdateUiCallback mUpdateUiCallback = new UpdateUiCallback() {
		@Override
		public void postUpdateUi() {
			FilterSortPopup.this.postUpdateUi();
		}
	};

	/**
	 * After each layout, if no child holds focus, for example because the focused list was just
	 * hidden, the root takes it back so focus stays inside the popup.
	 */
	private final View.OnLayoutChangeListener mRefocusLayoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
				int oldRight, int oldBottom) {
			if (mRoot.getFocusedChild() == null) {
				mRoot.requestFocus();
			}
		}
	};

	/**
	 * Used only as a query for DispatcherState.isTracking, which compares the tracked key code.
	 */
	private static final KeyEvent BACK_KEY_EVENT = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	public FilterSortPopup(Context context) {
		this(context, null);
	}

	public FilterSortPopup(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.f_filterSortPopupStyle);
	}

	public FilterSortPopup(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, R.style.Widget_Fluid_Dark_FilterSort);
	}

	public FilterSortPopup(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		parseAttributes(context, attrs, defStyle, defStyleRes);
		setBackgroundDrawable(mBackgroundDrawable);

		mRefineText = context.getString(R.string.f_refine);
		mSortByText = context.getString(R.string.f_sortby);
		// The root sort item carries the sort items as children; its title becomes the header when
		// sort content is shown.
		mRootSortItem = new FilterItemPreloaded(mSortByText);

		mRoot = (LinearLayout) View.inflate(context, R.layout.f_filtersort_layout, null);

		mRoot.setOrientation(LinearLayout.VERTICAL);
		// setImportantForAccessibility exists only from API 16.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mRoot.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		}

		// The width is fixed and only the height adapts, capped at the styled maximum.
		setWidth(mPopupWidth);
		setAutoResizeWidthEnabled(false);
		setMaximumHeight(mPopupMaxHeight);
		mRoot.setDividerDrawable(mDividerDrawable);
		mRoot.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

		// setUiUpdateCallbacks below needs both managers. containsFilterContent null-checks the
		// menu manager because the sort creator may query it.
		setupHeader(context, mRoot);
		setupTagCloud(context, mRoot);
		setupSort(context, mRoot);
		setupMenu(context, mRoot);

		setUiUpdateCallbacks();
		// Captured before setAnimationsEnabled may set the duration to 0, so re-enabling restores
		// the layout's own default.
		mDefaultTagAnimationDuration = mTagCloudLayout.getLayoutTransition().getDuration(LayoutTransition.APPEARING);

		setAnimationsEnabled(mAnimationsEnabled);

		preloadCache(mRoot);

		setContentView(mRoot);

		mRoot.addOnLayoutChangeListener(mRefocusLayoutChangeListener);
	}

	/**
	 * Plays the hide animators, then applies the pending hierarchy change, then plays the show
	 * animators after the next layout. The direction comes from the last action of either
	 * navigation manager.
	 */
	private void beginHideAnimations() {
		final int lastMenuAction = mMenuFilterNavigationManager.getLastAction();
		final int lastSortAction = mSortFilterNavigationManager.getLastAction();
		// Actions -1 and -2 are animated as backward navigation
		final boolean wasBack = lastMenuAction == -1
				|| lastMenuAction == -2
				|| lastSortAction == -1
				|| lastSortAction == -2;

		final AnimationType type = wasBack ? AnimationType.BACK : AnimationType.FORWARD;
		final List<Animator> animators = setupHideAnimators(type);
		if (animators.size() > 0) {
			final AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(animators);
			animatorSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Posted rather than run inline so the hierarchy changes happen after the
					// animator set has finished dispatching its end callbacks.
					mUiHandler.post(new Runnable() {
						@Override
						public void run() {
							applyHierarchyChanges(mAnimationsEnabled);
							// Show animators wait for the next global layout so they run against
							// the new lists and title. The listener removes itself so it fires
							// once per transition.
							mRoot.getViewTreeObserver().addOnGlobalLayoutListener(
									new ViewTreeObserver.OnGlobalLayoutListener() {
										@Override
										public void onGlobalLayout() {
											beginShowAnimations(type);

											// removeOnGlobalLayoutListener only exists from Jelly
											// Bean; older releases need the deprecated name.
											if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
												mRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
											} else {
												mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
											}
										}
									});
						}
					});
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationStart(Animator animation) {
				}
			});
			animatorSet.start();
		} else {
			// With nothing to hide there is nothing to wait for, so changes and show animations
			// start at once.
			applyHierarchyChanges(mAnimationsEnabled);
			beginShowAnimations(type);
		}
	}

	private void beginShowAnimations(AnimationType type) {
		final List<Animator> showAnimations = setupShowAnimators(type);
		final AnimatorSet showAnimatorSet = new AnimatorSet();
		showAnimatorSet.playTogether(showAnimations);
		showAnimatorSet.start();
	}

	private void bindNavigationManagerToLayout(RecyclerView list, FilterNavigationManager manager) {
		list.setAdapter(manager.getRawAdapter());
	}

	private boolean containsFilterContent() {
		return mMenuFilterNavigationManager != null && mMenuFilterNavigationManager.hasData();
	}

	private boolean containsSortContent() {
		return mSortByFilterItems != null && mSortFilterNavigationManager.hasData();
	}

	private FilterItem getTopMenuItem() {
		final Stack<FilterItem> currentStack = mMenuFilterNavigationManager.getCurrentStack();
		return currentStack.isEmpty() ? null : currentStack.peek();
	}

	private FilterItem getTopSortItem() {
		final Stack<FilterItem> sortStack = mSortFilterNavigationManager.getCurrentStack();
		return sortStack.isEmpty() ? null : sortStack.peek();
	}

	// Ready unless the last action was -3 or an action is still deferred
	private boolean hasUpdateReady(FilterNavigationManager navigation) {
		return navigation.getLastAction() != -3
				&& !navigation.hasDeferredAction();
	}

	// Invoked when a FilterItem is added to the Tag Cloud
	private void invokeTagAddedListener(FilterItem tag) {
		if (mTagAddedListener != null) {
			// The listener gets a read-only view of the live list, not a snapshot.
			mTagAddedListener.onTagAdded(tag, Collections.unmodifiableList(mTagCloudItems));
		}
	}

	// Invoked when the Tag Cloud changes
	private void invokeTagCloudChangedListener() {
		if (mTagCloudChangedListener != null) {
			mTagCloudChangedListener.onTagCloudChanged(Collections.unmodifiableList(mTagCloudItems));
		}
	}

	// Invoked when a FilterItem is removed from the Tag Cloud
	private void invokeTagRemovedListener(FilterItem tag) {
		if (mTagRemovedListener != null) {
			mTagRemovedListener.onTagRemoved(tag, Collections.unmodifiableList(mTagCloudItems));
		}
	}

	/**
	 * Synchronized because preloadCache fills this cache from a background thread while the UI
	 * thread may ask for the same ids, and SparseArray is not thread-safe. The cached instance is
	 * never returned itself. Every call returns a clone of it, retargeted,
	 * so concurrent transitions never share one animator.
	 */
	private synchronized Animator loadAnimatorForTarget(View target, int animator) {
		Animator src = mAnimatorCache.get(animator);
		final Animator result;
		if (src == null) {
			src = AnimatorInflater.loadAnimator(target.getContext(), animator);
			mAnimatorCache.put(animator, src);
		}
		result = src.clone();

		result.setTarget(target);

		return result;
	}

	/**
	 * The menu stack takes priority over the sort stack. Returns false only when both are at root,
	 * which callers take as the signal to close.
	 */
	private boolean navigateBack() {
		boolean handled = true;
		if (!mMenuFilterNavigationManager.getCurrentStack().isEmpty()) {
			mMenuFilterNavigationManager.navigateBack();
		} else if (!mSortFilterNavigationManager.getCurrentStack().isEmpty()) {
			mSortFilterNavigationManager.navigateBack();
		} else {
			handled = false;
		}
		return handled;
	}

	private void parseAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.f_FilterSortPopup, defStyle, defStyleRes);
		mBackIconDrawable = a.getDrawable(R.styleable.f_FilterSortPopup_f_backIcon);
		mBackgroundDrawable = a.getDrawable(R.styleable.f_FilterSortPopup_android_background);
		mDividerDrawable = a.getDrawable(R.styleable.f_FilterSortPopup_android_divider);
		mPopupWidth = a.getDimensionPixelSize(R.styleable.f_FilterSortPopup_android_width, DEFAULT_POPUP_WIDTH);
		mPopupMaxHeight = a.getDimensionPixelSize(R.styleable.f_FilterSortPopup_android_maxHeight, DEFAULT_POPUP_MAX_HEIGHT);
		mHeaderTextAppearance = a.getResourceId(R.styleable.f_FilterSortPopup_f_headerTextAppearance,
				R.style.TextAppearance_Fluid_Header);
		mTagCloudEnabled = a.getBoolean(R.styleable.f_FilterSortPopup_f_tagCloudEnabled, true);
		mAnimationsEnabled = a.getBoolean(R.styleable.f_FilterSortPopup_f_animationsEnabled, true);
		a.recycle();
	}

	private void preloadCache(final View root) {
		// Warms the animator cache off the UI thread so the first transition need not inflate its
		// animators. The root is only a placeholder target, because every later use clones and
		// retargets.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				loadAnimatorForTarget(root, R.anim.f_filtersort_list_back_in);
				loadAnimatorForTarget(root, R.anim.f_filtersort_title_back_in);
				loadAnimatorForTarget(root, R.anim.f_filtersort_fade_in);
				loadAnimatorForTarget(root, R.anim.f_filtersort_list_forward_in);
				loadAnimatorForTarget(root, R.anim.f_filtersort_title_forward_in);
				loadAnimatorForTarget(root, R.anim.f_filtersort_list_back_out);
				loadAnimatorForTarget(root, R.anim.f_filtersort_title_back_out);
				loadAnimatorForTarget(root, R.anim.f_filtersort_fade_out);
				loadAnimatorForTarget(root, R.anim.f_filtersort_list_forward_out);
				loadAnimatorForTarget(root, R.anim.f_filtersort_title_forward_out);
			}
		}, "FilterSortPreload");
		th.start();
	}

	/**
	 * Called before the tag view is removed, so the child count still includes it. With a single
	 * tag, focus goes to the title. If the last tag is removed, focus goes to the tag before it,
	 * otherwise to the tag after it. For example, with 3 tags, removing index 2 focuses index 1,
	 * and removing index 0 also focuses index 1.
	 */
	private void setNextTagCloudAccessibilityFocusAfterRemove(int removedIndex) {
		View target;

		// Tag Cloud Count
		int size = mTagCloudLayout.getChildCount();

		if (size == 1) {
			target = mTitle;
		} else if (removedIndex == --size) {
			target = mTagCloudLayout.getChildAt(removedIndex - 1);
		} else {
			target = mTagCloudLayout.getChildAt(removedIndex + 1);
		}

		AccessibilityHelper.performAccessibilityFocus(target);
	}

	private void setUiUpdateCallbacks() {
		mMenuFilterNavigationManager.setUpdateUiCallback(mUpdateUiCallback);
		mSortFilterNavigationManager.setUpdateUiCallback(mUpdateUiCallback);
	}

	private void setVisibility(View view, boolean visible, boolean animated) {
		// A ViewStub is inflated only when it must become visible; hidden stubs stay uninflated.
		// Inflation replaces the stub, so mLoadingIcon is repointed to the real view, otherwise
		// later calls would still target the stub.
		if ((view instanceof ViewStub) && visible) {
			view = ((ViewStub) view).inflate();
			if (view.getId() == R.id.f_filtersort_loading) {
				mLoadingIcon = view;
			}
		}

		// Make the view visible, starting transparent when animated.
		if (visible && (view.getVisibility() != View.VISIBLE)) {
			view.setVisibility(View.VISIBLE);
			if (animated) {
				view.setAlpha(0.0f);
			}

			// Announce the loading icon's presence for Accessibility.
			// announceForAccessibility was added in Jelly Bean so we gate the
			// call
			// accordingly so it doesn't crash in older versions of the OS.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
					&& view == mLoadingIcon) {
				mRoot.announceForAccessibility(mRoot.getContext()
						.getString(R.string.f_loading_utterance));
			}
		} else if (!visible && (view.getVisibility() != View.GONE)) {
			// Set a View to Gone
			view.setVisibility(View.GONE);
		}

		// If we are not animating, then set alpha to 1.0f
		if (!animated) {
			view.setAlpha(1.0f);
		}
	}

	private void setupHeader(Context context, ViewGroup layout) {
		mHeaderContainer = (ViewGroup) layout.findViewById(R.id.f_filtersort_header);
		mBackButton = (ImageButton) layout.findViewById(R.id.f_filtersort_back);
		mLoadingIcon = layout.findViewById(R.id.f_filtersort_loading);
		mTitle = (TextView) layout.findViewById(R.id.f_filtersort_title);
		mTitleSpacing = (Space) layout.findViewById(R.id.f_filtersort_title_spacing);
		mTitle.setTextAppearance(context, mHeaderTextAppearance);
		mBackButton.setImageDrawable(mBackIconDrawable);

		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At root of both stacks the back button closes the popup.
				if (!navigateBack()) {
					dismiss();
				}
			}
		});
	}

	private void setupMenu(Context context, ViewGroup layout) {
		mMenuFilterNavigationManager = new FilterNavigationManager();
		mMenuFilterNavigationManager.setSelectedItemsCollection(mTagCloudItems);
		mMenuFilterNavigationManager.setFilterItemSelectedListener(new FilterItemSelectedMultiTagManager(this));

		mMenuLayout = (RecyclerView) layout.findViewById(R.id.f_filtersort_menu);
		mMenuLayout.setLayoutManager(new VerticalWrapContentLinearLayoutManager(context));
		mMenuLayout.setFocusable(false);
		bindNavigationManagerToLayout(mMenuLayout, mMenuFilterNavigationManager);
	}

	private void setupSort(Context context, ViewGroup layout) {
		mSortFilterNavigationManager = new FilterNavigationManager();
		mSortFilterNavigationManager.setSelectedItemsCollection(mSortByFilterItems);
		mSortFilterNavigationManager.setFilterItemCreator(new FilterItemCreator() {
			@Override
			public List<? extends FilterItem> onNavigation(Stack<FilterItem> stack) {
				// Without menu content the sort items are listed directly; otherwise they sit under the root sort item
				if (stack.isEmpty()) {
					if (!containsFilterContent()){
						return mRootSortItem.getChildren();
					} else {
						return Arrays.asList(mRootSortItem);
					}
				} else {
					return super.onNavigation(stack);
				}
			}
		});
		mSortFilterNavigationManager.setFilterItemSelectedListener(new FilterItemSelectedListener() {
			@Override
			public void onLeafItemSelected(Stack<FilterItem> stack) {
				if (!stack.isEmpty()) {
					FilterItem filterItem = stack.peek();
					// Compared by identity: choosing the current sort item again changes nothing
					// and notifies no one.
					if (getSortByFilterItem() != filterItem) {
						// Update Sort By Filter Item
						setSortByFilterItem(filterItem);

						// Update Sort Adapter Data
						mSortFilterNavigationManager.getRawAdapter().notifyDataSetChanged();

						// Invoke or Update any External Sort Item Changed
						// Listeners
						if (mSortChangedListener != null) {
							mSortChangedListener.onSortItemChanged(filterItem);
						}
					}
				}
			}
		});

		mSortLayout = (RecyclerView) layout.findViewById(R.id.f_filtersort_sort);
		mSortLayout.setLayoutManager(new VerticalWrapContentLinearLayoutManager(context));
		mSortLayout.setFocusable(false);

		bindNavigationManagerToLayout(mSortLayout, mSortFilterNavigationManager);
	}

	private void setupTagCloud(Context context, ViewGroup layout) {
		// Prepare variables necessary for Cloud Tags
		mTagCloudContainer = (HorizontalScrollView) layout.findViewById(R.id.f_filtersort_tagcontainer);

		mTagCloudLayout = new TagLayout(context);
		mTagCloudContainer.addView(mTagCloudLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Ignored while already showing. Both stacks return to root and are applied without animation
	 * before showing, since postUpdateUi posts nothing while hidden.
	 */
	private void showAsDropDownInner(View anchor, int xoff, int yoff, int gravity) {
		if (!isShowing()) {
			resetToRoot();
			applyHierarchyChanges(false);
			super.showAsDropDownInner(anchor, xoff, yoff, gravity, false);
		}
	}

	/**
	 * Rebinds only when the adapter actually differs.
	 */
	private void updateAdapter(RecyclerView list, FilterNavigationManager nav, FilterItemAdapter adapter) {
		if (nav.getAdapter() != adapter) {
			nav.setAdapter(adapter);
			bindNavigationManagerToLayout(list, nav);
		}
	}

	private void updateSelectedSortUI() {
		final FilterItem curFilterItem = getSortByFilterItem();

		// Determine what the string is for the Header
		if (curFilterItem != null) {
			// SortFilterItem supplies its own header text; any other item is passed as the format
			// argument to the sort-by string.
			CharSequence sortByString = curFilterItem instanceof SortFilterItem ? ((SortFilterItem) curFilterItem)
					.getSortByString() : String.format(mSortByText, curFilterItem);
			// Set the Title of Root Sort By.
			mRootSortItem.setTitle(sortByString);
		}
	}

	/**
	 * Immediately adds a filter item to the menu's tag cloud. Note that the tag cloud
	 * container may not be visible.
	 */
	public FilterSortPopup addTagCloudItem(FilterItem filterItem) {
		// Duplicates are allowed. Listeners below already see the item in the list, but its view
		// is not yet attached.
		mTagCloudItems.add(filterItem);
		// Generate the view for the cloud
		RecyclerView.ViewHolder holder = mTagCloudAdapter.onCreateViewHolderObject(mTagCloudLayout,
				mTagCloudAdapter.getViewType(filterItem));
		mTagCloudAdapter.onBindViewHolder(filterItem, holder, mTagCloudItems);
		// The row is wrapped in a TagItem, so its own focus and background are dropped.
		holder.itemView.setFocusable(false);
		holder.itemView.setBackgroundResource(0);

		// Make a parent TagItem
		TagItem tag = new TagItem(mTagCloudLayout.getContext());
		tag.addView(holder.itemView);
		tag.setTag(R.id.f_tagclouditem, filterItem);
		tag.setOnDeleteIconClickListener(mTagCloudClickListener);

		// Invoke Callbacks prior to updating UI.
		invokeTagAddedListener(filterItem);
		invokeTagCloudChangedListener();

		// New tags go to index 0 while mTagCloudItems appends, so view order is reversed. For
		// example, adding A then B gives the list [A, B] and views [B, A]. Removal searches the
		// views by attachment, so the order mismatch does not matter.
		mTagCloudLayout.addView(tag, 0);

		// Scrolls back to the start, where the new tag was inserted.
		if (isAnimationsEnabled()) {
			mTagCloudContainer.smoothScrollTo(0, 0);
		} else {
			mTagCloudContainer.scrollTo(0, 0);
		}

		postUpdateUi();

		return this;
	}

	/**
	 * Order matters: adapters are rebuilt before visibility and title are computed, and resizing
	 * follows so it measures the new content. While a menu action is still deferred, the lists are
	 * not notified and keep their old rows until readyToNavigate applies it.
	 */
	void applyHierarchyChanges(boolean animated) {
		mMenuFilterNavigationManager.updateAdapter();
		mSortFilterNavigationManager.updateAdapter();
		updateVisibility(animated);
		triggerResize();
		if (!mMenuFilterNavigationManager.hasDeferredAction()) {
			if (mMenuLayout.getAdapter() != null) {
				mMenuLayout.getAdapter().notifyDataSetChanged();
			}
			if (mSortLayout.getAdapter() != null) {
				mSortLayout.getAdapter().notifyDataSetChanged();
			}
		}
	}

	/**
	 * Clears the tag cloud, removing any elements that may have previously been added.
	 * Removing elements that have been cleared will invoke the
	 * {@link #setTagRemovedListener(amazon.fluid.widget.FilterSortPopup.TagRemovedListener)} callback. The
	 * {@link #setTagAddedListener(FilterSortPopup.TagAddedListener)} is not invoked, however the
	 * {@link #setTagCloudChangedListener(FilterSortPopup.TagCloudChangedListener)} is invoked.
	 *
	 * @return The instance to itself. Useful for chaining setters.
	 */
	public FilterSortPopup clearTagCloudItems() {
		// Items are removed from the front one at a time, so each removed-listener call sees the
		// remaining list. For example, [A, B] gives onTagRemoved(A, [B]) and then onTagRemoved(B,
		// []).
		mTagCloudLayout.removeAllViews();
		while (!mTagCloudItems.isEmpty()) {
			invokeTagRemovedListener(mTagCloudItems.remove(0));
		}

		invokeTagCloudChangedListener();
		postUpdateUi();

		return this;
	}

	/**
	 * Returns true if the tag cloud contains a particular instance of a filter item.
	 *
	 * @param filterItem
	 * @return If the tag cloud contains a particular instance of a filter item.
	 */
	public boolean containsTagCloudItem(FilterItem filterItem) {
		return mTagCloudItems.contains(filterItem);
	}

	/**
	 * A back key arriving as dismiss() first navigates up within the hierarchy. The popup closes
	 * only when both stacks are already at root, or when dismiss() is not coming from a tracked
	 * back key. Resetting the dispatcher state stops the same press from being handled again.
	 */
	@Override
	public void dismiss() {
		boolean handled = false;

		// Handle Back Key
		KeyEvent.DispatcherState state = mRoot.getKeyDispatcherState();
		if (state != null) {
			if (state.isTracking(BACK_KEY_EVENT)) {
				handled = navigateBack();
				state.reset();
			}
		}

		// If Back Key Press hasn't been handled, close the Popup.
		if (!handled) {
			super.dismiss();
			mMenuFilterNavigationManager.cancelLoad();
		}
	}

	/**
	 * @return The current adapter used for displaying lists or nested lists of filter items.
	 */
	public FilterItemAdapter getMenuAdapter() {
		return mMenuFilterNavigationManager.getAdapter();
	}

	/**
	 * @return The current FilterItemCreator used for generating Filter Items.
	 */
	public FilterItemCreator getMenuCreator() {
		return mMenuFilterNavigationManager.getFilterItemCreator();
	}

	/**
	 * @return The current FilterItemSelectedListener used for handling selection of leaf or parent filter items.
	 */
	public FilterItemSelectedListener getMenuLeafSelectedListener() {
		return mMenuFilterNavigationManager.getFilterItemSelectedListener();
	}

	CharSequence getNextTitle() {
		final FilterItem topMenuItem = getTopMenuItem();
		final FilterItem topSortItem = getTopSortItem();

		CharSequence title;

		// Reduces to this: inside a sort submenu, or when only sort content exists, show the sort
		// title; otherwise show the top menu item's title, or the refine text at root.
		if (topSortItem != null || (!containsSortContent() || containsFilterContent())) {
			if (topSortItem != null) {
				title = mRootSortItem.getTitle();
			} else {
				title = topMenuItem != null ? topMenuItem.getTitle() : mRefineText;
			}
		} else {
			title = mRootSortItem.getTitle();
		}
		return title;
	}

	public FilterItem getSortByFilterItem() {
		return mSortByFilterItems.isEmpty() ? null : mSortByFilterItems.get(0);
	}

	public SortItemChangedListener getSortChangedListener() {
		return mSortChangedListener;
	}

	/**
	 * @return The current {@link amazon.fluid.widget.FilterSortPopup.TagAddedListener} registered
	 */
	public TagAddedListener getTagAddedListener() {
		return mTagAddedListener;
	}

	/**
	 * @return The current adapter for drawing items that are used in the tag's container
	 */
	public FilterItemAdapter getTagCloudAdapter() {
		return mTagCloudAdapter;
	}

	/**
	 * @return The current {@link amazon.fluid.widget.FilterSortPopup.TagCloudChangedListener} registered
	 */
	public TagCloudChangedListener getTagCloudChangedListener() {
		return mTagCloudChangedListener;
	}

	/**
	 * @return The list of items that are currently added to the Tag Cloud
	 */
	public ArrayList<FilterItem> getTagCloudItems() {
		// Returns the live backing list; changing it directly bypasses listeners and tag views.
		return mTagCloudItems;
	}

	/**
	 * @return The current {@link amazon.fluid.widget.FilterSortPopup.TagRemovedListener} registered
	 */
	public TagRemovedListener getTagRemovedListener() {
		return mTagRemovedListener;
	}

	public boolean isAnimationsEnabled() {
		return mAnimationsEnabled;
	}

	public boolean isTagCloudEnabled() {
		return mTagCloudEnabled;
	}

	/**
	 * Removing the pending runnable first merges any burst of requests into a single update. While
	 * hidden nothing is posted; showAsDropDownInner applies the state itself before showing.
	 */
	void postUpdateUi() {
		mUiHandler.removeCallbacks(mUpdateUiRunnable);
		if (isShowing()) {
			mUiHandler.post(mUpdateUiRunnable);
		}
	}

	/**
	 * Applies the menu's deferred action; until then updateVisibility keeps the loading icon
	 * shown.
	 */
	public void readyToNavigate() {
		mMenuFilterNavigationManager.applyDeferredAction();
	}

	/**
	 * Removes a particular instance of a filter item instance from the tag cloud. Note that each Filter Item is tied
	 * to a unique tag instance; adding the same Filter Item twice to the tag cloud is not recommended. However in
	 * the
	 * case the the similar or duplicate items are added to the cloud, removing the Filter Item will result in the
	 * FIRST available instance of the Filter Item being removed.
	 *
	 * @param instance The instance to remove from the tag cloud, if it exists.
	 * @return The instance to the itself. Useful for chaining setters.
	 */
	public FilterSortPopup removeTagCloudItem(FilterItem instance) {
		// Removes the first equal item from the list, then the first view whose attachment equals
		// it. Focus is moved before the view goes because the helper counts the still-present
		// view. Listeners receive the list already without the item.
		if (mTagCloudItems.remove(instance)) {
			// The instance exists; schedule a UI update and remove its view.
			postUpdateUi();

			// Remove the TagItem that contains the specified instance
			final int ccount = mTagCloudLayout.getChildCount();
			for (int i = 0; i < ccount; i++) {
				final View v = mTagCloudLayout.getChildAt(i);
				final Object attachment = v.getTag(R.id.f_tagclouditem);
				if (attachment != null && attachment.equals(instance)) {
					if (AccessibilityHelper.isViewAccessibilityFocused(v)) {
						setNextTagCloudAccessibilityFocusAfterRemove(i);
					}
					mTagCloudLayout.removeView(v);
					invokeTagRemovedListener(instance);
					invokeTagCloudChangedListener();
					break;
				}
			}
		}

		return this;
	}

	/**
	 * Navigates to the root of all Menu Items
	 */
	public void resetToRoot() {
		mMenuFilterNavigationManager.navigateRoot();
		mMenuFilterNavigationManager.updateAdapter();

		mSortFilterNavigationManager.navigateRoot();
		mSortFilterNavigationManager.updateAdapter();
	}

	/**
	 * Sets whether relevant animations should be enabled. Enabling animations does not necessarily mean that all
	 * animations will run, it simply means that the animator APIs are utilized.
	 *
	 * @param animationsEnabled Whether the animator API is utilized by nearly all animations.
	 */
	public void setAnimationsEnabled(boolean animationsEnabled) {
		mAnimationsEnabled = animationsEnabled;
		if (mAnimationsEnabled) {
			mTagCloudLayout.getLayoutTransition().setDuration(mDefaultTagAnimationDuration);
		} else {
			mTagCloudLayout.getLayoutTransition().setDuration(0);
		}
	}

	/**
	 * Sets the adapter used for drawing filter items in a hierarchy. Null argument not accepted.
	 *
	 * @param adapter
	 * @return The instance of the itself. Useful for chaining setters.
	 */
	public FilterSortPopup setMenuAdapter(FilterItemAdapter adapter) {
		if (adapter == null) {
			throw new IllegalArgumentException("Adapter cannot be null");
		}
		updateAdapter(mMenuLayout, mMenuFilterNavigationManager, adapter);
		return this;
	}

	/**
	 * Sets the creator used for generating filter items as they are displayed in a hierarchy. The tag cloud is
	 * cleared and the navigation is reset to the root.
	 *
	 * @param creator
	 * @return The instance of itself. Useful for chaining setters.
	 */
	public FilterSortPopup setMenuCreator(FilterItemCreator creator) {
		// The tag cloud is emptied here without calling any tag listener and without posting a UI
		// update.
		mMenuFilterNavigationManager.setFilterItemCreator(creator);

		// Clear Data Set and Tag Cloud
		mTagCloudItems.clear();
		mTagCloudLayout.removeAllViews();

		// Reset to Root
		resetToRoot();

		return this;
	}

	/**
	 * Sets the listener used for handling the registering of selected items.
	 *
	 * @param listener
	 * @return The instance to itself. Useful for chaining setters.
	 */
	public FilterSortPopup setMenuLeafSelectedListener(FilterItemSelectedListener listener) {
		mMenuFilterNavigationManager.setFilterItemSelectedListener(listener);
		return this;
	}

	/**
	 * Sets the Sort By {@link FilterItem} by replacing the previous item in the collection.
	 *
	 * @param item
	 * @return The instance to itself. Useful for chaining setters.
	 */
	public FilterSortPopup setSortByFilterItem(FilterItem item) {
		// Identity check: the same instance is not re-added, but the header title is refreshed
		// either way. With a null current item the title is left unchanged.
		if (getSortByFilterItem() != item) {
			mSortByFilterItems.clear();
			mSortByFilterItems.add(item);
		}
		updateSelectedSortUI();
		return this;
	}

	/**
	 * Sets a callback for when the sort by item is changed
	 *
	 * @param listener
	 * @return The instance to itself. Useful for chaining setters.
	 */
	public FilterSortPopup setSortChangedListener(SortItemChangedListener listener) {
		mSortChangedListener = listener;
		return this;
	}

	/**
	 * Replaces the current working set of sort items with the collection passed in. These items will act as sorting
	 * items and will be utilized as the Sort By items.
	 *
	 * @param items The items to replace the existing SortItems. Do not pass in null.
	 * @return {@link FilterSortPopup}
	 */
	public FilterSortPopup setSortItems(List<? extends FilterItem> items) {
		// The selection is set first, then the root's children are replaced, and the adapter data
		// is cleared so resetToRoot rebuilds it from the new items.
		if (items.isEmpty()) {
			mSortByFilterItems.clear();
			setSortByFilterItem(null);
		} else {
			setSortByFilterItem(items.get(0));
		}
		mRootSortItem.getChildren().clear();
		mRootSortItem.getChildren().addAll(items);
		mSortFilterNavigationManager.clearAdapterData();
		resetToRoot();

		if (mSortLayout.getAdapter() != null) {
			mSortLayout.getAdapter().notifyDataSetChanged();
		}

		return this;
	}

	/**
	 * Replaces the current working set of sort items with the collection passed in. These items will act as sorting
	 * items and will be utilized as the Sort By items.
	 *
	 * @param items The items to replace the existing SortItems. Do not pass in null.
	 * @return {@link FilterSortPopup}
	 */
	public FilterSortPopup setSortItems(FilterItem... items) {
		setSortItems(Arrays.asList(items));

		return this;
	}

	/**
	 * Sets the {@link TagAddedListener} so that for every call to {@link #addTagCloudItem(FilterItem)} will have a
	 * callback registered.
	 *
	 * @param listener The listener implementation or null to remove the currently set listener.
	 * @return The instance to itself. Useful for chaining setters.
	 */
	public FilterSortPopup setTagAddedListener(TagAddedListener listener) {
		mTagAddedListener = listener;
		return this;
	}

	/**
	 * Sets the Adapter used for drawing/generating Views for the Tag Cloud
	 *
	 * @param adapter
	 * @return The instance of itself. Useful for chaining setters.
	 */
	public FilterSortPopup setTagCloudAdapter(FilterItemAdapter adapter) {
		if (adapter == null) {
			throw new IllegalArgumentException("Adapter cannot be null");
		}
		mTagCloudAdapter = adapter;
		return this;
	}

	/**
	 * Sets the {@link TagCloudChangedListener} for any changes to the tag cloud. Note that this callback is called
	 * when the tag is added or removed.
	 *
	 * @param listener The listener implementation or null to remove the currently set listener.
	 * @return The instance to itself. Useful for chaining setters.
	 */
	public FilterSortPopup setTagCloudChangedListener(TagCloudChangedListener listener) {
		mTagCloudChangedListener = listener;
		return this;
	}

	/**
	 * Defines whether the tag cloud should be shown, thereby allowing the creation of new tags.
	 *
	 * @param enabled Whether the tag cloud should be shown
	 */
	public void setTagCloudEnabled(boolean enabled) {
		mTagCloudEnabled = enabled;
	}

	/**
	 * Sets the {@link amazon.fluid.widget.FilterSortPopup.TagRemovedListener} so that every time a tag item is
	 * removed
	 * from the Tag Cloud, the listener will be invoked.
	 *
	 * @param listener The listener implementation or null to remove the currently set listener.
	 * @return The instance to itself. Useful for chaining setters.
	 */
	public FilterSortPopup setTagRemovedListener(TagRemovedListener listener) {
		mTagRemovedListener = listener;
		return this;
	}

	List<Animator> setupHideAnimators(AnimationType type) {
		final List<Animator> animators = new ArrayList<Animator>();

		boolean hasMenuItems = getTopMenuItem() != null;
		boolean hasSortItems = getTopSortItem() != null;
		// The menu list animates out when its update is ready or a sort submenu is open. The sort
		// list animates out only when filter content exists, so a sort-only popup keeps its list
		// in place.
		boolean listHide = hasUpdateReady(mMenuFilterNavigationManager) || hasSortItems;
		boolean sortHide = (hasUpdateReady(mSortFilterNavigationManager) || hasMenuItems)
				&& containsFilterContent();

		// Determine if the title needs to fade or be animated
		boolean fadeTitle = !TextUtils.equals(getNextTitle(), mTitle.getText());

		// Determine if back should fade
		boolean fadeBack = (mBackButton.getVisibility() == View.VISIBLE) && !hasMenuItems && !hasSortItems;

		// Determine if the Tag Cloud should fade or be animated
		boolean fadeTagCloud = (mTagCloudContainer.getVisibility() == View.VISIBLE) && mTagCloudItems.isEmpty();

		if (type == AnimationType.BACK) {
			if (listHide) {
				animators.add(loadAnimatorForTarget(mMenuLayout, R.anim.f_filtersort_list_back_out));
			}

			if (sortHide) {
				animators.add(loadAnimatorForTarget(mSortLayout, R.anim.f_filtersort_list_back_out));
			}

			if (fadeTitle) {
				animators.add(loadAnimatorForTarget(mTitle, R.anim.f_filtersort_title_back_out));
			}

			if (fadeBack) {
				animators.add(loadAnimatorForTarget(mBackButton, R.anim.f_filtersort_fade_out));
			}

			if (fadeTagCloud) {
				animators.add(loadAnimatorForTarget(mTagCloudContainer, R.anim.f_filtersort_fade_out));
			}
		} else {
			if (listHide) {
				animators.add(loadAnimatorForTarget(mMenuLayout, R.anim.f_filtersort_list_forward_out));
			}

			if (sortHide) {
				animators.add(loadAnimatorForTarget(mSortLayout, R.anim.f_filtersort_list_forward_out));
			}

			if (fadeTitle) {
				animators.add(loadAnimatorForTarget(mTitle, R.anim.f_filtersort_title_forward_out));
			}

			if (fadeBack) {
				animators.add(loadAnimatorForTarget(mBackButton, R.anim.f_filtersort_fade_out));
			}

			if (fadeTagCloud) {
				animators.add(loadAnimatorForTarget(mTagCloudContainer, R.anim.f_filtersort_fade_out));
			}
		}

		return animators;
	}

	List<Animator> setupShowAnimators(AnimationType type) {
		// Only views that are visible but still not fully opaque fade in. setVisibility leaves
		// newly shown views at alpha 0, and hide animators may have left others faded. The 0.999
		// threshold absorbs float rounding.
		boolean fadeMenuList = mMenuLayout.getVisibility() == View.VISIBLE
				&& mMenuLayout.getAlpha() < ONE_MINUS_EPSILON;
		boolean fadeSortList = mSortLayout.getVisibility() == View.VISIBLE
				&& mSortLayout.getAlpha() < ONE_MINUS_EPSILON;
		boolean fadeTitle = mTitle.getVisibility() == View.VISIBLE && mTitle.getAlpha() < ONE_MINUS_EPSILON;
		boolean fadeBack = mBackButton.getVisibility() == View.VISIBLE
				&& mBackButton.getAlpha() < ONE_MINUS_EPSILON;
		boolean fadeTagCloud = mTagCloudContainer.getVisibility() == View.VISIBLE
				&& (mTagCloudContainer.getAlpha() < ONE_MINUS_EPSILON);

		final List<Animator> animators = new ArrayList<Animator>();
		if (type == AnimationType.BACK) {
			if (fadeMenuList) {
				animators.add(loadAnimatorForTarget(mMenuLayout, R.anim.f_filtersort_list_back_in));
			}

			if (fadeSortList) {
				animators.add(loadAnimatorForTarget(mSortLayout, R.anim.f_filtersort_list_back_in));
			}

			if (fadeTitle) {
				animators.add(loadAnimatorForTarget(mTitle, R.anim.f_filtersort_title_back_in));
			}

			if (fadeBack) {
				animators.add(loadAnimatorForTarget(mBackButton, R.anim.f_filtersort_fade_in));
			}

			if (fadeTagCloud) {
				animators.add(loadAnimatorForTarget(mTagCloudContainer, R.anim.f_filtersort_fade_in));
			}
		} else {
			if (fadeMenuList) {
				animators.add(loadAnimatorForTarget(mMenuLayout, R.anim.f_filtersort_list_forward_in));
			}

			if (fadeSortList) {
				animators.add(loadAnimatorForTarget(mSortLayout, R.anim.f_filtersort_list_forward_in));
			}

			if (fadeTitle) {
				animators.add(loadAnimatorForTarget(mTitle, R.anim.f_filtersort_title_forward_in));
			}

			if (fadeBack) {
				animators.add(loadAnimatorForTarget(mBackButton, R.anim.f_filtersort_fade_in));
			}

			if (fadeTagCloud) {
				animators.add(loadAnimatorForTarget(mTagCloudContainer, R.anim.f_filtersort_fade_in));
			}
		}

		return animators;
	}

	@Override
	public void showAsDropDown(View anchor) {
		showAsDropDownInner(anchor, 0, 0, Gravity.TOP | Gravity.START);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		showAsDropDownInner(anchor, xoff, yoff, Gravity.TOP | Gravity.START);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		showAsDropDownInner(anchor, xoff, yoff, gravity);
	}

	/**
	 * Without animations the change is applied immediately; otherwise it goes hide, apply, show.
	 */
	void updateUi() {
		if (!mAnimationsEnabled) {
			applyHierarchyChanges(false);
		} else {
			beginHideAnimations();
		}
	}

	// Updates the title and the visibility of each section
	void updateVisibility(boolean animated) {
		final FilterItem topSortItem = getTopSortItem();
		final FilterItem topItem = getTopMenuItem();
		boolean menuListVisibility, sortListVisibility, tagCloudVisibility, loadingVisibility, backVisibility;

		loadingVisibility = mMenuFilterNavigationManager.hasDeferredAction();
		tagCloudVisibility = !mTagCloudItems.isEmpty();

		if (topItem != null) {
			menuListVisibility = true;
			sortListVisibility = false;
			backVisibility = true;
		} else if (topSortItem != null && containsFilterContent()) {
			menuListVisibility = false;
			sortListVisibility = true;
			tagCloudVisibility = false;
			backVisibility = true;
		} else {
			// Tests the selected sort item, not the list of sort items.
			if (!containsFilterContent() && mSortByFilterItems.size() == 0) {
				menuListVisibility = false;
				sortListVisibility = false;
				backVisibility = false;
			} else if (!containsFilterContent()) {
				menuListVisibility = false;
				sortListVisibility = true;
				tagCloudVisibility = false;
				backVisibility = false;
			} else {
				if (mRootSortItem.getChildren().size() == 0) {
					menuListVisibility = true;
					sortListVisibility = false;
					backVisibility = false;
				} else {
					menuListVisibility = true;
					sortListVisibility = true;
					backVisibility = false;
				}
			}
		}

		mTitle.setText(getNextTitle());

		// The tag cloud shows only if it has tag views, is enabled, and the branch above did not
		// force it off.
		tagCloudVisibility = mTagCloudLayout.getChildCount() != 0 && mTagCloudEnabled && tagCloudVisibility;

		setVisibility(mSortLayout, sortListVisibility, animated);
		setVisibility(mTagCloudContainer, tagCloudVisibility, animated);
		setVisibility(mMenuLayout, menuListVisibility, animated);
		setVisibility(mBackButton, backVisibility, animated);
		setVisibility(mTitleSpacing, !backVisibility, animated);
		// The loading icon is never animated; it is not a target of any hide or show animator.
		setVisibility(mLoadingIcon, loadingVisibility, false);
		setVisibility(mTitle, true, animated);
	}

	/**
	 * Triggered when an item is removed from the tag cloud.
	 */
	public interface TagRemovedListener {
		/**
		 * @param tagItem The item removed.
		 * @param tagItemCollection The tag item collection that resulted from removing the specified item.
		 */
		public void onTagRemoved(FilterItem tagItem, List<FilterItem> tagItemCollection);
	}

	/**
	 * Triggered when an item is added to the tag cloud.
	 */
	public interface TagAddedListener {
		/**
		 * @param tagItem The new tag item added.
		 * @param tagItemCollection The new collection with the added tag item.
		 */
		public void onTagAdded(FilterItem tagItem, List<FilterItem> tagItemCollection);
	}

	/**
	 * A callback used internally for requesting that the UI be updated.
	 */
	static interface UpdateUiCallback {
		/**
		 * Requests that the UI should be updated
		 */
		public void postUpdateUi();
	}

	/**
	 * A callback used for indicating that the tag cloud has changed.
	 */
	public interface TagCloudChangedListener {
		/**
		 * @param tagItemCollection The new collection of tag items.
		 */
		public void onTagCloudChanged(List<FilterItem> tagItemCollection);
	}

	/**
	 * A callback used for indicating that the sort item has changed.
	 */
	public interface SortItemChangedListener {
		/**
		 * @param sortItem The new sort item.
		 */
		public void onSortItemChanged(FilterItem sortItem);
	}

	enum AnimationType {
		FORWARD, BACK, ROOT
	}

}
