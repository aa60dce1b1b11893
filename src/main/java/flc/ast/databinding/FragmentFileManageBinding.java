/*
 * Holds nineteen views of one layout as final public fields, so callers reach them without
 * searching the view tree. The constructor forwards bindingComponent, root and localFieldCount to
 * ViewDataBinding and then stores each view argument in the field of the same name. A subclass
 * supplies the views, so each field is set once and never changes afterwards.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import flc.ast.view.CircleProgressView;

/**
 * Views of fragment_file_manage, each found once at inflate. No variables are bound.
 */
public abstract class FragmentFileManageBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout a;

    @NonNull
    public final RelativeLayout b;

    @NonNull
    public final CircleProgressView c;

    @NonNull
    public final LinearLayout d;

    @NonNull
    public final LinearLayout e;

    @NonNull
    public final LinearLayout f;

    @NonNull
    public final LinearLayout g;

    @NonNull
    public final LinearLayout h;

    @NonNull
    public final LinearLayout i;

    @NonNull
    public final TextView j;

    @NonNull
    public final TextView k;

    @NonNull
    public final TextView l;

    @NonNull
    public final TextView m;

    @NonNull
    public final TextView n;

    @NonNull
    public final TextView o;

    @NonNull
    public final TextView p;

    @NonNull
    public final TextView q;

    @NonNull
    public final TextView r;

    @NonNull
    public final TextView s;

    /**
     * Arguments arrive in field order: two RelativeLayouts, the CircleProgressView, six
     * LinearLayouts, then ten TextViews. Swapping two arguments of the same type still compiles
     * but wires the wrong view to a field.
     */
    public FragmentFileManageBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout a, RelativeLayout b, CircleProgressView c, LinearLayout d, LinearLayout e, LinearLayout f, LinearLayout g, LinearLayout h, LinearLayout i, TextView j, TextView k, TextView l, TextView m, TextView n, TextView o, TextView p, TextView q, TextView r, TextView s) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
    }
}
