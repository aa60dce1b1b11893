/*
 * Plain text style record made of string attributes; foreground and background both start as
 * "#ffffff", and the rest start null.
 */
package app.layout;

public class TextStyle extends Style {
    public String foreground;
    public String background;
    public String family;
    public String style;
    public String weight;
    public String decoration;
    public String transform;
    public String variant;
    public String spacing;
    public TextStyle() {
        this.foreground = "#ffffff";
        this.background = "#ffffff";
    }
}
