/*
 * Folds a list of child nodes into one number node through overridable hooks: combineChildren
 * starts from createState, passes each numeric child's weight to accumulate, then gives the state
 * and the counted children to finish. A present final state becomes a NumberNode carrying the
 * largest decimals seen, and an absent one becomes a BlankNode.
 */
package app.layout;

import app.codec.*;

public abstract class AggregateElement extends BaseFunction
{
  public boolean isFlattenable()
  {
    // Kind-0 children count toward the total except in BlankIgnoringFunction subclasses.
    return !(this instanceof BlankIgnoringFunction);
  }

  public OptionalNumber createState()
  {
    return new OptionalNumber(0.0D);
  }

  public OptionalNumber accumulate(final OptionalNumber currentState, final double newValue)
  {
    return currentState;
  }

  public OptionalNumber finish(final OptionalNumber currentState, final int nodeCount)
  {
    return currentState;
  }

  /**
   * Keeps the widest decimals; for example, children with 1 and 3 decimals give 3.
   */
  public int mergeMaxValue(final int maxvalue, final NumberNode q)
  {
    return Math.max(maxvalue, q.decimals);
  }

  public LayoutNode2 emptyChild()
  {
    return BlankNode.INSTANCE;
  }

  @Override
  public final LayoutNode2 combineChildren(final ArgumentList nodes)
  {
    OptionalNumber currentState = createState();
    int resultNodeCount = 0;
    int maxValue = 0;
    for (final ArgumentList.Cursor iter = new ArgumentList.Cursor(nodes); iter.hasNext(); ) {
      LayoutNode2 node = iter.nextValue();
      // A kind-8 child is swapped for emptyChild's node and then classified by that node's kind.
      if (node.getKind() == 8) {
        node = emptyChild();
      }

      switch (node.getKind()) {
        case 0:
          if (isFlattenable()) {
            resultNodeCount +=1;
          }
          break;
        default:
          resultNodeCount +=1;
          if (node instanceof NumberNode) {
            final NumberNode q1 = (NumberNode) node;
            maxValue=mergeMaxValue(maxValue, q1);

            currentState = accumulate(currentState, node.getWeight());
          } else {
            // A single child that is neither kind 0 nor a NumberNode makes the whole result
            // invalid.
            return InvalidNode.create();
          }
          break;
      }
    }

    final OptionalNumber finishedState = finish(currentState, resultNodeCount);
    if (finishedState.present) {
      return NumberNode.create(nodes, finishedState.get(), maxValue);
    } else {
      return BlankNode.INSTANCE;
    }
  }

  @Override
  public final boolean isInline()
  {
    return true;
  }

  @Override
  public final boolean isEmptyOk()
  {
    return true;
  }

  @Override
  public final int minChildren()
  {
    return 1;
  }

  @Override
  public final int maxChildren()
  {
    return Integer.MAX_VALUE;
  }
}
