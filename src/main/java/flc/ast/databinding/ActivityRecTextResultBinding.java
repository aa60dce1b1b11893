/*
 * Holds final references to six views of one screen layout: an EditText, two ImageViews, a plain
 * TextView and two StkTextViews. A subclass finds these views and passes them to the constructor
 * in this fixed parameter order. Callers then reach each view through its field instead of looking
 * it up by id.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.StkTextView;

public abstract class ActivityRecTextResultBinding extends ViewDataBinding {

  @NonNull
  public final EditText resultEdit;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView showImage;

  @NonNull
  public final TextView backText;

  @NonNull
  public final StkTextView copyText;

  @NonNull
  public final StkTextView transferText;

  /**
   * Calls the parent first so the root view and binding component are stored before the view
   * fields are set. The local field count tells the parent how many observable fields to track.
   */
  public ActivityRecTextResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText resultEdit, ImageView image, ImageView showImage, TextView backText,
      StkTextView copyText, StkTextView transferText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resultEdit = resultEdit;
    this.image = image;
    this.showImage = showImage;
    this.backText = backText;
    this.copyText = copyText;
    this.transferText = transferText;
  }

}
