package amazon.fluid.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

/**
 * Linear layout manager that 'wraps' its content vertically.
 */
class VerticalWrapContentLinearLayoutManager extends LinearLayoutManager {
	/**
	 * Reused output buffer holding [width, height] for each measured child, so no array is
	 * allocated per child.
	 */
	int[] mMeasuredDimension = new int[2];

	/**
	 * @param context Context for this layout manager.
	 */
	public VerticalWrapContentLinearLayoutManager(Context context) {
		super(context);

		// Auto-measure is turned off so that RecyclerView calls the onMeasure below.
		setAutoMeasureEnabled(false);
	}

	/**
	 * Always throws; this layout manager only supports VERTICAL layouts.
	 *
	 * @param context Context for this layout manager.
	 * @param orientation Layout orientation. Should be {@link #HORIZONTAL} or
	 * {@link #VERTICAL}
	 * @param reverseLayout When set to true, layouts from end to start.
	 */
	public VerticalWrapContentLinearLayoutManager(Context context, int orientation,
			boolean reverseLayout) {
		super(context, orientation, reverseLayout);
		// Always thrown, after the superclass has already been constructed.
		throw new IllegalArgumentException("Error, this LayoutManager currently only supports vertical layouts.");
	}

	/**
	 * Measure a child view and set the measured dimensions into <code>dimensions</code>.
	 *
	 * @param recycler Recycler used to obtain a view for measurement.
	 * @param position Position of the child view to measure.
	 * @param widthSpec Width MeasureSpec of the parent RecyclerView.
	 * @param heightSpec Height MeasureSpec of the parent RecyclerView.
	 * @param dimensions Output parameter; array [width, height] will be filled with the
	 * measured dimensions. Must be at least length 2.
	 */
	private void measurePotentialChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
		final View view = recycler.getViewForPosition(position);
		if (view != null) {
			final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
			final int heightHint = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
			final int widthHint = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);

			view.measure(widthHint, heightHint);

			dimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
			dimensions[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

			// The measured view goes back to the recycler, so measuring does not keep extra views.
			recycler.recycleView(view);
		}
	}

	/**
	 * LinearLayoutManager reports auto-measure as always on and ignores setAutoMeasureEnabled, so
	 * it is turned off here for RecyclerView to call the onMeasure below.
	 */
	@Override
	public boolean isAutoMeasureEnabled() {
		return false;
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		// In horizontal orientation, use default behaviour.
		if (getOrientation() == HORIZONTAL) {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
			return;
		}

		final int heightMode = MeasureSpec.getMode(heightSpec);
		final int widthMode = MeasureSpec.getMode(widthSpec);

		final int width = MeasureSpec.getSize(widthSpec);
		final int height = MeasureSpec.getSize(heightSpec);

		final int paddingHor = getPaddingLeft() + getPaddingRight();
		final int paddingVert = getPaddingTop() + getPaddingBottom();

		int maxWidth = paddingHor;
		int maxHeight = paddingVert;

		// Children are measured only when one dimension is AT_MOST or the height is UNSPECIFIED.
		// Otherwise the specs alone decide the size.
		if (widthMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.AT_MOST
				|| heightMode == MeasureSpec.UNSPECIFIED) {
			// Measure all of the children, find the maximum width and add heights.
			final int childHeightHint = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			for (int i = 0; i < getItemCount(); i++) {
				measurePotentialChild(recycler, i, widthSpec, childHeightHint, mMeasuredDimension);

				// Heights add up on top of the vertical padding. For example, padding 8 with three
				// 40-pixel children gives 128.
				maxHeight = mMeasuredDimension[1] + maxHeight;
				maxWidth = Math.max(maxWidth, mMeasuredDimension[0]);

				// Break early if possible.
				if (heightMode != MeasureSpec.UNSPECIFIED && maxHeight > height) {
					break;
				}
			}
		}

		switch (widthMode) {
			case MeasureSpec.AT_MOST:
				maxWidth = Math.min(maxWidth, width);
				break;

			case MeasureSpec.EXACTLY:
				maxWidth = width;
				break;

			// UNSPECIFIED yields 0 here, which the minimum width then raises.
			default:
				maxWidth = 0;
		}

		switch (heightMode) {
			case MeasureSpec.AT_MOST:
				maxHeight = Math.min(maxHeight, height);
				break;

			case MeasureSpec.EXACTLY:
				maxHeight = height;
				break;

			// UNSPECIFIED keeps the summed child heights.
			default:
				break;
		}

		setMeasuredDimension(Math.max(getMinimumWidth(), maxWidth), Math.max(getMinimumHeight(), maxHeight));
	}

	@Override
	public void setOrientation(int orientation) {
		super.setOrientation(orientation);

		// The super-class accepts any orientation, but only vertical is supported here.
		if (orientation != VERTICAL) {
			throw new IllegalArgumentException("This LayoutManager only supports vertical layouts.");
		}
	}

	@Override
	public boolean supportsPredictiveItemAnimations() {
		// Predictive animations are turned off for this manager.
		return false;
	}
}
