package com.amazon.alexa.multimodal.settings.transformers;

import com.google.common.base.Preconditions;

/**
 * A {@link ValueTransformer} that converts a {@link Boolean} to a {@link Integer}. An example of
 * this might be converting {@code True} or {@code False} to {@code 0} or {@code 1}.
 */
public final class BooleanToIntegerTransformer implements ValueTransformer<Boolean, Integer> {

    private final Integer mTrueValue;
    private final Integer mFalseValue;

    private BooleanToIntegerTransformer(Builder builder) {
        // Both mappings must be set, or build() throws IllegalArgumentException.
        Preconditions.checkArgument(
                builder.mTrueValue != null && builder.mFalseValue != null);

        mTrueValue = builder.mTrueValue;
        mFalseValue = builder.mFalseValue;
    }

    /**
     * A fluent builder for {@link BooleanToIntegerTransformer}
     * @return a new {@link Builder}
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Transforms a boolean value of {@link Boolean} to a value of {@link Integer}
     */
    @Override
    public Integer transform(Boolean input) {
        // A null input throws NullPointerException on unboxing. The same Integer may be used for
        // both true and false.
        return input ? mTrueValue : mFalseValue;
    }

    /**
     * A {@link BooleanToIntegerTransformer} builder class.
     */
    public static final class Builder {
        /**
         * Both fields stay null until set, which build() rejects.
         */
        private Integer mTrueValue;
        private Integer mFalseValue;

        private Builder() {
        }

        /**
         * Build method for this {@link BooleanToIntegerTransformer.Builder} that returns a
         * constructed {@link BooleanToIntegerTransformer}.
         * @return new BooleanToIntegerTransformer instance
         */
        public BooleanToIntegerTransformer build() {
            return new BooleanToIntegerTransformer(this);
        }

        /**
         * Set false value for {@link Builder}, values that represent {@code false}.
         * @param falseValue value that represents {@code false}.
         * @return this Builder instance
         */
        public Builder falseValue(Integer falseValue) {
            this.mFalseValue = falseValue;
            return this;
        }

        /**
         * Set true value for {@link Builder}, values that represent {@code true}.
         * @param trueValue value that represents {@code true}.
         * @return this Builder instance
         */
        public Builder trueValue(Integer trueValue) {
            this.mTrueValue = trueValue;
            return this;
        }
    }
}
