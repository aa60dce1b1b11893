/*
 * Holds final references to six views of one screen: three ImageViews, a StkRelativeLayout
 * container and two TextViews. A subclass locates the views and passes them to the constructor in
 * this parameter order, so callers use fields rather than id lookups.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRelativeLayout;

public abstract class ActivityScanImgBinding extends ViewDataBinding {

  @NonNull
  public final ImageView circleImage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView topToBottomImage;

  @NonNull
  public final StkRelativeLayout evContainer;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView titleText;

  /**
   * The order is circleImage, image, topToBottomImage, evContainer, tipsText, titleText. The
   * subclass must pass the views in exactly this order or the fields will point at the wrong
   * views.
   */
  public ActivityScanImgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView circleImage, ImageView image, ImageView topToBottomImage,
      StkRelativeLayout evContainer, TextView tipsText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circleImage = circleImage;
    this.image = image;
    this.topToBottomImage = topToBottomImage;
    this.evContainer = evContainer;
    this.tipsText = tipsText;
    this.titleText = titleText;
  }

}
