/*
 * Exception for PDF errors; the two-argument form joins the message and the PDF type's name with a
 * colon.
 */
package app.codec;

public final class PdfException extends ImplementationException {
    public PdfException(String message) { super(message); }

    public PdfException(String s, PdfType ty) {
        super(android.support.v4.media.f_2.a(s, ": ").append(ty.getName()).toString());
    }
}
