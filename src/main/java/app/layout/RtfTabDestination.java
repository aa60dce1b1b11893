package app.layout;

import app.codec.StringSwitch;
import app.codec.StringUtils;

/**
 * RTF destination that builds the instruction of a {@code TC} field.
 */
public final class RtfTabDestination extends RtfDestination {
	/**
	 * Index 0 is \tcl and index 1 is \tcf, matching the case labels in handleKeyword.
	 */
	public static final StringSwitch TAB_KEYWORDS = new StringSwitch("\\tcl", "\\tcf");

	/**
	 * Whether the {@code \n} switch is written.
	 */
	public boolean newLineBefore;
	/**
	 * Value of the last {@code \tcl} keyword; written as the {@code \l} switch
	 * unless it is 1.
	 */
	public int leaderStyle = 1;
	/**
	 * If non-{@code null}, the character for the last {@code \tcf} keyword we
	 * encountered.
	 */
	public Object typeChar;
	/**
	 * Set to {@code true} when we find a {@code \tcf} keyword without a
	 * parameter, so that we can read the character from the following text.
	 */
	public boolean awaitingChar;

	public RtfTabDestination(RtfConverter copier, boolean newLineBefore) {
		super(copier);
		this.newLineBefore = newLineBefore;
	}

	@Override
	public final String getInstructionName() {
		return " TC  ";
	}

	@Override
	public final void handleKeyword(RtfWord word) {
		// Any keyword cancels a pending \tcf, so only text directly after it supplies the
		// character.
		awaitingChar = false;
		switch (TAB_KEYWORDS.indexOf(word.getKeyword())) {
		case 1:
			// The parameter is taken as a character code.
			if (word.parameterLength > 0)
				typeChar = Character.valueOf((char) word.getParameter());
			else
				/*
				 * No parameter; read the character from the next text.
				 */
				awaitingChar = true;
			break;

		case 0:
			leaderStyle = word.getParameter();
			break;

		default:
			super.handleKeyword(word);
			break;
		}
	}

	@Override
	public final void handleText(RtfWord word) {
		/*
		 * If awaitingChar is true, then the previous keyword was a \tcf keyword
		 * but didn't have a parameter. Assume this text is the parameter.
		 */
		if (awaitingChar) {
			// Empty text ends the wait without setting a character.
			if (word.getTextLength() > 0)
				typeChar = Character.valueOf(word.getText().charAt(0));
			awaitingChar = false;
		} else {
			super.handleText(word);
		}
	}

	@Override
	public final void endGroup() {
		// Content of groups of type 130 is flushed before the base class closes the group.
		if (currentGroup().type == 130) {
			flushContent();
		}
		super.endGroup();
		// The field flag is cleared after the base class handles the end of the group, and set
		// before it handles the start.
		output.inField = false;
	}

	@Override
	public final void beginGroup(RtfWord word) {
		if (currentGroup().type == 130) {
			startContent();
		}
		output.inField = true;
		super.beginGroup(word);
	}

	@Override
	public final void writeInstruction() {
		// The \n switch has no leading space, while the others are each prefixed with one.
		if (newLineBefore)
			output.instruction.append("\\n");
		// The default of 1 is omitted; \tcl2 writes " \l 2".
		if (leaderStyle != 1)
			output.instruction.append(StringUtils.format(" \\l {0}", leaderStyle));
		if (typeChar != null)
			output.instruction.append(StringUtils.format(" \\f {0}", (Character) typeChar));
	}
}
