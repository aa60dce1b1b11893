/*
 * Declares a final generic holder type that adds nothing to BaseHolder.
 */
package app.codec;

public final class Holder<T> extends BaseHolder {}
