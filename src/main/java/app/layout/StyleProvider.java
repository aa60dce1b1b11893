/*
 * Provides access to a style table.
 */
package app.layout;

import app.codec.StyleTable;

public interface StyleProvider
{
    StyleTable getStyles();
}
