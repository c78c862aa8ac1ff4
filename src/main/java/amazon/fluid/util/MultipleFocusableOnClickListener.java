package amazon.fluid.util;

import amazon.fluid.R;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Wraps an {@link View.OnClickListener} to handle situations where multiple views or spans can take focus
 * with controllers (D-Pad, Keyboard). These situations can occur by adding focusable children to
 * a view that has an {@link View.OnClickListener} and defining clickable spans within the text of a {@link TextView}.
 */
public class MultipleFocusableOnClickListener implements View.OnClickListener {
    private static final String DEFAULT_SEPARATOR = " ";
    private static final String LOG_TAG = MultipleFocusableOnClickListener.class.getName();
    private final View.OnClickListener mWrappedListener;
    private String mRowDescription;

    /**
     * Convenience form with no row description; the generic select-row string is then used when
     * the clicked view has no label of its own.
     */
    public MultipleFocusableOnClickListener(final View.OnClickListener wrappedOnClickListener) {
        this(wrappedOnClickListener, null);
    }

    /**
     * A null wrapped listener throws IllegalArgumentException, so onClick can call it without a
     * check. rowDescription may be null.
     */
    public MultipleFocusableOnClickListener(final View.OnClickListener wrappedOnClickListener, final String rowDescription) {
        if (wrappedOnClickListener == null) {
            throw new IllegalArgumentException("Wrapped listener is required");
        }

        mWrappedListener = wrappedOnClickListener;
        mRowDescription = rowDescription;
    }

    /**
     * The annotation only covers the span lookup, which is also guarded by a runtime SDK check
     * below.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private static void extractClickableItemsFromView(final View view,
            final HashMap<Object, CharSequence> viewToDescriptions,
            final boolean skipCheckOnView,
            final String rowDescription) {
        // Hidden views and everything below them are skipped
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        // The root is always recorded, since skipCheckOnView is true only for it, so the original
        // view is always one of the choices. Children are recorded only when clickable.
        if (view.isClickable() || skipCheckOnView) {
            viewToDescriptions.put(view, getDisplayedDescription(view, skipCheckOnView, rowDescription));
        }

        // We cannot extract span info without the API
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) && (view instanceof TextView)) {
            final CharSequence viewText = ((TextView) view).getText();
            if (viewText instanceof Spanned) {
                final Spanned viewSpan = (Spanned) viewText;
                // Each clickable span becomes its own entry, keyed by the span and labelled with
                // the text it covers.
                for (final ClickableSpan clickableSpan : viewSpan.getSpans(0, viewSpan.length(), ClickableSpan.class)) {
                    viewToDescriptions.put(clickableSpan, viewSpan.subSequence(viewSpan.getSpanStart(clickableSpan), viewSpan.getSpanEnd(clickableSpan)));
                }
            }
        }

        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            final int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Children pass false, so only clickable descendants are added and the row
                // description is only used for the root. Recursion is depth-first in child order,
                // which fixes the order of rows in the dialog.
                extractClickableItemsFromView(viewGroup.getChildAt(i), viewToDescriptions, false, rowDescription);
            }
        }
    }

    /**
     * Label order: accessibility event text, then content description, then the row description or
     * generic string for the root, and the class name for anything else.
     */
    private static CharSequence getDisplayedDescription(final View view,
            final boolean useRowDescription,
            final String rowDescription) {
        CharSequence description = rowDescription;

        // Determine we have a content description first using accessibility info
        final AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        view.onInitializeAccessibilityEvent(event);
        view.onPopulateAccessibilityEvent(event);

        // Use the text in the order it's read by accessibility services
        description = getEventDescription(event);
        // The event came from obtain(), so it goes back to the pool once its text has been read
        // and must not be touched afterwards.
        event.recycle();

        // Use actual content description if we failed to retrieve one from accessibility.
        if(TextUtils.isEmpty(description)) {
            description = view.getContentDescription();
        }

        if(TextUtils.isEmpty(description)) {
            if(useRowDescription) {
                // Fall back to adapter description of the row or generic if none is present
                description = TextUtils.isEmpty(rowDescription) ?
                                view.getContext().getString(R.string.f_multiple_focusable_select_row) :
                                rowDescription;
            } else {
                description = view.getClass().getName();
                Log.w(LOG_TAG, "Displaying description using classname. " +
                      "This should be updated to have a content description");
            }
        }

        return description;
    }

    /**
     * Prefers the event's content description. Otherwise it joins the non-empty text entries with
     * a single space, e.g. ["Play", "", "Song"] gives "Play Song". An empty text list gives an
     * empty string.
     */
    private static CharSequence getEventDescription(final AccessibilityEvent event) {
        CharSequence description = event.getContentDescription();
        if (TextUtils.isEmpty(description)) {
             final StringBuilder description_nonFinal = new StringBuilder();
            for (CharSequence text:event.getText()) {
                if (!TextUtils.isEmpty(text)) {
                    if (description_nonFinal.length() > 0) {
                        description_nonFinal.append(DEFAULT_SEPARATOR);
                    }
                    description_nonFinal.append(text);
                }
            }
            description = description_nonFinal;
        }

        return description;
    }

    static void handleClick(final View clickedView,
                            final String rowDescription,
                            final ClickCallback clickCallback) {
        // Insertion order is kept, so the keys and values arrays line up index for index with the
        // dialog rows.
        final HashMap<Object, CharSequence> clickableDescriptions = new LinkedHashMap<Object, CharSequence>();
        extractClickableItemsFromView(clickedView, clickableDescriptions, true, rowDescription);

        boolean performOnViewClick = true;

        // Only offer a choice when there is more than one clickable item
        if (clickableDescriptions.size() > 1) {
            performOnViewClick = false;
            final String titleMessage = clickedView.getContext().getResources().getString(R.string.f_multiple_focusable_select_option);
            final CharSequence[] descriptionArray = clickableDescriptions.values().toArray(new CharSequence[clickableDescriptions.size()]);
            final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                    // Keys are read in the same order as descriptionArray, so `which` picks the
                    // matching item.
                    final Object[] descriptionsNonFinal = clickableDescriptions.keySet().toArray();
                    if (which >= descriptionsNonFinal.length) {
                        Log.e(LOG_TAG, "Selected item that doesn't have a match in the set" +
                              ", which: " + which +
                              ", descriptions: " + descriptionsNonFinal.length);
                        return;
                    }
                    final Object description = descriptionsNonFinal[which];
                    // Identity check: choosing the root goes back through the callback to the
                    // wrapped listener instead of performClick.
                    if (description == clickedView) {
                        clickCallback.performClickOnOriginalView(clickedView);
                        return;
                    }

                    performClick(description, clickedView);
                }
            };

            new AlertDialog.Builder(clickedView.getContext())
                    .setTitle(titleMessage)
                    .setItems(descriptionArray, onClickListener)
                    .show();
        }

        // Only true when no dialog was shown. With a dialog, the click waits for the user's
        // choice.
        if (performOnViewClick) {
            clickCallback.performClickOnOriginalView(clickedView);
        }
    }

    /**
     * Keys are only Views or ClickableSpans; a span is clicked on behalf of the root view it was
     * found under.
     */
    private static void performClick(final Object descriptionKey, final View originalView) {
        // Only way to trigger a click is to use performClick for a View or
        // onClick for a ClickableSpan, so we'll define if the key is one of those.
        if (descriptionKey instanceof View) {
            ((View) descriptionKey).performClick();
            // For a clickable span, we call onClick with the view it came from
        } else if (descriptionKey instanceof ClickableSpan) {
            ((ClickableSpan) descriptionKey).onClick(originalView);
        } else {
            Log.e(LOG_TAG, "Did not know how to perform click for item: " + descriptionKey);
        }
    }

    public String getRowDescription() {
        return mRowDescription;
    }

    @Override
    public final void onClick(final View clickedView) {

        // We always handle touch mode as intended since it doesn't distinguish between multiple focusables
        if (clickedView.isInTouchMode()) {
            mWrappedListener.onClick(clickedView);
            // We'll pause and display multiple focusable items when we're not in touch mode
        } else {
            handleClick(clickedView, mRowDescription, new ClickCallback() {
                @Override
                public void performClickOnOriginalView(final View view) {
                    mWrappedListener.onClick(view);
                }
            });
        }
    }

    public void setRowDescription(final String rowDescription) {
        mRowDescription = rowDescription;
    }

    /**
     * Lets handleClick hand a click on the root back to whichever wrapper started it.
     */
    interface ClickCallback {
        public void performClickOnOriginalView(View originalView);
    }
}
