package appdata;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import flc.ast.bean.GalleryBean;

/**
 * Gson type of the stored gallery list.
 */
public class GalleryListTypeToken extends TypeToken<List<GalleryBean>> {
}
