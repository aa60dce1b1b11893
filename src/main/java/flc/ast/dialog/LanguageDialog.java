/*
 * Shows two language lists, a general one and a full one, with mCurSelLanCode marked in each.
 * Tapping a general entry only marks and reports it; tapping a full-list entry also saves and
 * applies it through LanguageManager first. Reports go to the listener cast to
 * TransferActivity.LanguageSelectListener, so the object passed to setListener must implement that
 * interface too. With no listener set, the dialog stays open after a tap.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import language.LanguageManager;

import flc.ast.activity.file.TransferActivity;
import flc.ast.adapter.LanguageAdapter;
import flc.ast.databinding.DialogLanguageStyleBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.base.BaseSmartDialog;
import stark.common.other.LanCode;

public class LanguageDialog extends BaseSmartDialog<DialogLanguageStyleBinding> {
    private Listener listener;

    public LanguageDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Marks the starting selection in both lists; read only in initView, so set it before then.
     */
    public LanCode mCurSelLanCode;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_language_style;
    }

    @Override
    public void initView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mDataBinding.generalLanguageList.setLayoutManager(layoutManager);
        LanguageAdapter generalAdapter = new LanguageAdapter();
        generalAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view,
                    int position) {
                LanCode curLan = generalAdapter.getItem(position);
                // The adapter's mark moves to the tapped code, and the full refresh redraws both
                // the old and the new row.
                generalAdapter.setSelected(curLan);
                generalAdapter.notifyDataSetChanged();
                if (listener != null) {
                    dismiss();
                    ((TransferActivity.LanguageSelectListener) listener).onSelect(curLan);
                }
            }
        });
        generalAdapter.setNewInstance(LanguageManager.getGeneralLanguageList());
        generalAdapter.setSelected(mCurSelLanCode);
        mDataBinding.generalLanguageList.setAdapter(generalAdapter);
        LinearLayoutManager allLayoutManager = new LinearLayoutManager(getContext());
        mDataBinding.allLanguageList.setLayoutManager(allLayoutManager);
        LanguageAdapter allAdapter = new LanguageAdapter();
        allAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view,
                    int position) {
                LanCode curLan = allAdapter.getItem(position);
                // The code is saved and then applied before the listener is told; the general list
                // changes nothing itself.
                LanguageManager.saveLanguage(curLan);
                LanguageManager.applyLanguage();
                allAdapter.setSelected(curLan);
                allAdapter.notifyDataSetChanged();
                if (listener != null) {
                    dismiss();
                    ((TransferActivity.LanguageSelectListener) listener).onSelect(curLan);
                }
            }
        });
        allAdapter.setSelected(mCurSelLanCode);
        allAdapter.setNewInstance(LanguageManager.getAllLanguageList());
        mDataBinding.allLanguageList.setAdapter(allAdapter);

        // The back icon closes the dialog without reporting a choice.
        mDataBinding.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

    }
}
