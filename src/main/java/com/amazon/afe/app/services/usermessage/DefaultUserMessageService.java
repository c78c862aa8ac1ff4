/*
 * Turns message requests into Snackbars on the given activity. message() starts a builder holding
 * the text resource. withAction and withDismiss store optional callbacks and return the same
 * builder, so a message is configured by chaining and ends with show(). show() builds a long
 * Snackbar on the activity's content view and attaches each callback only if it was set.
 */
package com.amazon.afe.app.services.usermessage;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;

/**
 * Shows messages as a Snackbar at the bottom of the activity.
 */
public class DefaultUserMessageService implements UserMessageService {
    private final Activity activity;

    public DefaultUserMessageService(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public MessageBuilder message(int textResId) {
        return new SnackbarMessageBuilder(textResId);
    }

    private class SnackbarMessageBuilder implements MessageBuilder {
        private final int textResId;
        /**
         * Read only when action is non-null, and withAction always sets both fields together, so a
         * zero here is never passed to setAction.
         */
        private int actionTextResId;
        private Runnable action;
        private Runnable dismiss;

        SnackbarMessageBuilder(int textResId) {
            this.textResId = textResId;
        }

        @NonNull
        @Override
        public MessageBuilder withAction(int textResId, @NonNull Runnable action) {
            this.actionTextResId = textResId;
            this.action = action;
            return this;
        }

        @NonNull
        @Override
        public MessageBuilder withDismiss(@NonNull Runnable action) {
            this.dismiss = action;
            return this;
        }

        @Override
        public void show() {
            // Anchors the bar to the activity's content view. Every message uses the fixed
            // LENGTH_LONG duration.
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), textResId, Snackbar.LENGTH_LONG);
            if (action != null) {
                snackbar.setAction(actionTextResId, view -> action.run());
            }
            if (dismiss != null) {
                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        // Taking the action is not a dismissal.
                        if (event != DISMISS_EVENT_ACTION) {
                            // Runs on swipe, timeout, replacement or any other dismissal, but not
                            // when the bar closed because its action button was pressed.
                            dismiss.run();
                        }
                    }
                });
            }
            snackbar.show();
        }
    }
}
