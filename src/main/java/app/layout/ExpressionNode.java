/*
 * Abstract base whose concrete code compares qualified names part by part without regard to order,
 * copies hashtables, hashes canonicalized keys and decides when a node's text gets parentheses;
 * everything else is left to subclasses as abstract hooks. matchesSignature drives the comparison:
 * it checks part counts, picks a search direction, then calls removeMatch once per part of the
 * first name, and removeMatch uses matchesRule to test each remaining part of the second name.
 */
package app.layout;

import app.codec.FrameResult;
import app.codec.Rect2;
import app.codec.ShapeOptions;
import app.encoding.Encodable;
import app.naming.NameAttribute;
import app.naming.NamePart;
import app.naming.QualifiedName;
import app.text.NameUtils;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class ExpressionNode {

	public ExpressionNode(int maxChildNameLength) {
	}
	public abstract String describeSignature(QualifiedName item);
	public abstract boolean acceptsToken(TextSpan pos, boolean asTok2);

	/**
	 * Only AtomNode instances are shown without parentheses; toDisplayString relies on this.
	 */
	public boolean needsParens() {
		return !(this instanceof AtomNode);
	}
	public abstract void emitText(TextRun data);
	/**
	 * Compares two names part by part, in any order.
	 * @param rec1
	 * @param rec2
	 * @return
	 */
	public boolean matchesSignature(QualifiedName rec1, QualifiedName rec2) {
		NamePart[] body1 = rec1.getParts();
		NamePart[] body2 = rec2.getParts();

		// Two names with no parts match; otherwise the first part is read next.
		if (body1.length != body2.length) {
			return false;
		}
		if (body1.length == 0) {
			return true;
		}

		// The search runs from the end only when both first parts have a first attribute and their
		// types do not match; if either first attribute is null, it runs from the front.
		boolean reverseMergeOrder = body1[0].getFirst() != null && body2[0].getFirst() != null && body1[0].getFirst().type.matches(body2[0].getFirst().type) != true;
		// Each part of rec1 must use up a distinct part of rec2, because removeMatch nulls what it
		// matches. For rec1 [A, B] and rec2 [B, A], A takes slot 1 and B takes slot 0, so the
		// result is true; for rec2 [A, A], B finds nothing and the result is false.
		for (int i = 0; i != body1.length; i++) {
			if (!removeMatch(reverseMergeOrder, body1[i], body2)) {
				return false;
			}
		}

		return true;
	}


	public abstract boolean canHandle(ParagraphNode paragraph);

	/// <summary>
	/// Looks for a matching part and clears it from the array when found.
	/// </summary>
	/// <param name="reverse">Whether to search from the end.</param>
	/// <param name="target">The part to match.</param>
	/// <param name="rec2Target">The parts to search.</param>
	/// <returns><c>true</c> if a match was found; otherwise, <c>false</c>.</returns>
	public boolean removeMatch(boolean reverse, NamePart target, NamePart[] rec2Target) {
		// Stops at the first matching slot, so when several equal parts exist the direction
		// decides which one is cleared; null slots, already used, are skipped.
		int i = reverse ? rec2Target.length - 1 : 0;

		if (reverse) {
			for (; i >= 0; i--) {
				if (rec2Target[i] != null && matchesRule(target, rec2Target[i])) {
					rec2Target[i] = null;
					return true;
				}
			}

		}
		else {
			for (; i != rec2Target.length; i++) {
				if (rec2Target[i] != null && matchesRule(target, rec2Target[i])) {
					rec2Target[i] = null;
					return true;
				}
			}
		}

		return false;
	}




	public abstract void visitRange(RangeNode paragraph);

	public boolean matchesRule(NamePart rec1, NamePart rec2) {
		// Parts whose value element counts differ never match, and no attribute is read in that
		// case.
		if (rec1.values.elements.length != rec2.values.elements.length) {
			return false;
		}

		NameAttribute[] body1 = rec1.getAttributes();
		NameAttribute[] body2 = rec2.getAttributes();

		if (body1.length != body2.length) {
			return false;
		}

		for (int i = 0; i != body1.length; i++) {
			NameAttribute a = body1[i];
			NameAttribute b = body2[i];
			// Attributes are compared by position. Equal references, including both null, match;
			// otherwise both must be non-null with matching types and equal canonicalized values.
			boolean match = (a == b) || (a != null && b != null && a.type.matches(b.type) && NameUtils.canonicalize(a.value).equals(NameUtils.canonicalize(b.value)));
			if (match == false) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Shallow copy: the new table holds the same key and value objects as the source, but adding
	 * or removing entries in one table does not affect the other.
	 */
	public static Hashtable copyTable(Hashtable source) {
		Hashtable copy = new Hashtable<>();
		Enumeration keys = source.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			copy.put(key, source.get(key));
		}

		return copy;
	}

	public abstract boolean hasMore();

	public abstract void flushPending();

	/**
	 * Hashes the canonicalized form, so keys that canonicalize to the same value share a hash.
	 */
	public int hashKey(Encodable key) {
		return NameUtils.canonicalize(key).hashCode();
	}

	public abstract FrameState currentFrame();
	public abstract void closeSegment();

	public abstract void visitNode(Shape box);
	public abstract void resetState();
	public abstract int indexInParent(GroupShape2 cur);
	public abstract int depthOf(GroupShape2 cur);

	public abstract void emitNode(FlowBox flow);
	/// <summary>
	/// Gets the precedence level for the specified expression.
	/// </summary>
	/// <param name="op">The op.</param>
	/// <returns>The precedence level.</returns>
	public abstract int precedenceOf(OperatorNode op);
	public abstract int associativityOf(OperatorNode op);

	/**
	 * Returns the parts of a text run; none by default.
	 * @param segment
	 * @return
	 */
	public TextPart[] splitParts(TextRun segment) {
		// Subclasses that do not override this return null, not an empty array.
		return null;
	}


	public String toDisplayString() {
		// For a node that is not an AtomNode and whose toString gives a+b, this returns (a+b).
		return needsParens() ? "(" + toString() + ")" : toString();
	}

	public abstract int countTokens(TextSpan pos);
	public abstract int lengthOf(TextRun text);
	public abstract void setBounds(double map, double srcHeight);
	public abstract int styleIndex(StyleRef context);
	public abstract FontEntry lookupFont(long index);
	public abstract int cellWidth(CellNode ctx);
	public abstract int lengthOfCell(CellNode ctx);
	public abstract int widthAt(TextRun stripRun, int expr1);
	public abstract int priorityOf(RowNode mirror);
	public abstract int lookupRow(RowNode frameCount, int tabStops, int y7cell);
	public abstract NoteBlock createCell(CellNode row);
	public abstract BoxMetrics lookupFormat(long key);

	public abstract void writeHeader(HeaderNode key);
	public abstract int lineCount(TextBlock key);

	public abstract GroupShape2 createShape(FlowBox box, ShapeOptions cws);
	public abstract void writeCellValue(AbstractShape ref, boolean varLen, String variant, int expr1, Rect2 out, FrameResult border);
	public abstract int fillIndex(FillStyle color);
	public abstract void applyBorder(BorderStyle shape);
	public abstract int colorIndex(ColorValue color);

	public abstract void writeBinary(AbstractShape ref, byte[] bitmap, Rect2 out, boolean ok);

	public abstract void renderSheet(FlowBox box, Brush brush);

	public abstract char glyphAt(TextRun segment, int index);

	public abstract void copyColumnsAt(ColumnNode target, ColumnNode source, int expr1);
	public abstract void mergeRowsAt(RowNode into, RowNode from, int atoms);

	public abstract int countRows(FlowBox recData);

	/**
	 * merge the specified row.
	 * @param from
	 * @param to
	 */
	public abstract void mergeRows(RowNode from, RowNode to);
	public abstract void copyColumns(ColumnNode from, ColumnNode to);
	public abstract void applyStyle(StyleNode segment);
}
