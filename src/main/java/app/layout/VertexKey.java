/*
 * Hashable key for a vertex made of a packed 2-D position and a vertex type, where 0 is labeled
 * simple and 1 intersection. Equality needs the exact VertexKey class, equal types and
 * PointCodec.samePoint positions. The hash mixes the type with both halves of the packed long.
 */
package app.layout;

import app.geom.PointCodec;
import app.render.VectorGraphicsUtils;

public class VertexKey {
    /**
     * The low 32 bits hold the X float's bits, and the Y is read with PointCodec.unpackY.
     */
    public long position = 0L;
    public int type;

    public VertexKey(long j) {
        this.position = j;
        this.type = 0;
    }

    public VertexKey(long j, int i) {
        this.position = j;
        this.type = i;
    }

    @Override
    public boolean equals(Object obj) {
        if (VectorGraphicsUtils.isSameReference(null, obj)) {
            return false;
        }
        if (VectorGraphicsUtils.isSameReference(this, obj)) {
            return true;
        }
        // The exact class is compared, so even an instance of a subclass never equals a VertexKey.
        if (obj.getClass() != VertexKey.class) {
            return false;
        }
        VertexKey other = (VertexKey) obj;
        return !VectorGraphicsUtils.isSameReference(null, other)
                && (VectorGraphicsUtils.isSameReference(this, other)
                        || VectorGraphicsUtils.equalsNullSafe(Integer.valueOf(other.type), Integer.valueOf(this.type))
                                && PointCodec.samePoint(other.position, this.position));
    }

    @Override
    public int hashCode() {
        // The 64-bit position is folded by XOR-ing its high and low halves, then XOR-ed with the
        // type times 397.
        return (this.type * 397) ^ ((int) ((this.position >>> 32) ^ this.position));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        int i = this.type;
        // Types other than 0 and 1 print a fixed unknown-value label. Type 1 at (1.5, 2) prints
        // Intersection:{X=1.5, Y=2.0}.
        return sb.append(i != 0 ? i != 1 ? "Unknown VertexType value." : "Intersection" : "Simple").append(":{X=").append(Float.intBitsToFloat((int) this.position)).append(", Y=").append(PointCodec.unpackY(this.position)).append("}").toString();
    }
}
