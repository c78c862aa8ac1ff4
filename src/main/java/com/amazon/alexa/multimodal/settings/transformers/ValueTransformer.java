package com.amazon.alexa.multimodal.settings.transformers;

/**
 * Converts a setting value of type {@link I} into a value of type {@link O}, for example a stored
 * {@code "true"} into {@code Boolean.TRUE}.
 */
public interface ValueTransformer<I, O> {

    /**
     * @param input the value to convert
     * @return the converted value
     * @throws TransformationException when the input has no converted value
     */
    O transform(I input) throws TransformationException;
}
