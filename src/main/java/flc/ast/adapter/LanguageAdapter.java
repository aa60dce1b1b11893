/*
 * Lists LanCode entries by name and highlights the one whose name equals currentLanguage with its
 * own background and text colours. setSelected records the choice; callers refresh the list
 * afterwards for the new highlight to appear.
 */
package flc.ast.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import gzry.qnsmj.juhns.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.other.LanCode;

public class LanguageAdapter extends StkProviderMultiAdapter<LanCode> {

    /**
     * Name of the highlighted language; convert calls equals on it, so it has to be set, directly
     * or through setSelected, before any row binds.
     */
    public String currentLanguage;

    public LanguageAdapter() {
        addItemProvider(new LanguageItemProvider());
    }

    /**
     * Marks the language shown as selected; null marks none.
     */
    public void setSelected(LanCode lanCode) {
        currentLanguage = lanCode == null ? "" : lanCode.getName();
    }

    public class LanguageItemProvider extends BaseItemProvider {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_translate;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, Object o) {
            LanCode entity = (LanCode) o;
            baseViewHolder.setText(R.id.tvTranslateName, entity.getName());
            String color2, color1;
            // Matching is by name string, so any entries sharing a name are all highlighted.
            if (currentLanguage.equals(entity.getName())) {
                color1 = "#1ABA94FF";
                color2 = "#8161FF";
            } else {
                color1 = "#FFFFFF";
                color2 = "#333333";
            }
            baseViewHolder.setBackgroundColor(R.id.tvTranslateName, Color.parseColor(color1));
            baseViewHolder.setTextColor(R.id.tvTranslateName, Color.parseColor(color2));
        }
    }
}
