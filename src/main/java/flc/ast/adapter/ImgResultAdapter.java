/*
 * Feeds result images into a banner view: every page uses the single item_banner_img_style layout
 * whatever the view type, and bindData loads the page's path into its ivImg with Glide.
 */
package flc.ast.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import gzry.qnsmj.juhns.R;

public class ImgResultAdapter extends BaseBannerAdapter<String> {
    @Override
    public void bindData(BaseViewHolder<String> holder, String data, int position, int pageSize) {
        ImageView v = holder.findViewById(R.id.ivImg);
        Glide.with(v.getContext()).load(data).into(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_img_style;
    }

}
