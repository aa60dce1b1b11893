/*
 * Bottom sheet that lists the sort options from the sort_arr string array, with the stored choice
 * highlighted. Tapping a row only moves the adapter's highlight, and Cancel closes without saving.
 * Confirm writes the highlighted index to the "sort" preference and re-sorts the owning
 * DocFragment's folder list by it. SortListener declares no methods, so the dialog reaches the
 * fragment by casting the listener to DocSortListener.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import util.SettingsHolder;

import flc.ast.adapter.SortAdapter;
import flc.ast.databinding.DialogSortStyleBinding;
import flc.ast.fragment.DocFragment;
import flc.ast.fragment.DocSortListener;

import gzry.qnsmj.juhns.R;

import java.util.Arrays;
import java.util.Objects;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import stark.common.basic.base.BaseSmartDialog;

public class SortDialog extends BaseSmartDialog<DialogSortStyleBinding> implements View.OnClickListener {
    private SortListener listener;
    private SortAdapter mSortAdapter;

    public SortDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sort_style;
    }

    @Override
    public void initView(View view) {
        mDataBinding.tvCancel.setOnClickListener(this);
        mDataBinding.tvConfirm.setOnClickListener(this);

        mSortAdapter = new SortAdapter();

        mDataBinding.rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataBinding.rvList.setAdapter(mSortAdapter);

        String[] arr = getContext().getResources().getStringArray(R.array.sort_arr);

        // Preselects the row saved under "sort", or the first option (0) when nothing is saved.
        // The stored value is a position in sort_arr, so reordering that array changes what a
        // saved value means.
        mSortAdapter.selectedPosition = SettingsHolder.getInstance().preferences.getInt("sort", 0);
        mSortAdapter.setList(Arrays.asList(arr));

        mSortAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // notifyDataSetChanged redraws every row, which clears the old highlight as the
                // new one appears.
                mSortAdapter.selectedPosition = position;
                mSortAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public void setListener(SortListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {
            dismiss();
        } else if (id == R.id.tvConfirm) {
            dismiss();
            // Without a listener, Confirm only closes the sheet: nothing is saved or sorted.
            if (listener != null) {
                // The listener must be a DocSortListener, or the cast below throws
                // ClassCastException.
                int position = mSortAdapter.selectedPosition;

                // Cast the listener back to its concrete implementation
                DocSortListener docSortListener = (DocSortListener) listener;
                Objects.requireNonNull(docSortListener);

                // Save the sort type
                SettingsHolder.getInstance().preferences.edit().putInt("sort", position).apply();

                // Directly call sortType in the DocFragment
                DocFragment docFragment = docSortListener.fragment;
                // Choosing the third row, for example, gives position 2. That value is stored
                // under "sort" and passed to sortType together with the fragment's full folder
                // data.
                docFragment.sortType(docFragment.mAllFolderAdapter.getData(), position);
            }
        }
    }

    public interface SortListener {}
}
