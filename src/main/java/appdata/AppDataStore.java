/*
 * Reads and writes two lists as JSON strings under fixed keys in the private "app_data"
 * preferences file of the app that AppUtil returns. Every save replaces the whole stored list.
 * Saves go through apply, so the write to disk finishes after the call returns.
 */
package appdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import flc.ast.bean.GalleryBean;
import flc.ast.bean.PlantBean;

import stark.common.basic.utils.AppUtil;

/**
 * The plant records and the gallery list, each kept as Gson text in SharedPreferences. Lists read
 * back are never null.
 */
public class AppDataStore {
    private static final String KEY_PLANT_LIST = "key_plant_list";
    private static final String KEY_GALLERY_LIST = "key_gallery_list";
    private static final Gson GSON = new Gson();

    public static SharedPreferences getPreferences() {
        return AppUtil.getApp().getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public static List<PlantBean> getPlantList() {
        List<PlantBean> list = null;
        try {
            // Stored text that Gson cannot parse throws a runtime exception, which is logged and
            // swallowed, so the caller gets an empty list instead of a crash.
            list = GSON.fromJson(getPreferences().getString(KEY_PLANT_LIST, ""), new TypeToken<List<PlantBean>>() {
            }.getType());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<>() : list;
    }

    public static void savePlantList(List<PlantBean> list) {
        // A null argument is written as an empty JSON array, so the next getPlantList gives an
        // empty list.
        getPreferences().edit().putString(KEY_PLANT_LIST, GSON.toJson(list == null ? new ArrayList<>() : list)).apply();
    }

    /**
     * Works like savePlantList: null is written as an empty array and replaces any stored gallery
     * list.
     */
    public static void saveGalleryList(List<GalleryBean> list) {
        getPreferences().edit().putString(KEY_GALLERY_LIST, GSON.toJson(list == null ? new ArrayList<>() : list)).apply();
    }
}
