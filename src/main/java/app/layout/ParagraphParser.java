/*
 * Parses a paragraph element into a new node. The node is attached to the current container and
 * becomes the context's current node while the paragraph's tokens are dispatched by tag name to
 * handlers for properties, list properties, permission ranges, breaks, and nested paragraphs or
 * tables. Afterwards the node is finished, the context is popped back to its properties, and the
 * parse state is updated.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.ParseTask;
import app.codec.PropertyBag;
import app.codec.TagTable;

public final class ParagraphParser extends ParseTask {
	public ParagraphHandler paragraphHandler;
	public FallbackHandler fallbackHandler;
	/**
	 * The position of each tag in this table is the case number used in the switch statements
	 * below, so reordering the table changes the dispatch.
	 */
	public static final TagTable blockTags = new TagTable("pPr", "listPr", "permStart", "permEnd", "br", "p", "tbl");

	@Override
	public final boolean parseParagraphs(ParseContext context) {
		// The new node must become current before the loop runs, because the break case and the
		// finishing step at the end both act on context.currentNode.
		ShapeNode paragraph = new ShapeNode(context.getDocument());
		context.currentNode.appendChild(paragraph);
		context.currentNode = paragraph;
		context.beginRun();
		context.markStart();
		PropertyBag reader = context.currentToken();
		// Only the paragraph-properties handler can set this flag, so the method returns true only
		// if at least one of its calls returned true.
		boolean handled = false;

		while (reader.hasElement("p", 0)) {
			ParseToken token = context.currentToken();
			boolean result;
			// Custom XML is rejected unless it wraps math content.
			if (context.isCustomXml() && !(context.isMath() && ("oMathPara".equals(context.currentToken().tagName()) || "oMath".equals(context.currentToken().tagName())))) {
				context.warn(1, 13, "Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
				result = false;
			} else {
				// Any tag that is not in the table goes to the fallback handler.
				switch(ParagraphParser.blockTags.indexOf(token.tagName())) {
				case 0:
					result = this.paragraphHandler.handleProps(context, paragraph.properties, paragraph.runProperties);
					break;
				case 1:
					this.paragraphHandler.handleListProps(token, paragraph.properties);
					result = false;
					break;
				case 2:
					SectionBlocks.parsePermStart(context);
					result = false;
					break;
				case 3:
					SectionBlocks.parsePermEnd(context);
					result = false;
					break;
				case 4: {
					// A break becomes a one-character text run that is inserted at the current
					// node's insert point.
					TextRun run = new TextRun(context.getDocument(), "");
					run.setText(Character.toString(CharReader.readChar(token, run.format)));
					GroupShape2 parent = context.currentNode;
					context.attachRun(parent, run, parent.insertPoint, true);
					result = false;
					break;
				}
				case 5:
				case 6: {
					// Nested blocks are parsed into a temporary container, and its content is then
					// attached to the pending content. The outer node is restored afterwards, so
					// the enclosing paragraph keeps receiving later tokens.
					GroupShape2 parent = context.currentNode;
					context.currentNode = new CurveFactory(context.getDocument());
					switch(ParagraphParser.blockTags.indexOf(context.currentToken().tagName())) {
					case 5:
						// This recursion builds the inner paragraph inside the temporary container
						// rather than inside the outer paragraph.
						this.parseParagraphs(context);
						break;
					case 6:
						TableBlocks.parseTable(context);
						break;
					default:
						throw new IllegalStateException("Unexpected tagName.");
					}

					DocumentElement content = context.currentNode.content;
					FloatBits.attach(context.pending, content);
					context.currentNode = parent;
					result = false;
					break;
				}
				default:
					this.fallbackHandler.handle(context);
					result = false;
					break;
				}
			}

			if (result) {
				handled = true;
			}
		}

		// This cast holds only because context.currentNode is the paragraph again at this point,
		// since every nested case restores the parent.
		NodeFinisher.finish((ShapeNode) context.currentNode);
		context.popTo(paragraph.properties, 1);
		context.setState(8);
		return handled;
	}

	public ParagraphParser(ParagraphHandler paragraphHandler, FallbackHandler fallbackHandler) {
		super(10);
		this.paragraphHandler = paragraphHandler;
		this.fallbackHandler = fallbackHandler;
	}
}
