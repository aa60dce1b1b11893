/*
 * Shows the activity_privacy_folder layout through BaseAc; initView and initData do no work, so
 * the screen shows only what the layout itself defines.
 */
package flc.ast.activity.doc;

import flc.ast.BaseAc;
import flc.ast.adapter.FolderAdapter;
import flc.ast.databinding.ActivityPrivacyFolderBinding;

import gzry.qnsmj.juhns.R;

import java.util.List;

public class PrivacyFolderActivity extends BaseAc<ActivityPrivacyFolderBinding> {

    private FolderAdapter mFolderAdapter;
    private List<String> mSelList;
    private String TYPE_MULTIPLE = "*/*";

    @Override
    public int onCreate() {
        return R.layout.activity_privacy_folder;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
