/*
 * Function definition whose mode 0 takes exactly two arguments and yields their logical OR; every
 * other mode takes none and yields false.
 */
package app.layout;

public final class MultiChoiceOp extends FunctionDef {

  @Override
  public int getMinSize() {
    return switch (mode) {
    case 0 -> 2;
    default -> 0;
    };
  }

  @Override
  public int getMaxSize() {
    return switch (mode) {
    case 0 -> 2;
    default -> 0;
    };
  }

  @Override
  public boolean isMultiple() {
    return false;
  };

  @Override
  public LayoutNode2 build(ArgumentList set) {
    return switch (mode) {
    // The second argument is not tested when the first is true.
    case 0 -> new BooleanValue(
        set.get(0).isTrue()
            || set.get(1).isTrue());
    default -> new BooleanValue(false);
    };
  }

  public final int mode;

  public MultiChoiceOp(int mode) {
    this.mode = mode;
  }
}
