/*
 * Records shapes into a PathData event stack while mapping their geometry through a Transform.
 * beginPath must run first, because it creates the path that every later call reads. beginShape
 * must come before beginSegment, and beginSegment before addPoint, because each call appends to
 * the last element added by the step before it.
 */
package app.codec;

import java.util.Objects;

public final class ShapeTracker extends Preconditions {
	public Transform transform;
	public PathData path;

	@Override
	public final void beginShape(ShapeEvent shapeStart) {
		ShapeEvent event = shapeStart;
		Transform transform = this.transform;
		Bounds3 e = event.bounds;
		Objects.requireNonNull(e);

		// Transforming the origin and subtracting it drops any translation, so an offset of (5, 0,
		// 0) leaves bounds (1, 2, 3) as (1, 2, 3). The event's own bounds are changed in place
		// before the copy is appended.
		Point3 p0 = transform.apply(new Point3());
		Point3 p2 = transform.apply(new Point3(e.x, e.y, e.z));
		e.x = p2.x - p0.x;
		e.y = p2.y - p0.y;
		e.z = p2.z - p0.z;
		e.w = -1.0D;
		shapeStart.bounds.normalize();
		path.append(
				new ShapeEvent(shapeStart.bounds, shapeStart.style, shapeStart.fill, shapeStart.stroke, shapeStart.flags));
	}

	@Override
	public final void beginPath(PathData gb) {
		PathData newPath = new PathData();
		path = newPath;
	}

	@Override
	public final void addPoint(Point3 point) {
		Point3 pt = transform.apply(point);

		EventStack eventStack = path;
		// Points always go into the last segment of the last shape, so addPoint with no shape or
		// segment yet fails on the size() - 1 index.
		ShapeEvent shapeEvent = (ShapeEvent) eventStack.get(eventStack.size() - 1);
		PointSource points = (PointSource) shapeEvent.get(shapeEvent.size() - 1);
		points.add(pt);
	}

	@Override
	public final void beginSegment(PointSource ps) {
		EventStack eventStack = path;
		ShapeEvent pathEvent = (ShapeEvent) eventStack.get(eventStack.size() - 1);
		pathEvent.add(new PointSource(ps.data));
	}

	public ShapeTracker(Transform transform) {
		super(0);
		this.transform = transform;
	}
}
