package amazon.fluid.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A <tt>SwipeStrategy</tt> defines how swipe actions may be used in a list.
 * <br/>
 * A strategy holds a set of swipe actions and an optional listener.
 * A strategy with a single action is handled as a single-action swipe;
 * a strategy with several actions is handled as leave-behinds.
 */
@SuppressWarnings("unused")
public class SwipeStrategy {
    /**
     * Keeps insertion order and accepts duplicates. getActions returns this live list, and its
     * size decides single-action versus leave-behind handling.
     */
    private final List<SwipeAction> mActions = new ArrayList<>();
    private SwipeListener mSwipeListener;

    public SwipeStrategy addAction(SwipeAction action) {
        mActions.add(action);
        return this;
    }

    public List<SwipeAction> getActions() {
        return mActions;
    }

    public SwipeListener getSwipeListener() {
        return mSwipeListener;
    }

    public SwipeStrategy setSwipeListener(SwipeListener mSwipeListener) {
        this.mSwipeListener = mSwipeListener;
        return this;
    }

    /**
     * Lifecycle callbacks for a swipe; SwipeListener calls onStart when a gesture first enters a
     * swipe.
     */
    public interface SwipeListener {
        void onStart();

        void onReveal();

        void onDismiss();

        void onEnd();
    }
}
