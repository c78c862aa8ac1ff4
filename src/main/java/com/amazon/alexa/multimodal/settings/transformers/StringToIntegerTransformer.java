package com.amazon.alexa.multimodal.settings.transformers;

/**
 * A {@link ValueTransformer} that converts a {@link String} to a {@link Integer}. An example of this
 * might be converting {@code "11"} to {@code 11}.
 */
public class StringToIntegerTransformer implements ValueTransformer<String,Integer> {

    @Override
    public Integer transform(String value) {
       // "11" gives 11. " 11" and "2147483648", which exceeds the int range, both throw
       // NumberFormatException.
       return Integer.valueOf(value);
    }

}
