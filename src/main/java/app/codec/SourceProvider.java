/*
 * A DataProvider that also exposes the DataSource behind it.
 */
package app.codec;

public interface SourceProvider extends DataProvider {
    DataSource getSource();
}
