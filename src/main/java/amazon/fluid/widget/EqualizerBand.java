package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A single band of the Equalizer, consisting of a title label and either an absolute or a
 * relative SeekBar.
 */
public class EqualizerBand extends LinearLayout {

    private TextView mTitleTextView;
    private SeekBar mSeekBar;
    private RelativeSeekbar mRelativeSeekBarView;
    private SeekBar mAbsoluteSeekBarView;
    private ImageView mAdd;
    private ImageView mReduce;
    private TextView mCenterLabel;
    private String mTitle;
    private String mCenterLabelText;
    private int mTint;
    private int mCenterLabelTopMargin;
    private boolean mShouldShowLabel;

    public EqualizerBand(Context context) {
        super(context);
        init(context, null);
    }

    public EqualizerBand(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.f_equalizer_view_item, this);

        mTitleTextView = (TextView) view.findViewById(R.id.f_eq_caption);
        mAbsoluteSeekBarView = (SeekBar) view.findViewById(R.id.f_seekbar);
        mRelativeSeekBarView = (RelativeSeekbar) view.findViewById(R.id.f_relative_seekbar);
        mAdd = (ImageView) view.findViewById(R.id.f_eq_add);
        mReduce = (ImageView) view.findViewById(R.id.f_eq_reduce);
        mCenterLabel = (TextView) view.findViewById(R.id.f_center_label);

        // the absolute seek bar is active by default
        mSeekBar = mAbsoluteSeekBarView;

        // No default style attr or style resource, so values come only from attrs and the theme.
        // With null attrs the defaults below apply.
        final TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.EqualizerBand,
                0, 0);

        try {
            mTitle = array.getString(R.styleable.EqualizerBand_bandTitle);
            mTint = array.getColor(R.styleable.EqualizerBand_seekBarTint, 0);
            mShouldShowLabel = array.getBoolean(R.styleable.EqualizerBand_shouldShowLabel, false);
        } finally {
            array.recycle();
        }

        // Without a bandTitle attribute, the caption keeps the text from the layout.
        if(mTitle != null) {
            setTitle(mTitle);
        }

        setSeekBarTint(mTint);
    }

    /**
     * Sets the label to be shown in the center of the Equalizer band. This value must be set
     * if {@code shouldShowLabel} attribute is set to {@code true}
     * @param label The text to show.
     */
    public void setCenterLabel(String label) {
        // Read only by showRelativeSeekBar(), so it must be set before that call to take effect.
        mCenterLabelText = label;
    }

    /**
     * Sets the top margin of the center label. A value of 0 keeps the layout's margin.
     * @param topMargin Margin in pixels
     */
    public void setCenterLabelTopMargin(int topMargin) {
        mCenterLabelTopMargin = topMargin;
    }

    public void setLevel(final int level) {
        mSeekBar.setProgress(level);
    }

    public void setSeekBarListener(final SeekBar.OnSeekBarChangeListener listener) {
        // Set on both bars so the listener keeps working after switching between them.
        mAbsoluteSeekBarView.setOnSeekBarChangeListener(listener);
        mRelativeSeekBarView.setOnSeekBarChangeListener(listener);
    }

    /**
     * The tint is currently not applied.
     */
    public void setSeekBarTint(int color) {
    }

    /**
     * The tag is set on both bars, so a listener shared by several bands can tell them apart from
     * the SeekBar it receives.
     */
    protected void setTag(final int tag) {
        mAbsoluteSeekBarView.setTag(Integer.valueOf(tag));
        mRelativeSeekBarView.setTag(Integer.valueOf(tag));
    }

    public void setTitle(final String title) {
        mTitle = title;
        mTitleTextView.setText(mTitle);
    }

    /**
     * Shows the absolute seekbar and hides the relative one.
     */
    public void showAbsoluteSeekBar() {
        mReduce.setVisibility(GONE);
        mAdd.setVisibility(GONE);
        mRelativeSeekBarView.setVisibility(GONE);
        mAbsoluteSeekBarView.setVisibility(VISIBLE);
        // The center label is always hidden with the absolute bar, whatever shouldShowLabel says.
        mCenterLabel.setVisibility(GONE);
        mSeekBar = mAbsoluteSeekBarView;
    }

    /**
     * Shows the relative seekbar and hides the absolute one.
     */
    public void showRelativeSeekBar() {
        mReduce.setVisibility(VISIBLE);
        mAdd.setVisibility(VISIBLE);
        mAbsoluteSeekBarView.setVisibility(GONE);
        mRelativeSeekBarView.setVisibility(VISIBLE);
        if(mShouldShowLabel) {
            mCenterLabel.setVisibility(VISIBLE);
            mCenterLabel.setText(mCenterLabelText);
            // 0 keeps the layout's margin. A margin applied once stays even if 0 is set later. The
            // cast requires MarginLayoutParams from the label's parent.
            if(mCenterLabelTopMargin != 0) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mCenterLabel.getLayoutParams();
                mlp.topMargin = mCenterLabelTopMargin;
                mCenterLabel.setLayoutParams(mlp);
            }
        }
        mSeekBar = mRelativeSeekBarView;
    }
}
