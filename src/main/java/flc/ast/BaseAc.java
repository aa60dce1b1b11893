/*
 * Generic base activity typed by the screen's data binding. A subclass passes a container from its
 * layout to one of the two helpers in initView, as SelectPicActivity does with its container
 * layout. Each helper forwards this activity and that container to the shared EventStatProxy
 * instance.
 */
package flc.ast;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.base.BaseNoModelActivity;
import stark.common.basic.event.EventStatProxy;

/**
 * Base of the app's screens: the framework's activity plus the ad/event containers that a screen
 * hands over (the statistics service shows and counts nothing).
 */
public abstract class BaseAc<DB extends ViewDataBinding> extends BaseNoModelActivity<DB> {

    /** Hands the screen's first ad/event container to the statistics service. */
    public void getStartEvent1(ViewGroup container) {
        EventStatProxy.getInstance().statEvent1(this, container);
    }

    /** Hands the screen's fifth ad/event container to the statistics service. */
    public void getStartEvent5(ViewGroup container) {
        EventStatProxy.getInstance().statEvent5(this, container);
    }
}
