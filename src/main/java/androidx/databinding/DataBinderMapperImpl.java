package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name, as the data-binding build generates it into
 * every app: it hands every layout to the app's own map in gzry.qnsmj.juhns.
 */
public class DataBinderMapperImpl extends gzry.qnsmj.juhns.DataBinderMapperImpl {
}
