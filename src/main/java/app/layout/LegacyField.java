package app.layout;

    /**
     * A field that classifies switches through SwitchTable, always reports itself formattable and
     * updatable, and takes its primary argument from the parsed field code's first argument.
     */
    public class LegacyField extends FieldModel implements ArgumentProvider, SwitchClassifier
    {
		@Override
		@Deprecated
		public int getSwitchKind(String value)
		{
			return SwitchTable.classify(value);
		}

		@Override
		@Deprecated
		public boolean isFormattable()
		{
			return true;
		}

		@Override
		@Deprecated
		public boolean isUpdatable()
		{
			return true;
		}

		@Override
		@Deprecated
		public String getPrimaryArgument()
		{
			return getFieldResult().getArgument(0);
		}
    }
