// Stand-in for BannerViewPager (com.github.zhpanvip:bannerviewpager, not served): BannerViewPager over androidx ViewPager2.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.constants.PageStyle;

import java.util.List;

/**
 * A horizontal pager of pages made by a {@link BaseBannerAdapter}. Set it up, then call
 * {@link #create(List)} with the data. In a multi-page style the neighbours show at the sides,
 * scaled down by the page scale. No looping or auto-play: the flags are only kept.
 */
public class BannerViewPager<T> extends RelativeLayout {

    private final ViewPager2 mViewPager;
    private BaseBannerAdapter<T> mAdapter;
    private boolean mCanLoop = true;
    private boolean mAutoPlay = true;
    private int mPageMargin;
    private int mPageStyle = PageStyle.NORMAL;
    private float mPageScale = 0.85f;

    public BannerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        if (autoPlay) {
            mCanLoop = true;
        }
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        mPageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle, float pageScale) {
        mPageStyle = pageStyle;
        mPageScale = pageScale;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(@NonNull ViewPager2.OnPageChangeCallback callback) {
        mViewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    /**
     * Shows the data's pages from the first one.
     */
    public void create(List<T> data) {
        if (mAdapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        CompositePageTransformer transformer = new CompositePageTransformer();
        transformer.addTransformer(new MarginPageTransformer(mPageMargin));
        // Every style other than NORMAL gets the same fixed 30 dp side reveal and scaling here,
        // whereas the library lays out MULTI_PAGE, MULTI_PAGE_OVERLAP and MULTI_PAGE_SCALE each
        // its own way.
        if (mPageStyle != PageStyle.NORMAL) {
            // Neighbours show in the padding at both sides, at mPageScale of the page's size.
            int reveal = (int) (getResources().getDisplayMetrics().density * 30);
            View child = mViewPager.getChildAt(0);
            if (child instanceof RecyclerView) {
                child.setPadding(reveal, 0, reveal, 0);
                ((RecyclerView) child).setClipToPadding(false);
            }
            mViewPager.setOffscreenPageLimit(1);
            final float minScale = mPageScale;
            transformer.addTransformer(new ViewPager2.PageTransformer() {
                @Override
                public void transformPage(@NonNull View page, float position) {
                    float scale = minScale + (1 - minScale) * (1 - Math.min(1f, Math.abs(position)));
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
            });
        }
        mViewPager.setPageTransformer(transformer);
        mAdapter.setData(data);
        mViewPager.setAdapter(mAdapter);
        // Page 0 is always shown first here, whereas the library, with looping on, starts deep in
        // a repeated range so the user can swipe back past the first page.
        mViewPager.setCurrentItem(0, false);
    }
}
