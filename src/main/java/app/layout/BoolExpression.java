package app.layout;

import app.codec.TypedValue;

/**
 * Boolean expression value. It is either fixed, or resolved from a stack.
 */
public final class BoolExpression extends TypedValue {
	/**
	 * Represents a FALSE value
	 */
	public static BoolExpression FALSE = new BoolExpression(0);

	/**
	 * Represents a TRUE value.
	 */
	public static BoolExpression TRUE = new BoolExpression(1);

	/**
	 * Values with bit 0x80 are not fixed. 0x80 takes the stacked value and 0x81 takes its
	 * negation.
	 */
	public static BoolExpression UNKNOWN = new BoolExpression(0x80);
	public static BoolExpression REFERENCE = new BoolExpression(0x80 | 1);

	public int value;

	public BoolExpression(int value) {
		super(11);
		this.value = value;
	}

	/**
	 * Converts from the managed boolean to a BoolExpression.
	 * @param value
	 * @return a BoolExpression
	 */
	public static BoolExpression fromBoolean(boolean value) {
		return value ? TRUE : FALSE;
	}

	/**
	 * Evaluates the boolean value, throwing in cases where not fixed.
	 * @return
	 */
	public boolean booleanValue() {
		// Only 0 and 1 convert. Others throw, so resolve them first.
		switch (value) {
			case 0:
				return false;
			case 1:
				return true;
			default:
				throw new IllegalStateException("Not expected other boolex values here.");
		}
	}

	/**
	 * Evaluates to an object: a boolean, or null where the value
	 * cannot be determined.
	 * @param stack
	 * @param index
	 * @return
	 */
	public Object evaluate(PropertyContext stack, int index) {
		switch (value) {
			case 0x80:
				return null;

			case 0x81:
				// With no stack, 0x81 yields null like 0x80. The stacked entry must be 0 or 1, or
				// negate throws.
				return (stack != null) ? ((BoolExpression)stack.get(index)).negate().booleanValue() : null;

			case 0:
				return Boolean.FALSE;

			case 1:
				return Boolean.TRUE;

			default:
				throw new IllegalStateException("Unknown BoolEx value.");
		}
	}

	/**
	 * resolves the stored value into a fixed expression.
	 * @param stack
	 * @param index
	 * @return
	 */
	public BoolExpression resolve(PropertyContext stack, int index) {
		switch (value) {
			case 0x80:
				// The stacked entry is returned unresolved. A null stack throws here, unlike
				// evaluate.
				return (BoolExpression)stack.get(index);

			case 0x81:
				return ((BoolExpression)stack.get(index)).negate();

			case 0:
			case 1:
				return this;

			default:
				throw new IllegalStateException("Unknown BoolEx value.");
		}
	}

	/**
	 * Negates the value. It has to be a fixed value.
	 * @return
	 */
	public BoolExpression negate() {
		switch (value) {
			case 0:
				return TRUE;

			case 1:
				return FALSE;

			default:
				throw new IllegalStateException("Not expected other boolex values here.");
		}
	}

	/**
	 * hashcode override
	 */
	@Override
	public int hashCode() {
		// Returns the raw value: 0, 1, 0x80 or 0x81.
		return value;
	}

}
