package amazon.fluid.widget;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * Object that holds an identifier, a content description and a bag of properties describing a state.
 */
public class State {

    private CharSequence mContentDescription;
    /**
     * Values are stored untyped under DataField names. Two DataFields with the same name share one
     * entry.
     */
    private final HashMap<String, Object> mPropertyBag = new HashMap<>();
    private Integer mContentDescriptionResourceId;
    /**
     * This is the only input to hashCode, so it is fixed for the object's lifetime.
     */
    private final int mStateId;
    private Handler mHandler;

    /**
     * Constructor for the State class. StateId is required.
     */
    public State(int stateId) {
        mStateId = stateId;
    }

    /**
     * Generic access method to extract a property from the object by property defined key.
     *
     * @param dataField The key to extract the value from.
     * @return The value from the data field.
     */
    private Object getValue(String dataField) {
        return mPropertyBag.get(dataField);
    }

    /**
     * Send a message through the message handler, unless one with the same code and state id is pending.
     *
     * @param what The message to send.
     */
    private void sendMessage(int what) {
        // Without a handler, invalidations are dropped rather than queued.
        if (mHandler != null) {
            int stateId = getStateId();

            if (!mHandler.hasMessages(what, stateId)) {
                // The state id is boxed into msg.obj, and the receiver reads it from there
                // together with the code in msg.what.
                Message msg = mHandler.obtainMessage(what, stateId);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Generic set method to set a property into the object by property defined key.
     *
     * @param dataField The key to place the data field into.
     * @param value     The value of the data field.
     */
    private void setValue(String dataField, Object value) {
        mPropertyBag.put(dataField, value);
    }

    /**
     * Two states are equal when their ids, content descriptions, handlers and property bags are equal.
     *
     * @param other The state object to compare with.
     * @return {@code True} if the comparison is identical.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other != null && getClass() == other.getClass()) {
                State s = (State) other;

                // Description text and description resource id are compared separately. Two states
                // with equal content but different handlers are not equal.
                return this.mStateId == s.mStateId &&
                        (mContentDescription != null ? mContentDescription.equals(s.mContentDescription) : s.mContentDescription == null) &&
                        (mContentDescriptionResourceId != null ? mContentDescriptionResourceId.equals(s.mContentDescriptionResourceId) : s.mContentDescriptionResourceId == null) &&
                        (mHandler != null ? mHandler.equals(s.mHandler) : s.mHandler == null) &&
                        (mPropertyBag.equals(s.mPropertyBag));
            }

            return false;
        }

        return true;
    }

    /**
     * For views the State provides a way to identify the state in a human readable way.
     *
     * @return The content description for display to the user.
     */
    public CharSequence getContentDescription() {
        return mContentDescription;

    }

    /**
     * Content description resource ID can be flushed out to the human readable content description
     * given the correct resources.
     *
     * @return The String resource ID of the content description.
     */
    public Integer getContentDescriptionResourceId() {
        return mContentDescriptionResourceId;
    }

    /**
     * Retrieve the handler attached to the State.
     *
     * @return The handler that is notified when the state is invalidated.
     */
    Handler getHandler() {
        return mHandler;
    }

    /**
     * Access the State ID.
     *
     * @return The identifier for this State.
     */
    public final int getStateId() {
        return mStateId;
    }

    /**
     * The hash code is based only on the state id, so equal states always have equal hash codes.
     *
     * @return The Hash Code of the State.
     */
    @Override
    public int hashCode() {
        // This stays consistent with equals because equal states share an id. Changing the
        // description or the bag never changes the hash, so a State kept in a hash set keeps its
        // bucket.
        return mStateId;
    }

    /**
     * This does nothing until a container calls setHandler.
     */
    public void invalidate() {
        // Message code 0 signals an invalidated state
        sendMessage(0);
    }

    /**
     * Change the content description and refresh any presentation of that State.
     *
     * @param message The message to set as the content description.
     */
    public void setContentDescription(CharSequence message) {
        this.mContentDescription = message;
        // Invalidates even when the value is unchanged.
        invalidate();
    }

    /**
     * Change the content description resource and refresh any presentation of that State.
     *
     * @param resourceId The resourceId for the content description.
     */
    public void setContentDescription(Integer resourceId) {
        // A bare null argument is ambiguous between this overload and the CharSequence one, so it
        // must be cast to pick one.
        this.mContentDescriptionResourceId = resourceId;
        invalidate();
    }

    /**
     * Changes the handler for the object to update the container. Used by the view to attach itself
     * to any new state that is about to be presented.
     *
     * @param handler The handler to use for the containing view to re-apply states itself.
     */
    void setHandler(Handler handler) {
        // Package-private, so only code in this package can attach or replace the handler.
        this.mHandler = handler;
    }

    /**
     * @return A string representation of the object.
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return "State{" +
                "mStateId='" + mStateId + '\'' +
                ", mContentDescription='" + mContentDescription + '\'' +
                ", mContentDescriptionResourceId=" + mContentDescriptionResourceId +
                ", mPropertyBag=" + Integer.toHexString(mPropertyBag.hashCode()) + " " + mPropertyBag +
                '}';
    }

    /**
     * <p> The data field is a string-based key used to store and read typed values in the
     * property bag of a {@link State}.
     *
     * @param <TYPE> The Type of data stored in the data field.
     */
    public static class DataField<TYPE> {

        /**
         * The field name associated with the data.
         */
        private final String mFieldName;

        /**
         * Constructor.
         *
         * @param fieldName The field name associated with this data.
         */
        public DataField(String fieldName) {
            this.mFieldName = fieldName;
        }

        /**
         * Reads the value of this field from the given state.
         *
         * @param state The state object to use for the context.
         * @return The data from the State Object.
         */
        public TYPE get(State state) {
            // The cast is unchecked. A value of the wrong type fails only where the caller uses
            // the result, and a missing key returns null.
            return (TYPE) state.getValue(mFieldName);
        }

        /**
         * Writes the value of this field into the given state.
         *
         * @param state The state object to use for the context.
         * @param value The data to store in the State Object.
         */
        public void set(State state, TYPE value) {
            state.setValue(mFieldName, value);
        }
    }
}
