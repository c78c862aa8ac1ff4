/*
 * Builds entrance and exit animations for a screen's views, grouped by role. Builder sorts views
 * into titles, vertical and horizontal separators, chrome, and a fixed number of stagger levels
 * read from resources. build hands those same lists to a SoftStagger. enter inflates one animator
 * per view, times stagger items by level through duration and delay generators, times chrome after
 * the highest level, scales timings by the duration multiplier, plays everything together and
 * zeroes every view's alpha at start. exit plays one exit animator on every view at once.
 */
package amazon.fluid.motion;

import amazon.fluid.alexa.R;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.AnimatorRes;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SoftStagger {

    /**
     * A multiplier of 1 leaves inflated timings unchanged; smaller values shorten durations and
     * delays proportionally.
     */
    protected static final float DEFAULT_DURATION_MULTIPLIER = 1.0f;
    /**
     * The view types we support within a Soft Stagger
     */
    public static enum ViewType {
        /**
         * STAGGER_ROW has no backing list: addView throws for it and getViews returns null.
         */
        TITLE, SEPARATOR_VERTICAL, SEPARATOR_HORIZONTAL, CHROME, STAGGER_ITEM, STAGGER_ROW
    }

    public static enum ExitDirection {

        /**
         * Each constant carries the animator resource that exit inflates for every view.
         */
        FADE(R.animator.f_animator_exit_fade),
        TO_LEFT(R.animator.f_animator_outgoing_item_to_left),
        TO_RIGHT(R.animator.f_animator_outgoing_item_to_right);

        private final int mExitAnimatorId;

        private ExitDirection(final int exitAnimatorId) {
            mExitAnimatorId = exitAnimatorId;
        }

        private int getExitAnimator() {
            return mExitAnimatorId;
        }
    }

    public static enum EnterDirection {
        FROM_LEFT(R.animator.f_animator_incoming_item_from_left),
        FROM_RIGHT(R.animator.f_animator_incoming_item_from_right),
        FROM_BOTTOM(R.animator.f_animator_incoming_item_from_bottom), ;

        private final int mStaggerAnimatorId;

        private EnterDirection(final int staggerAnimatorId) {
            mStaggerAnimatorId = staggerAnimatorId;
        }

        private int getStaggerAnimator() {
            return mStaggerAnimatorId;
        }
    }

    public static class Builder {
        protected final List<View> mTitles = new LinkedList<View>();
        protected final List<View> mSeparatorsVertical = new LinkedList<View>();
        protected final List<View> mSeparatorsHorizontal = new LinkedList<View>();
        protected final List<View> mChromes = new LinkedList<View>();
        /**
         * One slot per stagger level, fixed at mMaxStaggerLevel. A null slot means nothing has
         * been placed at that level yet.
         */
        protected final List<List<View>> mStaggerItems;

        protected final Context mContext;
        protected final int mMaxStaggerLevel;

        public Builder(final Context context) {
            mContext = context;
            final Resources res = mContext.getResources();
            mMaxStaggerLevel = res.getInteger(R.integer.f_motion_ss_max_stagger_levels);
            mStaggerItems = new ArrayList<List<View>>(mMaxStaggerLevel);
            for(int index = 0; index < mMaxStaggerLevel; index++) {
                mStaggerItems.add(null);
            }
        }

        /**
         * Fills the first null slot. For example, with three levels where levels 0 and 2 are
         * taken, the item goes to level 1. When no slot is null, the item joins the last level.
         */
        private void addToNextAvailablePosition(final View staggerItem) {
            int index = 0;
            for(final List<View> levelViews : mStaggerItems) {
                if(levelViews == null) {
                    List<View> views = new LinkedList<View>();
                    views.add(staggerItem);
                    mStaggerItems.set(index, views);
                    return;
                }
                index++;
            }
            mStaggerItems.get(mStaggerItems.size()-1).add(staggerItem);
        }

        /**
         * Can supply a null {@code staggerItem} if you simply want to reserve
         * the space for it to fill in later.
         *
         * @param staggerItem  view that will enter throughout the stagger
         * @param staggerLevel position in which this item will enter in the stagger
         * @return self
         */
        public Builder addStaggerItem(final View staggerItem, final int staggerLevel) {

            // Levels beyond the maximum are clamped to the last level, so with four levels a
            // request for level 7 lands on level 3. A negative level makes get throw
            // IndexOutOfBoundsException.
            final int saveStaggerLevel = Math.min(staggerLevel, (mMaxStaggerLevel - 1));
            final List<View> views = mStaggerItems.get(saveStaggerLevel);
            if (views != null) {
                // A null item still makes the slot non-null, so addToNextAvailablePosition skips
                // that level and getHighestStaggerLevel counts it.
                views.add(staggerItem);
            } else {
                final List<View> items = new LinkedList<View>();
                items.add(staggerItem);
                mStaggerItems.set(saveStaggerLevel, items);
            }
            return this;
        }

        /**
         * STAGGER_ITEM views go to the next free level; views of the other supported roles are
         * appended in call order.
         */
        public Builder addView(final ViewType viewType, final View view) {
            switch(viewType) {
                case CHROME:
                    mChromes.add(view);
                    break;
                case SEPARATOR_HORIZONTAL:
                    mSeparatorsHorizontal.add(view);
                    break;
                case SEPARATOR_VERTICAL:
                    mSeparatorsVertical.add(view);
                    break;
                case TITLE:
                    mTitles.add(view);
                    break;
                case STAGGER_ITEM:
                    addToNextAvailablePosition(view);
                    break;
                default:
                    throw new IllegalArgumentException(String.format(
                            "ViewType '%s' not supported", viewType.toString())
                    );
            }
            return this;
        }

        public SoftStagger build() {
            // The lists are passed over without copying, so views added to this builder afterwards
            // also reach the built SoftStagger.
            return new SoftStagger(mContext, mTitles, mSeparatorsVertical, mSeparatorsHorizontal, mChromes, mStaggerItems);
        }

    }

    /**
     * A LinkedList that, on each single add, records the latest end time (start delay plus
     * duration) seen so far.
     */
    private class AnimatorTrackingList extends LinkedList<Animator> {
        private long mMaxAnimationEndTime;

        private long getAnimationEndTime(@NonNull final Animator animator) {
            // For a set, the end time is the larger of its own and each child's recursive end
            // time. The result is floored at 0 because a set without its own duration reports -1.
            // For example, a set with children ending at 300+100 and 200+0 gives 400.
            long animEnd = animator.getDuration() + animator.getStartDelay();
            if(animator instanceof AnimatorSet) {
                AnimatorSet animatorSet = (AnimatorSet)animator;
                List<Animator> childAnims = animatorSet.getChildAnimations();
                for(Animator childAnimator : childAnims) {
                    animEnd = Math.max(animEnd, getAnimationEndTime(childAnimator));
                }
            }
            return Math.max(0, animEnd);
        }

        private long getMaxAnimationEndTime() {
            return mMaxAnimationEndTime;
        }

        @Override
        public boolean add(@NonNull final Animator object) {
            mMaxAnimationEndTime = Math.max(mMaxAnimationEndTime, getAnimationEndTime(object));
            return super.add(object);
        }
    }

    private final Context mContext;

    private final List<View> mTitles;
    private final List<View> mSeparatorsVertical;
    private final List<View> mSeparatorsHorizontal;
    private final List<View> mChromes;
    private final List<List<View>> mStaggerItems;

    // Use this value to speed up all animations
    private float mDurationMultipler = DEFAULT_DURATION_MULTIPLIER;

    /**
     * Stores the given lists by reference; the builder and this object share them.
     */
    protected SoftStagger(final Context mContext,
                          final List<View> titles,
                          final List<View> separatorsVertical,
                          final List<View> separatorsHorizontal,
                          final List<View> chromes,
                          final List<List<View>> staggerItems) {
        this.mContext = mContext;
        this.mTitles = titles;
        this.mSeparatorsVertical = separatorsVertical;
        this.mSeparatorsHorizontal = separatorsHorizontal;
        this.mChromes = chromes;
        this.mStaggerItems = staggerItems;
    }

    /**
     * Applies multiplier supplied by {@link #setDurationMultiplier(float)}
     * or, if not supplied, uses {@link #DEFAULT_DURATION_MULTIPLIER}.
     */
    private void applyDurationMultiplierToAnimator(Animator animator, final float durationMultiplier) {

        // Children are scaled first, then the animator's own duration and delay.
        if(animator instanceof AnimatorSet) {
            AnimatorSet animatorSet = (AnimatorSet)animator;

            // Apply to children
            for(final Animator childAnimator : animatorSet.getChildAnimations()) {
                applyDurationMultiplierToAnimator(childAnimator, durationMultiplier);
            }
        }

        // Apply to duration
        long duration = Math.round(animator.getDuration() * durationMultiplier);
        // Negative results are not applied, such as a set's unset duration of -1 at multiplier
        // 1.0. A 200 ms delay at multiplier 0.5 becomes 100.
        if(duration > -1) {
            animator.setDuration(duration);
        }

        // Apply to delay
        long startDelay = Math.round(animator.getStartDelay() * durationMultiplier);
        if(startDelay > -1) {
            animator.setStartDelay(startDelay);
        }
    }

    private Animator getAnimatorForTarget(Object target, @AnimatorRes int animResource) {
        // Inflates a fresh animator on each call, so every view gets its own instance.
        Animator animator = AnimatorInflater.loadAnimator(mContext, animResource);
        animator.setTarget(target);
        return animator;
    }

    protected List<View> getAllViews() {
        List<View> allViews = new LinkedList<View>();
        // Views come out in enum order: titles, vertical separators, horizontal separators,
        // chrome, then stagger items. STAGGER_ROW's null list is skipped.
        for(final ViewType viewType : ViewType.values()) {
            List<View> views = getViews(viewType);
            if(views != null) {
                allViews.addAll(views);
            }
        }
        return allViews;
    }

    protected float getDurationMultiplier() {
        return mDurationMultipler;
    }

    protected List<View> getViews(@NonNull final ViewType viewType) {
        List<View> viewList;
        switch (viewType) {
            case CHROME:
                viewList = mChromes;
                break;
            case SEPARATOR_HORIZONTAL:
                viewList = mSeparatorsHorizontal;
                break;
            case SEPARATOR_VERTICAL:
                viewList = mSeparatorsVertical;
                break;
            case TITLE:
                viewList = mTitles;
                break;
            case STAGGER_ITEM:
                // Flattens the levels in order into a new list, skipping empty slots.
                List<View> staggerItemList = new LinkedList<View>();
                for(final List<View> staggerItems : mStaggerItems) {
                    if(staggerItems != null) {
                        for(final View view : staggerItems) {
                            staggerItemList.add(view);
                        }
                    }
                }
                viewList = staggerItemList;
                break;
            default:
                viewList = null;
        }
        return viewList;
    }

    public void setDurationMultiplier(final float multiplier) {
        mDurationMultipler = multiplier;
    }

    protected Animator softStagger(
            @AnimatorRes final int titleAnim,
            @AnimatorRes final int separatorVerticalAnim,
            @AnimatorRes final int separatorHorizontalAnim,
            @AnimatorRes final int staggerItemAnim,
            @AnimatorRes final int chromeAnim) {

        // Adding order does not affect timing, since everything is played together; only each
        // animator's own delay and duration do.
        AnimatorTrackingList animatorList = new AnimatorTrackingList();
        addAnimatorsForViews(animatorList, mTitles, titleAnim);
        addAnimatorsForViews(animatorList, mSeparatorsVertical, separatorVerticalAnim);
        addAnimatorsForViews(animatorList, mSeparatorsHorizontal, separatorHorizontalAnim);
        addAnimatorsForStaggerItems(animatorList, mStaggerItems, staggerItemAnim);
        addAnimatorsForChromes(animatorList, mChromes, chromeAnim);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Hide all views when the stagger starts.
                List<View> animatingViews = getAllViews();
                // Zeroing alpha as the set starts keeps views that are waiting on a start delay
                // hidden until their own animator runs.
                for(View animatingView : animatingViews) {
                    if(animatingView != null) {
                        animatingView.setAlpha(0);
                    }
                }
            }
        });
        return animatorSet;
    }

    private void addAnimatorsForViews(final List<Animator> animatorList,
                                      final List<View> views,
                                      @AnimatorRes final int animResource) {
        for(final View view : views) {
            Animator animator = getAnimatorForTarget(view, animResource);
            // The multiplier is read when enter is called, so setDurationMultiplier must be called
            // before building the animation to take effect.
            applyDurationMultiplierToAnimator(animator, getDurationMultiplier());
            animatorList.add(animator);
        }
    }

    /**
     * Durations and delays here come from the generators rather than the inflated resource. level
     * counts only non-null slots, so gaps collapse: slots [A, null, B] give B level 1. All items
     * go into one inner set played together.
     */
    private void addAnimatorsForStaggerItems(final List<Animator> animatorList, final List<List<View>> staggerItems, @AnimatorRes final int animRes) {
        DurationGenerator durationGenerator = new SoftStaggerDurationGenerator(mContext);
        DelayGenerator delayGenerator = new SoftStaggerDelayGenerator(mContext);

        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = null;

        int level = 0;
        for (final List<View> viewList : staggerItems) {
            if (viewList != null) {
                for (final View v : viewList) {
                    Animator animator = getAnimatorForTarget(v, animRes);
                    // For example, a multiplier of 0.5 and a generated 300 ms give 150 ms.
                    animator.setDuration(Math.round(getDurationMultiplier() * durationGenerator.getDuration(level)));
                    animator.setStartDelay(Math.round(getDurationMultiplier() * delayGenerator.getStartDelay(level)));

                    if(builder == null) {
                        builder = animatorSet.play(animator);
                    } else {
                        builder.with(animator);
                    }
                }
                level++;
            }
        }

        // A null builder means no stagger items exist, and the empty inner set is then left out.
        if (builder != null) {
            animatorList.add(animatorSet);
        }
    }

    private void addAnimatorsForChromes(final List<Animator> animatorList, final List<View> chromes, @AnimatorRes final int animRes) {
        final Context context = mContext;

        final DurationGenerator durationGenerator = new ChromeDurationGenerator(context);
        final float durationMultiplier = getDurationMultiplier();
        // Chrome duration is taken from the highest stagger level, and the delay from the level
        // after it, so chrome timing follows how deep the stagger goes.
        final int duration = Math.round(durationGenerator.getDuration(getHighestStaggerLevel()) * durationMultiplier);

        final DelayGenerator delayGenerator = new ChromeStartDelayGenerator(context);
        final float chromeDelayMultiplier = getDurationMultiplier();
        final int chromeDelay = Math.round(delayGenerator.getStartDelay(getHighestStaggerLevel() + 1) * chromeDelayMultiplier);

        for(final View chromeView : chromes) {
            Animator animator = getAnimatorForTarget(chromeView, animRes);
            animator.setStartDelay(chromeDelay);
            animator.setDuration(duration);
            animatorList.add(animator);
        }
    }

    /**
     * Returns the highest level set of items that will stagger; this includes the level
     * in which the last item is being staggered as well as a level with an empty placeholder.
     *
     * @return highest level that will stagger
     */
    private int getHighestStaggerLevel() {
        // Returns the index of the last non-null slot, counting placeholder-only levels. The loop
        // stops above 0, so index 0 is the fallback. For example, slots [a, b, null, null] give 1.
        for(int index = mStaggerItems.size() - 1; index > 0; index--) {
            if(mStaggerItems.get(index) != null) {
                return index;
            }
        }
        return 0;
    }

    private Animator softStagger(@AnimatorRes final int staggerItemAnim) {
        return softStagger(
                R.animator.f_animator_incoming_title,
                R.animator.f_animator_incoming_separator_vertical,
                R.animator.f_animator_incoming_separator_horizontal,
                staggerItemAnim,
                R.animator.f_animator_incoming_chrome
        );
    }

    /**
     * The direction chooses only the stagger item animator; titles, separators and chrome always
     * use the fixed incoming animators.
     */
    public Animator enter(final EnterDirection direction) {
        return softStagger(direction.getStaggerAnimator());
    }

    public Animator exit(final ExitDirection exitDirection) {
        // Collects every view in getAllViews order and gives each the same exit animator, with no
        // per-level staggering.
        return animateViewsTogether(getAllViews(), exitDirection.getExitAnimator());
    }

    private AnimatorSet animateViewsTogether(final List<View> views, @AnimatorRes final int animatorRes) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Null or empty input returns an empty set. Otherwise the first view's animator is passed
        // to play and the rest are joined with with, so all start together.
        if(views != null && views.size() != 0) {
            AnimatorSet.Builder builder = animatorSet.play(getAnimatorForTarget(views.get(0), animatorRes));
            for (int index = 1; index < views.size(); index++) {
                builder.with(getAnimatorForTarget(views.get(index), animatorRes));
            }
        }
        return animatorSet;
    }

}
