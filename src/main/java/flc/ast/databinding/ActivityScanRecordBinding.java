/*
 * Holds final references to a SlideRecyclerView and two TextViews of one screen, set once by the
 * constructor in this parameter order so callers reach them as fields.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import flc.ast.view.SlideRecyclerView;

public abstract class ActivityScanRecordBinding extends ViewDataBinding {

  @NonNull
  public final SlideRecyclerView recordList;

  @NonNull
  public final TextView backText;

  @NonNull
  public final TextView emptyText;

  /**
   * The views arrive in the order list, back label, empty label.
   */
  public ActivityScanRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SlideRecyclerView recordList, TextView backText, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recordList = recordList;
    this.backText = backText;
    this.emptyText = emptyText;
  }

}
