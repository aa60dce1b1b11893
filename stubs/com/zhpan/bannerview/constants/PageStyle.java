// Stand-in for BannerViewPager (com.github.zhpanvip:bannerviewpager, not served): constants.PageStyle.
package com.zhpan.bannerview.constants;

public interface PageStyle {
    int NORMAL = 0;
    int MULTI_PAGE = 1 << 1;
    int MULTI_PAGE_OVERLAP = 1 << 2;
    int MULTI_PAGE_SCALE = 1 << 3;
}
