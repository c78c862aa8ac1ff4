/*
 * Builds one combined Android Animator that fades and scales a screen's views into place in timed
 * stages. The nested Builder sorts views by ViewType into per-category lists and a fixed-size list
 * of line slots, then passes those same list objects to the Wake constructor. enter() inflates a
 * separate animator for each view from XML animator resources and applies durations and start
 * delays read from integer resources. The line animators are nested in their own set, and
 * everything plays together. A listener on the returned set zeroes every view's alpha and
 * recomputes horizontal pivots when playback starts.
 */
package amazon.fluid.motion;

import amazon.fluid.alexa.R;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents staged Wake animation for entire screen
 */
public class Wake {

    private final Context mContext;
    private View mBackgroundView;
    /**
     * Line slots indexed by stagger level; the Builder fixes the size, and unused levels stay
     * null, so every loop over this list skips null entries.
     */
    private final List<List<View>> mLines;
    private final List<View> mTimeViews;
    private final List<View> mHintViews;
    private final List<View> mPaginationViews;
    private final List<View> mNotificationBugNumberBackgrounds;
    private final List<View> mNotificationBugNumberTexts;
    private final List<View> mNotificationBugIcons;

    /**
     * The lists are stored as given, without copying, so this Wake shares them with the Builder
     * that created it.
     */
    Wake(Context context, View backgroundView, List<View> timeViews, List<View> hintViews, List<View> paginationViews,
         List<View> notificationBugNumberBackgrounds, List<View> notificationBugNumberTexts, List<View> notificationBugIcons,
         List<List<View>> lines) {
        mContext = context;
        mBackgroundView = backgroundView;
        mTimeViews = timeViews;
        mHintViews = hintViews;
        mPaginationViews = paginationViews;
        mNotificationBugNumberBackgrounds = notificationBugNumberBackgrounds;
        mNotificationBugNumberTexts = notificationBugNumberTexts;
        mNotificationBugIcons = notificationBugIcons;
        mLines = lines;
    }

    /**
     * Number backgrounds and number texts get only the shared start delay, so they keep the
     * durations from their animator resources; icons get both duration and delay from their own
     * resources.
     */
    private void addAnimationsForNotificationBug(List<Animator> animations) {
        // This value is applied as a start delay, not as a duration.
        int durationStart = mContext.getResources().getInteger(R.integer.f_motion_wake_notification_bug_start_delay);

        for (View notificationBugNumberBackground : mNotificationBugNumberBackgrounds) {
            Animator numberAnimator = getAnimatorForTarget(notificationBugNumberBackground, R.animator.f_animator_notification_bug_number_background);
            numberAnimator.setStartDelay(durationStart);
            animations.add(numberAnimator);
        }
        for (View notificationBugText: mNotificationBugNumberTexts) {
            Animator textAnimator = getAnimatorForTarget(notificationBugText, R.animator.f_animator_notification_bug_number_text);
            textAnimator.setStartDelay(durationStart);
            animations.add(textAnimator);
        }

        addAnimatorsForViews(animations, mNotificationBugIcons, R.animator.f_animator_wake_fade,
                R.integer.f_motion_wake_notification_bug_icon_duration, R.integer.f_motion_wake_notification_bug_icon_start_delay);
    }

    /**
     * Every view in one non-null slot shares a single stagger index, and therefore the same
     * generated duration and delay. Null slots do not advance the index, so gaps collapse: slots
     * [A, B], null, [C] give A and B index 0 and C index 1.
     */
    private void addAnimatorsForLines(final List<Animator> animations, int animator) {
        DurationGenerator durationGenerator = new WakeLineDurationGenerator(mContext);
        DelayGenerator delayGenerator = new WakeLineDelayGenerator(mContext);
        // The first animator becomes the play() anchor and later ones are joined with with(), so
        // all start together and are offset only by their own start delays; with no line views the
        // empty set is still added.
        AnimatorSet.Builder setBuilder = null;
        AnimatorSet set = new AnimatorSet();
        int count = 0;
        for (List<View> line : mLines) {
            if (line != null) {
                for (final View view : line) {
                    final Animator fluidAnimator = getAnimatorForTarget(view, animator);
                    int duration = durationGenerator.getDuration(count);
                    fluidAnimator.setDuration(duration);
                    int startDelay = delayGenerator.getStartDelay(count);
                    fluidAnimator.setStartDelay(startDelay);
                    if (setBuilder == null) {
                        setBuilder = set.play(fluidAnimator);
                    } else {
                        setBuilder.with(fluidAnimator);
                    }
                }
                // Incremented only inside the null check, which is what makes null slots take no
                // stagger index.
                ++count;
            }
        }

        animations.add(set);
    }

    /**
     * Duration and delay are read once, so every view in the list gets identical timing.
     */
    private void addAnimatorsForViews(List<Animator> animations, List<View> views, int animator, int durationId, int startDelayId) {
        Resources resources = mContext.getResources();
        int duration = resources.getInteger(durationId);
        int startDelay = resources.getInteger(startDelayId);
        for (View v : views) {
            Animator a = getAnimatorForTarget(v, animator);
            a.setDuration(duration);
            a.setStartDelay(startDelay);
            animations.add(a);
        }
    }

    /**
     * Each call inflates a new animator instance, so views never share one animator; setTarget
     * binds it to the given view.
     */
    private Animator getAnimatorForTarget(Object target, int animator) {
        Animator a = AnimatorInflater.loadAnimator(mContext, animator);
        a.setTarget(target);
        return a;
    }

    /**
     * BACKGROUND yields null when no background view exists, so callers must check for null. LINE
     * flattens the non-null slots into a new list in slot order.
     */
    private List<View> getViews(@NonNull ViewType type) {
        List<View> views;
        switch (type) {
            case BACKGROUND:
                views = mBackgroundView != null ? Arrays.asList(mBackgroundView) : null;
                break;
            case TIME:
                views = mTimeViews;
                break;
            case HINT:
                views = mHintViews;
                break;
            case PAGINATION:
                views = mPaginationViews;
                break;
            case NOTIFICATION_BUG_NUMBER_BACKGROUND:
                views = mNotificationBugNumberBackgrounds;
                break;
            case NOTIFICATION_BUG_NUMBER:
                views = mNotificationBugNumberTexts;
                break;
            case NOTIFICATION_BUG_ICON:
                views = mNotificationBugIcons;
                break;
            case LINE:
                views = new LinkedList<>();
                for (List<View> v : mLines) {
                    if (v != null) {
                        for (View lineView : v) {
                            views.add(lineView);
                        }
                    }
                }
                break;
            default:
                views = Collections.emptyList();
        }

        return views;
    }

    /**
     * Insertion order does not set timing, because all entries play together; only the start
     * delays stagger the views. The background is animated only when one was set.
     */
    public Animator enter() {
        List<Animator> animations = new LinkedList<>();

        if (mBackgroundView != null) {
            int duration = mContext.getResources().getInteger(R.integer.f_motion_wake_background_duration);
            Animator backgroundAnimator = getAnimatorForTarget(mBackgroundView, R.animator.f_animator_wake_fade);
            // No start delay is set here, so the background uses whatever delay its animator
            // resource defines.
            backgroundAnimator.setDuration(duration);
            animations.add(backgroundAnimator);
        }

        addAnimatorsForViews(animations, mTimeViews, R.animator.f_animator_wake_scale_fade,
                R.integer.f_motion_wake_time_duration, R.integer.f_motion_wake_time_start_delay);
        addAnimatorsForViews(animations, mHintViews, R.animator.f_animator_wake_fade,
                R.integer.f_motion_wake_hint_duration, R.integer.f_motion_wake_hint_start_delay);
        addAnimatorsForViews(animations, mPaginationViews, R.animator.f_animator_wake_fade,
                R.integer.f_motion_wake_pagination_dots_duration, R.integer.f_motion_wake_pagination_dots_start_delay);
        addAnimationsForNotificationBug(animations);

        // All line animators arrive as a single nested AnimatorSet entry in the list.
        addAnimatorsForLines(animations, R.animator.f_animator_wake_scale_fade);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animations);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            // Sets each pivot to width × factor; for example, a width of 200 with a factor of 0.5
            // gives a pivot of 100. Background and notification bug views keep their existing
            // pivots.
            private void setPivotX() {
                TypedValue pivotValue = new TypedValue();
                // Passing true resolves resource references, and getFloat reads the value as a
                // float.
                mContext.getResources().getValue(R.dimen.f_motion_wake_pivot_x_factor, pivotValue, true);
                final float pivotXFactor = pivotValue.getFloat();

                for (View timeView : Wake.this.mTimeViews) {
                    timeView.setPivotX(timeView.getWidth() * pivotXFactor);
                }

                for (List<View> column : Wake.this.mLines) {
                    if (column != null) {
                        for (View view : column) {
                            view.setPivotX(view.getWidth() * pivotXFactor);
                        }
                    }
                }

                for (View hintView : Wake.this.mHintViews) {
                    hintView.setPivotX(hintView.getWidth() * pivotXFactor);
                }
                for (View dotView : Wake.this.mPaginationViews) {
                    dotView.setPivotX(dotView.getWidth() * pivotXFactor);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Zeroing alpha when the whole set starts hides every view, including the
                // background and notification views, before any child's start delay has elapsed.
                for (View view : Wake.this.getAllViews()) {
                    view.setAlpha(0f);
                }
                // Pivots are computed at start rather than at build time because getWidth()
                // returns 0 until the view has been laid out.
                setPivotX();
            }
        });
        return animatorSet;
    }

    /**
     * Walks ViewType in declaration order, skipping types whose list is null, and returns a new
     * list that callers may modify.
     */
    protected List<View> getAllViews() {
        List<View> allViews = new LinkedList<>();
        for (ViewType viewType : ViewType.values()) {
            List<View> viewsForType = getViews(viewType);
            if (viewsForType != null) {
                allViews.addAll(viewsForType);
            }
        }

        return allViews;
    }

    /**
     * The declaration order here determines the order of views returned by getAllViews().
     */
    public enum ViewType {
        BACKGROUND,
        TIME, PAGINATION, HINT, LINE,
        NOTIFICATION_BUG_ICON, // main icon for notification bug
        NOTIFICATION_BUG_NUMBER, // unread number text view
        NOTIFICATION_BUG_NUMBER_BACKGROUND, // background for unread number text view
    }

    public static class Builder {
        private final Context mContext;
        private View mBackgroundView;
        private final List<View> mTimeViews = new LinkedList<>();
        private final List<View> mHintViews = new LinkedList<>();
        private final List<View> mPaginationViews = new LinkedList<>();
        private final List<List<View>> mLines;
        private final List<View> mNotificationBugNumberBackgrounds = new LinkedList<>();
        private final List<View> mNotificationBugNumberTexts = new LinkedList<>();
        private final List<View> mNotificationBugIcons = new LinkedList<>();
        /**
         * Number of line slots, read from a resource; line indices passed to addLineItem are
         * capped at mMaxLines - 1.
         */
        private final int mMaxLines;

        /**
         * Slots are pre-filled with null so that set(idx) works on any index and so that the first
         * open slot can be found.
         */
        public Builder(Context context) {
            mContext = context;
            mMaxLines = context.getResources().getInteger(R.integer.f_motion_ss_max_stagger_levels);

            mLines = new ArrayList<>(mMaxLines);
            for (int i = 0; i < mMaxLines; i++) {
                mLines.add(null);
            }
        }

        /**
         * Puts each view in the first null slot, giving successive LINE views one stagger level
         * each; once every slot is filled, views pile into the last slot. With 3 slots, A, B, C
         * and D become [A], [B], [C, D]. Slots already filled by addLineItem are skipped.
         */
        private void addToNextAvailablePosition(View view) {
            int idx = 0;
            for (List<View> column : mLines) {
                if (column == null) {
                    column = new LinkedList<>();
                    column.add(view);
                    mLines.set(idx, column);
                    return;
                }
                ++idx;
            }

            // no open slots, so add it to the last
            mLines.get(mLines.size() - 1).add(view);
        }

        public Builder addLineItem(View view, int line) {
            line = Math.min(line, mMaxLines - 1);
            List<View> column = mLines.get(line);
            if (column != null) {
                column.add(view);
            } else {
                column = new LinkedList<>();
                column.add(view);
                mLines.set(line, column);
            }
            return this;
        }

        /**
         * BACKGROUND replaces any earlier background view; every other type appends to its list.
         */
        public Builder addView(ViewType type, View view) {
            switch (type) {
                case BACKGROUND:
                    mBackgroundView = view;
                    break;
                case TIME:
                    mTimeViews.add(view);
                    break;
                case HINT:
                    mHintViews.add(view);
                    break;
                case PAGINATION:
                    mPaginationViews.add(view);
                    break;
                case NOTIFICATION_BUG_NUMBER_BACKGROUND:
                    mNotificationBugNumberBackgrounds.add(view);
                    break;
                case NOTIFICATION_BUG_NUMBER:
                    mNotificationBugNumberTexts.add(view);
                    break;
                case NOTIFICATION_BUG_ICON:
                    mNotificationBugIcons.add(view);
                    break;
                case LINE:
                    addToNextAvailablePosition(view);
                    break;
                default:
                    // Reached only by a ViewType value that has no case above.
                    throw new IllegalArgumentException(String.format("ViewType '%s' not supported", type.toString()));
            }
            return this;
        }

        /**
         * Hands over the Builder's own lists, so adding views to this Builder after build() also
         * changes the Wake it returned.
         */
        public Wake build() {
            return new Wake(mContext, mBackgroundView, mTimeViews, mHintViews, mPaginationViews,
                    mNotificationBugNumberBackgrounds,  mNotificationBugNumberTexts, mNotificationBugIcons, mLines);
        }
    }
}
