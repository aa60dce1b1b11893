/*
 * A renderer stage that acts only when option e or b is set; with both unset, accepts rejects
 * every shape and transform returns shapes unchanged. emit appends each shape to the output list,
 * reversing it first when the reversed flag is set.
 */
package app.codec;

import java.util.ArrayList;

public final class ConditionalFilter extends Renderer {

    @Override
    public final boolean accepts(LineEndShape s) {
        RenderOptions o = this.options;
        // With both flags false the shape is rejected before the superclass check runs.
        return (o.e || o.b) && super.accepts(s);
    }

    @Override
    public final LineEndShape transform(LineEndShape s) {
        RenderOptions o = this.options;
        if (!o.e && !o.b) {
            return s;
        }
        return ShapeTransforms.transform(s, o.d);
    }

    @Override
    public final void emit(ArrayList<LineEndShape> out, LineEndShape s) {
        out.add(this.reversed ? PathTransforms.reverse(s) : s);
        out.size();
    }

    public ConditionalFilter(LineEndShape s, RenderOptions o) {
        super(s, o);
    }
}
