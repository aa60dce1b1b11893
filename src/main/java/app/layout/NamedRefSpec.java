/*
 * Holds three names for a named definition and exposes them either as name references or as values
 * bound from a scope. getRefs builds the three NameRef objects on first call and returns the
 * cached array after that. bind looks each name up separately and resolves its value.
 */
package app.layout;

import app.codec.TextChecks;

/**
     * Base for definitions that refer to three named values.
     */
    public abstract class NamedRefSpec extends NamedDefinition
    {
		public String primaryName;

		public String secondaryName;

		public String tertiaryName;

		public NameRef[] cachedRefs;

		/**
		 * Initializes a new instance of the NamedRefSpec class.
		 */
		public NamedRefSpec(String name, String part1, String part2, String part3)
		{
			super(name, false);

			TextChecks.checkNotEmpty(part1);
			TextChecks.checkNotEmpty(part1);
			TextChecks.checkNotEmpty(part1);

			this.primaryName = part1;
			this.secondaryName = part2;
			this.tertiaryName = part3;
		}

		@Override
		public final NameRef[] getRefs()
		{
			return cachedRefs != null ? cachedRefs : (cachedRefs = new NameRef[] {
					new NameRef(this.primaryName, false),
					new NameRef(this.secondaryName, false),
					new NameRef(this.tertiaryName, false) });
		}

		@Override
		public final ValueList bind(Scope p)
		{
			ScopeEntry r1 = p.find(primaryName);
			ScopeEntry r2 = p.find(secondaryName);
			ScopeEntry r3 = p.find(tertiaryName);

			// Values keep the primary, secondary, tertiary order, and any name the scope does not
			// find contributes null in its slot.
			return new NamedValues(r1 != null ? r1.value.resolve() : null, r2 != null ? r2.value.resolve() : null, r3 != null ? r3.value.resolve() : null);
		}
    }
