/*
 * Selects the data points related to a given point among its parent's points, using the shared
 * data model.
 */
package app.layout;

import java.util.ArrayList;

import app.codec.FloatBits;

public final class RelationSelector extends PointSelector
{
    @Override
    public final ArrayList<DataPoint> findRelated(DataPoint point) {
        DataPoint parent = this.getParentPoint(point);
        if (parent == null) {
            return new ArrayList<>();
        }

        ArrayList<DataPoint> points = this.collectPoints(3, parent);
        if (!points.contains(point)) {
            return new ArrayList<>();
        }

        int type = point.type;
        if (type != 1) {
            int start;
            if (type != 2) {
                if (type != 3 && type != 5) {
                    return new ArrayList<>();
                }

                start = points.indexOf(point) + 1;
            } else {
                // For type 2 the tail starts at the destination of the point's primary link rather
                // than after the point itself, so the destination is included in the result.
                Connection connection = ((DataModel)this.model).findPrimaryLink(point.id);
                start = points.indexOf(((DataModel)this.model).findPointById(connection.destinationId));
            }

            return FloatBits.slice(points, start, points.size() - start);
        }

        return new ArrayList<>();
    }

    public RelationSelector(DataModel model, boolean flag) {
        super(model, flag);
    }
}
