/*
 * Only checks the uri with requireNonEmpty on construction; none of the arguments is stored, and
 * copy returns a shallow clone.
 */
package app.layout;

import app.graphics.PathUtils;

public final class NamespaceUri implements Cloneable {

    public NamespaceUri(String uri, String prefix, String alias, String name) {
        PathUtils.requireNonEmpty(uri, "uri");
    }

    public final NamespaceUri copy() {
        try {
            return (NamespaceUri)this.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedEx) {
            throw new IllegalStateException(cloneNotSupportedEx);
        }
    }

}
