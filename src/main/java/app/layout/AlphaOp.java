/*
 * Alpha color adjustment holding a copyable, invertible amount; applying it builds a new
 * ColorValue from the target and the amount scaled to 0–255.
 */
package app.layout;

import app.util.ColorValue;
import app.util.MathUtils;
import app.util.NumberFormatting;

public final class AlphaOp extends ColorTransform implements ColorAdjustment {

  public AlphaOp() {
  }

  @Override
  public int getDepth() {
    return 0;
  }

  @Override
  public void drawAlphaLabel(String string, AttributeWriter drawContext) {
    ColorTransform.writeAttribute(
        "alpha", string, NumberFormatting.format(amount, 5, 1), drawContext);
  }

  @Override
  public ColorTransform copy() {
    AlphaOp op = new AlphaOp();
    op.amount = amount;
    return op;
  }

  @Override
  public ColorValue applyTo(ColorValue target) {
    // The amount is multiplied by 255 and rounded, so 0.25 gives 63.75 before
    // MathUtils.roundToInt.
    return new ColorValue(MathUtils.roundToInt(amount * 255.0), target);
  }

  @Override
  public void invert() {
    amount = 1.0 - amount;
  }
}
