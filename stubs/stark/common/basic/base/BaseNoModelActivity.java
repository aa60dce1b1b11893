// Stand-in for the maker's framework (not served): stark.common.basic.base.BaseNoModelActivity.
package stark.common.basic.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Base activity: binds the layout that {@link #onCreate()} names, then calls {@link #initView()}
 * and {@link #initData()}. Clicks on views that use this activity as listener reach
 * {@link #onClickCallback(View)} unless they follow the previous one too closely; adapter item and
 * item-child clicks reach {@link #onItemClickCallback(BaseQuickAdapter, View, int)}.
 */
public abstract class BaseNoModelActivity<DB extends ViewDataBinding> extends AppCompatActivity
        implements View.OnClickListener, OnItemClickListener, OnItemChildClickListener {
    public DB mDataBinding;
    public Context mContext;
    private LoadingDialog mLoadingDialog;
    private final ClickGate mClickGate = new ClickGate();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setStatusBar();
        mDataBinding = DataBindingUtil.setContentView(this, onCreate());
        initView();
        initData();
    }

    /** Sets the status bar's look before the layout is bound; the system's look by default. */
    protected void setStatusBar() {
    }

    /**
     * @return the id of the layout of this screen.
     */
    protected abstract int onCreate();

    protected abstract void initView();

    protected abstract void initData();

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
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show(message);
    }

    public void dismissDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Closes the loading dialog after the delay. (Activity's own final showDialog(int) and
     * dismissDialog(int) belong to its managed dialogs: pass a String and a long here.)
     */
    public void dismissDialog(long delayMillis) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss(delayMillis);
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
