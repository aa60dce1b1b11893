package app.layout;

/**
 * A drawing source whose primitive sources come from its factory and are keyed by Integer
 * arguments. primary uses argument 1, secondary uses arguments 1 and 0, and getArity reports those
 * two.
 */
public class SlotNode extends ChartSeries implements DrawingSource {
    @Override
    public final PrimitiveSource getPrimary() {
        return this.factory.primaryOf((Integer) this.getArguments().get(1));
    }

    @Override
    public final PrimitiveSource getSecondary() {
        return this.factory.secondaryOf((Integer) this.getArguments().get(1), (Integer) this.getArguments().get(0));
    }

    @Override
    public int getArity() {
        return 2;
    }
}
