package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ToggleButton;

/**
 * A toggle that is always displayed with one button in the checked state. Either the "All"
 * button is displayed in the checked state and the "Downloaded" button in the
 * unchecked state or vice versa. There is no explicit off state.
 * <p/>
 * For accessibility ToggleButtons should be used. There are two methods for controlling state:
 * <ul>
 *     <li>{@link #toggle()} - This method Toggles the current checked state so if the "All" Button
 *     is displayed in the checked state then the "Downloaded Button will be displayed in the checked
 *     state and the "All" button will be displayed in the unchecked state.</li>
 *
 *     <li>{@link #check(int)} - This method checks the requested button id which will also
 *     uncheck the other button.</li>
 * </ul>
 * Listeners can be set to detect when a new button has become checked.
 */
public class DownloadedToggle extends ToggleGroup {

    /**
     * check() and toggle() rely on these ids being the ids of the two inflated buttons.
     */
    public static final int ALL_BUTTON_ID = R.id.f_downloaded_toggle_all;
    public static final int DOWNLOADED_BUTTON_ID = R.id.f_downloaded_toggle_downloaded;

    /**
     * Any checked id other than ALL_BUTTON_ID is reported as isAllChecked false.
     */
    private OnCheckedChangeListener mOnCheckedChangedListener = new ToggleGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(ToggleGroup group, int checkedId) {
            if (mOnToggleListener != null) {
                mOnToggleListener.onToggle(DownloadedToggle.this, checkedId == ALL_BUTTON_ID);
            }
        }
    };

    private ToggleButton mAllButton;
    private ToggleButton mDownloadedButton;

    public DownloadedToggle(Context context) {
        this(context, null);
    }

    public DownloadedToggle(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_downloadedToggleStyle);
    }

    public DownloadedToggle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as parent but not attached gives the buttons layout params from this
        // group. They are then added through super, because this class's own addView overloads
        // throw.
        mAllButton = (ToggleButton) inflater.inflate(R.layout.f_downloaded_toggle_all, this, false);
        mDownloadedButton = (ToggleButton) inflater.inflate(R.layout.f_downloaded_toggle_downloaded, this, false);
        // The child list is fixed: All at index 0, Downloaded at index 1.
        super.addView(mAllButton, 0, mAllButton.getLayoutParams());
        super.addView(mDownloadedButton, 1, mDownloadedButton.getLayoutParams());
        setOnCheckedChangeListener(mOnCheckedChangedListener);
    }

    /**
     * All add and remove methods throw, so the two buttons are always the only children.
     */
    @Override
    public void addView(View child) {
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void addView(View child, int index) {
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void addView(View child, int width, int height) {
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void check(int id) {
        // NO_ID is ignored, so a check() call never leaves both buttons unchecked. Checking the
        // already checked id does nothing here.
        if (id != View.NO_ID && id != getCheckedToggleButtonId()) {
            super.check(id);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services instead of the parent's.
        event.setClassName(DownloadedToggle.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(DownloadedToggle.class.getName());
    }

    @Override
    public void removeAllViews() {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeAllViewsInLayout() {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeView(View view) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeViewAt(int index) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeViewInLayout(View view) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeViews(int start, int count) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    private OnToggleListener mOnToggleListener;

    public void setOnToggleListener(final OnToggleListener listener) {
        mOnToggleListener = listener;
    }

    /**
     * Toggles the current checked state so regardless of the current check state given the number
     * of buttons this call will change the check state.
     */
    public void toggle() {
        // Only the All button's state is read, so if neither button is checked this checks All.
        if (mAllButton.isChecked()) {
            check(DOWNLOADED_BUTTON_ID);
        } else {
            check(ALL_BUTTON_ID);
        }
    }

    public static interface OnToggleListener {

        /**
         * Called when a different button has become checked.
         *
         * @param checker the toggle whose checked id changed
         * @param isAllChecked Whether the All button is now drawn in the checked state
         */
        void onToggle(DownloadedToggle checker, boolean isAllChecked);
    }

}
