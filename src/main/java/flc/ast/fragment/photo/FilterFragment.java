/*
 * Lets the user preview and commit a colour filter, working against whichever host activity is
 * set: the photo host when mPhotoIntensifyActivity is non-null, otherwise the document host.
 * Tapping a list entry either shows the unfiltered image (entry 0) or runs setFilter in the
 * background to build a preview into mFilterBitmap. applyFilterImage then commits that preview to
 * the host and calls backToMain, which restores the host's main view. initView and onShow put the
 * host into mode 2 first, and backToMain resets it to 0.
 */
package flc.ast.fragment.photo;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.imgedit.fliter.PhotoProcessing;
import com.stark.imgedit.model.FuncBean;
import com.stark.imgedit.view.imagezoom.ImageViewTouchBase;

import flc.ast.adapter.ImgFilterAdapter;
import flc.ast.databinding.FragmentFilterBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.utils.RxUtil;

public class FilterFragment extends BaseEditFragment<FragmentFilterBinding> {

    /**
     * Latest filtered preview built by setFilter; null until a filter has been produced, and set
     * back to null when backToMain recycles it.
     */
    private Bitmap mFilterBitmap;

    private ImgFilterAdapter mImgFilterAdapter;
    /**
     * True while list entry 0 (no filter) is the chosen one; on the document host it starts from
     * that host's mHasOriginFilter.
     */
    private boolean mHasOriginal;

    /**
     * Builds twelve entries whose list index equals their filter id, so the click position can be
     * passed straight to setFilter; R.array.filters must hold at least twelve strings or this
     * throws.
     */
    private List<FuncBean> getFilters() {
        List<FuncBean> filters = new ArrayList<>();
        String[] strings = getResources().getStringArray(R.array.filters);
        filters.add(new FuncBean(strings[0], R.drawable.filter1, 0));
        filters.add(new FuncBean(strings[1], R.drawable.filter2, 1));
        filters.add(new FuncBean(strings[2], R.drawable.filter3, 2));
        filters.add(new FuncBean(strings[3], R.drawable.filter4, 3));
        filters.add(new FuncBean(strings[4], R.drawable.filter5, 4));
        filters.add(new FuncBean(strings[5], R.drawable.filter6, 5));
        filters.add(new FuncBean(strings[6], R.drawable.filter7, 6));
        filters.add(new FuncBean(strings[7], R.drawable.filter8, 7));
        filters.add(new FuncBean(strings[8], R.drawable.filter9, 8));
        filters.add(new FuncBean(strings[9], R.drawable.filter10, 9));
        filters.add(new FuncBean(strings[10], R.drawable.filter11, 10));
        filters.add(new FuncBean(strings[11], R.drawable.filter12, 11));
        return filters;
    }

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    /**
     * Filters are always applied to a fresh copy of the host's base image (the main bitmap, or the
     * document's unfiltered bitmap), so choosing one filter after another never stacks effects.
     */
    private void setFilter(int which) {
        showDialog(getString(R.string.handling));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                Bitmap originalBitmap = mPhotoIntensifyActivity != null ? mPhotoIntensifyActivity.getMainBit() :
                        mDocResultActivity.getmNoFilterEditBitmap();
                // applyFilter's return value is ignored and ret is emitted, so it must change
                // pixels in place; the mutable ARGB_8888 copy keeps the host's source bitmap
                // untouched.
                Bitmap ret = Bitmap.createBitmap(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
                PhotoProcessing.applyFilter(ret, which);
                emitter.onNext(ret);
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                // Nothing is emitted on a failed background step; the dialog is still dismissed
                // before this check.
                if (bitmap == null) return;

                mFilterBitmap = bitmap;

                if (mPhotoIntensifyActivity != null) {
                    mPhotoIntensifyActivity.mImgView.setImageBitmap(mFilterBitmap);
                } else {
                    mDocResultActivity.mImgView.setImageBitmap(mFilterBitmap);
                }
            }
        });
    }

    public void applyFilterImage() {
        if (mPhotoIntensifyActivity != null) {
            // Identity check: nothing is committed if the original entry is chosen, if no filter
            // was produced, or if the preview already is the main bitmap.
            if (!mHasOriginal && mFilterBitmap != null && mFilterBitmap != mPhotoIntensifyActivity.getMainBit()) {
                mPhotoIntensifyActivity.changeMainBitmap(mFilterBitmap, true);
            }
        } else {
            // && binds tighter than ||, so choosing the original commits even with no preview; in
            // that case mFilterBitmap may be null and the stored filtered bitmap is passed on
            // unchanged.
            if (mHasOriginal || mFilterBitmap != null && mFilterBitmap != mDocResultActivity.getMainBit()) {
                // changeMainBitmap and backToMain read this flag to choose between the unfiltered
                // and the filtered bitmap.
                mDocResultActivity.mHasOriginFilter = mHasOriginal;
                mDocResultActivity.changeMainBitmap(mDocResultActivity.getmNoFilterEditBitmap(),
                        mFilterBitmap != null ? mFilterBitmap : mDocResultActivity.getmHasFilterBitmap(), true);
            }
        }
        backToMain();
    }

    @Override
    public void backToMain() {
        if (mPhotoIntensifyActivity != null) {
            // The preview is recycled only when it is not the same object the host's getMainBit
            // returns, so a bitmap the host now holds as main is not destroyed.
            if (mFilterBitmap != null && mFilterBitmap != mPhotoIntensifyActivity.getMainBit()) {
                if (!mFilterBitmap.isRecycled()) {
                    mFilterBitmap.recycle();
                    mFilterBitmap = null;
                }
            }
            mPhotoIntensifyActivity.mImgView.setVisibility(View.VISIBLE);
            mPhotoIntensifyActivity.mImgView.setImageBitmap(mPhotoIntensifyActivity.getMainBit());
            // 0: back in the main editing mode
            mPhotoIntensifyActivity.mode = 0;
            // Undoes the setScaleEnabled(false) done in onShow.
            mPhotoIntensifyActivity.mImgView.setScaleEnabled(true);
            mPhotoIntensifyActivity.showFunc();
        } else {
            mDocResultActivity.mImgView.setVisibility(View.VISIBLE);
            mDocResultActivity.mImgView.setImageBitmap(mDocResultActivity.mHasOriginFilter ?
                    mDocResultActivity.getmNoFilterEditBitmap() : mDocResultActivity.getmHasFilterBitmap());
            mDocResultActivity.mode = 0;
            mDocResultActivity.showFunc();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // 2: filter mode
        if (mPhotoIntensifyActivity != null) {
            mPhotoIntensifyActivity.mode = 2;
        } else {
            // Carries over the document host's earlier original-or-filtered choice, so
            // applyFilterImage can re-commit it even if the user taps nothing.
            mHasOriginal = mDocResultActivity.mHasOriginFilter;
            mDocResultActivity.mode = 2;
        }

        mDataBinding.rvFilter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mImgFilterAdapter = new ImgFilterAdapter();
        mDataBinding.rvFilter.setAdapter(mImgFilterAdapter);
        mImgFilterAdapter.setOnItemClickListener(this);
        mImgFilterAdapter.setList(getFilters());
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_filter;
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter instanceof ImgFilterAdapter) {
            // Stores the highlight position on the adapter, then redraws every row so the previous
            // highlight is cleared.
            mImgFilterAdapter.selectedPosition = position;
            mImgFilterAdapter.notifyDataSetChanged();
            if (position == 0) {
                mHasOriginal = true;
                if (mPhotoIntensifyActivity != null) {
                    mPhotoIntensifyActivity.mImgView.setImageBitmap(mPhotoIntensifyActivity.getMainBit());
                } else {
                    mDocResultActivity.mImgView.setImageBitmap(mDocResultActivity.getmNoFilterEditBitmap());
                }
            } else {
                mHasOriginal = false;
                setFilter(position);
            }
        }
    }

    @Override
    public void onShow() {
        // Each time the fragment is shown again, the host returns to filter mode and shows its
        // current image: on the photo host fitted to screen with zoom turned off, on the document
        // host as the unfiltered or filtered bitmap chosen by mHasOriginFilter.
        if (mPhotoIntensifyActivity != null) {
            mPhotoIntensifyActivity.mode = 2;
            mPhotoIntensifyActivity.mImgView.setImageBitmap(mPhotoIntensifyActivity.getMainBit());
            mPhotoIntensifyActivity.mImgView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            mPhotoIntensifyActivity.mImgView.setScaleEnabled(false);
        } else {
            mDocResultActivity.mode = 2;
            mDocResultActivity.mImgView.setImageBitmap(mDocResultActivity.mHasOriginFilter ?
                    mDocResultActivity.getmNoFilterEditBitmap() : mDocResultActivity.getmHasFilterBitmap());
        }
    }
}
