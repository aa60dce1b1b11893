/*
 * Holds final references to five views of a dialog layout: an EditText, an ImageView, a
 * StkTextView and two TextViews. They are assigned once from views a subclass has found, so no
 * field is reassigned after construction. The local field count passes straight to
 * ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.StkTextView;

public abstract class DialogInputQuestionStyleBinding extends ViewDataBinding {

    @NonNull
    public final EditText questionInput;

    @NonNull
    public final ImageView changeIcon;

    @NonNull
    public final StkTextView nextButton;

    @NonNull
    public final TextView questionText;

    @NonNull
    public final TextView tipsText;

    /**
     * Parameters arrive in this fixed order, which the subclass must match when it picks array
     * slots.
     */
    public DialogInputQuestionStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           EditText questionInput, ImageView changeIcon,
                                           StkTextView nextButton, TextView questionText,
                                           TextView tipsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.questionInput = questionInput;
        this.changeIcon = changeIcon;
        this.nextButton = nextButton;
        this.questionText = questionText;
        this.tipsText = tipsText;
    }
}
