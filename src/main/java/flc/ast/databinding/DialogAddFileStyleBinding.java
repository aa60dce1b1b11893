/*
 * Holds final references to five views of a dialog layout: a StkRecycleView list, two StkTextViews
 * and two TextViews. A subclass passes the views in to the constructor, which stores them in
 * fields so callers skip id lookups.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.StkTextView;
import stark.common.basic.view.container.StkRecycleView;

public abstract class DialogAddFileStyleBinding extends ViewDataBinding {

  @NonNull
  public final StkRecycleView listView;

  @NonNull
  public final StkTextView addText;

  @NonNull
  public final StkTextView cancelText;

  @NonNull
  public final TextView selCountText;

  @NonNull
  public final TextView selectAllText;

  /**
   * The constructor takes six views but keeps five of them; the tabList argument is not stored in
   * any field.
   */
  public DialogAddFileStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StkRecycleView listView, StkRecycleView tabList, StkTextView addText, StkTextView cancelText,
      TextView selCountText, TextView selectAllText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.addText = addText;
    this.cancelText = cancelText;
    this.selCountText = selCountText;
    this.selectAllText = selectAllText;
  }

}
