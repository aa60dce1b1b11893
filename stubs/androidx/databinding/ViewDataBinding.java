// Stand-in for the androidx data-binding runtime (not served): base class of the generated bindings.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds the views of one inflated layout. Subclasses look their views up once through mapBindings
 * and bind nothing, so a rebind only clears their dirty flag.
 */
public abstract class ViewDataBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final Handler UI_THREAD_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Root view to its binding, which setRootTag records and getBinding reads. Both sides are weak:
     * the binding keeps its root alive, so a strong value would keep the entry forever.
     */
    private static final Map<View, WeakReference<ViewDataBinding>> BINDINGS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private final View mRoot;
    private boolean mPendingRebind = false;
    @Nullable
    private LifecycleOwner mLifecycleOwner;

    private final Runnable mRebindRunnable = () -> {
        synchronized (this) {
            mPendingRebind = false;
        }
        executePendingBindings();
    };

    /**
     * bindingComponent and localFieldCount are ignored here; androidx keeps them for its
     * observable-field listeners.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    @NonNull
    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, @Nullable Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /**
     * Runs the pending bindings now instead of on the next main-loop turn.
     */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * Only stored here; androidx also observes the owner's lifecycle to rebind on start.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * Schedules executePendingBindings on the main thread, once however often it is asked for.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // Posted to the main looper at once, with no lifecycle check; androidx waits for a
        // Choreographer frame and skips rebinds while the owner is not started.
        UI_THREAD_HANDLER.post(mRebindRunnable);
    }

    /**
     * Marks root as bound by this binding, so DataBindingUtil.getBinding and bind find it.
     */
    protected void setRootTag(View view) {
        BINDINGS.put(view, new WeakReference<>(this));
    }

    @SuppressWarnings("unchecked")
    @Nullable
    static <T extends ViewDataBinding> T getBinding(@Nullable View view) {
        if (view == null) {
            return null;
        }
        WeakReference<ViewDataBinding> ref = BINDINGS.get(view);
        return ref == null ? null : (T) ref.get();
    }

    /**
     * Walks the view tree under root and returns numBindings slots: the root in slot 0, each view
     * tagged "binding_N" in slot N, and each other view whose id is a key of viewsWithIds in the slot
     * it maps to. Slots of views the layout lacks stay null.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings, @Nullable IncludedLayouts includes, @Nullable SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, @Nullable SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            // Bound by another binding already, like the root of a nested layout.
            return;
        }
        Object tag = view.getTag();
        boolean isBound = false;
        if (isRoot) {
            if (bindings.length > 0 && bindings[0] == null) {
                bindings[0] = view;
            }
            isBound = true;
        } else if (tag instanceof String && ((String) tag).startsWith(BINDING_TAG_PREFIX)) {
            int index = parseIndex((String) tag, BINDING_TAG_PREFIX.length());
            if (index >= 0 && index < bindings.length && bindings[index] == null) {
                bindings[index] = view;
                isBound = true;
            }
        }
        if (!isBound && viewsWithIds != null) {
            int id = view.getId();
            if (id != View.NO_ID) {
                int index = viewsWithIds.get(id, -1);
                if (index >= 0 && index < bindings.length && bindings[index] == null) {
                    bindings[index] = view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                mapBindings(viewGroup.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String tag, int start) {
        try {
            return Integer.parseInt(tag.substring(start));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Layouts included with &lt;include&gt; in a binding layout. The app includes none, so the
     * generated bindings always pass null.
     */
    protected static class IncludedLayouts {
    }
}
