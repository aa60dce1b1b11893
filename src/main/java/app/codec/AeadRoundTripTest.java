/*
 * Checks a GcmCipher built on the engine that the passed CipherTests.EngineFactory creates, using
 * one fixed key and parameter set. It encrypts a fixed plaintext and compares three things: the
 * ciphertext, the MAC read from macBlock, and the MAC found after the ciphertext in the output. It
 * then feeds the whole output to a second GcmCipher over the same engine for decryption, and
 * compares the recovered plaintext and that cipher's macBlock. Each mismatch throws
 * TestSupport.FailedException.
 */
package app.codec;

public final class AeadRoundTripTest extends TestCase
{
	@Override
	public final void runTest(final Object o) {
		final BlockCipherEngine engine = ((CipherTests.EngineFactory)o).createEngine();
		final GcmCipher encryptCipher = new GcmCipher(engine);
		final AeadParams params = new AeadParams(new SymmetricKey(HexCodec.decode("feffe9928665731c6d6a8f9467308308")), 128, HexCodec.decode("cafebabefacedbaddecaf888"), HexCodec.decode("feedfacedeadbeeffeedfacedeadbeefabaddad2"));
		final byte[] plaintext = HexCodec.decode("d9313225f88406e5a55909c5aff5269a86a7a9531534f7da2e4c303d8a318a721c3c0c95956809532fcf0e2449a6b525b16aedf5aa0de657ba637b39");
		final byte[] expectedMac = HexCodec.decode("5bc94fbc3221a5db94fae95ae7121a47");
		final byte[] expectedCiphertext = HexCodec.decode("42831ec2217774244b7221b784d0d49ce3aa212f2c02a4e035c17e2329aca12e21d514b25466931c7d8f6a5aac84aa051ba30b396a0aac973d58e091");
		encryptCipher.init(true, params);
		// The output size covers the ciphertext plus the appended MAC. With the 60-byte plaintext
		// and the 16-byte expected MAC, the test passes only if this is 76 and out[60..75] holds
		// the MAC.
		final int outputSize = encryptCipher.getOutputSize(plaintext.length);
		final byte[] out = new byte[outputSize];
		int length = encryptCipher.processBytes(plaintext, 0, plaintext.length, out);
		length += encryptCipher.doFinal(out, length);
		if (outputSize != length) {
			throw new TestSupport.FailedException("Encryption reported incorrect length");
		}
		final byte[] mac = ByteUtils.clone(encryptCipher.macBlock);
		final byte[] ciphertext = new byte[plaintext.length];
		System.arraycopy(out, 0, ciphertext, 0, ciphertext.length);
		final byte[] streamMac = new byte[outputSize - plaintext.length];
		System.arraycopy(out, plaintext.length, streamMac, 0, streamMac.length);
		if (!ByteUtils.areEqual(expectedCiphertext, ciphertext)) {
			throw new TestSupport.FailedException("Incorrect encrypt");
		}
		if (!ByteUtils.areEqual(expectedMac, mac)) {
			throw new TestSupport.FailedException("getMac() returned wrong MAC");
		}
		if (!ByteUtils.areEqual(expectedMac, streamMac)) {
			throw new TestSupport.FailedException("Stream contained wrong MAC");
		}
		final GcmCipher decryptCipher = new GcmCipher(engine);
		decryptCipher.init(false, params);
		// Decryption is given the whole output, ciphertext and MAC together, and doFinal writes
		// after the bytes that processBytes reported.
		final byte[] decrypted = new byte[decryptCipher.getOutputSize(outputSize)];
		decryptCipher.doFinal(decrypted, decryptCipher.processBytes(out, 0, out.length, decrypted));
		final byte[] decryptMac = ByteUtils.clone(decryptCipher.macBlock);
		final byte[] recovered = new byte[expectedCiphertext.length];
		System.arraycopy(decrypted, 0, recovered, 0, recovered.length);
		if (!ByteUtils.areEqual(plaintext, recovered)) {
			throw new TestSupport.FailedException("Incorrect decrypt");
		}
		if (!ByteUtils.areEqual(expectedMac, decryptMac)) {
			throw new TestSupport.FailedException("Incorrect MAC on decrypt");
		}
	}
}
