/*
 * A RelativeLayout that inflates f_odometer into itself and shows a position, a separator and a
 * total, with the two numbers held by OdometerTextView children. init looks the children up once.
 * Each setter acts only on children that were found and otherwise does nothing. mAnimationEnabled
 * decides on each call whether OdometerTextView animates the change or uses setTextNoAnimation.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A view with 3 text fields for displaying the current position, a separator and the total count of ex. a list.
 */
public class Odometer extends RelativeLayout {
    /**
     * Put on the separator during init; setSeparatorText replaces it.
     */
    private static final String DEFAULT_SEPARATOR = "|";
    private static final String TAG = Odometer.class.getSimpleName();
    private boolean mAnimationEnabled;
    private OdometerTextView mOrdinalView;
    private TextView mSeparatorView;
    private OdometerTextView mTotalCountView;
    public Odometer(Context context) {
        this(context, null);
    }

    public Odometer(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_progressBarMediaControllerStyle);
    }

    public Odometer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Odometer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.f_odometer, this, true);
        // Must run after inflation, because it looks the children up by id in the inflated layout.
        init(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The lookups are nested: the separator is searched only after the ordinal view is found, and
     * the total only after the separator is found. The first miss logs through Log.wtf and leaves
     * that field and every later one null, which turns the matching setters into no-ops. Animation
     * starts enabled.
     */
    private void init(AttributeSet attrs, int defStyle, int defStyleRes) {
        mAnimationEnabled = true;
        View view = findViewById(R.id.ordinal);
        if (view != null && view instanceof OdometerTextView) {
            mOrdinalView = (OdometerTextView) view;
            view = findViewById(R.id.separator);
            if (view != null && view instanceof TextView) {
                mSeparatorView = (TextView) view;
                mSeparatorView.setText(DEFAULT_SEPARATOR);
                view = findViewById(R.id.totalCount);
                if (view != null && view instanceof OdometerTextView) {
                    mTotalCountView = (OdometerTextView) view;
                } else {
                    Log.wtf(TAG, "TotalCountView is either null or not an instance of OdometerTextView");
                }
            } else {
                Log.wtf(TAG, "SeparatorView is either null or not an instance of TextView");
            }
        } else {
            Log.wtf(TAG, "OrdinalView is either null or not an instance of OdometerTextView");
        }
    }

    private void setTotalCountViewIfValid(String totalCount) {
        if (mTotalCountView != null && mSeparatorView != null) {
            // totalCount must parse as an int, or Integer.valueOf throws NumberFormatException.
            // The original string is what gets shown, so "007" displays as "007".
            int total = Integer.valueOf(totalCount);

            // A negative total hides the separator and the total and leaves only the ordinal.
            // mOrdinalView needs no null check here, since init assigns the other two only after
            // finding it. Example: "-1" hides both; "12" shows them with 12.
            if (total < 0) {
                Log.w(TAG, "Total count cannot be negative");
                mOrdinalView.setGravity(14);
                mSeparatorView.setVisibility(GONE);
                mTotalCountView.setVisibility(GONE);
            } else {
                mSeparatorView.setVisibility(VISIBLE);
                mTotalCountView.setVisibility(VISIBLE);
                if (mAnimationEnabled) {
                    mTotalCountView.setText(totalCount);
                } else {
                    mTotalCountView.setTextNoAnimation(totalCount);
                }
            }
        }
    }

    /**
     *
     * @param animationEnabled whether or not to use animations
     */
    public void setAnimationEnabled(boolean animationEnabled) {
        mAnimationEnabled = animationEnabled;
    }

    /**
     * Sets the text of the ordinal view.
     *
     * @param ordinal The ordinal of this content item as a string
     */
    public void setOrdinalText(String ordinal) {
        // Ignored if the ordinal view was not found during init.
        if (mOrdinalView != null) {
            if (mAnimationEnabled) {
                mOrdinalView.setText(ordinal);
            } else {
                mOrdinalView.setTextNoAnimation(ordinal);
            }
        }
    }

    /**
     *
     * @param separator separator to be used
     */
    public void setSeparatorText(String separator) {
        if (mSeparatorView != null) {
            mSeparatorView.setText(separator);
        }
    }

    /**
     * Has an effect only if both the separator and the total views were found during init.
     */
    public void setTotalCountText(String totalCount) {
        setTotalCountViewIfValid(totalCount);
    }
}
