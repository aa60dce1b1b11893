/*
 * Lets the user place a text watermark over an image and save the result as a new PNG. initView
 * reads the image path, builds the angle and colour lists, and wires the seek bars, name field and
 * buttons. initData then fills both lists and loads the image into the watermark view, so it needs
 * initView to have run first. Each control pushes its value straight into the watermark view: the
 * name field sets the text, list taps set the angle style or colour, and the seek bars set alpha
 * and size. Saving renders the view to a bitmap in the background and records the new file in the
 * repository and the cache.
 */
package flc.ast.activity.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.customview.img.StkWatermarkImgView;

import util.BitmapSaveUtil;
import util.FileUtil2;
import util.SizeUtil;

import flc.ast.BaseAc;
import flc.ast.adapter.AngleAdapter;
import flc.ast.adapter.BgColorAdapter;
import flc.ast.bean.ScanFileBean;
import flc.ast.databinding.ActivityWaterMarkBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

import data.DocScanFileRepository;
import data.ScanFileCache;

public class WaterMarkActivity extends BaseAc<ActivityWaterMarkBinding> implements SeekBar.OnSeekBarChangeListener {

    /**
     * Angle choices. Item positions 0 to 2 map to watermark styles in onItemClickCallback.
     */
    private AngleAdapter mAngleAdapter;
    /**
     * Colour swatches that hold colour ints. Their positions follow the order filled in by
     * getColorData.
     */
    private BgColorAdapter mColorAdapter;

    /**
     * Image path from the "path" extra. It is set in initView and loaded in initData.
     */
    private String mPhotoPath;

    /**
     * Builds the five swatch colours in a fixed order, white first and grey last. Tapping position
     * 0 therefore picks white and position 4 picks grey.
     */
    private void getColorData() {
        List<Integer> colorList = new ArrayList<>();
        int white = Color.parseColor("#FFFFFF");
        int black = Color.parseColor("#000000");
        int blue = Color.parseColor("#659CFF");
        int red = Color.parseColor("#F72323");
        int gray = Color.parseColor("#B3B3B3");
        colorList.add(white);
        colorList.add(black);
        colorList.add(blue);
        colorList.add(red);
        colorList.add(gray);
        mColorAdapter.setList(colorList);
    }

    /**
     * Renders the watermark view, image plus text as currently drawn, into a bitmap off the main
     * thread and writes it as PNG to a newly generated file path. The path is emitted on success
     * and null on failure.
     */
    private void saveImg() {
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                Bitmap viewBmp = BitmapSaveUtil.viewToBitmap(mDataBinding.watermarkView);
                String path = FileUtil.generateFilePath("/myFileRecent", ".png");
                if (BitmapSaveUtil.saveBitmap(viewBmp, path, Bitmap.CompressFormat.PNG)) {
                    emitter.onNext(path);
                } else {
                    emitter.onNext(null);
                }
            }

            @Override
            public void accept(String path) {
                // A saved file is recorded as a ScanFileBean, named after the file, flagged true
                // and stamped with the current time, in both the repository and the cache. Then
                // the album picker screen and this screen are closed.
                if (!TextUtils.isEmpty(path)) {
                    ToastUtils.showShort(R.string.save_success_tips);
                    ScanFileBean file = new ScanFileBean(FileUtil2.getFileName(path), path, true, System.currentTimeMillis());
                    DocScanFileRepository.getInstance().add(file);
                    ScanFileCache.getInstance().add(file);
                    com.blankj.utilcode.util.ActivityUtils.finishActivity(ChooseAlbumActivity.class);
                    onBackPressed();
                } else {
                    ToastUtils.showShort(R.string.save_failure_tips);
                }
            }
        });
    }

    /**
     * The image path travels as the "path" extra and is read back in initView.
     */
    public static void start(Context context, String imgPath) {
        Intent starter = IntentUtil.getIntent(context, WaterMarkActivity.class);
        starter.putExtra("path", imgPath);
        context.startActivity(starter);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_water_mark;
    }

    @Override
    public void initData() {
        // Angle labels come from a string array resource. Their order must match the position
        // switch in onItemClickCallback.
        String[] stringArray = getResources().getStringArray(R.array.angle_classify);
        mAngleAdapter.setList(Arrays.asList(stringArray));
        getColorData();

        Glide.with(this).load(mPhotoPath).into(mDataBinding.watermarkView);
    }

    @Override
    public void initView() {
        mPhotoPath = getIntent().getStringExtra("path");
        getStartEvent1(mDataBinding.containerLayout);
        mAngleAdapter = new AngleAdapter();
        // Both adapters report taps to this activity, and onItemClickCallback tells them apart by
        // adapter type.
        mAngleAdapter.setOnItemClickListener(this);
        mDataBinding.angleList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mDataBinding.angleList.setAdapter(mAngleAdapter);

        mColorAdapter = new BgColorAdapter();
        mDataBinding.colorList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mDataBinding.colorList.setAdapter(mColorAdapter);
        mColorAdapter.setOnItemClickListener(this);

        mDataBinding.alphaSeekBar.setOnSeekBarChangeListener(this);
        mDataBinding.sizeSeekBar.setOnSeekBarChangeListener(this);

        mDataBinding.saveText.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        mDataBinding.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the field, replaces the watermark text at once.
                mDataBinding.watermarkView.setWatermarkText(editable.toString());
            }

        });
    }

    @Override
    public void onClick(View view) {
        // Fast repeat clicks are dropped. ivBack closes the screen, and other views such as the
        // save button go to the base handler.
        if (FastClickUtil.isFastClick()) return;
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.tvSave) {
            saveImg();
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter instanceof AngleAdapter) {
            // Marks the tapped angle and redraws the list. Positions 0, 1 and 2 set the ZUO_XIE,
            // HORIZONTAL and VERTICAL styles; any further position only moves the highlight.
            mAngleAdapter.selectedPosition = position;
            mAngleAdapter.notifyDataSetChanged();
            switch (position) {
                case 0:
                    mDataBinding.watermarkView.setStyle(StkWatermarkImgView.Style.ZUO_XIE);
                    break;
                case 1:
                    mDataBinding.watermarkView.setStyle(StkWatermarkImgView.Style.HORIZONTAL);
                    break;
                case 2:
                    mDataBinding.watermarkView.setStyle(StkWatermarkImgView.Style.VERTICAL);
                    break;
            }
        } else {
            // Any tap not from the angle adapter is treated as a colour tap. The item is a colour
            // int, not a resource id, e.g. position 2 yields the blue swatch value built in
            // getColorData.
            mColorAdapter.selectedPosition = position;
            mColorAdapter.notifyDataSetChanged();
            int colorRes = mColorAdapter.getItem(position);
            mDataBinding.watermarkView.setTextColor(colorRes);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.sbAlpha) {
            // Alpha progress is passed on unchanged, so the seek bar's range is exactly the alpha
            // range the view receives.
            mDataBinding.watermarkView.setTextAlpha(progress);
        } else if (id == R.id.sbSize) {
            // Size progress is converted by SizeUtil.dp2px. Since fromUser is ignored, changes made
            // in code apply too.
            mDataBinding.watermarkView.setTextSize(SizeUtil.dp2px(progress));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
