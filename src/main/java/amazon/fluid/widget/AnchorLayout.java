/*
 * Positions each non-GONE child at one of three horizontal and three vertical anchors within the
 * layout's padding. onMeasure measures every child against the parent's spec. It sizes the layout
 * to the largest child plus its margins and the padding. When a dimension is UNSPECIFIED, it then
 * measures again any child that is match_parent in that dimension. onLayout places the children
 * from their measured sizes. Both passes cast each child's params to the nested LayoutParams,
 * which holds the anchors and margins from XML attributes or code.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import java.util.HashSet;

/**
 * A Layout that anchors each child horizontally (left, middle or right) and vertically
 * (top, middle or bottom) inside its padding, offset by the child's margins.
 *
 * Enables Child Views to be AutoSized by using the wrap_content and match_parent layout properties
 */
public class AnchorLayout extends ViewGroup {

    /**
     * Children flagged in the first measure loop for a second, capped measurement; only used
     * within a single onMeasure call.
     */
    private HashSet<View> mReMeasure = new HashSet<>();


    /**
     * Used both to halve the free space and to round the half: adding 0.5 before the int cast
     * rounds non-negative results half up.
     */
    private static final float POINT_FIVE = 0.5f;

    public AnchorLayout(Context context) {
        this(context, null);
    }

    public AnchorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AnchorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Children pushed past the content edge by negative margins, or centred while wider than
        // the content area, are not clipped at the padding. The group draws nothing of its own, so
        // its onDraw is skipped.
        setClipToPadding(false);
        setWillNotDraw(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other types makes the framework convert them through
        // generateLayoutParams(ViewGroup.LayoutParams), which keeps the casts in onMeasure and
        // onLayout from failing.
        return p instanceof AnchorLayout.LayoutParams;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap their content and sit at the top-left of the content
        // area.
        return new AnchorLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, AnchorLayout.LayoutParams.Horizontal.LEFT, AnchorLayout.LayoutParams.Vertical.TOP);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AnchorLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AnchorLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies only width and height from the source; margins start at zero and the alignments
        // keep their LEFT and TOP defaults.
        return new AnchorLayout.LayoutParams(p);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();

        // Padding Left/Top
        final int paddingLeft = getPaddingLeft();
        // left/right/top/bottom are in the parent's coordinates, while children are placed
        // relative to this view, so only the differences are used.
        final int layoutWidth = right - left;

        // Padding Right/Bottom
        final int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        final int layoutHeight = bottom - top;

        // Right/Bottom content edges, inside the padding
        int maxx = layoutWidth - paddingRight;
        int maxy = layoutHeight - getPaddingBottom();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            // INVISIBLE children are measured and positioned too; only GONE children are skipped.
            if (child.getVisibility() != GONE) {
                final AnchorLayout.LayoutParams lp = (AnchorLayout.LayoutParams) child.getLayoutParams();

                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                int childLeft = 0;
                int childRight = 0;

                int childTop = 0;
                int childBottom = 0;

                // LEFT and RIGHT apply only the margin on their own side; the opposite margin is
                // ignored.
                if (lp.mHorizontalAlign == AnchorLayout.LayoutParams.Horizontal.LEFT) {
                    //  PaddingLeft + LeftMargin
                    childLeft = paddingLeft + lp.leftMargin;

                    //  Left + Width
                    childRight = childLeft + childWidth;
                } else if (lp.mHorizontalAlign == AnchorLayout.LayoutParams.Horizontal.MIDDLE) {
                    // With width 320 and 20 padding on each side, maxx is 300; a child 100 wide
                    // gets (300 - 20 - 100) * 0.5 + 0.5 = 90.5, cast to 90, so childLeft is 110
                    // and 110 is left free on each side. A child wider than the content gives
                    // negative free space and starts left of the padding.
                    childLeft = paddingLeft + (int) ((maxx - paddingLeft - childWidth) * POINT_FIVE + POINT_FIVE);

                    // Only one margin shifts a centred child: the larger in magnitude, with ties
                    // going to the left margin. For example, left 10 and right -30 picks the right
                    // margin, and subtracting -30 moves the child 30 to the right.
                    if (Math.abs(lp.leftMargin) >= Math.abs(lp.rightMargin)) {
                        childLeft += lp.leftMargin;
                    } else {
                        childLeft -= lp.rightMargin;
                    }

                    childRight = childLeft + childWidth;

                } else if (lp.mHorizontalAlign == AnchorLayout.LayoutParams.Horizontal.RIGHT) {
                    // Anchored to the right content edge; a child wider than the content area
                    // starts left of the padding.
                    childRight = maxx - lp.rightMargin;
                    childLeft = childRight - childWidth;
                } else {
                    // Reached when the alignment is null, for example one passed to the
                    // four-argument LayoutParams constructor.
                    throw new IllegalArgumentException("No horizontal alignment was set");
                }

                if (lp.mVerticalAlign == AnchorLayout.LayoutParams.Vertical.TOP) {
                    childTop = paddingTop + lp.topMargin;
                    childBottom = childTop + childHeight;
                } else if (lp.mVerticalAlign == AnchorLayout.LayoutParams.Vertical.MIDDLE) {

                    // Same centring and rounding as the horizontal case, over the vertical content
                    // area.
                    childTop = paddingTop + (int) ((maxy - paddingTop - childHeight) * POINT_FIVE + POINT_FIVE);

                    // The larger magnitude of the top and bottom margins wins, and ties go to the
                    // top margin.
                    if (Math.abs(lp.topMargin) >= Math.abs(lp.bottomMargin)) {
                        childTop += lp.topMargin;
                    } else {
                        childTop -= lp.bottomMargin;
                    }

                    childBottom = childTop + childHeight;
                } else if (lp.mVerticalAlign == AnchorLayout.LayoutParams.Vertical.BOTTOM) {
                    childBottom = maxy - lp.bottomMargin;
                    childTop = childBottom - childHeight;
                } else {
                    throw new IllegalArgumentException("No vertical alignment was set");
                }

                // Children keep their measured size; the anchor only decides their position.
                child.layout(childLeft, childTop, childRight, childBottom);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int count = getChildCount();
        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Find out how big everyone wants to be
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {

                // Measured against this layout's own spec, minus padding and the child's margins,
                // before its measured size is read.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                AnchorLayout.LayoutParams lp = (AnchorLayout.LayoutParams) child.getLayoutParams();

                // Margins count toward the wanted size, so a child 100 wide with margins 10 and 20
                // needs 130.
                int maxWithComputedWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int maxWithComputedHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

                maxWidth = Math.max(maxWidth, maxWithComputedWidth);
                maxHeight = Math.max(maxHeight, maxWithComputedHeight);

                // Collects the too-small bits from every child so the final size can report them.
                childState = combineMeasuredStates(childState, child.getMeasuredState());

                //Flag match_parent children for remeasurement when our size is UNSPECIFIED
                if ((widthMode == MeasureSpec.UNSPECIFIED && lp.width == LayoutParams.MATCH_PARENT) ||
                        (heightMode == MeasureSpec.UNSPECIFIED && lp.height == LayoutParams.MATCH_PARENT)) {
                    // In an UNSPECIFIED dimension there is no parent size for match_parent to fill
                    // yet, so these children are measured again once this layout's size is known.
                    mReMeasure.add(child);
                }
            }
        }

        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        // Check against our minimum height and width
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

        // Example: width UNSPECIFIED, padding 10 on each side, and a sibling needing 200 with
        // margins give maxWidth 220. A match_parent child without margins is then measured to at
        // most 200. This loop does not change the layout's own size.
        for (View child : mReMeasure) {
            final AnchorLayout.LayoutParams lp = (AnchorLayout.LayoutParams) child.getLayoutParams();
            // The child is capped to the final size, so it fills the space its siblings took. Its
            // margins and the padding are subtracted by measureChildWithMargins.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            measureChildWithMargins(child, childWidthMeasureSpec, 0, childHeightMeasureSpec, 0);

            childState = combineMeasuredStates(childState, child.getMeasuredState());
        }

        // getMeasuredState stores the height state in bits shifted down, so the combined state is
        // shifted back up by MEASURED_HEIGHT_STATE_SHIFT before the height is resolved.
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                resolveSizeAndState(maxHeight, heightMeasureSpec,
                        childState << MEASURED_HEIGHT_STATE_SHIFT));

        // Emptied after use so children flagged in this pass are not measured again in the next
        // one.
        mReMeasure.clear();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Children show their pressed state at once, without the delay used in scrolling
        // containers.
        return false;
    }


    /**
     * This Layout's custom LayoutParams: margin layout params plus a horizontal and a vertical
     * alignment.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * loadFromStyle maps the XML integer to a constant by ordinal, so reordering these
         * constants changes which alignment a given attribute value selects.
         */
        public enum Horizontal {
            LEFT,
            MIDDLE,
            RIGHT
        }

        public enum Vertical {
            TOP,
            MIDDLE,
            BOTTOM
        }

        private static final Horizontal DEFAULT_HORIZONTAL_ALIGN = Horizontal.LEFT;
        private static final Vertical DEFAULT_VERTICAL_ALIGN = Vertical.TOP;

        /**
         * Exported to the view debugging tools under the layout category.
         */
        @ViewDebug.ExportedProperty(category = "layout")
        public Horizontal mHorizontalAlign = DEFAULT_HORIZONTAL_ALIGN;
        @ViewDebug.ExportedProperty(category = "layout")
        public Vertical mVerticalAlign = DEFAULT_VERTICAL_ALIGN;


        /**
         * Neither alignment is checked here; a null one makes onLayout throw.
         */
        public LayoutParams(int width, int height, Horizontal gravity, Vertical verticalGravity) {
            super(width, height);
            mHorizontalAlign = gravity;
            mVerticalAlign = verticalGravity;
        }

        /**
         * The superclass reads the standard layout attributes first; loadFromStyle then sets
         * width, height, margins and alignments again from the styled attributes.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            loadFromStyle(context, attrs, 0);
        }

        /**
         * Starts as wrap_content in both dimensions, then lets the attributes and the given
         * default style attribute override it.
         */
        public LayoutParams(Context context, AttributeSet attrs, int defStyleAttr) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            loadFromStyle(context, attrs, defStyleAttr);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * The annotation permits the start/end margin calls, which run only behind the SDK check
         * below.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        private void loadFromStyle(Context context, AttributeSet attrs, int defStyleAttr) {
            final TypedArray a = context
                    .obtainStyledAttributes(attrs, R.styleable.f_AnchorLayout, defStyleAttr,
                            0);
            try {
                // getLayoutDimension gives either a pixel size or the MATCH_PARENT or WRAP_CONTENT
                // constant; wrap_content is used when the attribute is absent.
                width = a.getLayoutDimension(R.styleable.f_AnchorLayout_android_layout_width, WRAP_CONTENT);
                height = a.getLayoutDimension(R.styleable.f_AnchorLayout_android_layout_height, WRAP_CONTENT);


                leftMargin = a.getDimensionPixelSize(
                        R.styleable.f_AnchorLayout_android_layout_marginLeft, 0);
                topMargin = a.getDimensionPixelSize(
                        R.styleable.f_AnchorLayout_android_layout_marginTop, 0);
                rightMargin = a.getDimensionPixelSize(
                        R.styleable.f_AnchorLayout_android_layout_marginRight, 0);
                bottomMargin = a.getDimensionPixelSize(
                        R.styleable.f_AnchorLayout_android_layout_marginBottom, 0);

                // Start and end margins are applied only when present; otherwise the left and
                // right margins read above stay in effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // -1 marks a relative margin that was not set
                    int startMargin = a.getDimensionPixelSize(
                            R.styleable.f_AnchorLayout_android_layout_marginStart,
                            -1
                    );

                    if (startMargin != -1) {
                        setMarginStart(startMargin);
                    }

                    int endMargin = a.getDimensionPixelSize(
                            R.styleable.f_AnchorLayout_android_layout_marginEnd,
                            -1
                    );

                    if (endMargin != -1) {
                        setMarginEnd(endMargin);
                    }
                }

                // The attribute's integer indexes the enum's constants. Absent attributes give
                // LEFT and TOP, and an integer outside 0 to 2 throws
                // ArrayIndexOutOfBoundsException.
                mHorizontalAlign = Horizontal.values()[a.getInt(R.styleable.f_AnchorLayout_f_layout_horizontalAlignment, Horizontal.LEFT.ordinal())];
                mVerticalAlign = Vertical.values()[a.getInt(R.styleable.f_AnchorLayout_f_layout_verticalAlignment, Vertical.TOP.ordinal())];

            } finally {
                // Recycled in finally so the TypedArray is returned even if reading an attribute
                // throws.
                a.recycle();
            }
        }
    }

}
