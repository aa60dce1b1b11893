// Stand-in for the maker's picture picker library (com.stark.picselect, not served): a dialog listing the device's pictures; the checked ones go back through the callback.
package com.stark.picselect;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.stark.picselect.config.PickerConfigHolder;
import com.stark.picselect.config.PickerOptions;
import com.stark.picselect.entity.SelectMediaEntity;
import com.stark.picselect.interfaces.PickerResultCallback;
import com.stark.picselect.utils.MediaEntityLoader;

import java.util.ArrayList;
import java.util.List;

public class PickerBuilder {

    public final PickerOptions options = new PickerOptions();
    private final int mediaType;
    private final PickerConfigHolder holder;

    /**
     * @param mediaType 1 pictures, 2 videos
     */
    public PickerBuilder(int mediaType, PickerConfigHolder holder) {
        this.mediaType = mediaType;
        this.holder = holder;
    }

    /**
     * Lists the media by file name, one choice when maxCount is 1 (or selectMode is 1), several
     * otherwise, and hands the callback the chosen ones in list order once at least minCount are
     * checked. Cancelling hands it an empty list. Without a screen to show the list on, it gets
     * the newest maxCount items.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void forResult(PickerResultCallback callback) {
        Activity activity = holder == null ? null : holder.activity;
        List<SelectMediaEntity> all = MediaEntityLoader.loadMedia(activity != null ? activity
                : com.blankj.utilcode.util.Utils.getApp(), mediaType);
        int max = Math.max(1, options.maxCount);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            callback.onResult(new ArrayList<>(all.subList(0, Math.min(max, all.size()))));
            return;
        }
        if (all.isEmpty()) {
            Toast.makeText(activity, mediaType == MediaEntityLoader.TYPE_VIDEO ? "没有视频" : "没有图片",
                    Toast.LENGTH_SHORT).show();
            callback.onResult(new ArrayList<>());
            return;
        }
        String[] names = new String[all.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = all.get(i).getMediaName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(mediaType == MediaEntityLoader.TYPE_VIDEO ? "选择视频" : "选择图片")
                .setOnCancelListener(dialog -> callback.onResult(new ArrayList<>()));
        if (max == 1 || options.selectMode == 1) {
            builder.setItems(names, (dialog, which) -> {
                List<SelectMediaEntity> ret = new ArrayList<>();
                ret.add(all.get(which));
                callback.onResult(ret);
            });
        } else {
            boolean[] checked = new boolean[names.length];
            builder.setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> {
                int count = 0;
                for (boolean c : checked) {
                    if (c) count++;
                }
                if (isChecked && count > max) {
                    // Over the limit: the tap is undone.
                    checked[which] = false;
                    ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                    Toast.makeText(activity, "最多选择" + max + "项", Toast.LENGTH_SHORT).show();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onResult(new ArrayList<>()));
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                List<SelectMediaEntity> ret = new ArrayList<>();
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) ret.add(all.get(i));
                }
                if (ret.size() < options.minCount) ret.clear();
                callback.onResult(ret);
            });
        }
        builder.show();
    }
}
