/*
 * Clips node to p, then combines that clipped result with p.
 */
package app.layout;

import app.codec.Rect2;

public final class MergeOperator extends RegionOperator {
	@Override
	public Rect2 apply(Rect2 node, Rect2 p) {
		return RegionOperator.combine(RegionOperator.clip(node, p), p);
	}
}
