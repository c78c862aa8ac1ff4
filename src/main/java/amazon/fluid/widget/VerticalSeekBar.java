package amazon.fluid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Vertical SeekBar
 * Modified SeekBar to be drawn vertically
 */
public class VerticalSeekBar extends SeekBar {
	/**
	 * Each up or down key press moves progress by getMax() / 10. For example, with a max of 100
	 * the step is 10.
	 */
	private static final int INCREMENT_PERCENT = 10;

	/**
	 * The canvas is rotated a quarter turn counter-clockwise and then shifted by the height, so
	 * the horizontal bar draws bottom to top.
	 */
	private static final int ROTATION = -90;

	private boolean mBlockDrawableInvalidates;

	public VerticalSeekBar(Context context) {
		this(context, null);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void updateRippleBounds() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final int width = getWidth();
			final int height = getHeight();

			final float radius = width / 2.f;
			final float padding = getPaddingLeft() + getPaddingRight();
			final float size = height - padding;

			final Drawable bg = getBackground();
			if (bg != null) {
				// Rotate the position and flip the orientation.
				final float position = (size - ((float) getProgress() / getMax()) * size) + getPaddingRight();

				// Example: height 200, paddings 10 and 10, so size is 180. At progress 25 of 100,
				// position is 180 - 45 + 10 = 145, and the hotspot spans 145 ± width/2.
				bg.setHotspotBounds(0, (int) (position - radius), width, (int) (position + radius));
			}
		}
	}

	@Override
	public void invalidateDrawable(Drawable drawable) {
		// Make sure that {@code drawable} was not still animating
		// while {@link SeekBar#onSizeChanged(int, int, int, int)} was called.
		if (!mBlockDrawableInvalidates) {
			super.invalidateDrawable(drawable);
		}
	}

	@SuppressLint("MissingSuperCall")
	@Override
	public void onDraw(Canvas canvas) {
		final int w = getWidth();
		final int h = getHeight();

		try {
			// Set before onSizeChanged so drawable invalidations caused by the resize are dropped.
			// The finally block clears it even if the resize throws.
			mBlockDrawableInvalidates = true;
			// Going to do weird things with the size, stop our ripple animations.
			onSizeChanged(w, h, w, h);
			updateRippleBounds();
		} finally {
			mBlockDrawableInvalidates = false;
		}

		canvas.rotate(ROTATION);
		canvas.translate(-h, 0);

		super.onDraw(canvas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final boolean up = keyCode == KeyEvent.KEYCODE_DPAD_UP;
		final boolean down = keyCode == KeyEvent.KEYCODE_DPAD_DOWN;

		final int progress = getProgress();

		// Handles only DPAD up and down while enabled. A key that would push past 0 or max is left
		// unconsumed.
		if (isEnabled() && (!down || progress != 0) && (!up || progress != getMax()) && (up || down)) {
			final int delta = getMax() / INCREMENT_PERCENT;

			setProgress(progress + (down ? -delta : delta));
			return true;
		}

		return false;
	}

	@SuppressLint("WrongCall")
	// We want to have the proper measurement size, ignore this warning.
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Opposite order so we can keep the seekbar's normal
		// behaviour (scaling, etc) and appear to be vertical.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// super measured with the specs swapped, so the result is swapped back to match the
		// vertical layout.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Opposite order so we can keep the seekbar's normal
		// behaviour (scaling, etc) and appear to be vertical.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
		// ACTION_DOWN falls through on purpose, so the press also sets progress.
		case MotionEvent.ACTION_MOVE:
			final float y =  event.getY();
			final float height =  getHeight();
			final int max = getMax();
			// The top edge maps to max and the bottom to 0. For example, with max 100, height 200
			// and y 50, progress is 100 - 25 = 75.
			int progress = max - (int) (max * y / height);
			
			setProgress(progress);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			setPressed(false);
			break;
		}

		// Every event is consumed while enabled, so the rest of the gesture keeps arriving here.
		return true;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);

		// The ripple hotspot is moved after every progress change, whether it came from touch, a
		// key or code.
		updateRippleBounds();
	}
}
