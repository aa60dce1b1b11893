/*
 * Holds one mutable KeyMaterial reference in its public params field.
 */
package app.codec;

public final class KeyHolder {
    public KeyMaterial params;
}
