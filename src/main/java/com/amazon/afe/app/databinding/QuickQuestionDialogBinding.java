/*
 * Holds typed references to the quick question dialog's views and the DialogHandler variable that
 * its width variants share. Callers get an instance through inflate or bind, which pass the
 * quick_question_dialog layout id to DataBindingUtil or ViewDataBinding.bind. The library then
 * builds the concrete subclass for the layout variant in use, which is why each result is cast.
 * Subclasses fill the view fields once in the constructor and implement setDialogHandler.
 * getDialogHandler only reads mDialogHandler.
 */
package com.amazon.afe.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;

/**
 * Common base for the width-qualified quick_question_dialog layouts. The narrowest variant holds
 * only the root and the text field and passes null for the other views.
 */
public abstract class QuickQuestionDialogBinding extends ViewDataBinding {

    @Nullable
    public final ImageView backChevron;
    @NonNull
    public final EditText quickQuestionEdittext;
    @Nullable
    public final LinearLayout quickQuestionEdittextContainer;
    @NonNull
    public final RelativeLayout quickQuestionLayout;
    @Nullable
    public final ImageView quickQuestionResetTextButton;
    @Nullable
    public final TextView quickQuestionTitleText;
    @Nullable
    public final Button sendButton;
    @Nullable
    public final FrameLayout sendButtonContainer;

    /**
     * Protected so that the subclass's setDialogHandler can write it directly. It stays null until
     * a subclass assigns it.
     */
    protected DialogHandler mDialogHandler;

    /**
     * Stores the views the concrete variant resolved. localFieldCount goes unchanged to
     * ViewDataBinding as the number of observable fields the subclass tracks.
     */
    protected QuickQuestionDialogBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount,
        @Nullable ImageView backChevron,
        @NonNull EditText quickQuestionEdittext,
        @Nullable LinearLayout quickQuestionEdittextContainer,
        @NonNull RelativeLayout quickQuestionLayout,
        @Nullable ImageView quickQuestionResetTextButton,
        @Nullable TextView quickQuestionTitleText,
        @Nullable Button sendButton,
        @Nullable FrameLayout sendButtonContainer) {
        super(bindingComponent, root, localFieldCount);
        this.backChevron = backChevron;
        this.quickQuestionEdittext = quickQuestionEdittext;
        this.quickQuestionEdittextContainer = quickQuestionEdittextContainer;
        this.quickQuestionLayout = quickQuestionLayout;
        this.quickQuestionResetTextButton = quickQuestionResetTextButton;
        this.quickQuestionTitleText = quickQuestionTitleText;
        this.sendButton = sendButton;
        this.sendButtonContainer = sendButtonContainer;
    }

    /**
     * Implemented per variant, so callers can set the handler without knowing which layout variant
     * was inflated.
     */
    public abstract void setDialogHandler(@Nullable DialogHandler dialogHandler);

    @Nullable
    public DialogHandler getDialogHandler() {
        return mDialogHandler;
    }

    @NonNull
    public static QuickQuestionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set through DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static QuickQuestionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout params. The cast narrows the library's result to this base type.
        return (QuickQuestionDialogBinding)DataBindingUtil.<QuickQuestionDialogBinding>inflate(inflater, R.layout.quick_question_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static QuickQuestionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static QuickQuestionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view is neither attached nor given parent layout params.
        return (QuickQuestionDialogBinding)DataBindingUtil.<QuickQuestionDialogBinding>inflate(inflater, R.layout.quick_question_dialog, null, false, bindingComponent);
    }

    @NonNull
    public static QuickQuestionDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static QuickQuestionDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds an already inflated view; the library chooses the variant from the layout tag on
        // the view.
        return (QuickQuestionDialogBinding)bind(bindingComponent, view, R.layout.quick_question_dialog);
    }
}
