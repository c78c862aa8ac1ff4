package com.amazon.alexa.multimodal.settings.transformers;

import java.util.List;

/**
 * A {@link ValueTransformer} that chains multiple {@link ValueTransformer}s together. Chained
 * transformers are run in list order.
 */
public class ChainedValueTransformer<I,O> implements ValueTransformer<I,O> {

    /**
     * Raw types mean the stages are not checked against each other at compile time. The list is
     * held as given, not copied.
     */
    private List<ValueTransformer> mTransformationChain;

    /**
     * Constructs a chain from the given transformers.
     */
    public ChainedValueTransformer(List<ValueTransformer> transformerList) {
        mTransformationChain = transformerList;
    }

    /**
     * Transforms an example value of {@link I} to a value of {@link O}.
     */
    @Override
    public O transform(I value) throws TransformationException {
        Object output = value;
        // An empty list returns the input unchanged.
        for (ValueTransformer transformer: mTransformationChain) {
            if (transformer != null) {
                output = transformer.transform(output);
            } else {
                // Stages before the null entry have already run.
                throw new TransformationException(
                        "Transformation chain is missing a transformer to perform operation.");
            }
        }
        // The cast is unchecked, so a wrong final type only fails where the caller uses the
        // result.
        return (O) output;
    }
}
