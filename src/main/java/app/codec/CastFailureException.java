/*
 * Final ClassCastException subtype that carries only a caller-supplied message.
 */
package app.codec;

public final class CastFailureException extends ClassCastException {

  public CastFailureException(final String message) {
    super(message);
  }

}
