// Stand-in for the maker's framework (not served): stark.common.basic.collect.BaseCollectManager.
package stark.common.basic.collect;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import stark.common.basic.utils.AppUtil;

/**
 * A list of collected items kept across restarts: JSON (Gson) in the app's shared preferences
 * under a key of its own (by default the subclass's name). The item type comes from the
 * subclass's type argument, e.g. {@code class Store extends BaseCollectManager<ScanBean>}.
 * An item is the same as a kept one when it is that object, equals it, or has the same JSON.
 */
public abstract class BaseCollectManager<T> {
    private static final String PREFS = "stk_collect";
    /** Files are kept as their path: Gson's reflection can't rebuild a java.io.File. */
    private final Gson mGson = new GsonBuilder().registerTypeAdapter(File.class, new TypeAdapter<File>() {
        @Override
        public void write(JsonWriter out, File file) throws IOException {
            out.value(file == null ? null : file.getPath());
        }

        @Override
        public File read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return new File(in.nextString());
        }
    }).create();
    private final String mKey;
    private final Type mListType;
    private SharedPreferences mLoadedFrom;
    private List<T> mList;

    protected BaseCollectManager() {
        this(null);
    }

    /**
     * @param key the preference key of the list; null for the subclass's name.
     */
    protected BaseCollectManager(String key) {
        mKey = key != null ? key : getClass().getName();
        mListType = TypeToken.getParameterized(List.class, itemType()).getType();
    }

    /** Adds the item at the end, or puts it in place of the same item when that is kept already. */
    public synchronized void add(T item) {
        List<T> list = list();
        int index = indexOf(list, item);
        if (index >= 0) {
            list.set(index, item);
        } else {
            list.add(item);
        }
        save();
    }

    public synchronized void del(T item) {
        List<T> list = list();
        int index = indexOf(list, item);
        if (index >= 0) {
            list.remove(index);
            save();
        }
    }

    public synchronized void delAll() {
        list().clear();
        save();
    }

    public synchronized boolean isCollect(T item) {
        return indexOf(list(), item) >= 0;
    }

    /** @return a copy of the kept items in their order; never null. */
    public synchronized List<T> getCollectList() {
        return new ArrayList<>(list());
    }

    private List<T> list() {
        SharedPreferences sp = AppUtil.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (mList == null || sp != mLoadedFrom) {
            // First use, or another application (a new test run) with preferences of its own.
            mLoadedFrom = sp;
            List<T> loaded = null;
            String json = sp.getString(mKey, null);
            if (json != null) {
                try {
                    loaded = mGson.fromJson(json, mListType);
                } catch (RuntimeException corrupt) {
                    loaded = null;
                }
            }
            mList = loaded != null ? new ArrayList<>(loaded) : new ArrayList<>();
            while (mList.remove(null)) {
                // Drop holes of a damaged list.
            }
        }
        return mList;
    }

    private void save() {
        mLoadedFrom.edit().putString(mKey, mGson.toJson(mList, mListType)).commit();
    }

    private int indexOf(List<T> list, T item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        if (item == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (item.equals(list.get(i))) {
                return i;
            }
        }
        String json = mGson.toJson(item);
        for (int i = 0; i < list.size(); i++) {
            if (json.equals(mGson.toJson(list.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    private Type itemType() {
        for (Class<?> c = getClass(); c != null && c != BaseCollectManager.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == BaseCollectManager.class) {
                return ((ParameterizedType) sup).getActualTypeArguments()[0];
            }
        }
        throw new IllegalStateException(getClass().getName() + " must name its item type: extends BaseCollectManager<Item>");
    }
}
