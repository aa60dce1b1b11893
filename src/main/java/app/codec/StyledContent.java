/*
 * Holds a bounds rectangle together with a font, four text fields, a colour and a transform, and
 * getKind always reports 1.
 */
package app.codec;

public class StyledContent extends PdfObjectBase
{
	public FontResource font;
	public String title;
	public String author;
	public String subject;
	public String keywords;
	public Color2 color;
	public TransformMatrix transform;

	@Override
	public final int getKind() {
		return 1;
	}


	@Override
	public final PdfObjectBase copy() {
		// The copy is a new object whose fields refer to the same font, colour, transform and
		// strings, and it keeps the tag.
		PdfObjectBase uberNode = new StyledContent((Rect2)this.bounds, this.font, this.title, this.author, this.subject, this.keywords, this.color, this.transform);
		uberNode.tag = this.tag;
		return uberNode;
	}

	public StyledContent(final Rect2 rect, final FontResource font, final String title, final String author, final String subject, final String keywords, final Color2 color, final TransformMatrix transform) {
		super(rect);
		this.font = font;
		this.title = title;
		this.author = author;
		this.subject = subject;
		this.keywords = keywords;
		this.color = color;
		this.transform = transform;
	}
}
