/*
 * Property type with no members; all behaviour comes from BaseProperty.
 */
package app.layout;

public final class FontFamilyProperty extends BaseProperty {}
