package com.amazon.alexa.multimodal.settings.transformers;

import com.google.common.base.Preconditions;

import java.util.List;

/**
 * A {@link ValueTransformer} that converts a {@link Integer} to a {@link Boolean}. An example of this
 * might be converting {@code 0} or {@code 1} to {@code True} or {@code False}.
 */
public final class IntegerToBooleanTransformer implements ValueTransformer<Integer, Boolean> {

    private final List<Integer> mTrueValues;
    private final List<Integer> mFalseValues;

    private IntegerToBooleanTransformer(Builder builder) {
        // At least one list must be non-null and non-empty. An empty list on the other side still
        // passes and counts as set.
        Preconditions.checkArgument((builder.mTrueValues != null && builder.mTrueValues.size() > 0)
                || (builder.mFalseValues != null && builder.mFalseValues.size() > 0));

        // The lists are held as given, not copied.
        mTrueValues = builder.mTrueValues;
        mFalseValues = builder.mFalseValues;
    }

    /**
     * A fluent builder for {@link IntegerToBooleanTransformer}
     * @return a new {@link Builder}
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Transforms a value of {@link Integer} to a value of {@link Boolean}
     */
    @Override
    public Boolean transform(Integer input) throws TransformationException {
        // With only true values, anything not listed is false. With only false values, anything
        // not listed is true.
        if (mTrueValues != null && mFalseValues == null) {
            return mTrueValues.contains(input);
        } else if (mTrueValues == null && mFalseValues != null) {
            return !mFalseValues.contains(input);
        } else {
            // True is checked first, so a value in both lists maps to true. With true [1] and
            // false [0], 1 gives true, 0 gives false, and 2 throws.
            if (mTrueValues.contains(input)) {
                return true;
            } else if (mFalseValues.contains(input)) {
                return false;
            } else {
                throw new TransformationException("Input is neither 'true' nor 'false' value.");
            }
        }
    }

    /**
     * A {@link IntegerToBooleanTransformer} builder class.
     */
    public static final class Builder {
        /**
         * An unset list stays null, and transform treats null as "no list".
         */
        private List<Integer> mTrueValues;
        private List<Integer> mFalseValues;

        private Builder() {
        }

        /**
         * Build method for this {@link IntegerToBooleanTransformer.Builder} that returns a
         * constructed {@link IntegerToBooleanTransformer}.
         * @return new IntegerToBooleanTransformer instance
         */
        public IntegerToBooleanTransformer build() {
            return new IntegerToBooleanTransformer(this);
        }

        /**
         * Set false values for {@link Builder}, values that represent {@code false}.
         * @param falseValues values that represents {@code false}.
         * @return this Builder instance
         */
        public Builder falseValues(List<Integer> falseValues) {
            this.mFalseValues = falseValues;
            return this;
        }

        /**
         * Set true values for {@link Builder}, values that represent {@code true}.
         * @param trueValues values that represents {@code true}.
         * @return this Builder instance
         */
        public Builder trueValues(List<Integer> trueValues) {
            this.mTrueValues = trueValues;
            return this;
        }
    }
}
