/*
 * Holds a text value, empty by default, and an enabled flag, true by default.
 */
package app.layout;

public final class TextSetting {

	public String text = "";
	public boolean enabled = true;
}
