/*
 * Displays a plant recognition result and adds it to the stored plant list. Input arrives through
 * the static fields plantResultBean and plantResultBitmap, which must be set before launch.
 * initView picks the entry with the highest score and shows its description. initData saves the
 * bitmap as a PNG in the background, then appends a PlantBean to the stored list with the file
 * path and the best entry's name and description. That callback reads maxIndex, which initView
 * computes.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;

import flc.ast.BaseAc;
import flc.ast.bean.PlantBean;
import flc.ast.databinding.ActivityPlantResultBinding;

import gzry.qnsmj.juhns.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import util.BitmapSaveUtil;
import appdata.AppDataStore;

import stark.common.apis.base.ImgPlantRet;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;

public class PlantResultActivity extends BaseAc<ActivityPlantResultBinding> {

    public static List<ImgPlantRet> plantResultBean;
    public static Bitmap plantResultBitmap;
    /**
     * Index of the highest-scoring entry. It is set in initView and read when the background save
     * reports back.
     */
    private int maxIndex;

    @Override
    public void initData() {
        //保存到图库
        List<PlantBean> plantBeans = new ArrayList<>();
        // The new list starts from the stored entries, so the new result is appended instead of
        // replacing them.
        List<PlantBean> plantList = AppDataStore.getPlantList();
        if (plantList != null && plantList.size() != 0) {
            plantBeans.addAll(plantList);
        }
        //获取图片保存路径
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            String path;

            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                // The path is kept in a callback field so that accept can store it after the
                // background work finishes.
                path = FileUtil.generateFilePath("/appPlant", ".png");
                boolean isSuccess = BitmapSaveUtil.saveBitmap(plantResultBitmap, path, Bitmap.CompressFormat.PNG);
                emitter.onNext(isSuccess);
            }

            @Override
            public void accept(Boolean isSuccess) {
                plantBeans.add(new PlantBean(path, plantResultBean.get(maxIndex).name, plantResultBean.get(maxIndex).baike_info.description));
                AppDataStore.savePlantList(plantBeans);
            }
        });
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.a);
        //显示图片
        Glide.with(mContext).load(plantResultBitmap).into(mDataBinding.c);
        //监听事件
        mDataBinding.b.setOnClickListener(this);
        //选择最高置信度的数据下标
        double maxResult = plantResultBean.get(0).score;
        maxIndex = 0;
        double nowResult;
        for (int i = 0; i < plantResultBean.size(); i++) {
            nowResult = plantResultBean.get(i).score;
            if (nowResult > maxResult) {
                maxResult = nowResult;
                maxIndex = i;
            }
        }
        //显示识别结果
        mDataBinding.d.setText(plantResultBean.get(maxIndex).baike_info.description);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivPlantResultBack) {
            finish();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_plant_result;
    }

}
