/*
 * Save options that accept only format codes 41 and 46, with 41 as the default, and that report
 * lossless output without encryption support.
 */
package app.layout;

import java.util.Objects;

public class SaveOptions extends SaveOptionsBase {
	public int format;
	public FormatOptions formatOptions = new FormatOptions();

	public SaveOptions() {
		this(41);
	}

	public SaveOptions(int saveFormat) {
		// Any other code is rejected here, so format always holds 41 or 46 after construction.
		if (saveFormat == 41 || saveFormat == 46) {
			this.format = saveFormat;
		} else {
			throw new IllegalArgumentException("An invalid SaveFormat for this options type was chosen.");
		}
	}

	@Override
	public int getSaveFormat() {
		return this.format;
	}

	@Override
	public final boolean supportsEncryption() {
		// This throws if formatOptions has been set to null; otherwise the result is always false.
		Objects.requireNonNull(this.formatOptions);
		return false;
	}

	@Override
	public final boolean isLossless() {
		return true;
	}
}
