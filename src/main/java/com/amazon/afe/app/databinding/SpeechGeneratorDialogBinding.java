/*
 * Declares the view fields and view-model slot shared by the three width-specific speech generator
 * dialog bindings, and offers static inflate and bind factories. Each factory funnels into
 * DataBindingUtil with the speech_generator_dialog layout, and the concrete subclass that comes
 * back implements setViewModel and the event wiring.
 */
package com.amazon.afe.app.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.afe.app.ui.viewModels.SpeechGeneratorViewModel;

public abstract class SpeechGeneratorDialogBinding extends android.databinding.ViewDataBinding {
    // views
    @NonNull
    public final ImageView backChevron;

    @NonNull
    public final ImageView generateButton;

    @NonNull
    public final EditText speechGeneratorEdittext;

    @NonNull
    public final LinearLayout speechGeneratorEdittextContainer;

    @NonNull
    public final RelativeLayout speechGeneratorLayout;

    @NonNull
    public final ImageView speechGeneratorResetTextButton;

    @NonNull
    public final TextView speechGeneratorTitleText;

    // variables
    @Nullable
    protected SpeechGeneratorViewModel mViewModel;

    /**
     * Subclasses pass views already cast from their bindings array, and the base only stores them,
     * so each subclass must cast its slots in exactly this parameter order.
     */
    protected SpeechGeneratorDialogBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , ImageView backChevron
        , ImageView generateButton
        , EditText speechGeneratorEdittext
        , LinearLayout speechGeneratorEdittextContainer
        , RelativeLayout speechGeneratorLayout
        , ImageView speechGeneratorResetTextButton
        , TextView speechGeneratorTitleText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.backChevron = backChevron;
        this.generateButton = generateButton;
        this.speechGeneratorEdittext = speechGeneratorEdittext;
        this.speechGeneratorEdittextContainer = speechGeneratorEdittextContainer;
        this.speechGeneratorLayout = speechGeneratorLayout;
        this.speechGeneratorResetTextButton = speechGeneratorResetTextButton;
        this.speechGeneratorTitleText = speechGeneratorTitleText;
    }
    /**
     * Implementations store the model, mark it dirty and request a rebind; getViewModel returns
     * whatever was last set, which may be null.
     */
    public abstract void setViewModel(@Nullable com.amazon.afe.app.ui.viewModels.SpeechGeneratorViewModel ViewModel);

    @Nullable
    public com.amazon.afe.app.ui.viewModels.SpeechGeneratorViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The overloads without a component argument fill it in with
     * DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    public static SpeechGeneratorDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SpeechGeneratorDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot false the root only supplies layout parameters; with true the inflated
        // view is also added to it.
        return android.databinding.DataBindingUtil.<SpeechGeneratorDialogBinding>inflate(inflater, com.amazon.afe.app.R.layout.speech_generator_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SpeechGeneratorDialogBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SpeechGeneratorDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the caller must add the binding's root view to a container
        // itself.
        return android.databinding.DataBindingUtil.<SpeechGeneratorDialogBinding>inflate(inflater, com.amazon.afe.app.R.layout.speech_generator_dialog, null, false, bindingComponent);
    }

    @NonNull
    public static SpeechGeneratorDialogBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SpeechGeneratorDialogBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Binds a view that is already inflated; the cast assumes the view came from the
        // speech_generator_dialog layout.
        return (SpeechGeneratorDialogBinding) bind(bindingComponent, view, com.amazon.afe.app.R.layout.speech_generator_dialog);
    }
}
