/*
 * Numbering value of kind 11 that carries a text string alongside its numeric value and flags.
 */
package app.layout;

public final class NumericText extends NumberingValue
{
  public String text;


  public NumericText(final double newValue, final String newText, final boolean newIsManualNumbering, final boolean newIfNoFormattingInNoNumber)
  {
    super(11, newValue, newIsManualNumbering, newIfNoFormattingInNoNumber);
    text = newText;
  }
}
