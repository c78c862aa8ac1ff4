package amazon.fluid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

/**
 * Supports the creation & management of various 'states' associated with a
 * particular view on a canvas.
 * 
 * @param <VIEW>
 *            The 'view' that defines the canvas upon which states are placed.
 * @param <STATE>
 *            A 'state' associated with this presenter.
 */
public abstract class AbstractViewStatePresenter<VIEW extends View, STATE extends State>
{

    /**
     * Margin arrays always hold four entries, indexed by the MARGIN_* constants below.
     */
    private static final int MARGIN_ARRAY_SIZE = 4;

    /**
     * These indices are both positions in the returned margin array and indices into the
     * TypedArray, so they must match the order of the attribute ids in getMarginsFromStyle.
     */
    protected static final int MARGIN_LEFT = 0;
    protected static final int MARGIN_TOP = 1;
    protected static final int MARGIN_RIGHT = 2;
    protected static final int MARGIN_BOTTOM = 3;

    protected int mStyleResourceId;
    protected VIEW mStatePresentation;
    private SparseArray<STATE> mStates = new SparseArray<STATE>();
    private Object mAnchorPoint;

    protected AbstractViewStatePresenter()
    {
    }

    /**
     * Reads one color attribute from the given style and returns 0 when the style does not define
     * it. The TypedArray is recycled before returning.
     */
    protected static int getColorFromStyle(Context context, int styleResourceId, int colorResourceId)
    {
        TypedArray surfaceAttrs = context.obtainStyledAttributes(null, new int[] { colorResourceId }, styleResourceId, 0);
        int color = surfaceAttrs.getColor(0, 0);
        surfaceAttrs.recycle();

        return color;
    }

    /**
     * Reads one drawable attribute from the given style and returns null when the attribute is not
     * set.
     */
    protected static Drawable getDrawableFromStyle(Context context, int styleResourceId, int drawableResourceId)
    {
        TypedArray array = context.obtainStyledAttributes(null, new int[] { drawableResourceId }, styleResourceId, 0);
        Drawable d = array.getDrawable(0);
        array.recycle();

        return d;
    }

    /**
     * Returns the margins in pixels as {left, top, right, bottom}. Any margin the style leaves out
     * is 0.
     */
    protected static int[] getMarginsFromStyle(Context context, int styleResourceId)
    {
        int[] margins = new int[MARGIN_ARRAY_SIZE];

        // The order must match MARGIN_LEFT through MARGIN_BOTTOM, because those constants are used
        // as the TypedArray indices below.
        int[] ids = { android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop, android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom };

        TypedArray a = context.obtainStyledAttributes(null, ids, styleResourceId, 0);
        try
        {
            margins[MARGIN_LEFT] = a.getDimensionPixelSize(MARGIN_LEFT, 0);
            margins[MARGIN_TOP] = a.getDimensionPixelSize(MARGIN_TOP, 0);
            margins[MARGIN_RIGHT] = a.getDimensionPixelSize(MARGIN_RIGHT, 0);
            margins[MARGIN_BOTTOM] = a.getDimensionPixelSize(MARGIN_BOTTOM, 0);
        }
        finally
        {
            a.recycle();
        }

        return margins;
    }

    /**
     * Resolves the resource id referenced by the style attribute and returns 0 when it is absent.
     */
    protected static int getResourceIdFromStyle(Context context, int styleResourceId, int resourceResourceId)
    {
        TypedArray styleAttrs = context.obtainStyledAttributes(null, new int[] { resourceResourceId }, styleResourceId, 0);
        int resourceId = styleAttrs.getResourceId(0, 0);
        styleAttrs.recycle();

        return resourceId;
    }

    /**
     * A state with the same id replaces the one already held.
     */
    public void addState(STATE state)
    {
        // states are keyed by their id
        mStates.put(state.getStateId(), state);
    }

    /**
     * Clears all the states held by this presenter, removing them one by one
     * via {@link #removeState(State)}.
     */
    public void clearStates()
    {
        // Each pass re-reads the size and removes index 0 through removeState, so an override of
        // removeState sees every state. If an override does not take the state out of mStates,
        // this loop never ends.
        while (mStates.size() > 0)
        {
            removeState(mStates.valueAt(0));
        }
    }

    /**
     * Create the {@link #getStatePresentation() state presentation} associated
     * with this presenter.
     * <p>
     * This method is where any view associated with this presenter should be
     * created.
     * </p>
     * 
     * @param context
     *            The context used to create the presentation.
     */
    public abstract void create(Context context);

    /**
     * Gets the object that currently anchors this canvas presentation.
     * 
     * @return The object serving as anchor point; maybe {@code null}.
     */
    public Object getAnchorPoint()
    {
        return mAnchorPoint;
    }

    /**
     * Joins the descriptions of all held states with ", ", in ascending state id order. A state
     * without a text description falls back to its string resource, which can only be resolved
     * once a presentation view exists. States that yield null or empty text are skipped. With no
     * states held the result is "".
     */
    public CharSequence getContentDescription()
    {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        int count = mStates.size();
        for (int i = 0; i < count; i++)
        {
            STATE s = mStates.valueAt(i);
            CharSequence desc = s.getContentDescription();
            if (desc == null)
            {
                Integer descResId = s.getContentDescriptionResourceId();
                if (descResId != null && mStatePresentation != null)
                {
                    desc = mStatePresentation.getContext().getString(descResId);
                }
            }
            if (!TextUtils.isEmpty(desc))
            {
                if (!isFirst)
                {
                    sb.append(", ");
                }
                else
                {
                    isFirst = false;
                }
                sb.append(desc);
            }
        }
        return sb.toString();
    }

    /**
     * Gets the canvas state of the given state Id
     * 
     * @param stateId
     *            The {@link State#getStateId() id of the state}
     * @return The state, or {@code null} if none is held
     */
    public STATE getState(int stateId)
    {
        // Returns null for an id that is not held.
        return mStates.get(stateId, null);
    }

    public int getStateCount()
    {
        return mStates.size();
    }

    /**
     * Returns the view used to present the states; maybe {@code null}. The
     * returned view is a reference controlled by the presenter; manipulating it
     * can have side-effects.
     * 
     * @return the view being presented; maybe {@code null}.
     */
    public VIEW getStatePresentation()
    {
        return mStatePresentation;
    }

    /**
     * Returns the states held by this presenter.
     * 
     * @return a {@link SparseArray} containing the states
     */
    public SparseArray<STATE> getStates()
    {
        // Returns the live backing array. Changes made through it bypass addState and removeState.
        return mStates;
    }

    /**
     * Returns {@code true} if a state with the given id is held by this
     * presenter; otherwise, {@code false} is returned.
     * 
     * @param stateId
     *            The {@link State#getStateId() id of the state} being tested.
     * @return {@code true} if the state is held; otherwise, {@code false}.
     */
    public boolean isStateApplied(int stateId)
    {
        return (mStates.get(stateId) != null);
    }

    public void removeState(STATE state)
    {
        mStates.remove(state.getStateId());
    }

    /**
     * Sets the object that anchors this canvas presentation.
     * 
     * @param anchorPoint
     *            The anchor point; maybe {@code null}.
     */
    protected void setAnchorPoint(Object anchorPoint)
    {
        mAnchorPoint = anchorPoint;
    }

    /**
     * Sets the style resource ID found in the XML that defines the "static"
     * appearance of this 'template'.
     * 
     * @param styleResourceId
     *            The style resource id.
     */
    protected void setStyleResourceId(int styleResourceId)
    {
        mStyleResourceId = styleResourceId;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(128);
        sb.append("AbstractViewStatePresenter{");
        sb.append("mStyleResourceId=").append(mStyleResourceId);
        sb.append(", mStatePresentation=").append(mStatePresentation);
        sb.append(", mStates=").append(mStates);
        sb.append(", mAnchorPoint=").append(mAnchorPoint);
        sb.append("}");

        return sb.toString();
    }

    /**
     * Updates the content description of the state presentation from the
     * current states, if a presentation exists.
     * 
     * @param context
     *            The context
     */
    public void update(Context context)
    {
        // Does nothing while no presentation view exists. The context argument is not used.
        if (mStatePresentation != null)
        {
            CharSequence desc = getContentDescription();
            mStatePresentation.setContentDescription(desc);
        }
    }
}
