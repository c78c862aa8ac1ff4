package com.amazon.afe.app.services.usermessage;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

/**
 * Messages are assembled through the builder, and nothing is displayed until show() is called on
 * it.
 */
public interface UserMessageService {
    /**
     * Start building a message
     * @param textResId     the resource ID for the initial message text
     * @return              a builder to chain calls
     */
    @NonNull
    MessageBuilder message(@StringRes int textResId);

    /**
     * Each with-method returns the same builder so calls chain; show() ends the chain.
     */
    interface MessageBuilder {
        /**
         * Adds an action to the message
         * @param textResId     the resource ID to be used for a clickable label (Button, Hyperlink, etc)
         * @param action        the action to be taken when a user interacts with the message
         * @return              the current builder
         */
        @NonNull
        MessageBuilder withAction(@StringRes int textResId, @NonNull Runnable action);

        /**
         * Add an action to the message to take when it is automatically dismissed (or alternatively, ignored)
         * @param action        the action to be taken when the user message is dismissed
         * @return              the current builder
         */
        @NonNull
        MessageBuilder withDismiss(@NonNull Runnable action);

        /**
         * Displays the message
         */
        void show();
    }
}
