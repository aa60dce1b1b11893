/*
 * Binds scan-recognition records to list rows. Glide loads each record's image, and the record's
 * type chooses which recognition result fills the title and the second line.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.bean.ScanBean;
import flc.ast.databinding.ItemRvScanRecordStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class ScanRecordAdapter extends BaseDBRVAdapter<ScanBean, ItemRvScanRecordStyleBinding> {
    public ScanRecordAdapter() {
        super(R.layout.item_rv_scan_record_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvScanRecordStyleBinding> holder, ScanBean scanBean) {
        super.convert(holder, scanBean);
        ItemRvScanRecordStyleBinding dataBinding = holder.getDataBinding();
        Glide.with(getContext()).load(scanBean.getImgPath()).into(dataBinding.a);
        // Types 1 and 2 show the name and baike_info description of the plant or animal result.
        // Type 3 shows the bank name and card number, and types 4 and 5 show fields of the ID and
        // business results. Any other type leaves both texts as they were.
        switch (scanBean.getType()) {
            case 1:
                dataBinding.c.setText(scanBean.getPlantRet().name);
                dataBinding.b.setText(scanBean.getPlantRet().baike_info.description);
                break;
            case 2:
                dataBinding.c.setText(scanBean.getAnimRet().name);
                dataBinding.b.setText(scanBean.getAnimRet().baike_info.description);
                break;
            case 3:
                dataBinding.c.setText(scanBean.getBankRet().bank_name);
                dataBinding.b.setText(scanBean.getBankRet().bank_card_number);
                break;
            case 4:
                // When the ID result has no name or no address field, a string resource is shown
                // in its place, so a partly read card still fills both lines.
                dataBinding.c.setText(scanBean.getIdRet().words_result.name == null ? getContext().getString(R.string.id_rec_text) : scanBean.getIdRet().words_result.name.words);
                dataBinding.b.setText(scanBean.getIdRet().words_result.address == null ? getContext().getString(R.string.no_address_text) : scanBean.getIdRet().words_result.address.words);
                break;
            case 5:
                // The business result falls back the same way: a missing company name or address
                // shows a string resource.
                dataBinding.c.setText(scanBean.getBusinessRet().words_result.companyName == null ? getContext().getString(R.string.business_title) : scanBean.getBusinessRet().words_result.companyName.words);
                dataBinding.b.setText(scanBean.getBusinessRet().words_result.address == null ? getContext().getString(R.string.business_address_title) : scanBean.getBusinessRet().words_result.address.words);
                break;
        }
    }
}
