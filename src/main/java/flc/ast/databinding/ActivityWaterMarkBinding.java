/*
 * Holds final references to eight views of one screen: a StkEditText, a StkRelativeLayout
 * container, two StkRecycleView lists, two SeekBars, a StkTextView and a StkWatermarkImgView. A
 * subclass finds the views and passes them to the constructor in this fixed order. Each field is
 * final and non-null, so callers reach these views directly.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.stark.customview.img.StkWatermarkImgView;

import stark.common.basic.view.StkEditText;
import stark.common.basic.view.StkTextView;
import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

public abstract class ActivityWaterMarkBinding extends ViewDataBinding {

  @NonNull
  public final StkEditText nameEdit;

  @NonNull
  public final StkRelativeLayout containerLayout;

  @NonNull
  public final StkRecycleView angleList;

  @NonNull
  public final StkRecycleView colorList;

  @NonNull
  public final SeekBar alphaSeekBar;

  @NonNull
  public final SeekBar sizeSeekBar;

  @NonNull
  public final StkTextView saveText;

  @NonNull
  public final StkWatermarkImgView watermarkView;

  /**
   * The order matters where types repeat. Swapping angleList with colorList, or alphaSeekBar with
   * sizeSeekBar, still compiles but binds each field to the other view.
   */
  public ActivityWaterMarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StkEditText nameEdit, StkRelativeLayout containerLayout, StkRecycleView angleList,
      StkRecycleView colorList, SeekBar alphaSeekBar, SeekBar sizeSeekBar, StkTextView saveText,
      StkWatermarkImgView watermarkView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameEdit = nameEdit;
    this.containerLayout = containerLayout;
    this.angleList = angleList;
    this.colorList = colorList;
    this.alphaSeekBar = alphaSeekBar;
    this.sizeSeekBar = sizeSeekBar;
    this.saveText = saveText;
    this.watermarkView = watermarkView;
  }

}
