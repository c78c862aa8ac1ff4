/*
 * An image button that shows the music-stream volume as an icon and, when clicked, opens a popup
 * with a vertical seek bar for changing that volume. Seek bar moves are turned into volume levels,
 * sent to an AsyncVolumeChanger and used to pick the icon; a failed change moves the bar back.
 * While the button is attached to a window, a screen-off receiver and a system-settings observer
 * close the popup, and the observer also refreshes the bar and icon from AudioManager.
 * mLastUserChange is the shared timestamp the observer uses to tell the user's own changes from
 * changes made elsewhere.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

public class VolumeButton extends ImageButton {
    /**
     * Delay in milliseconds before the focus event is sent to the seek bar once the popup opens
     * with accessibility enabled.
     */
    private static final int TIMEOUT_SEND_ACCESSIBILITY_EVENT = 200;
    /**
     * Window in milliseconds after the last user change during which settings changes are treated
     * as the user's own and leave the popup open.
     */
    private static final long VOLUME_CHANGE_THRESHOLD = 1000;
    private static final int VOLUME_STEP_DENOMINATOR = 3; // max / 3 per icon step
    /**
     * Popup height in pixels used when the style gives no android:height.
     */
    private static final int DEFAULT_POPUP_HEIGHT = 900;
    private final Drawable mMuteDrawable;
    private final Drawable mLowDrawable;
    private final Drawable mMediumDrawable;
    private final Drawable mHighDrawable;
    private final VerticalSeekBar mVerticalSeek;
    private AudioManager mAudioManager;
    private AsyncVolumeChanger mAsyncVolumeChanger;
    final PopupWindow mPopup;
    private final int mVolumePopupHeight;
    private AccessibilityManager mAccessibilityManager;
    // Use default vanilla anchor view when not set by caller
    private View mAnchorView = this;
    private OnVolumeChangedListener mOnVolumeChangedListener;
    /**
     * Caller's click listener; it is stored here and invoked from mOnClick, because mOnClick is
     * the listener actually installed on the button.
     */
    private View.OnClickListener mSetClick;

    private final SettingsContentObserver mSettingsContentObserver;
    private final IntentFilter mScreenFilter;
    private final ScreenReceiver mReceiver;
    /**
     * Wall-clock time of the last user-driven volume change, compared against
     * VOLUME_CHANGE_THRESHOLD in SettingsContentObserver.updateUi.
     */
    private long mLastUserChange;

    private AsyncVolumeChanger.OnVolumeChangeListener mVolumeChangedListener = new AsyncVolumeChanger.OnVolumeChangeListener() {
        @Override
        public void onVolumeChangeSuccess(final int volume) {
            // Wait until the volume change is complete before updating the last
            // user interaction time.
            mLastUserChange = System.currentTimeMillis();
        }

        @Override
        public void onVolumeChangeFailed(int streamType, int volume) {
            // Puts the bar back at the volume reported with the failure; setSeekBarProgress
            // silences the listener, so this does not send another volume request.
            int progress = volumeToProgress(volume);
            setSeekBarProgress(progress);
            mLastUserChange = System.currentTimeMillis();
        }
    };

    private final Runnable mFocusSeekBarRunnable = new Runnable() {
        @Override
        public void run() {
            mVerticalSeek.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    };

    private final View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSetClick != null) {
                mSetClick.onClick(v);
            }
            // A click toggles the popup, and runs after the caller's listener.
            if (mPopup.isShowing()) {
                dismiss();
            } else {
                showVolumeControl();
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener mVolumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            final int maxVolume = mAsyncVolumeChanger.getMaxVolume();
            // Example: max volume 15, seek max 100, progress 50 gives 15*50/100 = 7, because
            // integer division truncates.
            int mNewVolume = maxVolume * progress / seekBar.getMax();
            // Stamped before the request so the settings change it causes falls inside the
            // threshold and does not dismiss the popup.
            mLastUserChange = System.currentTimeMillis();
            mAsyncVolumeChanger.setVolumeAsync(mNewVolume);
            if (mOnVolumeChangedListener != null) {
                mOnVolumeChangedListener.onVolumeChanged(mNewVolume);
            }
            updateVolumeIcon(mNewVolume);
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    };

    public VolumeButton(Context context) {
        this(context, null);
    }

    public VolumeButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_volumeButtonStyle);
    }

    @SuppressWarnings("deprecation")
    public VolumeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.f_VolumeButton, defStyleAttr, 0);
        mMuteDrawable = a.getDrawable(R.styleable.f_VolumeButton_f_muteDrawable);
        mLowDrawable = a.getDrawable(R.styleable.f_VolumeButton_f_lowDrawable);
        mMediumDrawable = a.getDrawable(R.styleable.f_VolumeButton_f_mediumDrawable);
        mHighDrawable = a.getDrawable(R.styleable.f_VolumeButton_f_highDrawable);
        mVolumePopupHeight = a.getDimensionPixelSize(R.styleable.f_VolumeButton_android_height, DEFAULT_POPUP_HEIGHT);

        // Created here so getMaxVolume is available to updateVolumeIcon below; showVolumeControl
        // replaces it on every opening.
        mAsyncVolumeChanger = new AsyncVolumeChanger(context, AudioManager.STREAM_MUSIC, mVolumeChangedListener);

        final View view = View.inflate(context, R.layout.f_volume_slider_popup, null);
        final ImageView maxView = (ImageView) view.findViewById(R.id.f_volume_max_indicator);
        maxView.setImageDrawable(mHighDrawable);
        final ImageView muteView = (ImageView) view.findViewById(R.id.f_volume_mute_indicator);
        muteView.setEnabled(false);
        muteView.setImageDrawable(mMuteDrawable);
        mVerticalSeek = (VerticalSeekBar) view.findViewById(R.id.volume_vertical_seekbar);
        mVerticalSeek.setOnSeekBarChangeListener(mVolumeListener);

        // The popup's width wraps its content and its height is fixed to the styled value.
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, mVolumePopupHeight);
        mPopup.setBackgroundDrawable(a.getDrawable(R.styleable.f_VolumeButton_f_popupBackground));

        final AudioManager audioManager = getAudioManager();
        final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        updateVolumeIcon(currentVolume);
        // Calls super directly because this class's setOnClickListener only stores the caller's
        // listener.
        super.setOnClickListener(mOnClick);

        // Recycled only after the last attribute read, the popup background above.
        a.recycle();

        // new Handler() binds to the looper of the constructing thread, so observer callbacks
        // arrive on that thread.
        mSettingsContentObserver = new SettingsContentObserver(new Handler());
        mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        mScreenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver();
    }

    private AudioManager getAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    @SuppressWarnings("deprecation")
    private void setSeekBarProgress(int progress) {
        // The listener is removed so a programmatic progress change does not reach
        // onProgressChanged and send a volume request back.
        mVerticalSeek.setOnSeekBarChangeListener(null);
        mVerticalSeek.setProgress(progress);
        mVerticalSeek.setOnSeekBarChangeListener(mVolumeListener);
    }

    private void showVolumeControl() {
        updateVolumePopupPosition();
        final AudioManager audioManager = getAudioManager();
        final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        setSeekBarProgress(volumeToProgress(currentVolume));
        // A fresh changer is built each time the popup opens.
        mAsyncVolumeChanger = new AsyncVolumeChanger(getContext(), AudioManager.STREAM_MUSIC, mVolumeChangedListener);
        if (mAccessibilityManager.isEnabled()) {
            // Focus the seek bar for accessibility services after a short delay
            removeCallbacks(mFocusSeekBarRunnable);
            postDelayed(mFocusSeekBarRunnable, TIMEOUT_SEND_ACCESSIBILITY_EVENT);
        }
    }

    private void updateVolumeIcon(int currentVolume) {
        // Example: max volume 15 gives a range of 5, so 0 is mute, 1 to 4 low, 5 to 9 medium and
        // 10 or more high. If max volume is below 3, the range is 0 and any nonzero volume shows
        // high.
        final int range = mAsyncVolumeChanger.getMaxVolume() / VOLUME_STEP_DENOMINATOR;
        if (currentVolume == 0) {
            setImageDrawable(mMuteDrawable);
        } else if (currentVolume < range) {
            setImageDrawable(mLowDrawable);
        } else if (currentVolume < range * 2) {
            setImageDrawable(mMediumDrawable);
        } else {
            setImageDrawable(mHighDrawable);
        }
    }

    private void updateVolumePopupPosition() {
        final int location[] = new int[2];
        if (mPopup.isShowing()) {
            getVolumePopupPosition(location);
            mPopup.update(location[0], location[1], -1, -1);
        } else {
            mPopup.setFocusable(true);
            // The popup is first shown at 0,0 because PopupWindow.update has no effect on a popup
            // that is not showing; it is then moved to the computed spot, and -1 keeps its current
            // width and height.
            mPopup.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, 0, 0);
            getVolumePopupPosition(location);
            mPopup.update(location[0], location[1], -1, -1);
        }
    }

    private int volumeToProgress(final int volume) {
        // Inverse of the mapping in onProgressChanged. Example: seek max 100, volume 7, max volume
        // 15 gives 700/15 = 46.
        return (mVerticalSeek.getMax() * volume) / mAsyncVolumeChanger.getMaxVolume();
    }

    public void dismiss() {
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    protected void getVolumePopupPosition(int[] outPos) {
        getLocationOnScreen(outPos);
        // Measures the popup with unspecified specs to get its natural width; (1 << 30) - 1 is the
        // largest size a MeasureSpec can hold.
        mPopup.getContentView().getRootView().measure(MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.UNSPECIFIED));
        if (mPopup.getContentView().getParent() instanceof FrameLayout) {
            mPopup.getContentView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        // Centres the popup horizontally over the button. Example: button width 100 and popup
        // width 60 add 20 to x. The full popup height is then subtracted from y, so the popup sits
        // above the button's top edge.
        outPos[0] += (getWidth() - mPopup.getContentView().getRootView().getMeasuredWidth()) / 2;
        outPos[1] -= mVolumePopupHeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resyncs the bar and icon, since the volume may have changed while the button was
        // detached.
        updateUiFromService();

        // Ensure that we don't leak references
        final Context context = getContext().getApplicationContext();
        if (context != null) {

            // Registered on the application context, the same context onDetachedFromWindow
            // unregisters from.
            context.registerReceiver(mReceiver, mScreenFilter);

            final ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                // Ensure that the observer is not registered multiple times by
                // explicitly removing it.
                resolver.unregisterContentObserver(mSettingsContentObserver);
                // Watches all of Settings.System including descendants, so any system setting
                // change, not only volume, reaches updateUi.
                resolver.registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsContentObserver);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the popup so it does not stay on screen after the button leaves its window.
        dismiss();

        // Ensure that we don't leak references
        final Context context = getContext().getApplicationContext();
        if (context != null) {
            context.unregisterReceiver(mReceiver);

            final ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                resolver.unregisterContentObserver(mSettingsContentObserver);
            }
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClick) {
        // Replaces any earlier listener. The toggle behaviour in mOnClick always runs afterwards.
        mSetClick = onClick;
    }

    void setOnVolumeChangedListener(OnVolumeChangedListener listener) {
        mOnVolumeChangedListener = listener;
    }

    void setParentView(final View parent) {
        // The anchor only supplies the window for showAtLocation; the position is still computed
        // from this button's screen location.
        mAnchorView = parent;
    }

    /**
     * Reads the music-stream volume and updates the bar, with its listener silenced, and the icon;
     * no volume request is sent.
     */
    void updateUiFromService() {
        final AudioManager audioManager = getAudioManager();
        final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        setSeekBarProgress(volumeToProgress(volume));
        updateVolumeIcon(volume);
    }

    interface OnVolumeChangedListener {
        public void onVolumeChanged(final int volume);
    }

    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Dismiss the volume bubble if the device becomes inactive
                if (mPopup.isShowing()) {
                    dismiss();
                }
            }
        }
    }

    private class SettingsContentObserver extends ContentObserver {

        public SettingsContentObserver(Handler handler) {
            super(handler);
        }

        /**
         * Example: with a user change at t=1000, an observer call at t=1400 is 400 ms later and is
         * ignored, while one at t=2500 is 1500 ms later, so it dismisses the popup and refreshes.
         */
        private void updateUi() {
            // Dismiss volume bubble if the change is external
            if (System.currentTimeMillis() - mLastUserChange > VOLUME_CHANGE_THRESHOLD) {
                dismiss();
                updateUiFromService();
            }
        }

        @Override
        public void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            updateUi();
        }

        /**
         * Both onChange overloads route to updateUi; this one is annotated for Jelly Bean and
         * later.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onChange(final boolean selfChange, final Uri uri) {
            super.onChange(selfChange, uri);
            updateUi();
        }
    }
}
