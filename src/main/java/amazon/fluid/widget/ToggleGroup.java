/*
 * Keeps at most one child toggle button checked. Each CompoundButton added directly to the group
 * gets an id if it lacks one, plus the shared child listener; a button added already checked
 * becomes the checked one, and removed buttons lose the listener. The child listener routes a user
 * check to check(), which unchecks the old id, checks the new one, records it and tells the group
 * listener. setCheckedStateForView sets the protect flag around its own setChecked calls so the
 * child listener ignores the changes it causes.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A row of toggle buttons of which one at most is checked, like a radio group: checking one
 * unchecks the others, and a click on the checked one leaves it checked.
 */
public class ToggleGroup extends LinearLayout {

    /**
     * Told when another button of the group becomes checked.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleGroup group, int checkedId);
    }

    private int mCheckedId = View.NO_ID;
    /**
     * True only while this class changes a button itself, so its own setChecked calls do not loop
     * back into check().
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (mProtectFromCheckedChange) {
                return;
            }
            final int id = button.getId();
            if (isChecked) {
                check(id);
            } else if (id == mCheckedId) {
                setCheckedStateForView(id, true);
            }
        }
    };

    public ToggleGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (parent == ToggleGroup.this && child instanceof CompoundButton) {
                    final CompoundButton button = (CompoundButton) child;
                    if (button.getId() == View.NO_ID) {
                        // The group tracks and finds buttons by id, so a generated id keeps two
                        // unnamed buttons from both being View.NO_ID.
                        button.setId(View.generateViewId());
                    }
                    button.setOnCheckedChangeListener(mChildListener);
                    if (button.isChecked()) {
                        check(button.getId());
                    }
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (parent == ToggleGroup.this && child instanceof CompoundButton) {
                    ((CompoundButton) child).setOnCheckedChangeListener(null);
                }
            }
        });
    }

    /**
     * Checks the button with the id and unchecks the one checked before.
     */
    public void check(int id) {
        // Checking the id that is already checked does nothing and does not call the listener
        // again.
        if (id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        // Passing View.NO_ID unchecks the current button and leaves none checked; the listener is
        // still told, with View.NO_ID.
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    /**
     * @return The id of the checked button, or View.NO_ID.
     */
    public int getCheckedToggleButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches only this group and its descendants, so nothing changes for a
        // button that has left the group.
        final View view = findViewById(viewId);
        if (view instanceof CompoundButton) {
            mProtectFromCheckedChange = true;
            ((CompoundButton) view).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }
}
