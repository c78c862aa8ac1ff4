package amazon.fluid.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

final class StateContainerAccessibility {
    /**
     * For example, a node described as "Title" with children "Play" and "Next" becomes "Title,
     * Play, Next".
     */
    static final String CONTENT_DESCRIPTION_SEPARATOR = ", ";

    /**
     * Static utility class; not to be instantiated.
     */
    private StateContainerAccessibility() {
    }

    /**
     * Makes a reasonable attempt at fetching a visible view's content description. Will only return
     * for visible views.
     *
     * @param view The view to fetch the content for.
     * @return The view's content description.
     */
    private static CharSequence getContentDescriptionGuess(View view) {
        // Children that are invisible or gone contribute nothing.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            final CharSequence contentDescription = view.getContentDescription();

            if (contentDescription != null) {
                // A non-null description wins over TextView text, even when it is empty. The
                // caller then skips it, so that child adds nothing.
                return contentDescription;
            } else if (view instanceof TextView) {
                return ((TextView) view).getText();
            }
        }

        return null;
    }

    /**
     * Merges the contents of the given view groups into an accessibility node info object.
     * <p>
     * Only non-clickable child views are included.
     *
     * @param info        The accessibility information object that we are editing.
     * @param viewGroups The views that we are appending the information from accessibility.
     */
    public static void mergeIntoAccessibilityNodeInfo(AccessibilityNodeInfo info, ViewGroup... viewGroups) {

        //Merge the current content description in.
        CharSequence originalDescription = info.getContentDescription();
        final StringBuilder contentDescription;

        if (originalDescription == null) {
            contentDescription = new StringBuilder();
        } else {
            contentDescription = new StringBuilder(originalDescription);
        }

        // Only direct children are read. A nested ViewGroup child contributes just its own content
        // description, not its children's.
        for (ViewGroup viewGroup : viewGroups) {
            final int childCount = viewGroup.getChildCount();

            // Append the description of every non-clickable child that has one.
            for (int i = 0; i < childCount; i++) {
                final View view = viewGroup.getChildAt(i);

                // Clickable children are left out of the merged text.
                if (!view.isClickable()) {
                    final CharSequence childContentDescription = getContentDescriptionGuess(view);

                    if (!TextUtils.isEmpty(childContentDescription)) {
                        if (contentDescription.length() > 0) {
                            contentDescription.append(CONTENT_DESCRIPTION_SEPARATOR);
                        }
                        contentDescription.append(childContentDescription);
                    }
                }
            }
        }

        // This replaces the node's description with the merged text.
        info.setContentDescription(contentDescription.toString());
    }
}
