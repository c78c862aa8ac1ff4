/*
 * Keeps a floating action button placed against an anchor view and animates its moves and size
 * changes. The constructor registers the controller as the button's layout listener. Setters such
 * as snapToView, offset, setMargins and setSize store state and call requestLayout, and
 * onLayoutChange then works out the target screen position, shifts the button there, and plays a
 * scale and translate set if animate() was called first. show and hide fade the button through
 * wrapper listeners, which set visibility when the fade starts and forward each event to an
 * optional user listener. The animate flag and the custom duration last for one layout pass only.
 */
package amazon.fluid.util;

import amazon.fluid.R;
import amazon.fluid.widget.FloatingActionButton;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 实现悬浮按钮你想要的功能 可以悬浮在View的上下左右以及四个角（当然也可以悬浮到边缘）
 */
public class FloatingActionButtonController implements View.OnLayoutChangeListener {
    /**
     * Lower bound in ms for the computed duration whenever the button's width changes.
     */
    private static final int MIN_SCALE_ANIMATION_TIME = 500;
    /**
     * Center distance in pixels is capped at this value and mapped linearly onto
     * MAX_ANIMATION_TIME, so a 300 px move takes 300 ms and any move of 1000 px or more takes 1000
     * ms.
     */
    private static final int MAX_DISTANCE = 1000;
    private static final int MAX_ANIMATION_TIME = 1000;
    private FloatingActionButton mFab;//关联的悬浮按钮
    private int mDesiredVerticalMargin;//垂直边距
    private int mDesiredHorizontalMargin;//水平边距

    /**
     * Reused buffers that getLocationOnScreen fills in onLayoutChange, with x at index 0 and y at
     * index 1.
     */
    private int[] mAnchorPos = new int[2];//关联锚的位置
    private int[] mButtonPos = new int[2];//悬浮按钮的坐标
    /**
     * Set by animate() and reset at the end of every onLayoutChange, so it affects only the next
     * layout pass.
     */
    private boolean mAnimateNext;
    /**
     * Extra shift applied after anchor placement on each layout pass, even when no anchor is set.
     */
    private int mOffsetX;//偏移数据
    private int mOffsetY;
    /**
     * Gravity flags. TOP and BOTTOM are tested before LEFT and RIGHT, so if both kinds are set the
     * button is placed on a horizontal edge.
     */
    private int mEdge;//Gravity HORIZONTAL | VERTICAL 悬浮边缘位置
    private View mAnchor;//悬浮锚
    /**
     * Gravity flags that pick the position along the chosen edge, or inside the anchor when no
     * edge bit is set.
     */
    private int mAlignment;//位置

    private Interpolator mTranslationInterpolator;//平移差值器
    private Animation.AnimationListener mUserLayoutAnimationListener;//布局动画监听
    private Animation.AnimationListener mUserHideAnimationListener;//隐藏动画监听
    private Animation.AnimationListener mUserShowAnimationListener;//显示动画监听

    /**
     * Used in place of the computed duration only while mNextAnimationDurationSet is true; both
     * are cleared after the layout pass.
     */
    private int mNextAnimationDuration;
    private boolean mNextAnimationDurationSet;
    private Interpolator mScaleInterpolator;//缩放差值器


    /**
     * 创建一个悬浮按钮控制器
     * @param floatingActionButton
     */
    public FloatingActionButtonController(FloatingActionButton floatingActionButton) {
        mFab = floatingActionButton;
        // Because of this registration, every requestLayout made by the setters ends up in
        // onLayoutChange.
        mFab.addOnLayoutChangeListener(this);
        Resources resources = mFab.getContext().getResources();
        // The default margins come from dimension resources until setMargins replaces them.
        mDesiredHorizontalMargin = resources.getDimensionPixelOffset(R.dimen.f_fab_margins_horizontal);
        mDesiredVerticalMargin = resources.getDimensionPixelOffset(R.dimen.f_fab_margins_vertical);
    }

    /**
     * 创建
     * @param button
     * @return
     */
    public static FloatingActionButtonController create(FloatingActionButton button) {
        return new FloatingActionButtonController(button);
    }

    /**
     * 动画显示
     * @return
     */
    public FloatingActionButtonController animate() {
        // Starts nothing now; it only marks the next layout change. If that pass leaves the bounds
        // unchanged, the flag is cleared and nothing animates.
        mAnimateNext = true;
        return this;
    }

    /**
     * 动画显示
     * @param duration
     * @return
     */
    public FloatingActionButtonController animate(int duration) {
        // Overrides the scale and translate durations. The pre-Lollipop elevation animator still
        // uses the computed duration.
        mNextAnimationDuration = duration;
        mNextAnimationDurationSet = true;
        return animate();
    }

    /**
     * 获取FloatingActionButton 悬浮按钮
     * @return
     */
    public FloatingActionButton getFloatingActionButton() {
        return mFab;
    }

    public Interpolator getScaleInterpolator() {
        return mScaleInterpolator;
    }

    public Interpolator getTranslationInterpolator() {
        return mTranslationInterpolator;
    }

    /**
     * 隐藏浮动按钮
     * @return
     */
    public FloatingActionButtonController hide() {
        hide(true);
        return this;
    }

    /**
     * 隐藏浮动按钮
     * @param animate 是否有动画
     * @return
     */
    public FloatingActionButtonController hide(boolean animate) {
        // Without animation, visibility is set directly. With animation, the fade is skipped when
        // the button is already INVISIBLE, and mHideListener sets INVISIBLE as the fade starts, so
        // a second hide() during a fade does not restart it.
        if(!animate) {
            mFab.setVisibility(View.INVISIBLE);
        }else if(mFab.getVisibility() != View.INVISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(mFab.getContext(), R.anim.f_fab_fade_out);
            anim.setAnimationListener(mHideListener);
            mFab.startAnimation(anim);
        }
        return this;
    }

    /**
     * 控制偏移
     * @param offsetX 偏移的横坐标
     * @param offsetY 偏移的纵坐标
     * @return
     */
    public FloatingActionButtonController offset(int offsetX, int offsetY) {
        // The values are applied on each later layout pass in onLayoutChange; requestLayout
        // triggers one.
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mFab.requestLayout();
        return this;
    }

    /**
     * 更新位置大小
     * @param v
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param oldLeft
     * @param oldTop
     * @param oldRight
     * @param oldBottom
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // Old width is taken from the old bounds and later compared with the new width to detect a
        // resize.
        int oldWidth = oldRight - oldLeft;
        if(mAnchor != null) {
            // Both positions are in screen coordinates, so newLeft - fabLeft is a delta that can
            // be added to the button's own position whatever parents lie between the button and
            // the anchor.
            mAnchor.getLocationOnScreen(mAnchorPos);
            mFab.getLocationOnScreen(mButtonPos);
            //关联的锚位置
            int anchorTop = mAnchorPos[1];
            int anchorBottom = mAnchorPos[1] + mAnchor.getHeight();
            int anchorRight = mAnchorPos[0] + mAnchor.getWidth();
            int anchorLeft = mAnchorPos[0];
            //悬浮按钮位置
            int fabTop = mButtonPos[1];
            int fabLeft = mButtonPos[0];

            //使悬浮按钮 居中
            int newLeft = anchorLeft + mAnchor.getWidth()/2 - (mFab.getWidth()/2);
            int centerTop = anchorTop + mAnchor.getHeight()/2 - (mFab.getHeight()/2);
            int newTop;
            // On a top or bottom edge the button straddles that line. For anchorTop 500 and button
            // height 56, newTop is 472, so half the button sits above the line.
            if((mEdge & Gravity.TOP) == Gravity.TOP || (mEdge & Gravity.BOTTOM) == Gravity.BOTTOM) {//悬浮按钮在上方 或者 下方
                newTop = anchorTop - (mFab.getHeight()/2);//按钮的Top = 锚Top - （按钮高度/2）
                if((mEdge & Gravity.BOTTOM) == Gravity.BOTTOM) {//靠底部
                    // BOTTOM is tested after TOP, so BOTTOM wins when both bits are set.
                    newTop = anchorBottom - (mFab.getHeight()/2);
                }
                if((mAlignment & Gravity.LEFT) == Gravity.LEFT) {//按钮在左
                    // Shadow padding is subtracted so the margin is measured from inside the
                    // button's padded bounds.
                    newLeft = anchorLeft + mDesiredHorizontalMargin - (int)mFab.getShadowPadding();
                }
                if((mAlignment & Gravity.RIGHT) == Gravity.RIGHT) {//按钮在右
                    // RIGHT is tested after LEFT and wins when both are set. For anchor left 0,
                    // width 400, margin 16, button 56 and padding 4: 0 + 400 - 16 - 56 + 4 = 332.
                    newLeft = anchorLeft + mAnchor.getWidth() - mDesiredHorizontalMargin - mFab.getWidth() + (int)mFab.getShadowPadding();
                }
            } else if((mEdge & Gravity.LEFT) == Gravity.LEFT || (mEdge & Gravity.RIGHT) == Gravity.RIGHT) {
                // On a left or right edge the button straddles the vertical line and stays
                // vertically centered unless TOP or BOTTOM alignment is given.
                newLeft = anchorLeft - (mFab.getWidth()/2);//按钮的Left = 锚Left - （按钮宽度/2）
                if((mEdge & Gravity.RIGHT) == Gravity.RIGHT) {
                    newLeft = anchorRight - (mFab.getWidth()/2);
                }
                newTop = centerTop;
                if((mAlignment & Gravity.TOP) == Gravity.TOP) {
                    newTop = anchorTop + mDesiredVerticalMargin - (int)mFab.getShadowPadding();
                }
                if((mAlignment & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    newTop = anchorTop + mAnchor.getHeight() - mDesiredVerticalMargin - mFab.getHeight() + (int)mFab.getShadowPadding();
                }
            } else {
                //悬浮在锚的内部
                newTop = centerTop;
                if((mAlignment & Gravity.LEFT) == Gravity.LEFT) {
                    newLeft = anchorLeft + mDesiredHorizontalMargin - (int)mFab.getShadowPadding();
                }
                if((mAlignment & Gravity.TOP) == Gravity.TOP) {
                    newTop = anchorTop + mDesiredVerticalMargin - (int)mFab.getShadowPadding();
                }
                if((mAlignment & Gravity.RIGHT) == Gravity.RIGHT) {
                    newLeft = anchorRight - mDesiredHorizontalMargin - mFab.getWidth() + (int)mFab.getShadowPadding();
                }
                if((mAlignment & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    newTop = anchorBottom - mDesiredVerticalMargin - mFab.getHeight() + (int)mFab.getShadowPadding();
                }
            }
            // Moves the button by the difference between target and current screen position, which
            // changes the getLeft/getTop values compared below.
            mFab.offsetLeftAndRight(newLeft - fabLeft);
            mFab.offsetTopAndBottom(newTop - fabTop);
        }
        // The user offset is added after anchor placement and is applied even when no anchor is
        // set.
        mFab.offsetLeftAndRight(mOffsetX);
        mFab.offsetTopAndBottom(mOffsetY);
        // Offsets move the button without resizing it, so newWidth reflects only the size change
        // from layout.
        int newWidth = mFab.getRight() - mFab.getLeft();

        boolean layoutChanged = oldWidth != newWidth;
        // Compares the final bounds, after the anchor and offset shifts, with the bounds before
        // this layout.
        boolean positionChanged = !(mFab.getTop() == oldTop && mFab.getBottom() == oldBottom && mFab.getLeft() == oldLeft && mFab.getRight() == oldRight);
        if(mAnimateNext && (layoutChanged || positionChanged)) {
            // With false, each child animation keeps its own interpolator.
            AnimationSet set = new AnimationSet(false);
            int oldCenterX = (oldRight + oldLeft) / 2;
            int oldCenterY = (oldBottom + oldTop) / 2;
            int centerX = (mFab.getRight() + mFab.getLeft()) / 2;
            int centerY = (mFab.getBottom() + mFab.getTop()) / 2;
            int centerDiffX = oldCenterX - centerX;
            int centerDiffY = oldCenterY - centerY;
            // For old center (100,100) and new center (400,500), the difference is (-300,-400) and
            // the distance is 500, giving 500 ms.
            int distance = (int)Math.sqrt((centerDiffX * centerDiffX) + (centerDiffY * centerDiffY));
            int boundedDistance = Math.min(MAX_DISTANCE, distance);
            int autoDuration = (MAX_ANIMATION_TIME * boundedDistance) / MAX_DISTANCE;

            // A resize always gets at least 500 ms, even when the center barely moves.
            if(layoutChanged) {
                autoDuration = Math.max(autoDuration, MIN_SCALE_ANIMATION_TIME);
            }
            if(layoutChanged) {
                // The scale starts at old over new width and grows or shrinks to 1. For example,
                // 40 to 56 starts at about 0.714.
                float from = (oldWidth * 1.0f) / (newWidth * 1.0f);
                Animation scale = new ScaleAnimation(from, 1f, from, 1f);
                scale.setDuration(mNextAnimationDurationSet ? mNextAnimationDuration : autoDuration);
                if(mScaleInterpolator != null) {
                    scale.setInterpolator(mScaleInterpolator);
                }
                set.addAnimation(scale);
                // Below Lollipop, ObjectAnimator resolves the property name to a setter on the
                // button and animates it from the shadow padding scaled by new/old width back to
                // the padding, over the computed duration.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    float shadowPadding = mFab.getShadowPadding();
                    float currentPaddingRatio = 1.0f;
                    ObjectAnimator anim =
                            ObjectAnimator.ofFloat(mFab, "floatingActionButtonElevation", currentPaddingRatio * shadowPadding * newWidth / oldWidth, shadowPadding);
                    anim.setDuration(autoDuration);
                    anim.start();
                }
            }

            if(positionChanged) {
                // The view already sits at its new bounds, so the translation starts at old minus
                // new and ends at 0. Old left 100 and new left 300 start at -200.
                TranslateAnimation translate = new TranslateAnimation(oldLeft - mFab.getLeft(), 0, oldTop - mFab.getTop(), 0);
                translate.setDuration(mNextAnimationDurationSet ? mNextAnimationDuration : autoDuration);
                if(mTranslationInterpolator != null) {
                    translate.setInterpolator(mTranslationInterpolator);
                }
                set.addAnimation(translate);
            }

            // The wrapper reads mUserLayoutAnimationListener on each event, so a listener set
            // after the start still gets the later events.
            set.setAnimationListener(mLayoutAnimationListener);
            mFab.startAnimation(set);
        }
        // Reset even when nothing was animated, so each animate() call is used up by the next
        // layout pass.
        mAnimateNext = false;
        mNextAnimationDurationSet = false;
    }

    /**
     * 设置隐藏监听
     * @param listener
     * @return
     */
    public FloatingActionButtonController setHideAnimationListener(Animation.AnimationListener listener) {
        mUserHideAnimationListener = listener;
        return this;
    }

    /**
     * 设置布局监听
     * @param listener
     * @return
     */
    public FloatingActionButtonController setLayoutAnimationListener(Animation.AnimationListener listener) {
        mUserLayoutAnimationListener = listener;
        return this;
    }

    /**
     * 设置边距
     * @param margins
     * @return
     */
    public FloatingActionButtonController setMargins(int margins) {
        // One value sets both margins, and requestLayout reruns the placement with them.
        mDesiredVerticalMargin = mDesiredHorizontalMargin = margins;
        mFab.requestLayout();
        return this;
    }

    public FloatingActionButtonController setMargins(int horiz, int vert) {
        mDesiredHorizontalMargin = horiz;
        mDesiredVerticalMargin = vert;
        mFab.requestLayout();
        return this;
    }

    /**
     * Triggers no layout and is used only by the next animated resize. While unset, the
     * ScaleAnimation keeps its own default.
     */
    public void setScaleInterpolator(Interpolator interpolator) {
        mScaleInterpolator = interpolator;
    }

    /**
     * 设置显示动画
     * @param listener
     * @return
     */
    public FloatingActionButtonController setShowAnimationListener(Animation.AnimationListener listener) {
        mUserShowAnimationListener = listener;
        return this;
    }

    /**
     * 悬浮按钮直径
     * @param size
     * @return
     */
    public FloatingActionButtonController setSize(int size) {
        // The diameter change goes through layout, so calling animate() beforehand turns the new
        // width into a scale animation.
        mFab.setDiameter(size);
        mFab.requestLayout();
        return this;
    }

    public void setTranslationInterpolator(Interpolator interpolator) {
        mTranslationInterpolator = interpolator;
    }

    /**
     * 显示
     * @return
     */
    public FloatingActionButtonController show() {
        show(true);
        return this;
    }

    /**
     * 控制显示
     * @param animate 是否有动画
     * @return
     */
    public FloatingActionButtonController show(boolean animate) {
        // Mirrors hide(boolean): the fade is skipped when the button is already VISIBLE.
        if(!animate) {
            mFab.setVisibility(View.VISIBLE);
        }else if(mFab.getVisibility() != View.VISIBLE){
            Animation anim = AnimationUtils.loadAnimation(mFab.getContext(), R.anim.f_fab_fade_in);
            anim.setAnimationListener(mShowListener);
            mFab.startAnimation(anim);
        }
        return this;
    }

    /**
     * 固定一个锚点
     * @param anchor
     * @param edge
     * @param alignment
     * @return
     */
    public FloatingActionButtonController snapToView(View anchor, int edge, int alignment) {
        // Only layout changes of the button reach onLayoutChange, so moving the anchor alone does
        // not reposition the button until the button lays out again. A null anchor turns off
        // placement.
        mAnchor = anchor;
        mEdge = edge;
        mAlignment = alignment;
        mFab.requestLayout();
        return this;
    }

    /**
     * Show/Hide 动画监听
     */
    private Animation.AnimationListener mShowListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Visibility is set as the fade-in begins, so the button is visible during the fade,
            // before the user listener runs.
            mFab.setVisibility(View.VISIBLE);
            if(mUserShowAnimationListener != null) {
                mUserShowAnimationListener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mUserShowAnimationListener != null) {
                mUserShowAnimationListener.onAnimationEnd(animation);
            }
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
            if (mUserShowAnimationListener != null) {
                mUserShowAnimationListener.onAnimationRepeat(animation);
            }
        }
    };
    private Animation.AnimationListener mHideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // INVISIBLE is set at the start of the fade, not the end, so getVisibility already
            // reports it while the fade plays.
            mFab.setVisibility(View.INVISIBLE);
            if(mUserHideAnimationListener != null) {
                mUserHideAnimationListener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(mUserHideAnimationListener != null) {
                mUserHideAnimationListener.onAnimationEnd(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            if(mUserHideAnimationListener != null) {
                mUserHideAnimationListener.onAnimationRepeat(animation);
            }
        }
    };
    private Animation.AnimationListener mLayoutAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Layout events are only forwarded; this listener changes no state of its own.
            if(mUserLayoutAnimationListener != null) {
                mUserLayoutAnimationListener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mUserLayoutAnimationListener != null) {
                mUserLayoutAnimationListener.onAnimationEnd(animation);
            }
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
            if(mUserLayoutAnimationListener != null) {
                mUserLayoutAnimationListener.onAnimationRepeat(animation);
            }
        }
    };
}
