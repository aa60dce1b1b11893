package app.layout;

import app.codec.OptionalValue;

/**
 * Aggregate that sums values and divides the sum by the merged count, which is
 * at least 2.
 */
public final class MinimumSizeMetrics extends AggregateElement {
	@Override
	public final int mergeMaxValue(int currentMax, LayoutNode child) {
		// The count is never below 2, so finish divides by at least 2; a sum of 9 from one child
		// gives 4.5.
		return Math.max(Math.max(currentMax, child.size), 2);
	}

	@Override
	public final OptionalValue accumulate(OptionalValue state, double val) {
		return new OptionalValue(state.value + val);
	}

	@Override
	public final OptionalValue finish(OptionalValue state, int maxCount) {
		// With nothing accumulated, the result is empty rather than 0.
		if (!state.present)
			return new OptionalValue();
		return new OptionalValue(state.value / maxCount);
	}

	@Override
	public final boolean isFlattenable() {
		return false;
	}

	@Override
	public final OptionalValue createState() {
		return new OptionalValue();
	}
}
