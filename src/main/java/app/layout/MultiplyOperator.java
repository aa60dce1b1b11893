/*
 * Character operator for '*', passing false as the operator flag.
 */
package app.layout;

public final class MultiplyOperator extends CharOperator
{
  public MultiplyOperator()
  {
    super('*', false);
  }
}
