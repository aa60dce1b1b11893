/*
 * Declares a single accessor that supplies a RunNode resource to callers.
 */
package app.layout;

public interface ResourceProvider {
    RunNode getResource();
}
