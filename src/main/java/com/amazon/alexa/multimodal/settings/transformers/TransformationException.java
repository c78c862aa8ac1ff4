package com.amazon.alexa.multimodal.settings.transformers;

/**
 * Thrown by a {@link ValueTransformer} when its input cannot be converted.
 */
public class TransformationException extends Exception {

    public TransformationException(final String message) {
        super(message);
    }
}
