/*
 * Holds final references to eight views of one screen: an empty-state ImageView, a bottom
 * LinearLayout, a StkRelativeLayout container, two StkRecycleView lists and three TextViews. A
 * subclass finds the views in the inflated layout and passes them to the constructor in this fixed
 * order. The fields are final and marked non-null, so each one is set exactly once and callers can
 * use it directly without an id lookup.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

public abstract class ActivitySelectPhotoBinding extends ViewDataBinding {

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final StkRelativeLayout containerLayout;

  @NonNull
  public final StkRecycleView childList;

  @NonNull
  public final StkRecycleView listView;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView titleText;

  /**
   * The parameters must arrive in declaration order. Swapping the two StkRecycleView arguments
   * compiles, but it would attach childList and listView to the wrong lists.
   */
  public ActivitySelectPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView emptyImage, LinearLayout bottomLayout, StkRelativeLayout containerLayout,
      StkRecycleView childList, StkRecycleView listView, TextView confirmText, TextView tipsText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyImage = emptyImage;
    this.bottomLayout = bottomLayout;
    this.containerLayout = containerLayout;
    this.childList = childList;
    this.listView = listView;
    this.confirmText = confirmText;
    this.tipsText = tipsText;
    this.titleText = titleText;
  }

}
