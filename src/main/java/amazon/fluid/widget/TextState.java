package amazon.fluid.widget;

/**
 * A state shown as text, such as a count, a published date or the ready-now label.
 */
public class TextState extends State {

    private CharSequence mText;

    public TextState(int stateId) {
        super(stateId);
    }

    public CharSequence getText() {
        return mText;
    }

    /**
     * Sets the text and refreshes the state's presentation.
     */
    public TextState setText(CharSequence text) {
        mText = text;
        invalidate();
        return this;
    }
}
