/*
 * Opens the dialog registered for the current view. If none is found, it hands item 1 to the
 * default dialog host's fallback handler. The view is invalidated afterwards in both cases.
 */
package app.layout;

import app.codec.DelegatingWrapper;

public final class ShowDialogAction extends ContextAction {
    public ShowDialogAction(AppContext appContext) {
        super(appContext);
    }

    @Override
    public final void execute() {
        DialogEntry entry = new DialogEntry(((AppContext) this.context).getCurrentView());
        DelegatingWrapper wrapper = new DelegatingWrapper((Object) null);
        // find reports whether a match exists and places the descriptor in wrapper.target; only a
        // match reaches DialogLauncher.
        boolean found = ((AppContext) this.context).getDialogs().find(entry, wrapper);
        DialogDescriptor descriptor = (DialogDescriptor) wrapper.target;
        if (found) {
            new DialogLauncher((AppContext) this.context, descriptor).show();
        } else {
            FallbackHandler callback = ((DialogHost) ((AppContext) this.context).getDialogs().getDefault()).getFallback();
            // With no fallback set, a miss does nothing beyond the final invalidate.
            if (callback != null) {
                callback.handle(((AppContext) this.context).getItem(1));
            }
        }
        ((AppContext) this.context).view.invalidate();
    }
}
