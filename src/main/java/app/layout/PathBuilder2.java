/*
 * Turns a shape's geometry into a flat list of path command codes and a list of integer x/y
 * coordinates, then freezes both into arrays. The constructor does all the work: when the shape's
 * data is a Bounds, it renders the geometry with default settings and routes the result back into
 * this object's visit methods. Those methods append commands and coordinates in call order. A
 * close only sets the pending flag, so the next point or curve start is written with command 2
 * instead of command 0. Each point arrives as a long holding two packed floats, and each float is
 * truncated to an int.
 */
package app.layout;

import app.codec.ArcSegment;
import app.codec.FigureBuilder;
import app.codec.FloatBits;
import app.codec.LineEndShape;
import app.codec.ModeFunction;
import app.codec.PathBuilder;
import app.codec.SegmentRouter;
import app.geometry.PointCodec;
import java.util.ArrayList;

/**
 * Collects the path commands and coordinates of a shape's geometry.
 */
public final class PathBuilder2 extends ModeFunction implements SegmentRouter {
	public Shape sourceRecord;
	public ArrayList<PathCommand> commands = new ArrayList<>();
	public ArrayList<CoordValue> coords = new ArrayList<>();
	public RenderItem context;
	/** Set by a close; the next point then starts a new figure. */
	public boolean pending;
    /**
     * Both arrays are filled once, at the end of the constructor; later visits change only the
     * lists.
     */
    public PathCommand[] commandArray;
    public PointEntry[] coordArray;

	public PathBuilder2(Shape sourceRecord, RenderItem context) {
		super(0);
        this.sourceRecord = sourceRecord;
        this.context = context;
        // Any other kind of data skips the visit, which leaves both arrays empty.
        Bounds geometry = Bounds.class.isInstance(sourceRecord.data) ? (Bounds)sourceRecord.data : null;
		if (geometry != null) {
            ContentRenderer.renderWithDefaults(geometry.getGeometry(), this.context).accept(this);
		}
		this.commandArray = new PathCommand[commands.size()];
        for (int i = 0; i < commands.size(); i++) {
			this.commandArray[i] = commands.get(i);
		}
		// Coordinates come in x/y pairs.
		this.coordArray = new PointEntry[coords.size() / 2];
        // addCoordinate always appends two values per point, so the list size is even and no value
        // is dropped.
        for (int i = 0; i < coords.size() / 2; i++) {
            this.coordArray[i] = new PointEntry(coords.get(i*2), coords.get(i*2+1));
		}
	}
	
	@Override
    public final boolean visitBegin(PathBuilder path) {
		// The opening command is recorded only for paths marked active.
		if (path.active) {
			FloatBits.append(commands, new PathCommand(3, 1));
		}
		return true;
	}

	@Override
    public final void visitEnd(LineEndShape end) {
		// The body is visited first, so its commands come before the closing command 4.
		end.body.accept(this);
		FloatBits.append(commands, new PathCommand(4, 0));
	}

	@Override
    public final boolean visitPoints(FigureBuilder line) {
		long point;
        if (line.points.size <= 0) {
		    return true;
        }
		for (int i = 0; i < line.points.size; i++) {
			// After a close, the first point of this line is written with command 2 and the flag
			// is cleared, so any further points use command 0.
			if (pending) {
                point = line.points.get(0);
                FloatBits.append(commands, new PathCommand(2, 0));
				addCoordinate(point);
                pending = false;
			} else {
				point = line.points.get(i);
                FloatBits.append(commands, new PathCommand(0, 1));
				addCoordinate(point);
			}
		}
		return true;
	}

	@Override
    public final boolean visitCurve(ArcSegment curve) {
		long point;
		if (pending) {
            point = curve.start;
            FloatBits.append(commands, new PathCommand(2, 0));
			addCoordinate(point);
            pending = false;
		} else {
			point = curve.start;
            FloatBits.append(commands, new PathCommand(0, 1));
			addCoordinate(point);
		}
		// A curve yields two commands and four points: its start, then command 1 followed by both
		// control points and the end.
		long[] bezierPath = {curve.control1, curve.control2, curve.end};
        FloatBits.append(commands, new PathCommand(1, 1));
		// Add remaining coordinates of this segment.
		for (long value : bezierPath) {
			addCoordinate(value);
		}
		return true;
	}

	@Override
    public final boolean visitClose(PathBuilder path) {
        pending = true;
		return true;
	}

	public final void addCoordinate(long value) {
		// The low 32 bits hold x as float bits.
		int intValue = (int)value;
        float x = Float.intBitsToFloat(intValue);
        // The cast through long truncates toward zero, so x = 3.7 is stored as 3 and -2.5 as -2.
        FloatBits.append(coords, new CoordValue((int)(long)(double)x));
        FloatBits.append(coords, new CoordValue((int)(long)(double)PointCodec.unpackY(value)));
	}
}
