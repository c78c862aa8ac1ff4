package amazon.fluid.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Defines the action that one can perform on a particular view (an item in {@link SwipeListView}.
 * <p/>
 * When defining your swipe actions, make sure you define a unique {@link #mAccessibilityActionId }
 * in order to support accessibility.
 */
@SuppressWarnings("unused")
public class SwipeAction {
    /**
     * Defaults to 0 when never set. It is the key for the listener lookup in
     * SwipeAccessibilityDelegate.
     */
    private int mAccessibilityActionId;
    private int mBackgroundColor;
    private CharSequence mContentDescription;
    private Drawable mIcon;
    /**
     * May be null; SwipeActionDelegate checks for null before calling it.
     */
    private SwipeActionListener mSwipeActionListener;
    private CharSequence mText;
    private ColorStateList mTextColor;

    /**
     * Listener for when a swipe action is performed (either through gesture or accessibility).
     */
    public interface SwipeActionListener {
        /**
         * Fired whenever a good 'ol swipe or accessibility action is performed.
         */
        void onAction(View view);
    }

    /**
     * Setters return this so calls can be chained.
     */
    public int getAccessibilityActionId() {
        return mAccessibilityActionId;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public CharSequence getContentDescription() {
        return mContentDescription;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public SwipeActionListener getSwipeActionListener() {
        return mSwipeActionListener;
    }

    public CharSequence getText() {
        return mText;
    }

    public ColorStateList getTextColor() {
        return mTextColor;
    }

    /**
     * Set {@link #mAccessibilityActionId}
     */
    public SwipeAction setAccessibilityActionId(int accessibilityActionId) {
        this.mAccessibilityActionId = accessibilityActionId;
        return this;
    }

    /**
     * Set {@link #mBackgroundColor}
     */
    public SwipeAction setBackgroundColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
        return this;
    }

    /**
     * Set {@link #mContentDescription}
     */
    public SwipeAction setContentDescription(CharSequence contentDescription) {
        this.mContentDescription = contentDescription;
        return this;
    }

    /**
     * Set {@link #mIcon}
     */
    public SwipeAction setIcon(Drawable icon) {
        this.mIcon = icon;
        return this;
    }

    /**
     * Set {@link #mSwipeActionListener}
     */
    public SwipeAction setSwipeActionListener(SwipeActionListener swipeActionListener) {
        this.mSwipeActionListener = swipeActionListener;
        return this;
    }

    /**
     * Set {@link #mText}
     */
    public SwipeAction setText(CharSequence text) {
        this.mText = text;
        return this;
    }

    /**
     * Set {@link #mTextColor}
     */
    public SwipeAction setTextColor(int textColor) {
        // Wraps the color in a single-state list, so every state uses the same color.
        this.mTextColor = ColorStateList.valueOf(textColor);
        return this;
    }

    /**
     * Set {@link #mTextColor}. See {@link android.R.styleable#TextView_textColor} for
     * description.
     */
    public SwipeAction setTextColor(ColorStateList textColor) {
        this.mTextColor = textColor;
        return this;
    }

    @Override
    public String toString() {
        // Colors, icon and listener are left out.
        return "SwipeAction{" +
                "text=" + mText +
                ", contentDescription=" + mContentDescription +
                ", accessibilityActionId=" + mAccessibilityActionId +
                "}";
    }
}
