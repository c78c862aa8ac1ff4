/*
 * Switches a Toolbar between its normal children and an inflated search container that holds a
 * SearchView and a back button. While searching, it hides the other children and cross-fades the
 * toolbar background to the theme's primary color. The public start and stop calls only flip
 * mSearchModeActivated and post mFireOnModeChange, so the actual view swap happens later on the
 * toolbar's message queue. That posted pass compares the flag with whether the container is
 * attached, so several calls in a row collapse into one swap. The container is built lazily by
 * setupSearchContainer, and a LayoutTransition listener drives the background fade and the focus
 * that follows. The query survives close and reopen in mPreviousQuery and can be saved to and
 * restored from a Bundle.
 */
package amazon.fluid.util;

import amazon.fluid.R;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to handle the behavior of the search view inside a {@link Toolbar}.
 *
 * ex.
 *
 * <code>
 * {@literal @}Override
 * public void onBackPressed() {
 *     if (mSearchManager.onBackPressed()) {
 *         return;
 *     }
 *
 *     super.onBackPressed();
 * }
 *
 * {@literal @}Override
 * protected void onSaveInstanceState(Bundle outState) {
 *     mSearchManager.saveInstanceState(outState);
 *
 *     super.onSaveInstanceState(outState);
 * }
 *
 * {@literal @}Override
 * protected void onRestoreInstanceState(Bundle savedInstanceState) {
 *     super.onRestoreInstanceState(savedInstanceState);
 *
 *     mSearchManager.restoreInstanceState(savedInstanceState);
 * }
 * </code>
 */
public class ToolbarSearchManager {
    /**
     * Passed to the listener: OPEN after the container has been added to the toolbar, CLOSED after
     * it has been removed.
     */
    public enum SearchState {
        OPEN,
        CLOSED
    }

    public interface OnSearchStateChangedListener {
        void onSearchStateChanged(SearchState mode);
    }

    private final Toolbar mToolbar;
    /**
     * Holds the earlier visibility of each toolbar child that was not VISIBLE when search opened,
     * so closing can put it back; it is emptied on every close.
     */
    private final Map<View, Integer> mVisibilityMap = new HashMap<View, Integer>();
    private final LayoutTransition.TransitionListener mTransitionListener;
    private final View.OnClickListener mSearchCloseClickListener;
    /**
     * Posted by start and stop; it brings the view tree in line with mSearchModeActivated.
     */
    private final Runnable mFireOnModeChange;

    private static final String INSTANCE_SEARCH_MODE_ACTIVATED = "f_isSearchModeActivated";
    private static final String INSTANCE_SEARCH_VIEW_QUERY = "f_searchViewQuery";
    private static final String INSTANCE_SEARCH_VIEW_SAVED_QUERY = "f_searchViewSavedQuery";
    private static final int KEYBOARD_DISMISS_POST_DELAY = 250;

    private ViewGroup mSearchContainer;
    private SearchView mSearchView;
    private View mSearchBackButton;

    private OnSearchStateChangedListener mOnSearchStateChangedListener;

    /**
     * Two layers: the toolbar's earlier background and mSearchModeBackground. A forward transition
     * shows the search color and a reverse transition shows the original background.
     */
    private TransitionDrawable mAnimatedToolbarBackground;
    private Drawable mSearchModeBackground;
    private LayoutTransition mLayoutTransition;
    private boolean mSearchModeActivated;

    /**
     * Query text at the moment search mode was last stopped; it refills an empty search field on
     * the next start.
     */
    private CharSequence mPreviousQuery;

    /**
     * @param toolBar To search within.
     */
    public ToolbarSearchManager(Toolbar toolBar) {
        mToolbar = toolBar;

        mTransitionListener = new LayoutTransition.TransitionListener() {
            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view,
                                      int transitionType) {
                // Reacts only once an APPEARING animation has ended and no other animation is
                // still running. After a close, the transition is detached from the toolbar in a
                // posted runnable outside this callback. After an open, an accessibility update is
                // sent and the query text field takes focus.
                switch (transitionType) {
                    case LayoutTransition.APPEARING:
                        if (!isSearchModeActivated() && !transition.isRunning()) {
                            container.post(new Runnable() {
                                @Override
                                public void run() {
                                    mToolbar.setLayoutTransition(null);
                                }
                            });
                        } else if (isSearchModeActivated() && !transition.isRunning()) {
                            container.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSearchBackButton.sendAccessibilityEvent(
                                            AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
                                    mSearchView.findViewById(R.id.search_src_text).requestFocus();
                                }
                            });
                        }
                }
            }

            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view,
                                        int transitionType) {
                switch (transitionType) {
                    case LayoutTransition.APPEARING:
                        // Only the search container's own appearance or disappearance moves the
                        // background. It fades forward on open and backward on close, over the
                        // same duration as the layout animation, so both finish together.
                        if (view == mSearchContainer) {
                            mAnimatedToolbarBackground.startTransition((int) mLayoutTransition.
                                    getDuration(transitionType));
                        }
                        break;
                    case LayoutTransition.DISAPPEARING:
                        if (view == mSearchContainer) {
                            mAnimatedToolbarBackground.reverseTransition((int) mLayoutTransition.
                                    getDuration(transitionType));
                        }
                        break;
                }
            }
        };

        mSearchCloseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSearchMode();
            }
        };

        mFireOnModeChange = new Runnable() {
            @Override
            public void run() {
                // Comparing the flag with the real attachment makes a start followed by a stop,
                // before this runs, do nothing at all.
                final boolean attached = mToolbar.indexOfChild(mSearchContainer) >= 0;
                if (mSearchModeActivated) {
                    if (!attached) {
                        onSearchOpen();
                    }
                } else if (attached) {
                    // The keyboard is hidden while the back button, which lives inside the
                    // container, is still attached and so still has a window token.
                    InputMethodManager manager = (InputMethodManager)
                            mSearchBackButton.getContext().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(mSearchBackButton.getWindowToken(), 0);
                    onSearchClose();
                }
            }
        };
    }

    /**
     * Resolves colorPrimary from the theme, following references. A result typed as a color int is
     * used; any other result falls back to the f_primary_light resource.
     */
    private int getThemePrimaryColor(Context context) {
        Resources res = context.getResources();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT ?
                typedValue.data : res.getColor(R.color.f_primary_light);
    }

    private void onSearchClose() {
        // The container is removed first, so the loop below touches only the toolbar's own
        // children.
        mToolbar.removeView(mSearchContainer);

        final int childCount = mToolbar.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View view = mToolbar.getChildAt(i);
            final Integer previousVisibility = mVisibilityMap.get(view);
            if (previousVisibility != null) {
                view.setVisibility(previousVisibility);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

        // Emptying the map lets the next open record fresh visibilities. The text can be cleared
        // here because stopSearchMode already copied it into mPreviousQuery.
        mVisibilityMap.clear();
        mSearchView.setQuery(null, false);

        if (mOnSearchStateChangedListener != null) {
            mOnSearchStateChangedListener.onSearchStateChanged(SearchState.CLOSED);
        }
    }

    private void onSearchOpen() {
        // The background and transition are installed before any child is hidden or the container
        // is added. That way these changes animate, and the listener sees the container's
        // APPEARING event.
        updateToolbarBackground();
        mToolbar.setLayoutTransition(mLayoutTransition);

        final int childCount = mToolbar.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View view = mToolbar.getChildAt(i);
            final int visibility = view.getVisibility();
            // Calling any visibility method on a view will reset it's tap state
            // We need to reset it to handle the case where someone taps on a action menu
            // item before it fades out
            resetRipple(view);
            // For example, a child that was INVISIBLE is stored as INVISIBLE and restored to
            // INVISIBLE on close. A VISIBLE child is not stored and comes back as VISIBLE.
            if (visibility != View.VISIBLE) {
                mVisibilityMap.put(view, visibility);
            }
            view.setVisibility(View.GONE);
        }

        mToolbar.addView(mSearchContainer);
        // Drops the start inset that a toolbar applies beside a navigation icon, so the container
        // begins at the toolbar's start edge.
        mToolbar.setContentInsetStartWithNavigation(0);
        mSearchView.setIconified(false);

        if (mOnSearchStateChangedListener != null) {
            mOnSearchStateChangedListener.onSearchStateChanged(SearchState.OPEN);
        }
    }

    /**
     * Visits the view and then, depth first, every descendant, so ripples nested inside action
     * views are reset too.
     */
    private void resetRipple(View view) {
        resetRippleOnView(view);

        if (view instanceof ViewGroup) {
            final ViewGroup container = (ViewGroup) view;
            final int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                resetRipple(container.getChildAt(i));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void resetRippleOnView(View view) {
        // RippleDrawable exists only from Lollipop, so older devices skip the check entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Drawable background = view.getBackground();
            if (background instanceof RippleDrawable) {
                ((RippleDrawable) background).setVisible(false, false);
            }
        }
    }

    /**
     * Runs once: later calls return at once. The container is inflated with attachToRoot false and
     * is added to the toolbar only in onSearchOpen.
     */
    private void setupSearchContainer() {
        if (mSearchContainer != null) {
            return;
        }

        final Context context = mToolbar.getContext();

        mSearchContainer =
                (ViewGroup) LayoutInflater.from(context)
                                          .inflate(R.layout.f_toolbar_search_container,
                                                   mToolbar, false);
        mSearchView = (SearchView) mSearchContainer.findViewById(R.id.search_view);
        // Keeps the field expanded instead of collapsing it to an icon.
        mSearchView.setIconifiedByDefault(false);

        mSearchBackButton = mSearchContainer.findViewById(R.id.search_back_button);

        mSearchBackButton.setOnClickListener(mSearchCloseClickListener);

        mSearchModeBackground = new ColorDrawable(getThemePrimaryColor(context));

        mLayoutTransition = new LayoutTransition();
        mLayoutTransition.addTransitionListener(mTransitionListener);
    }

    /**
     * A new TransitionDrawable is built only the first time, or when the toolbar background is no
     * longer the one installed here. Repeated opens reuse it and continue from its current state.
     * A null background becomes transparent, so the fade starts from nothing.
     */
    private void updateToolbarBackground() {
        final Drawable previousToolbarBackground = mToolbar.getBackground();
        if (mAnimatedToolbarBackground == null ||
                mAnimatedToolbarBackground != previousToolbarBackground) {

            final Drawable previousBackground =
                    previousToolbarBackground == null ?
                            new ColorDrawable(Color.TRANSPARENT) :
                            previousToolbarBackground;

            mAnimatedToolbarBackground = new TransitionDrawable(
                    new Drawable[] {
                            previousBackground,
                            mSearchModeBackground
                    }
            );

            BackgroundUtil.setBackground(mToolbar, mAnimatedToolbarBackground);
        }
    }

    /**
     * The {@link android.support.v7.widget.SearchView} used.
     * You're able to add listeners to this, but you must not
     * change the following:
     * <ul>
     *     <li>{@link android.support.v7.widget.SearchView#setIconified(boolean)}</li>
     *     <li>{@link android.support.v7.widget.SearchView#setIconifiedByDefault(boolean)}</li>
     * </ul>
     *
     * @return the search view.
     */
    public SearchView getSearchView() {
        setupSearchContainer();
        return mSearchView;
    }

    /**
     * @return if the search mode is activated.
     */
    public boolean isSearchModeActivated() {
        return mSearchModeActivated;
    }

    /**
     * Call from {@link android.app.Activity#onBackPressed()} if you wish
     * to handle the back button while searching.
     *
     * @return if the back press was consumed. If {@code false}, call {@code super}.
     */
    public boolean onBackPressed() {
        if (isSearchModeActivated()) {
            stopSearchMode();
            return true;
        }

        return false;
    }

    /**
     * Restore the instance state previously saved whilst searching with.
     *
     * @param inState from {@link android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)}
     */
    public void restoreInstanceState(Bundle inState) {
        if (inState == null) {
            return;
        }

        setupSearchContainer();

        // The view swap is posted, so the query set below is already in place when the container
        // opens.
        if (inState.getBoolean(INSTANCE_SEARCH_MODE_ACTIVATED, false)) {
            startSearchMode();
        }

        mPreviousQuery = inState.getCharSequence(INSTANCE_SEARCH_VIEW_SAVED_QUERY);

        final CharSequence query = inState.getCharSequence(INSTANCE_SEARCH_VIEW_QUERY);
        mSearchView.setQuery(query, false);
    }

    /**
     * Call to save the instance state in search mode to recover.
     *
     * @param outState to save to.
     */
    public void saveInstanceState(Bundle outState) {
        // Creates the search view if needed, so reading the query works even if search was never
        // started.
        setupSearchContainer();

        outState.putBoolean(INSTANCE_SEARCH_MODE_ACTIVATED, isSearchModeActivated());
        outState.putCharSequence(INSTANCE_SEARCH_VIEW_QUERY, mSearchView.getQuery());
        outState.putCharSequence(INSTANCE_SEARCH_VIEW_SAVED_QUERY, mPreviousQuery);
    }

    /**
     * Listener to called when the search state changes.
     *
     * @param listener to be called.
     */
    public void setOnSearchStateChangedListener(OnSearchStateChangedListener listener) {
        mOnSearchStateChangedListener = listener;
    }

    /**
     * Activate the search mode.
     */
    public void startSearchMode() {
        setupSearchContainer();

        // Repeated starts are no-ops; the container setup above still runs first.
        if (mSearchModeActivated) {
            return;
        }

        mSearchModeActivated = true;

        // Example: stopping with "shoes" stores "shoes", and the close clears the field. The next
        // start finds the field empty and refills it with "shoes".
        if (TextUtils.isEmpty(mSearchView.getQuery())) {
            mSearchView.setQuery(mPreviousQuery, false);
        }

        // Removing any pending copy before posting keeps at most one swap waiting.
        mToolbar.removeCallbacks(mFireOnModeChange);
        mToolbar.post(mFireOnModeChange);
    }

    /**
     * Deactivate the search mode.
     */
    public void stopSearchMode() {
        setupSearchContainer();

        if (!mSearchModeActivated) {
            return;
        }

        mSearchModeActivated = false;
        // Captured now, before the posted close clears the field.
        mPreviousQuery = mSearchView.getQuery();


        mToolbar.removeCallbacks(mFireOnModeChange);
        mToolbar.post(mFireOnModeChange);
    }
}
