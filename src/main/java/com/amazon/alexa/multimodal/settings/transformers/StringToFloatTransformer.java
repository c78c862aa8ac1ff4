package com.amazon.alexa.multimodal.settings.transformers;

/**
 * A {@link ValueTransformer} that converts a {@link String} to a {@link Float}. An example of this
 * might be converting {@code "1.1"} to {@code 1.1}.
 */
public class StringToFloatTransformer implements ValueTransformer<String,Float> {

    @Override
    public Float transform(String value) {
        // Unparsable text throws the unchecked NumberFormatException, not TransformationException.
        // Surrounding whitespace is trimmed, so " 1.1 " gives 1.1.
        return Float.valueOf(value);
    }

}
