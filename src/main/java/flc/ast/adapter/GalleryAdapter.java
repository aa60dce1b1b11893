/*
 * Binds GalleryBean items into a row with the image at the item's path, its name and a selector,
 * plus a decorative icon drawn from a fixed drawable through a blur transform. Selector visibility
 * follows the adapter-wide selectMode, while the checked state comes from each item.
 */
package flc.ast.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.stark.novelreader.book.utils.BlurTransformation;

import flc.ast.bean.GalleryBean;

import gzry.qnsmj.juhns.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.view.RoundImageView;

public class GalleryAdapter extends StkProviderMultiAdapter<GalleryBean> {

    public int selectMode;

    public GalleryAdapter() {
        super(2);
        addItemProvider(new GalleryItemProvider());
    }

    public class GalleryItemProvider extends BaseItemProvider {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_gallery;
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, Object o) {
            GalleryBean item = (GalleryBean) o;
            RoundImageView rIv = baseViewHolder.getView(R.id.ivGalleryImage);
            Glide.with(getContext())
                .load(item.getPath())
                .into(rIv);
            baseViewHolder.setText(R.id.tvGalleryName, item.getName());
            // A selectMode of 1 hides the selector on every row; other values show it.
            baseViewHolder.setGone(R.id.ivGallerySelector, selectMode == 1);
            baseViewHolder.getView(R.id.ivGallerySelector).setSelected(item.isSelected());
            ImageView ivIcon = baseViewHolder.getView(R.id.ivGalleryIcon);
            // The same drawable is passed through BlurTransformation with argument 20 on every
            // bind, so this icon never depends on the item.
            Glide.with(context)
                .load(R.drawable.kk12)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(context, 20)))
                .into(ivIcon);
        }
    }
}
