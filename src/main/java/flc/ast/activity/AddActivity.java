/*
 * Lets the user enter a plant name of up to six characters and pick one image, then returns both
 * to the caller as a result. Tapping the image area asks for a permission and opens
 * SelectPicActivity with request code 100. That activity's result stores the chosen path and shows
 * a preview. Confirm finishes with RESULT_OK only when both the name and the path are non-empty.
 */
package flc.ast.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityAddBinding;

import gzry.qnsmj.juhns.R;

import stark.common.basic.utils.StkPermissionHelper;

public class AddActivity extends BaseAc<ActivityAddBinding> {

    /**
     * Image path from the picker; confirm will not return a result while this is empty or null.
     */
    private String mSelectPath;

    @Override
    public int onCreate() {
        return R.layout.activity_add;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.containerLayout);
        // Reset to empty so a fresh screen counts as having no image chosen.
        mSelectPath = "";

        mDataBinding.ivAddBack.setOnClickListener(this);
        mDataBinding.flAddImage.setOnClickListener(this);
        mDataBinding.tvAddConfirm.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Keeps the plant name at no more than six characters
        mDataBinding.etPlantContent.addTextChangedListener(new TextWatcher() {
            // onTextChanged runs before afterTextChanged, so this holds the current text by the
            // time the length check reads it.
            public CharSequence lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int index = mDataBinding.etPlantContent.getSelectionStart();
                int index2 = mDataBinding.etPlantContent.getSelectionEnd();
                // For example, typing a seventh character at the end gives a selection start and
                // end of 7, so delete(6, 7) removes just that character, and the cursor is placed
                // back after the sixth.
                if (lastText.length() > 6) {
                    editable.delete(index - 1, index2);
                    mDataBinding.etPlantContent.setText(editable);
                    mDataBinding.etPlantContent.setSelection(6);
                    ToastUtils.showShort(R.string.rename_max_tips2);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100, the code used when the picker is
        // launched, is handled; a cancelled pick keeps the earlier path and preview.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // If the extra is absent this is null, which the confirm check treats the same as
                // no image.
                mSelectPath = data.getStringExtra("selectPath");
                mDataBinding.ivAddImage.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(mSelectPath).into(mDataBinding.ivAddImage);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is handled here; every other click is passed on to super.onClick.
        if (id == R.id.ivAddBack) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.flAddImage) {
            StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                    .reqPermissionDesc(getString(R.string.get_permission_tips5))
                    .callback(new StkPermissionHelper.ACallback() {
                        @Override
                        public void onGranted() {
                            // The picker mode is set through a static field, so it must be
                            // assigned before the activity is started.
                            SelectPicActivity.selectPicType = 16;
                            startActivityForResult(new Intent(mContext, SelectPicActivity.class), 100);
                        }
                    }).request();
        } else if (id == R.id.tvAddConfirm) {
            String plantName = mDataBinding.etPlantContent.getText().toString();
            // The name is validated before the image, so when both are missing only the name
            // prompt is shown.
            if (TextUtils.isEmpty(plantName)) {
                ToastUtils.showShort(R.string.et_plant_name_tips);
            } else {
                if (TextUtils.isEmpty(mSelectPath)) {
                    ToastUtils.showShort(R.string.upload_pic_tips2);
                } else {
                    Intent intent = new Intent();
                    // The caller reads the name and image path back from the plantName and
                    // plantPath extras.
                    intent.putExtra("plantName", plantName);
                    intent.putExtra("plantPath", mSelectPath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
}
