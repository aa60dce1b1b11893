package app.codec;

/**
 * Marker interface.
 */

public interface MarkerExtension extends PdfType
{
}
