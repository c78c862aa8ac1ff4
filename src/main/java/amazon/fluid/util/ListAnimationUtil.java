/*
 * Animates a ListView after one row is removed. The current top of each visible row is recorded by
 * stable item id, the adapter is asked to remove the item, and in the next pre-draw pass each
 * remaining row slides from its recorded top to its new top. The adapter must implement
 * RemoveItemAdapter and report stable ids, or an IllegalArgumentException is thrown. The removed
 * view is held with transient state while rows animate, and a static counter keeps the list
 * disabled while any row animation runs.
 */
package amazon.fluid.util;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashMap;

/**
 * 列表动画工具 目前只有删除一个Item的动画
 */
public final class ListAnimationUtil {
    private static final int MOVE_DURATION = 350;
    /**
     * Static, so it is shared by every list and every call. The first start disables the list, and
     * the list is enabled again when the count returns to 0.
     */
    private static int sNumAnimations = 0;

    /**
     * 私有构造方法
     */
    private ListAnimationUtil() {
    }

    /**
     * Item移除时的动画
     * @param list
     * @param view
     */
    public static void animateRemoveItem(final ListView list, final View view) {
        // Maps item id to the row's top before removal. The removed view is left out, so rows can
        // be matched across the layout change by id.
        final HashMap<Long, Integer> itemIdTopMap = new HashMap<Long, Integer>();

        // 参数检查
        if(list == null || view == null)
            throw new IllegalArgumentException("Cannot remove item with a null list or item view.");

        final ListAdapter adapter = list.getAdapter();

        if(!(adapter instanceof ListAnimationUtil.RemoveItemAdapter))
            throw new IllegalArgumentException("Adapter set on ListView must implement the RemoveItemAdapter interface.");

        if(!adapter.hasStableIds())
            throw new IllegalArgumentException("Adapter set on ListView must have stable IDs");

        // Stays -1 when the view is not one of the visible children.
        int position = -1;
        int baseOffset = list.getFirstVisiblePosition();
        int count = list.getChildCount();
        for(int i = 0; i < count; ++i) {
            final View child = list.getChildAt(i);
            if(child != view) {
                // Adapter position is the first visible position plus the child index, so child 3
                // with first visible 10 is position 13.
                itemIdTopMap.put(adapter.getItemId(baseOffset + i), child.getTop());
            } else {
                position = baseOffset + i;
            }
        }
        ListAnimationUtil.RemoveItemAdapter rAdapter = (ListAnimationUtil.RemoveItemAdapter) adapter;
        boolean DirectRemove;
        // When the view is not a visible child, its position comes from getPositionForView and the
        // item is removed without animation.
        if(position < 0) {
            DirectRemove = true;
            position = list.getPositionForView(view);
        }else {
            DirectRemove = false;
        }

        // Removal happens before the pre-draw listener is added, so the next pre-draw already sees
        // the new layout.
        rAdapter.remove(position);

        if(!DirectRemove) {
            // Transient state keeps this view instance from being recycled while the other rows
            // move.
            updateViewHasTransientState(view, true);

            final ViewTreeObserver observer = list.getViewTreeObserver();
            if(observer.isAlive()) {
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if(observer.isAlive()) {
                            // One-shot: the listener removes itself so it runs for a single frame
                            // only.
                            observer.removeOnPreDrawListener(this);
                        }

                        int count = list.getChildCount();
                        // With no children nothing will animate, so the removed view is released
                        // at once.
                        if(count == 0) {
                            updateViewHasTransientState(view, false);
                        }
                        int baseOffset = list.getFirstVisiblePosition();
                        boolean animating = false;
                        for(int i = 0; i < count; ++i) {
                            final View v = list.getChildAt(i);
                            long itemId = adapter.getItemId(baseOffset + i);
                            // Rows are matched by id. A recorded top of 300 and a new top of 200
                            // give translationY 100, which animates back to 0.
                            Integer startTop = itemIdTopMap.get(itemId);
                            int top = v.getTop();
                            // Start marks the row transient and bumps the counter. End releases
                            // the row and decrements the counter, and at 0 it re-enables the list
                            // and releases the removed view. Cancel does nothing.
                            Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    processAnimationStart();
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    processAnimationDone();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }

                                public void processAnimationDone() {
                                    updateViewHasTransientState(v, false);
                                    sNumAnimations--;
                                    if(sNumAnimations == 0) {
                                        list.setEnabled(true);
                                        updateViewHasTransientState(view, false);
                                    }
                                }

                                public void processAnimationStart() {
                                    updateViewHasTransientState(v, true);
                                    if(sNumAnimations == 0) {
                                        list.setEnabled(false);
                                    }
                                    sNumAnimations++;
                                }
                            };
                            if(startTop != null) {
                                if(startTop.intValue() != top){
                                    animating = true;
                                    v.setTranslationY(startTop - top);
                                    v.animate().setDuration(MOVE_DURATION).translationY(0).setListener(animatorListener).start();
                                }
                            } else {
                                // 新出现的Item从相邻位置滑入
                                int childHeight = v.getHeight() + list.getDividerHeight();
                                // A row with no recorded top is newly visible. Rows after the
                                // first slide up from one row height plus divider below (height
                                // 100, divider 2 starts at top + 102); the first row slides down
                                // from above.
                                startTop = top + (i > 0 ? childHeight : -childHeight);
                                animating = true;
                                v.setTranslationY(startTop - top);
                                v.animate().setDuration(MOVE_DURATION).translationY(0).setListener(animatorListener).start();
                            }
                        }
                        // The map is needed only for this one frame.
                        itemIdTopMap.clear();
                        // When no child moves, nothing will animate, so the removed view is released here.
                        if(count > 0 && !animating) {
                            updateViewHasTransientState(view, false);
                        }
                        // Returning true lets the frame draw with the translations just set.
                        return true;
                    }
                });
            }else {
                // With the observer no longer alive there is no pre-draw pass, so the removed view
                // is released right away.
                updateViewHasTransientState(view, false);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void updateViewHasTransientState(View view, boolean hasTransientState) {
        // setHasTransientState exists from API 16; below that this does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setHasTransientState(hasTransientState);
        }
    }

    /**
     * remove receives the adapter position of the item to drop.
     */
    public interface RemoveItemAdapter {
        void remove(int position);
    }
}
