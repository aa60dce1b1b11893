/*
 * Binds bitmaps to the pages of a banner view. Page 0 acts as an add control, and every later page
 * shows its bitmap together with a delete control.
 */
package flc.ast.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import gzry.qnsmj.juhns.R;

public class MultiplyBannerAdapter extends BaseBannerAdapter<Bitmap> {

    @Override
    public void bindData(BaseViewHolder<Bitmap> holder, Bitmap data, int position, int pageSize) {
        ImageView imageView = holder.findViewById(R.id.ivImg);
        ImageView ivAdd = holder.findViewById(R.id.ivAdd);
        ImageView ivDelete = holder.findViewById(R.id.ivDelete);
        // Glide loads the bitmap for every page, page 0 included, but on page 0 the image view is
        // then hidden.
        Glide.with(imageView.getContext()).load(data).into(imageView);
        // The first page is the "add" entry
        if (position == 0) {
            ivDelete.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every page uses this one layout, whatever its view type.
        return R.layout.banner_multiply_style;
    }
}
