/*
 * Builds OutputSettings for a document source, copying mode, which may only be 0, 1 or 2, and
 * fixing the other options.
 */
package app.layout;

import app.codec.DocumentSource;
import app.codec.OutputSettings;

public class StyleRevisionBuilder {
  public int mode;
  public final OutputSettings createOptions(DocumentSource source, boolean strict) {
    OutputSettings settings = new OutputSettings(source);
    int value;
    // Any other mode throws. Level is forced to 0, enabled, visible and cached are set to true,
    // and strict comes from the caller.
    if (this.mode == 0) {
      value = 0;
    } else if (this.mode == 1) {
      value = 1;
    } else if (this.mode == 2) {
      value = 2;
    } else {
      throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
    }
    settings.mode = value;
    settings.level = 0;
    settings.enabled = true;
    settings.visible = true;
    settings.strict = strict;
    settings.cached = true;
    return settings;
  }
  
  public final OutputSettings createOptionsFor(Document2 document, boolean strict) {
    return createOptions(document.getSource(), strict);
  }
  
  public StyleRevisionBuilder() {
    this.mode = 0;
  }
}
