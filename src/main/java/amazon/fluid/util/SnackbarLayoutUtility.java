/*
 * Keeps a floating action menu clear of snackbars by raising its bottom margin. Linking registers
 * the menu as an inert view with a SnackbarLayout and adds a listener. On each snackbar layout
 * pass, the listener sets the margin to the original margin plus the largest overlap between the
 * menu's cached base rectangle and the reported view rectangles. reset clears the cache so the
 * rectangle is measured again on the next pass.
 */
package amazon.fluid.util;

import amazon.fluid.widget.FloatingActionMenu;
import amazon.fluid.widget.SnackbarLayout;

import android.graphics.Rect;
import android.view.ViewGroup;

import java.util.List;

public final class SnackbarLayoutUtility {
    private static final boolean DEBUG = false;
    private static final String LOG_TAG = SnackbarLayoutUtility.class.getName();
    private Rect mBaseFabRect;
    private FloatingActionMenu mFam;
    private boolean mFabRectSet;
    /**
     * Margin captured at link time; each adjustment is added to this value rather than to the
     * current margin, so repeated layouts do not accumulate.
     */
    private int mOriginalBottomMargin;
    private SnackbarLayout mSnackbarLayout;

    private SnackbarLayoutUtility() {
        this.mBaseFabRect = new Rect();
    }

    private SnackbarLayoutUtility(FloatingActionMenu fam, SnackbarLayout snackbarLayout) {
        this.mBaseFabRect = new Rect();
        this.mFam = fam;
        this.mSnackbarLayout = snackbarLayout;
        this.mSnackbarLayout.registerInertView(this.mFam);
        this.mSnackbarLayout.linkSnackbarLayoutUtility(this);
        this.mOriginalBottomMargin = fam.getMenuMarginBottom();
        this.mSnackbarLayout.addSnackbarLayoutListener(new SnackbarLayout.SnackbarLayoutListener() {
            public void onSnackbarLayout(List<Rect> viewRects) {
                int largestIntersectionAdjustment = 0;
                if (!SnackbarLayoutUtility.this.mFabRectSet) {
                    ((ViewGroup) SnackbarLayoutUtility.this.mFam.getBaseItem().getFloatingActionButton().getParent()).getHitRect(SnackbarLayoutUtility.this.mBaseFabRect);
                    Rect baseFabRect = SnackbarLayoutUtility.this.mBaseFabRect;
                    // The cached hit rectangle is extended downward by the current bottom margin,
                    // so the margin area also counts toward overlap.
                    baseFabRect.bottom += SnackbarLayoutUtility.this.mFam.getMenuMarginBottom();
                    SnackbarLayoutUtility.this.mFabRectSet = true;
                }
                int size = viewRects.size();
                for (int i = 0; i < size; i++) {
                    if (Rect.intersects(SnackbarLayoutUtility.this.mBaseFabRect, viewRects.get(i))) {
                        // Overlap is the menu rectangle's bottom minus the view's top. For
                        // example, bottom 900 and top 850 give 50, so the margin becomes the
                        // original plus 50. An empty list leaves 0, which restores the original
                        // margin.
                        largestIntersectionAdjustment = Math.max(largestIntersectionAdjustment, SnackbarLayoutUtility.this.mBaseFabRect.bottom - viewRects.get(i).top);
                    }
                }
                // setMenuMarginBottom is called only when the target margin differs from the
                // current one.
                if (SnackbarLayoutUtility.this.mFam.getMenuMarginBottom() != SnackbarLayoutUtility.this.mOriginalBottomMargin + largestIntersectionAdjustment) {
                    int newMargin = SnackbarLayoutUtility.this.mOriginalBottomMargin + largestIntersectionAdjustment;
                    SnackbarLayoutUtility.this.mFam.setMenuMarginBottom(newMargin);
                }
            }
        });
    }

    public static void linkFloatingActionMenu(SnackbarLayout snackbarLayout, FloatingActionMenu fam) {
        // The instance is not stored here; the anonymous listener added to snackbarLayout holds a
        // reference to it.
        new SnackbarLayoutUtility(fam, snackbarLayout);
    }

    public void reset() {
        this.mFabRectSet = false;
    }
}
