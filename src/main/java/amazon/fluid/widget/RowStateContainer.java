/*
 * Shows a row's cover image with state badges placed in three child containers, which are found
 * after inflation. State changes go through a StateTransactionManager, which is given this view as
 * its anchoring delegate for presenter views. One presenter factory is shared per Context, and one
 * cache policy is shared by all instances. Each presenter's RowAnchorPoint picks the target
 * container and layout params. The view must be inflated from XML, and the layout supplies the
 * container and image ids.
 */
package amazon.fluid.widget;

import amazon.fluid.R;
import amazon.fluid.util.MultipleFocusableOnClickListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Used to show badges linked to a view. i.e a book, a movie etc...
 */
public class RowStateContainer extends RelativeLayout implements AnchoringDelegate, CoverHolder, StateContainer<ContentStateFactory> {
    private static final String LOG_TAG = RowStateContainer.class.getName();

    /* Caching is provided by a single instance map so that the cache policy is shared between state containers */
    private static final PresenterCachePolicy CACHE_POLICY = new PresenterCachePolicy();
    /**
     * Keys are held weakly, so an entry is dropped once its Context is collected. Values are weak
     * too, so a factory is kept only while something else still references it.
     */
    private static final Map<Context, WeakReference<RowPresenterFactory>> PRESENTER_FACTORIES = new WeakHashMap<>();

    private final StateTransactionManager<RowStateContainer> mStateTransactionManager; // A key collaborator, this will manage the transactions used to push state changes into views
    private final ContentStateFactory mStateFactory;
    private Context mPresentationContext; // Context used for presenting states to UI
    private AbstractStatePresenterFactory mStatePresenterFactory; // Factory that creates presenters based on state
    /* UI items */
    private ImageView mCoverImageView;
    private LinearLayout mPrimaryContainer;
    private LinearLayout mSecondaryContainer;
    private FrameLayout mTertiaryContainer;

    public enum StateLocation {
        PRIMARY_CONTAINER ,
        SECONDARY_CONTAINER,
        TERTIARY_CONTAINER
    }

    /**
     * Pairs a target container with the layout params used when the presentation view is added to
     * it; RowPresenterFactory builds one from each presenter's style.
     */
    public static class RowAnchorPoint {
        public StateLocation mLocation;
        public MarginLayoutParams mMarginLayoutParams;

        public RowAnchorPoint(StateLocation mLocation, MarginLayoutParams mMarginLayoutParams) {
            this.mLocation = mLocation;
            this.mMarginLayoutParams = mMarginLayoutParams;
        }
    }

    public RowStateContainer(Context context, AttributeSet attrs){
        this(context, attrs, R.attr.f_rowStateContainerStyle);
    }

    public RowStateContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // A null attribute set is rejected, so construction from code without XML fails here.
        if (attrs == null) {
            throw new IllegalArgumentException("RowStateContainer must be inflated from XML");
        }

        mStateFactory = new ContentStateFactory();
        mStateTransactionManager = new StateTransactionManager<>(this, this, CACHE_POLICY);
        mStatePresenterFactory = initStatePresenterFactory(context);

        // Resolves the value of the defStyle attribute itself from attrs and the theme, giving the
        // style resource for presentations, or -1 when it is absent.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                new int[] { defStyle }
        );

        int stateViewStyleResource = a.getResourceId(0, -1);
        a.recycle();
        // getPresentationContext returns this wrapper, so that style's attributes apply on top of
        // the caller's theme.
        mPresentationContext = new ContextThemeWrapper(context, stateViewStyleResource);
    }

    @Override
    public void anchorPresenter(AbstractViewStatePresenter statePresenter) {
        View presentation = statePresenter.getStatePresentation();
        Object anchor = statePresenter.getAnchorPoint();

        if (presentation != null && anchor instanceof RowAnchorPoint) {
            RowAnchorPoint rowAnchor = (RowAnchorPoint) anchor;
            MarginLayoutParams layoutParams = rowAnchor.mMarginLayoutParams;
            ViewGroup container;

            switch (rowAnchor.mLocation) {
                case PRIMARY_CONTAINER:
                    container = mPrimaryContainer;
                    break;
                case SECONDARY_CONTAINER:
                    container = mSecondaryContainer;
                    break;
                case TERTIARY_CONTAINER:
                default:
                    container = mTertiaryContainer;
                    break;
            }
            // A presentation already inside the target container is left in place, so anchoring it
            // again does nothing; one under any other parent throws IllegalStateException.
            ViewParent oldParent = presentation.getParent();

            if (oldParent != null) {
                if (oldParent != container) {
                    throw new IllegalStateException(
                            "Was not the parent during anchor, parent was: " + oldParent +
                            ", we wanted: " + container + ", presenter: " + presentation);
                }
            } else {
                // A container hidden by removePresenter is made visible again before a new child
                // is added.
                if (container.getVisibility() == GONE) {
                    container.setVisibility(VISIBLE);
                }
                container.addView(presentation, layoutParams);
            }
        } else if (presentation != null) {
            Log.w(LOG_TAG, "Could not anchor state presentation: " + statePresenter +
                    ", anchor: " + anchor);
        }
    }

    @Override
    public void applyState(State state) {
        mStateTransactionManager.applyState(state);
    }

    @Override
    public void beginUpdate(Set<State> states, ArrayList<State> newStates) {

    }

    @Override
    public void clearStates() {
        mStateTransactionManager.clearStates();
    }

    @Override
    public void endUpdate() {

    }

    public ImageView getCoverImageView(){
        return mCoverImageView;
    }

    @Override
    public Context getPresentationContext() {
        return mPresentationContext;
    }

    @Override
    public ContentStateFactory getStateFactory() {
        return mStateFactory;
    }

    @Override
    public AbstractStatePresenterFactory getStatePresenterFactory() {
        return mStatePresenterFactory;
    }

    @Override
    public List<State> getStates() {
        return mStateTransactionManager.getStates();
    }

    protected AbstractStatePresenterFactory initStatePresenterFactory(Context context) {
        // Looks up the factory cached for this exact Context. When none exists or its weak
        // reference has been cleared, a new factory is created with the shared cache policy and
        // stored.
        WeakReference<RowPresenterFactory> wrPresenterFactory = PRESENTER_FACTORIES.get(context);
        AbstractStatePresenterFactory factory;

        RowPresenterFactory cached = wrPresenterFactory == null ? null : wrPresenterFactory.get();
        if (cached != null) {
            // the factory is still alive
            factory = cached;
        } else {
            // create a factory and keep one instance per context
            RowPresenterFactory rowPresenterFactory = new RowPresenterFactory(CACHE_POLICY);
            PRESENTER_FACTORIES.put(context, new WeakReference<>(rowPresenterFactory));
            factory = rowPresenterFactory;
        }
        return factory;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These are the only assignments of the container and cover fields, so those fields are
        // null until inflation finishes.
        mPrimaryContainer = (LinearLayout) findViewById(R.id.f_primary_badge_container);
        mSecondaryContainer = (LinearLayout) findViewById(R.id.f_secondary_badge_container);
        mTertiaryContainer = (FrameLayout) findViewById(R.id.f_tertiary_badge_container);
        mCoverImageView = (ImageView) findViewById(R.id.f_row_image);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        StateContainerAccessibility.mergeIntoAccessibilityNodeInfo(info, this, mPrimaryContainer, mSecondaryContainer, mTertiaryContainer);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The transaction manager runs its completion step before the base class lays out
        // children, so children stand as they are after pending state changes.
        mStateTransactionManager.ensureStateTransactionsComplete();
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same ordering for the measure pass.
        mStateTransactionManager.ensureStateTransactionsComplete();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void removePresenter(AbstractViewStatePresenter statePresenter) {
        View presentation = statePresenter.getStatePresentation();

        if (presentation != null && presentation.getParent() != null) {
            ViewGroup oldParent = (ViewGroup) presentation.getParent();
            oldParent.removeView(presentation);

            // Only the primary container is hidden when it is emptied; the secondary and tertiary
            // containers keep their visibility.
            if (oldParent == mPrimaryContainer && mPrimaryContainer.getChildCount() == 0) {
                // Hide the primary container once it is empty.
                mPrimaryContainer.setVisibility(GONE);
            }
        }
    }

    @Override
    public void removeState(State state) {
        mStateTransactionManager.removeState(state);
    }

    @Override
    public void setCover(int resId) {
        // A cover set before inflation finishes, or in a layout without the image id, is dropped
        // with an error log.
        if (mCoverImageView != null) {
            mCoverImageView.setImageResource(resId);
        } else {
            Log.e(LOG_TAG, "Tried to set cover resource without an imageview with id f_row_image: " + resId);
        }
    }

    @Override
    public void setCover(Drawable coverDrawable) {
        if (mCoverImageView != null) {
            mCoverImageView.setImageDrawable(coverDrawable);
        } else {
            Log.e(LOG_TAG, "Tried to set cover drawable without an imageview with id f_row_image: " + coverDrawable);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // A non-null listener is wrapped once; one that is already a
        // MultipleFocusableOnClickListener is passed through so it is not wrapped twice, and null
        // passes through to clear the listener.
        if(l != null && !(l instanceof MultipleFocusableOnClickListener)){
            super.setOnClickListener(new MultipleFocusableOnClickListener(l));
        }else {
            super.setOnClickListener(l);
        }
    }
}
