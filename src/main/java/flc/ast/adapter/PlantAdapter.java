/*
 * Shows PlantBean items as rows with an image loaded by Glide from the item's path, a name and a
 * description. It keeps no state of its own, so each row depends only on its bean.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import flc.ast.bean.PlantBean;

import gzry.qnsmj.juhns.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.view.RoundImageView;

public class PlantAdapter extends StkProviderMultiAdapter<PlantBean> {
    public PlantAdapter() {
        addItemProvider(new PlantItemProvider());
    }

    public class PlantItemProvider extends BaseItemProvider {
        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_plant;
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, Object o) {
            PlantBean item = (PlantBean) o;
            RoundImageView rIv = baseViewHolder.getView(R.id.ivPlantImage);
            // Glide loads the path into the rounded image view and, when the row is rebound,
            // replaces any earlier request on that view.
            Glide.with(getContext())
                .load(item.getPath())
                .into(rIv);
            baseViewHolder.setText(R.id.tvPlantName, item.getName());
            baseViewHolder.setText(R.id.tvPlantDesc, item.getDesc());
        }
    }
}
