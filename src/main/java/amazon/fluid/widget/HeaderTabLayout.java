package amazon.fluid.widget;

import amazon.fluid.alexa.R;
import amazon.fluid.motion.SoftStagger;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.security.SecureRandom;

/**
 * TabLayout whose tabs, when added through the addTab overloads here, carry their title in an
 * inflated custom view with a trailing interpunct, and are chained to each other for left and
 * right focus.
 */
public class HeaderTabLayout extends TabLayout{

    private static final String TAG = HeaderTabLayout.class.getSimpleName();
    private SoftStagger.Builder mSoftStaggerBuilder;
    private int mTabViewId;
    private boolean mShowInterpunct;

    public HeaderTabLayout(Context context){
       this(context, null);
    }

    public HeaderTabLayout(Context context, AttributeSet attrs){
        this(context, attrs, R.attr.f_headerTabLayoutStyle);
    }

    public HeaderTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSoftStaggerBuilder = new SoftStagger.Builder(context);
        // nextInt gives 0 to Integer.MAX_VALUE - 1, so halving and adding 1 gives a start id from
        // 1 to 1073741824. The id is always positive, and there is room to increment it once per
        // tab without overflowing. A random start makes ids from separate layouts unlikely to
        // overlap.
        mTabViewId = (new SecureRandom().nextInt(Integer.MAX_VALUE)) / 2 + 1;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderTabLayout, defStyle, 0);
        // Interpuncts are shown unless the style turns them off.
        mShowInterpunct = typedArray.getBoolean(R.styleable.HeaderTabLayout_f_showInterpunct, true);
        typedArray.recycle();
    }

    /**
     * Call this static utility method to retrieve the text from an already-defined HeaderTabLayout tab.
     * @param tab tab that contains text you wish to retrieve.
     * @return The text associated with the given tab.
     */
    public static CharSequence getHeaderTabText(Tab tab){
        // Falls back to Tab.getText() when the tab has no custom view, or when its custom view
        // lacks the text view. Tabs added by the addTab overloads here never call setText, so
        // their title is found only in the custom view.
        final CharSequence text;
        final View tabView = tab.getCustomView();
        if(tabView == null){
            Log.w(TAG, "Given tab does not have a custom view set, was the tab added with super.addTab() method?");
            text = tab.getText();
        }
        else {
            final TextView textView = (TextView)tabView.findViewById(R.id.f_header_tab_layout_text);
            if(textView == null){
                Log.w(TAG, "Given tab does have expected TextView in customView, was the tab added with super.addTab() method?");
                text = tab.getText();
            }
            else {
                text = textView.getText();
            }
        }
        return text;
    }

    /**
     * Every step tolerates a missing tab, view or interpunct. This method only ever reveals the
     * interpunct and never hides it.
     */
    private void showTabInterpunct(Tab previousTab){
        if(previousTab != null){
            final View previousTabCustomView = previousTab.getCustomView();
            if(previousTabCustomView != null){
                final View interpunctView = previousTabCustomView.findViewById(R.id.f_header_tab_layout_interpunct);
                if(interpunctView != null){
                    interpunctView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Creates a tab using <code>titleResId</code> as the default for the text and
     * <code>contentDescriptionResId</code> as the default for the <code>contentDescription</code>
     * @param titleResId
     * @param contentDescriptionResId
     */
    public void addTab(int titleResId, int contentDescriptionResId){
        addTab(titleResId, contentDescriptionResId, null);
    }

    /**
     * Creates a tab using <code>titleResId</code> as the default for the text,
     * <code>contentDescriptionResId</code> as the default for the <code>contentDescription</code>,
     * and will set the <code>Tab.tag</code> to be <code>tag</code>.
     * @param titleResId
     * @param contentDescriptionResId
     * @param tag
     */
    public void addTab(int titleResId, int contentDescriptionResId, Object tag){
        final String title = getContext().getString(titleResId);
        final String contentDescription= getContext().getString(contentDescriptionResId);
        addTab(title, contentDescription, tag);
    }

    /**
     * Creates a tab using <code>title</code> as the default for the text and
     * <code>contentDescription</code> as the default for the <code>contentDescription</code>
     * @param title
     * @param contentDescription
     */
    public void addTab(CharSequence title, CharSequence contentDescription){
        addTab(title, contentDescription, null);
    }

    /**
     * Creates a tab using <code>title</code> as the default for the text,
     * <code>contentDescription</code> as the default for the <code>contentDescription</code>,
     * and will set the <code>Tab.tag</code> to be <code>tag</code>.
     * @param title
     * @param contentDescription
     * @param tag
     */
    public void addTab(CharSequence title, CharSequence contentDescription, Object tag){
        // The steps run in this order: build the custom view, link it to the current last tab,
        // then append it.
        final Tab tab = newTab();
        // attachToRoot is false because TabLayout parents the view itself once it is passed to
        // setCustomView.
        final View tabView = LayoutInflater.from(getContext()).inflate(R.layout.f_header_tab_layout, this, false);
        // Each tab view needs its own id, because the focus links below refer to views by id.
        tabView.setId(mTabViewId++);
        tabView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean inFocus) {
                // Focus moving onto a tab selects it, so directional navigation also changes the
                // selected tab.
                if(inFocus){
                    tab.select();
                }
            }
        });
        tab.setContentDescription(contentDescription);
        ((TextView)tabView.findViewById(R.id.f_header_tab_layout_text)).setText(title);
        // The newest tab is always last, so its interpunct starts hidden. It is revealed when
        // another tab is appended after it.
        tabView.findViewById(R.id.f_header_tab_layout_interpunct).setVisibility(View.GONE);
        tab.setCustomView(tabView);
        if(tag != null){
            tab.setTag(tag);
        }

        // The count is read before this tab is added, so numberOfTabs - 1 is the tab that is
        // currently last.
        final int numberOfTabs = getTabCount();
        if(numberOfTabs > 0) {
            final View existingTabView;
            if (mShowInterpunct) {
                final Tab existingTab = getTabAt(numberOfTabs - 1);
                showTabInterpunct(existingTab);
                existingTabView = existingTab.getCustomView();
            } else {
                existingTabView = getTabAt(numberOfTabs - 1).getCustomView();
            }
            // Links focus both ways between the previous last tab and the new one.
            existingTabView.setNextFocusRightId(tabView.getId());
            tabView.setNextFocusLeftId(existingTabView.getId());
        }
        addTab(tab);
    }

    /**
     * Retrieve the <code>TextView</code> contained with any <code>Tab</code> of this <code>HeaderTabLayout</code>
     * @param tab to retrieve the <code>TextView</code> from.
     * @return the <code>TextView</code> contained withing the given <code>tab</code>.
     */
    public TextView getTabTextView(Tab tab){
        final View tabView = tab.getCustomView();
        if(tabView == null){
            Log.w(TAG, "Given tab does not have a custom view set, was the tab added with super.addTab() method?");
            return null;
        }
        return (TextView)tabView.findViewById(R.id.f_header_tab_layout_text);
    }

    /**
     * Retrieve the <code>TextView</code> of the tab located at the index of <code>index</code> of tabs within this <code>HeaderTabLayout</code>.
     * @param index retrieving the TextView for the tab located at the given <code>index</code>.
     * @return the <code>TextView</code> for the tab located at the given <code>index</code>.
     */
    public TextView getTabTextViewAt(int index){
        final TextView textView;
        // An out-of-range index is logged and yields null instead of throwing.
        if(index >= 0 && index < getTabCount()){
            final Tab tab = getTabAt(index);
            if(tab == null){
                Log.w(TAG, "Tab is null");
                textView = null;
            }
            else {
                textView = getTabTextView(tab);
            }
        }
        else {
            Log.w(TAG, "Index is invalid: " + index );
            textView = null;
        }
       return textView;
    }

    /**
     * Flag to not show the interpunct
     * @param showInterpunct flag to show or hide the interpunct
     */
    public void setShowInterpunct(boolean showInterpunct){
        // Only tabs added after this call are affected. Interpuncts that are already visible stay
        // as they are.
        mShowInterpunct = showInterpunct;
    }

    public void softStagger(){
        // Each tab's custom view is staggered by its position, so the tabs enter from the right in
        // order.
        for(int i = 0; i < getTabCount(); i++){
            mSoftStaggerBuilder.addStaggerItem(getTabAt(i).getCustomView(), i);
        }
        mSoftStaggerBuilder.build().enter(SoftStagger.EnterDirection.FROM_RIGHT).start();
    }
}
