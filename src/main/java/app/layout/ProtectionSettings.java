/*
 * Holds write-protection flags, an index, an algorithm id and cipher settings, and derives the
 * cipher hash from the algorithm id. copy clones the fields and then gives the clone its own
 * cipher copy, so the two objects do not share cipher settings. initCipher acts only when an
 * algorithm id is set and the cipher is empty.
 */
package app.layout;

import app.codec.IntFormatter;
import app.codec.NumberText;
import app.codec.TextEncoding;

/**
 * Represents write protection settings.
 */
public final class ProtectionSettings implements Cloneable
{

	public boolean readOnly;
	public boolean isProtected;
	public boolean hasIndex;
	public boolean allowsCopy;
	public int algorithmId;
	public CipherSettings cipher;
	/**
	 * -1 means no index; setIndex keeps hasIndex in step with it, and getIndex returns -1 whenever
	 * hasIndex is false.
	 */
	public int index = -1;

	/// Initializes a new instance of the ProtectionSettings class.
	public ProtectionSettings()
	{
		this.cipher = new CipherSettings();
	}
	
	public final void setIndex(int value)
	{
		this.index = value;
		this.hasIndex = index != -1;
	}

	public final int getIndex()
	{
		return hasIndex ? index : -1;
	}

	/**
	 * Clones the object.
	 */
	public final ProtectionSettings copy()
	{
		ProtectionSettings clone;

		try
		{
			clone = (ProtectionSettings)this.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}

		clone.cipher = this.cipher.copy();

		return clone;
	}

	/**
	 * Initializes the cipher.
	 */
	public final void initCipher()
	{
		if (algorithmId != 0 && cipher.isEmpty())
		{
			CipherSettings settings = this.cipher;
			int algorithm = settings.hashAlgorithm;
			// A hash algorithm that is not positive becomes 4. The spin count becomes 50000 only
			// if the settings still report empty after that.
			settings.hashAlgorithm = algorithm <= 0 ? 4 : algorithm;
			settings.spinCount = settings.isEmpty() ? 50000 : settings.spinCount;
			byte[] salt = settings.salt;
			if (salt == null)
				salt = CipherSettings.DEFAULT_SALT;
			settings.salt = salt;

			// Key material: the salt at the start, the encoded value from offset 16.
			byte[] keyData = new byte[32];
			// Both copies throw IndexOutOfBoundsException if the salt or the encoded value runs
			// past the 32-byte buffer.
			System.arraycopy(salt, 0, keyData, 0, salt.length);
			String text = NumberText.asText(IntFormatter.format(algorithmId));
			byte[] valueBytes = TextEncoding.getDefault().getBytes(text);
			System.arraycopy(valueBytes, 0, keyData, 16, valueBytes.length);
			settings.hash = CipherSettings.computeHash(settings.hashAlgorithm, keyData, settings.spinCount);
		}
	}

}
