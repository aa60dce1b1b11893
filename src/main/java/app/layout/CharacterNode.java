package app.layout;

public final class CharacterNode extends ParseNode
{
	/**
	 * Single character in that node.
	 */
	public char character;
	/**
	 * The character is stored as given; the node kind passed up is fixed.
	 */
	public CharacterNode(final char character) {
		super(8);
		this.character = character;
	}
}
