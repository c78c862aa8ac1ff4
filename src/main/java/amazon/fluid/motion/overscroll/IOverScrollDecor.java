package amazon.fluid.motion.overscroll;

/**
 * An over-scroll effect attached to a view. Its states are reported to the update listener.
 */
public interface IOverScrollDecor {

    /** Not over-scrolled. */
    int STATE_IDLE = 0;
    /** Dragged past the start of the content. */
    int STATE_DRAG_START_SIDE = 1;
    /** Dragged past the end of the content. */
    int STATE_DRAG_END_SIDE = 2;
    /** Released, moving back into place. */
    int STATE_BOUNCE_BACK = 3;

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);
}
