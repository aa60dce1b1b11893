/*
 * Reads the target row through the more listener's bean and activity fields, so that bean must be
 * set before the rename dialog opens.
 */
package flc.ast.activity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

import flc.ast.dialog.RenameDialog;

import gzry.qnsmj.juhns.R;

import java.io.File;

/**
 * Renames the file of the row the "more" menu was opened for. The extension is kept, so "a.jpg"
 * renamed to "b" becomes "b.jpg"; an existing file of that name is never overwritten. On success
 * the screen is recreated, so its list is loaded again with the new name.
 */
public class FileManageRenameListener implements RenameDialog.RenameListener {
    private final FileManageActivity.FileManageMoreListener moreListener;

    public FileManageRenameListener(FileManageActivity.FileManageMoreListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public void onRename(String name) {
        File file = new File(moreListener.bean.getPath());
        String extension = FileUtils.getFileExtension(file);
        // A file with no extension takes the typed name unchanged.
        String newName = extension.isEmpty() ? name : name + "." + extension;
        File newFile = new File(file.getParentFile(), newName);
        // An existing target and a failed File.renameTo both show the same name-exists tip and
        // leave the file untouched.
        if (newFile.exists() || !file.renameTo(newFile)) {
            ToastUtils.showShort(R.string.name_exist_please_change);
            return;
        }
        ToastUtils.showShort(R.string.modify_name_success_tips);
        moreListener.activity.recreate();
    }
}
