package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageButton;

import java.util.Objects;

/**
 * UI Component responsible for rendering instances of Panel ImageButtons with Gradients.
 */
public class PanelImageButton extends ImageButton {

    /**
     * Levels are clamped to 0..3; 0 means no gradient.
     */
    private static final int VALID_GRADIENT_LEVEL_MIN = 0;
    private static final int VALID_GRADIENT_LEVEL_MAX = 3;

    /**
     * Replaced in init by the f_panel_button_elevation dimension.
     */
    private static final float DEFAULT_ELEVATION_HEIGHT = 16f;
    private static final int DEFAULT_GRADIENT_COLOR = 0xffffffff;
    private static final int DEFAULT_GRADIENT_LEVEL = 0;

    private int mGradientColor = DEFAULT_GRADIENT_COLOR;
    private int mGradientLevel = DEFAULT_GRADIENT_LEVEL;
    private float mElevationHeight = DEFAULT_ELEVATION_HEIGHT;

    public PanelImageButton(Context context) {
        this(context, null);
    }

    public PanelImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_panelImageButtonStyle);
    }

    public PanelImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PanelImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Applies the color and gradient level to the current gradient drawable.
     */
    private void applyGradient() {
        // At level 0 the background is left untouched. Any other level needs a LevelListDrawable
        // background whose current level is a StateListDrawable, or the casts throw
        // ClassCastException.
        if (mGradientLevel != DEFAULT_GRADIENT_LEVEL) {

            LevelListDrawable gradientBackground = (LevelListDrawable) getBackground();
            // Casting null succeeds, so this check is what catches a missing background.
            Objects.requireNonNull(gradientBackground, "gradientBackground must not be null");
            gradientBackground.setLevel(mGradientLevel);

            // The current level of the background is expected to be a StateListDrawable.
            StateListDrawable stateListDrawable =
                    (StateListDrawable) gradientBackground.getCurrent();
            Objects.requireNonNull(stateListDrawable, "stateListDrawable must not be null");

            // mutate() keeps the color filter off other drawables that share this one's state.
            Drawable enabledDrawable = stateListDrawable.getCurrent().mutate();
            // Only layer 0 of a layer drawable is tinted. MULTIPLY with the default white leaves
            // colors unchanged.
            if (enabledDrawable instanceof LayerDrawable) {
                Drawable gradientDrawable = ((LayerDrawable) enabledDrawable).getDrawable(0);
                if (gradientDrawable != null) {
                    gradientDrawable.setColorFilter(mGradientColor, PorterDuff.Mode.MULTIPLY);
                }
            } else {
                enabledDrawable.setColorFilter(mGradientColor, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * @param gradientLevel The gradient level that has to be validated.
     * @return validated Gradient Level
     */
    private int getBoundedGradientLevel(int gradientLevel) {
        gradientLevel = Math.max(VALID_GRADIENT_LEVEL_MIN, gradientLevel);
        gradientLevel = Math.min(VALID_GRADIENT_LEVEL_MAX, gradientLevel);
        return gradientLevel;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mElevationHeight =
                getResources().getDimension(R.dimen.f_panel_button_elevation);
        // Runs after mElevationHeight is read, so the elevation it sets comes from the resource.
        setBehaviorFromAttrs(context, attrs, defStyleAttr, defStyleRes);

        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Radius is half the height, giving a pill shape: a 48px-tall button gets a 24px
                // radius.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2);
            }
        });
        setClipToOutline(true);
    }

    private void updateTouchListener() {
        setOnTouchListener(new ElevatedButtonPressTouchListener(this, R.animator.f_elevated_button_press_down,
                R.animator.f_elevated_button_press_up));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Reapplied on every state change because the state list's current drawable changes with
        // states such as pressed, and each one needs its own filter.
        applyGradient();
    }

    /**
     * @return Gradient color
     */
    public int getGradientColor() {
        return mGradientColor;
    }

    /**
     * @return Gradient Level
     */
    public int getGradientLevel() {
        return mGradientLevel;
    }

    /**
     * Retrieve custom attributes inflated by the layout XML file and updates the appropriate variable values.
     *
     * @param attrs       The attribute set of the XML tag that is inflating the view.
     * @param defStyle    The default style to apply to this view. If 0, no style will be applied (beyond what is included in
     *                    the theme).
     * @param defStyleRes A resource identifier of a style resource that supplies default values for the view,
     *                    used only if defStyleAttr is 0 or can not be found in the theme. Can be 0 to not look for defaults.
     */
    public void setBehaviorFromAttrs(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PanelImageButton,
                defStyle, defStyleRes);
        try {

            int gradientColor = a.getColor(R.styleable.PanelImageButton_f_gradientColor, DEFAULT_GRADIENT_COLOR);
            int gradientLevel = a.getInt(R.styleable.PanelImageButton_f_gradientLevel, DEFAULT_GRADIENT_LEVEL);

            setGradient(gradientColor, gradientLevel);

            // Set elevation and the touch listener only if the gradientLevel is something different than 0.
            if (mGradientLevel != DEFAULT_GRADIENT_LEVEL) {
                setElevation(mElevationHeight);
                updateTouchListener();
            } else {
                setElevation(0f);
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Allows the user to set a new gradient with a color and a level.
     *
     * @param color The color of the gradient.
     * @param level The level to which the view should be set.
     */
    public void setGradient(int color, int level) {

        // Repeated values are ignored; a level outside 0..3 is clamped before it is stored.
        if (color != mGradientColor || level != mGradientLevel) {

            mGradientColor = color;
            mGradientLevel = getBoundedGradientLevel(level);

            // Level 0 resets the color to white, so getGradientColor reports the default whenever
            // there is no gradient.
            if (mGradientLevel == DEFAULT_GRADIENT_LEVEL) {
                mGradientColor = DEFAULT_GRADIENT_COLOR;
            }

            // Called directly to reapply the gradient without waiting for a state change.
            drawableStateChanged();
        }
    }
}
