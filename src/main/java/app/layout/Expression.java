package app.layout;

/**
     * Base for expression arguments.
     */
    public abstract class Expression extends Term
    {
		public boolean isCompound()
		{
			return this instanceof CompoundTerm;
		}

		public abstract boolean matches(EvaluationContext x, int c);

		/**
		 * Returns an argument reference for the specified index.
		 */
		@Override
		public final app.codec.PdfObject getOperand(int i)
		{
			// Wraps this expression and the index, with no bounds check here.
			return new OperandRef(this, i);
		}
    }
