/*
 * Shows an icon in an ImageView styled by the presenter's style resource, with margins read from
 * that style. create builds the view and caches the margins; getAnchorPoint applies those margins
 * to whichever of two anchor layout-parameter types the base class returns. update reloads the
 * image only when the style id differs from the last one used, and rebuilds click handling from
 * the currently held states.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

/**
 * A {@link StatePresenter} for a {@link StateContainer} that will be used to display 
 * <code>android.R.attr.src</code> resources.
 */
public class IconStatePresenter extends AbstractViewStatePresenter<ImageView, State> {

    private static final String LOG_TAG = IconStatePresenter.class.getSimpleName();

    private int mCurrentStyleResourceId = -1;
    
    private int mMarginBottom;
    private int mMarginLeft;
    private int mMarginRight;
    private int mMarginTop;
    
    @Override
    public void create(Context context) {
        // The margins come back in the order left, top, right, bottom, which the four assignments
        // below rely on.
        mStatePresentation = new ImageView(context, null, mStyleResourceId);
        int[] itemMargins = getMarginsFromStyle(context, mStyleResourceId);
        mMarginLeft = itemMargins[0];
        mMarginTop = itemMargins[1];
        mMarginRight = itemMargins[2];
        mMarginBottom = itemMargins[3];
        // Records the style just used, so the next update reloads the image only if
        // mStyleResourceId has changed since.
        mCurrentStyleResourceId = mStyleResourceId;
    }
    
    @Override
    public Object getAnchorPoint() {
        Object anchorPoint = super.getAnchorPoint();
        // Anchor points of any other type are returned without margins.
        if (anchorPoint instanceof AnchorLayout.LayoutParams) {
            ((AnchorLayout.LayoutParams)anchorPoint).setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
        }
        else if (anchorPoint instanceof RowStateContainer.RowAnchorPoint) {
            ((RowStateContainer.RowAnchorPoint)anchorPoint).mMarginLayoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
        }
        return anchorPoint;
    }
    
    @Override
    public void update(Context context) {
        super.update(context);

        if (mCurrentStyleResourceId != mStyleResourceId) {
            mCurrentStyleResourceId = mStyleResourceId;
            int resourceId = getResourceIdFromStyle(context, mStyleResourceId, android.R.attr.src);
            mStatePresentation.setImageResource(resourceId);
        }

        View.OnClickListener listener = null;
        SparseArray<State> states = getStates();
        // The first non-null listener from a ClickableState wins; for example, states with
        // listeners null, L1, L2 give L1, and L2 is only logged.
        for (int index = 0; index < states.size(); index++) {
            State state = states.valueAt(index);

            // Only clickable states provide a click listener
            if (state instanceof ClickableState){
                final View.OnClickListener stateListener = ((ClickableState)state).getOnClickListener();
                if( listener == null){
                    listener = stateListener;
                }
                else if (stateListener != null) {
                    Log.w(LOG_TAG, "Multiple listeners found, ignoring: " + stateListener);
                }
            }
        }

        mStatePresentation.setOnClickListener(listener);
        if (listener == null) {
            // Clickable is cleared explicitly, since a null listener alone does not undo
            // clickability set earlier.
            mStatePresentation.setClickable(false);
        }
        mStatePresentation.setFocusable(listener != null);
    }
}
