package com.amazon.alexa.multimodal.settings.transformers;

/**
 * A {@link ValueTransformer} that converts value to {@link String}. An example of this might be
 * converting {@code Integer(12)} or {@code Float(1.2)}to {@code "12"} or {@code "1.2"}.
 */
public class ToStringTransformer<I> implements ValueTransformer<I,String> {

    /**
     * Transforms an example value of {@link I} to a value of {@link String}
     */
    @Override
    public String transform(I value) {
        // A null input throws NullPointerException.
        return value.toString();
    }
}
