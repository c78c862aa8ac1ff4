package amazon.fluid.preference;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * RadioButton based preference, which can be added to a PreferenceScreen.
 *
 */
public class RadioButtonPreference extends CheckBoxPreference {
    /**
     * Constructor.
     *
     * @param context The {@link android.content.Context} of the view being constructed.
     */
    public RadioButtonPreference(final Context context) {
        // Delegates so the radio-button widget layout is set in the two-argument constructor.
        this(context, null);
    }

    /**
     * Constructor for inflation from XML
     *
     * @param context The {@link android.content.Context} of the view being constructed.
     * @param attrs The attributes of the XML tag.
     */
    public RadioButtonPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Only the widget layout changes; the checked state is still handled by
        // CheckBoxPreference.
        setWidgetLayoutResource(R.layout.f_preference_radiobutton);
    }

    /**
     * Constructor for inflation from a style.
     *
     * @param context The {@link android.content.Context} of the view being constructed.
     * @param attrs The attributes of the XML tag.
     * @param defStyle The style to use.
     */
    public RadioButtonPreference(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // This constructor does not go through the two-argument one, so the widget layout is set
        // again here.
        setWidgetLayoutResource(R.layout.f_preference_radiobutton);
    }
}
