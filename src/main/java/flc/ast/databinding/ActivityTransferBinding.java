/*
 * Holds final references to five views of one screen: two EditTexts, an ImageView, a TextView and
 * a StkTextView. The constructor stores them once in this parameter order, and callers read them
 * as fields.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.StkTextView;

public abstract class ActivityTransferBinding extends ViewDataBinding {

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final ImageView transferImage;

  @NonNull
  public final TextView backText;

  @NonNull
  public final EditText resultEdit;

  @NonNull
  public final StkTextView resultLanguageText;

  /**
   * Both EditTexts share a type, so passing contentEdit and resultEdit in the wrong order still
   * compiles but swaps the two fields.
   */
  public ActivityTransferBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText contentEdit, ImageView transferImage, TextView backText, EditText resultEdit,
      StkTextView resultLanguageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentEdit = contentEdit;
    this.transferImage = transferImage;
    this.backText = backText;
    this.resultEdit = resultEdit;
    this.resultLanguageText = resultLanguageText;
  }

}
