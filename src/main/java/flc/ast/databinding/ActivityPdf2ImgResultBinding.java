/*
 * Exposes five views of one screen as final typed fields, among them a BannerViewPager and two
 * StkFrameLayout containers, all set once by ActivityPdf2ImgResultBindingImpl's constructor.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.zhpan.bannerview.BannerViewPager;

import stark.common.basic.view.container.StkFrameLayout;

/**
 * PDF转图片-结果页面
 */
public abstract class ActivityPdf2ImgResultBinding extends ViewDataBinding {
    @NonNull
    public final BannerViewPager bvpBanner;
    @NonNull
    public final StkFrameLayout flSaveImg;
    @NonNull
    public final StkFrameLayout flSaveLong;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final TextView tvPage;
    /**
     * Each view is stored as given, after the base constructor receives the component, the root
     * and the observable field count, which is 0 from the Impl.
     */
    public ActivityPdf2ImgResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BannerViewPager bvpBanner, StkFrameLayout flSaveImg, StkFrameLayout flSaveLong
        , TextView tvBack, TextView tvPage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bvpBanner = bvpBanner;
        this.flSaveImg = flSaveImg;
        this.flSaveLong = flSaveLong;
        this.tvBack = tvBack;
        this.tvPage = tvPage;
    }
}
