/*
 * Runs a self-test check on an object and returns the object when it passes. A failed check throws
 * SelfTestFailure naming the test's description, and any Exception raised while casting or
 * checking is rethrown as SelfTestFailure with that exception as cause.
 */
package app.codec;

public final class SelfTest {
    public static <T> T runSelfTest(PdfType pdfType, T object, SelfTestCheck<T> selfTestCheck) {
        try {
            // The check must be a SelfTestChecks.Checker and pdfType a TestState, since both are
            // cast.
            if (((SelfTestChecks.Checker) selfTestCheck).check(object)) {
                return object;
            } else {
                throw new SelfTestFailure("Self test failed: " + ((TestState) pdfType).description);
            }
        } catch (Exception cause) {
            throw new SelfTestFailure("Exception on self test: " + ((TestState) pdfType).description, cause);
        }
    }

    public static final class SelfTestException extends RuntimeException {
        public SelfTestException(String message) {
            super(message);
        }
    }
}
