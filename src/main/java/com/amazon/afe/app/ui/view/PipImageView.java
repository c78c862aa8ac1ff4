package com.amazon.afe.app.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Measures at a fixed PiP window size instead of the size the parent asks for.
 */
public class PipImageView extends ImageView {
    private final int SUNSTONE_PIP_WINDOW_WIDTH = 368;
    private final int SUNSTONE_PIP_WINDOW_HEIGHT = 207;

    public PipImageView(Context context) {
        super(context);
    }

    public PipImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PipImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are discarded, and the two constants are passed as exact
        // sizes in their place on every measure pass.
        super.onMeasure(MeasureSpec.makeMeasureSpec(SUNSTONE_PIP_WINDOW_WIDTH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(SUNSTONE_PIP_WINDOW_HEIGHT, MeasureSpec.EXACTLY));
    }
}
