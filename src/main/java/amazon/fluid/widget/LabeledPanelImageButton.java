package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

/**
 * LabeledPanelImageButton is a {@link android.widget.Button}-like component that is composed of
 * image button with text.
 */
public class LabeledPanelImageButton extends LinearLayout {
  // defaults until the dimensions are read from resources
  private static final int DEFAULT_BOTTOM_SPACE_DIFF = 4;
  private static final int DEFAULT_LABEL_HEIGHT = 48;

  private PanelImageButton mPanelImageButton;
  private TextView mTextView;

  private int mBottomSpaceDiff = DEFAULT_BOTTOM_SPACE_DIFF;
  private int mLabelHeight = DEFAULT_LABEL_HEIGHT;


  public LabeledPanelImageButton(Context context) {
    this(context, null);
  }

  public LabeledPanelImageButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(final Context context, AttributeSet attrs) {
    final LayoutInflater inflater = LayoutInflater.from(context);
    // Passing this as the root attaches the inflated children to this layout, so content is this
    // view and the lookups below search its children.
    final View content = inflater.inflate(R.layout.f_panel_image_button, this); // attaches

    mPanelImageButton = content.findViewById(R.id.f_panel_image_button);
    mTextView = content.findViewById(R.id.f_panel_button_text);

    // Fails at construction if the layout lacks either id, so the members below can be used
    // without null checks.
    Objects.requireNonNull(mPanelImageButton, "mPanelImageButton must not be null");
    Objects.requireNonNull(mTextView, "mTextView must not be null");

    final TypedArray a = context.getTheme().obtainStyledAttributes(
        attrs,
        R.styleable.PanelImageButton,
        0,
        0);

    try {
      final String label = a.getString(R.styleable.PanelImageButton_f_label);
      final Drawable drawable = a.getDrawable(R.styleable.PanelImageButton_f_src);

      mPanelImageButton.setBehaviorFromAttrs(context, attrs, 0, 0);
      mPanelImageButton.setImageDrawable(drawable);
      setLabel(label);

      initLabelDimensions();
    } finally {
      // Recycled in finally so the TypedArray is returned even if a setter above throws.
      a.recycle();
    }
    // allow children to draw outside their bounds
    setClipChildren(false);
  }

  private void initLabelDimensions() {
    final float topPadding = getResources().getDimension(R.dimen.f_toggle_button_padding);

    final float labelTopMarginBottom =
      getResources().getDimension(R.dimen.f_panel_button_label_margin_top);

    // Height kept when there is no label, truncated to whole pixels; e.g. a 12.0px padding and an
    // 8.0px margin give 4.
    mBottomSpaceDiff = (int) (topPadding - labelTopMarginBottom);

    final float labelHeightF =
      getResources().getDimension(R.dimen.f_panel_button_label_height);

    mLabelHeight = (int) labelHeightF;
  }

  private void updateLabelDimension(boolean hasLabel) {
      // without a label, only keep the bottom spacing
    final int height = hasLabel ? mLabelHeight : mBottomSpaceDiff;

    final ViewGroup.LayoutParams layoutParams = mTextView.getLayoutParams();

    // Layout params are reassigned only when the height changes, so repeated setLabel calls with
    // the same kind of label do not request a new layout.
    if (layoutParams.height != height) {
      layoutParams.height = height;
      mTextView.setLayoutParams(layoutParams);
    }
  }

  /**
   * Returns the label text.
   */
  public String getLabel() {
    // Returns "" after setLabel(null), never null.
    return mTextView.getText().toString();
  }

  // alpha of the label text color, rounded to two digits after the decimal point
  private static final float TWO_DIGITS_AFTER_DECIMAL_HELPER = 100.0f;
  @VisibleForTesting
  float getTextViewAlpha() {
    // Alpha as a fraction of 255, rounded to two decimals; e.g. alpha 128 gives 128 / 255 =
    // 0.50196, times 100 is 50.196, rounded to 50, so 0.5.
    return Math.round((float)Color.alpha(mTextView.getCurrentTextColor())
        / Color.alpha(Color.BLACK) * TWO_DIGITS_AFTER_DECIMAL_HELPER) / TWO_DIGITS_AFTER_DECIMAL_HELPER;
  }

  @Override
  public boolean isEnabled() {
    // Reports enabled only when this view and both children are enabled.
    return super.isEnabled() && mPanelImageButton.isEnabled() && mTextView.isEnabled();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    mPanelImageButton.setEnabled(enabled);
    mTextView.setEnabled(enabled);
  }

  /**
   * Sets the label text.
   *
   * @param label the string to set as the label, setting to null will cause the component to be center aligned
   */
  public void setLabel(String label) {
    // A null label shows "" but collapses to the bottom spacing; an empty string keeps the full
    // label height.
    mTextView.setText(label != null ? label : "");

    // if label is null, then we should remove the padding between the buttonTextView and the labelTextView
    updateLabelDimension(label != null);
  }
}
