/*
 * Shows one picture, loaded with Glide from the static seePicUrl, under the title seePicTitle.
 * Tapping the title view closes the screen. Both fields must be set before launch, as
 * GalleryActivity does.
 */
package flc.ast.activity;

import android.view.View;

import com.bumptech.glide.Glide;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivitySeePicBinding;

import gzry.qnsmj.juhns.R;

public class SeePicActivity extends BaseAc<ActivitySeePicBinding> {

    public static String seePicUrl;//图片路径
    public static String seePicTitle;//图片标题

    @Override
    public void initData() {
        //返回图库界面
        mDataBinding.a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        mDataBinding.a.setText(seePicTitle);
        //显示图片
        Glide.with(mContext).load(seePicUrl).into(mDataBinding.b);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_see_pic;
    }
}
