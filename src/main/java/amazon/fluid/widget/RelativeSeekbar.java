package amazon.fluid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The slider of an {@link EqualizerBand} in relative mode: its level is a change up or down from
 * the middle, where it starts.
 */
public class RelativeSeekbar extends SeekBar {

    public RelativeSeekbar(Context context) {
        this(context, null);
    }

    public RelativeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProgress(getMax() / 2);
    }
}
