// Stand-in for the maker's framework (not served): stark.common.basic.base.BaseNoModelFragment.
package stark.common.basic.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Base page: inflates and binds the layout that {@link #onCreate()} names, then calls
 * {@link #initView()} and {@link #initData()} once its view exists. Clicks and adapter clicks are
 * routed as in {@link BaseNoModelActivity}.
 */
public abstract class BaseNoModelFragment<DB extends ViewDataBinding> extends Fragment
        implements View.OnClickListener, OnItemClickListener, OnItemChildClickListener {
    public DB mDataBinding;
    public Context mContext;
    private LoadingDialog mLoadingDialog;
    private final ClickGate mClickGate = new ClickGate();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDataBinding = DataBindingUtil.inflate(inflater, onCreate(), container, false);
        return mDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * @return the id of the layout of this page.
     */
    protected abstract int onCreate();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * @return the place of this page in its host; 0 when it has none.
     */
    public int getPageType() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (mClickGate.pass()) {
            onClickCallback(v);
        }
    }

    protected void onClickCallback(View v) {
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        onItemClickCallback(adapter, view, position);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        onItemClickCallback(adapter, view, position);
    }

    protected void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
    }

    public void showDialog(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.show(message);
    }

    public void dismissDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(requireContext(), cls));
    }

    @Override
    public void onDestroyView() {
        dismissDialog();
        mLoadingDialog = null;
        super.onDestroyView();
    }
}
