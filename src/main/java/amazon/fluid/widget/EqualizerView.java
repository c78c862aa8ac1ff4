package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Hosts exactly three EqualizerBand children inflated from f_equalizer_view, and every public
 * setter fans out to all three. Band n (1-3) carries tag n-1.
 */
public class EqualizerView extends LinearLayout {

    // band types
    private static final int ABSOLUTE = 0;
    private static final int RELATIVE = 1;

    private EqualizerBand mEqualizerBand1;
    private EqualizerBand mEqualizerBand2;
    private EqualizerBand mEqualizerBand3;

    public EqualizerView(Context context) {
        super(context);
        init(context, null);
    }

    public EqualizerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.f_equalizer_view, this);
        // get references to the subviews
        mEqualizerBand1 = (EqualizerBand) view.findViewById(R.id.f_eq_band_1);
        mEqualizerBand2 = (EqualizerBand) view.findViewById(R.id.f_eq_band_2);
        mEqualizerBand3 = (EqualizerBand) view.findViewById(R.id.f_eq_band_3);
        // set the tags to associate with bands for later retrieval
        mEqualizerBand1.setTag(0);
        mEqualizerBand2.setTag(1);
        mEqualizerBand3.setTag(2);

        int resId = 0;
        int bandSpacing = 0;
        String centerLabel = null;
        int centerLabelTopMargin = 0;
        int eqType = ABSOLUTE;
        // With defStyleAttr and defStyleRes both 0, only attributes given on the view tag or its
        // style attribute apply, not a theme default.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EqualizerView, 0, 0);
        try {
            resId = a.getResourceId(R.styleable.EqualizerView_bandTitles, resId);
            bandSpacing = a.getDimensionPixelOffset(R.styleable.EqualizerView_bandSpacing, bandSpacing);
            centerLabel = a.getString(R.styleable.EqualizerView_centerLabel);
            centerLabelTopMargin = a
                    .getDimensionPixelOffset(R.styleable.EqualizerView_centerLabelTopMargin, centerLabelTopMargin);
            eqType = a.getInt(R.styleable.EqualizerView_bandType, eqType);
        } finally {
            a.recycle();
        }

        // resId stays 0 when bandTitles is not set, and getStringArray(0) throws
        // Resources.NotFoundException. bandTitles is therefore required, and the array needs at
        // least three entries.
        setBandTitles(getResources().getStringArray(resId));
        setBandSpacing(bandSpacing);
        setCenterLabel(centerLabel);
        setCenterLabelTopMargin(centerLabelTopMargin);
        // Only RELATIVE switches mode; any other bandType value leaves the bands as the layout
        // created them.
        if (eqType == RELATIVE) {
            showRelativeEqualizer();
        }
    }

    /**
     * Set level for a specific band.
     *
     * @param bandTag
     *         - the tag of the band to set
     * @param level
     *         - the level to set the band to
     */
    public void setBandLevel(int bandTag, int level) {
        // Tags outside 0-2 are ignored without error.
        switch (bandTag) {
            case 0:
                mEqualizerBand1.setLevel(level);
                break;
            case 1:
                mEqualizerBand2.setLevel(level);
                break;
            case 2:
                mEqualizerBand3.setLevel(level);
                break;
            default:
                break;
        }
    }


    /**
     * Set the spacing between each band.
     *
     * @param bandSpacing
     *         - spacing between each band
     */
    public void setBandSpacing(int bandSpacing) {
        // Only bands 1 and 2 get a bottom margin, so spacing appears between bands but not below
        // the last one. The cast requires the bands' layout params to be MarginLayoutParams.
        // Setting the params back makes the change take effect in layout.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mEqualizerBand1.getLayoutParams();
        mlp.bottomMargin = bandSpacing;
        mEqualizerBand1.setLayoutParams(mlp);
        mlp = (ViewGroup.MarginLayoutParams) mEqualizerBand2.getLayoutParams();
        mlp.bottomMargin = bandSpacing;
        mEqualizerBand2.setLayoutParams(mlp);

    }

    /**
     * Set the titles of each band.
     *
     * @param bandTitles
     *         -a String array containing the titles
     */
    public void setBandTitles(String[] bandTitles) {
        // Needs at least three titles; extra entries are ignored, and fewer throw
        // ArrayIndexOutOfBoundsException.
        mEqualizerBand1.setTitle(bandTitles[0]);
        mEqualizerBand2.setTitle(bandTitles[1]);
        mEqualizerBand3.setTitle(bandTitles[2]);
    }

    /**
     * Sets the center label on every band.
     *
     * @param centerLabel
     *         - the label for the center progress level
     */
    public void setCenterLabel(String centerLabel) {
        mEqualizerBand1.setCenterLabel(centerLabel);
        mEqualizerBand2.setCenterLabel(centerLabel);
        mEqualizerBand3.setCenterLabel(centerLabel);
    }

    /**
     * Set the distance between the center progress level and the center label.
     *
     * @param centerLabelTopMargin
     *         - the distance between the center progress level and the center label
     */
    public void setCenterLabelTopMargin(int centerLabelTopMargin) {
        mEqualizerBand1.setCenterLabelTopMargin(centerLabelTopMargin);
        mEqualizerBand2.setCenterLabelTopMargin(centerLabelTopMargin);
        mEqualizerBand3.setCenterLabelTopMargin(centerLabelTopMargin);
    }


    /**
     * levels[i] goes to the band tagged i; the array needs at least three entries, and extras are
     * ignored.
     */
    public void setLevels(int[] levels) {
        mEqualizerBand1.setLevel(levels[0]);
        mEqualizerBand2.setLevel(levels[1]);
        mEqualizerBand3.setLevel(levels[2]);
    }

    /**
     * Set a listener that will be called when the user interacts with the SeekBar.
     *
     * @param listener
     *         - a SeekBar.OnSeekBarChangeListener
     */
    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        // One listener instance is shared by all three bands.
        mEqualizerBand1.setSeekBarListener(listener);
        mEqualizerBand2.setSeekBarListener(listener);
        mEqualizerBand3.setSeekBarListener(listener);
    }


    /**
     * Switches every band to its absolute SeekBar.
     */
    public void showAbsoluteEqualizer() {
        mEqualizerBand1.showAbsoluteSeekBar();
        mEqualizerBand2.showAbsoluteSeekBar();
        mEqualizerBand3.showAbsoluteSeekBar();
    }

    /**
     * Switches every band to its relative SeekBar.
     */
    public void showRelativeEqualizer() {
        mEqualizerBand1.showRelativeSeekBar();
        mEqualizerBand2.showRelativeSeekBar();
        mEqualizerBand3.showRelativeSeekBar();
    }
}
