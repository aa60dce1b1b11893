package app.layout;

/**
 * A RunFilterBase whose filterRuns just returns the inherited applyFilter result, with the source
 * handed to the base constructor.
 */
public final class RunFilter extends RunFilterBase {
	public RunFilter(PrimitiveSource source) {
		super(source);
	}

	@Override
	public final RunPart[] filterRuns(RunPart[] runs) {
		return applyFilter(runs);
	}
}
