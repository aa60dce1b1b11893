package app.layout;

import java.util.ArrayList;

import app.codec.BinaryWriter;
import app.codec.Brush;
import app.codec.ColorStop;
import app.codec.FloatBits;
import app.codec.ImageBrush;
import app.codec.ImageFormats;
import app.codec.ImageInfo;
import app.codec.Rect2;
import app.codec.TextUtils;

public final class MarkupUtils
{
	public static ContentNode emitFieldEnd(FieldRange rng)
	{
		if (rng.isRemoved())
		{
			return null;
		}
		applyFieldBorders(rng, 0);
		ContentNode endPos = ((rng.getEnd().nextSibling != null) ? rng.getEnd().nextSibling : rng.getStart().getFollowingNode());
		RangeRemover.removeBetween(rng.getStart(), true, rng.getEnd(), true, 1);
		finishFieldRun(rng, true);
		return endPos;
	}

	public static void emitFieldChar(FieldRange rng)
	{
		if (rng.isRemoved())
		{
			return;
		}
		if (FieldSupport.isDeferred(rng))
		{
			if (rng.hasLayout())
			{
				if (FieldSupport.isDeferrableKind(rng.getKind()))
				{
					FieldLayout layout = rng.getLayout();
					FieldSupport.isDeferred(rng);
					if (layout.deferredFields == null)
					{
						layout.deferredFields = new ArrayList<>();
					}
					FloatBits.addItem(layout.deferredFields, rng);
					return;
				}
			}
			emitFieldEnd(rng);
			return;
		}
		NodeRange range = rng.getResultRange();
		boolean hasResultContent;
		if (range != null)
		{
			hasResultContent = ((!range.isCollapsed()) && (!range.isEmpty()));
		}
		else
		{
			hasResultContent = false;
		}
		if ((!rng.hasSeparator()) && (!hasResultContent))
		{
			emitFieldEnd(rng);
			return;
		}
		if (hasResultContent)
		{
			rng.setUpdateState(1);
			rng.setDirty(true);
			RangeOperations.moveToPosition(range, rng.getEnd(), null, null, 6);
		}
		applyFieldBorders(rng, 1);
		RangeRemover.removeBetween(rng.getStart(), true, rng.getSeparator(), true, 1);
		rng.getEnd().invalidate();
		finishFieldRun(rng, false);
	}

	public static void finishFieldRun(FieldRange rng, boolean isEnd)
	{
		if (rng.hasLayout())
		{
			FieldLayout layout = rng.getLayout();
			LayoutNode3 flowNode = rng.layoutNode;
			flowNode.setArea(0);
			if (isEnd)
			{
				layout.attach(flowNode, true);
			}
			if (flowNode.hasParentNode() && (!flowNode.dirty))
			{
				flowNode.parentNode().context.cache = null;
			}
		}
	}

	public static FieldRange createFieldWrapper(String instruction, String resultInstruction, RunNode run, ContentNode
			referenceNode, ParentNode parentNode, ContentNode nextNode, boolean before)
	{
		int fieldType = FieldSupport.getFieldType(instruction);
		DocumentContext documentContext = parentNode.getOwnerDocument();
		documentContext.suspendEvents(0);
		FieldBeginNode fieldBeginNode;
		FieldSeparatorNode separatorField = null;
		FieldEndNode resultNode;
		try
		{
			fieldBeginNode = new FieldBeginNode(parentNode.getOwnerDocument(), (RunNode)run.deepClone(),
										fieldType);
			attachNode(fieldBeginNode, referenceNode, parentNode, nextNode, before);
			FieldInstrNode instrField = new FieldInstrNode(parentNode.getOwnerDocument(),
										instruction, (RunNode)run.deepClone());
			attachNode(instrField, referenceNode, parentNode, fieldBeginNode, true);
			if (FieldSupport.getFieldCategory(fieldType) == 2)
			{
				separatorField = new FieldSeparatorNode(parentNode.getOwnerDocument(),
											(RunNode)run.deepClone(), fieldType);
				attachNode(separatorField, referenceNode, parentNode, instrField, true);
				ContentNode left = ((resultInstruction != null) ? new FieldInstrNode(
												parentNode.getOwnerDocument(), resultInstruction,
												(RunNode)run.deepClone()) : (ContentNode)separatorField);
				if (resultInstruction != null)
				{
					attachNode(left, referenceNode, parentNode, separatorField, true);
				}
				resultNode = createFieldNode(fieldType, true, run, referenceNode, parentNode, left);
			}
			else
			{
				resultNode = createFieldNode(fieldType, false, run, referenceNode, parentNode, instrField);
			}
		}
		finally
		{
			documentContext.resumeEvents(0);
		}
		return FieldBuilder.create(fieldBeginNode, separatorField, resultNode);
	}

	public static FieldEndNode createFieldNode(int fieldType, boolean hasSeparator, RunNode run, ContentNode referenceNode, ParentNode parentNode,
									   ContentNode nextNode)
	{
		FieldEndNode fieldNode = new FieldEndNode(parentNode.getOwnerDocument(), (RunNode)run.deepClone(), fieldType, hasSeparator);
		attachNode(fieldNode, referenceNode, parentNode, nextNode, true);
		return fieldNode;
	}

	public static void attachNode(ContentNode node, ContentNode referenceNode, ParentNode parentNode, ContentNode nextNode, boolean before)
	{
		if ((referenceNode != null) && (referenceNode.getNodeType() != 8))
		{
			referenceNode.getParentNode().insertChild(node, referenceNode, false);
		}
		else if (before)
		{
			if (nextNode == null)
			{
				parentNode.insertChild(node, parentNode.lastChild, true);
			}
			else
			{
				parentNode.insertChild(node, nextNode, true);
			}
		}
		else
		{
			parentNode.insertChild(node, (nextNode == null) ? parentNode.lastChild
								: nextNode, false);
		}
	}

	public static FieldCodeExpression parseObject(ParserContext cfg, String text)
	{
		text = text.replace('=', ' ');
		text = text.replace('\u0007', ' ');
		text = text.replace('\t', ' ');
		text = text.replace('\r', ' ');
		ParseResult parsed = ExpressionParser.parse(cfg, text, new DefaultNameResolver(5));
		if (parsed == null)
		{
			return null;
		}
		Expression result = ExpressionBuilder.build(parsed);
		return (FieldCodeExpression)(FieldCodeExpression.class.isInstance(result) ? result : null);
	}

	public static Expression parseWithContext(ParserContext cfg, String text, NameResolver resolver)
	{
		ParseResult parsed = ExpressionParser.parse(cfg, text, resolver);
		if (parsed == null)
		{
			return EmptyExpression.getInstance();
		}
		return ExpressionBuilder.build(parsed);
	}

	public static void writePeople(DocumentExporter exporter)
	{
		DocumentContext document = exporter.getDocument();
		if ((document.people.items.size() != 0) && exporter.getComplianceLevel() != 0)
		{
			PartWriter partWriter = exporter.createPart("people.xml",
															"application/vnd.openxmlformats-officedocument.wordprocessingml.people+xml",
															exporter.getRelationshipTypes().get(54));
			exporter.beginPart(partWriter);
			partWriter.writeRootElement("w15:people");
			for (PersonInfo person : document.people)
			{
				PartWriter writer = exporter.writer;
				writer.writeStartElement("w15:person");
				writer.writeOptionalAttribute("w15:author", person.author);
				writer.writeStartElement("w15:presenceInfo");
				writer.writeOptionalAttribute("w15:providerId", PresenceProviders.names.lookup(person.providerId, "None"));
				writer.writeAttribute("w15:userId", person.userId);
				writer.writeEndElement(false);
				writer.writeEndElement(false);
			}
			partWriter.finish();
			exporter.endPart();
		}
	}

	// Returns the stops in reverse order with mirrored positions.
	public static ColorStop[] reverseStops(ColorStop[] stops)
	{
		int length = stops.length;
		ColorStop[] reversed = new ColorStop[length];
		for (int i = 0; i < stops.length; i++)
		{
			reversed[length - 1 - i] = new ColorStop(stops[i].color, 1.0F - stops[i].position);
		}
		return reversed;
	}

	public static boolean isTrailingBoundary(ContentNode node)
	{
		boolean backward = node.getNodeType() == 24;
		while ((node = node.getNeighbor(backward)) != null)
		{
			if (ContentUtils.isIgnorable(node))
			{
				continue;
			}
			switch (node.getNodeType())
			{
				case 24:
				case 22:
				case 23:
					return true;
				case 21:
					String value = node.getText();
					if (TextUtils.hasText(value))
					{
						char ch = value.charAt(backward ? 0 : (value.length() - 1));
						if (TextUtils.isWhitespace(ch))
						{
							break;
						}
						if (FloatBits.isBoundaryChar(ch))
						{
							break;
						}
						return false;
					}
					continue;
				default:
					return false;
			}
			return true;
		}
		return true;
	}

	public static boolean isNonRenderable(DrawingElement element)
	{
		DrawingShape shape = (DrawingShape)(DrawingShape.class.isInstance(element) ? element
			: null);
		if ((shape != null) && (shape.getShapeType() == 70))
		{
			return false;
		}
		if (element.getFlags() != 2048)
		{
			if (element.getKind() != 0)
			{
				return DrawingKinds.isNonVisual(element.getKind());
			}
			return true;
		}
		return true;
	}

	public static Brush applyShapeTransform(Brush brush, Rect2 bounds, int dpi)
	{
		if ((brush instanceof ImageBrush)
			&& (! ((ImageBrush)brush).tiled))
		{
			ImageBrush ib = (ImageBrush)brush;
			ImageInfo sizeHints = ImageFormats.getImageInfo(ib.image);
			ib.getTransform().reset();
			float scaleX = (float)bounds.width / dpi;
			float scaleY = (float)bounds.height / dpi;
			float offsetX = bounds.x;
			float offsetY = bounds.y;
			float scaleImageX = scaleX / (float)sizeHints.width;
			float scaleImageY = scaleY / (float)sizeHints.height;
			ib.getTransform().translate(-bounds.width / 2.0F, -bounds.height / 2.0F, 1);
			ib.getTransform().scale(scaleImageX, scaleImageY, 1);
			ib.getTransform().translate((float)bounds.width / 2f * scaleImageX, (float)bounds.height / 2f * scaleImageY, 1);
			ib.getTransform().translate(offsetX, offsetY, 1);
			return ib;
		}
		return brush;
	}

	public static void wrapWithSeparator(TextNode textNode, int separators, boolean start)
	{
		if (textNode == null)
		{
			return;
		}
		String fieldInstruction;
		if (isPrimarySeparator(separators))
		{
			fieldInstruction = "\"";
		}
		else if (((separators & 2) != 0) || ((separators & 4) != 0))
		{
			fieldInstruction = FieldChars.separator;
		}
		else
		{
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: separators");
		}
		ContentNode reference = (start ? textNode.nextSibling : textNode.previousSibling);
		RunNode containingRun = (RunNode)((reference instanceof TextNode)
			? (TextNode)reference : textNode).runNode.deepClone();
		FieldInstrNode fieldInstrNode = new FieldInstrNode(textNode.getOwnerDocument(),
													fieldInstruction, containingRun);
		textNode.getParentNode().insertChild(fieldInstrNode, textNode, start);
	}

	// part 0 wraps the field end, part 1 the field separator.
	public static void applyFieldBorders(FieldRange fieldRange, int part)
	{
		int separators = 0;
		LayoutNode3 flowNode = fieldRange.layoutNode;
		if (fieldRange.hasLayout()
											&& (!flowNode.dirty)
											&& (flowNode
												.parentNode().context.getKind() !=
												34))
		{
			String text;
			separators
				= (((part != 0) && TextUtils.hasText(text = fieldRange.getInstruction()) && (!TextUtils.needsQuoting(text)))
					? ((!isTrailingBoundary(fieldRange.getStart())) ? 2 : 0)
						| ((!isTrailingBoundary(fieldRange.getEnd())) ? 4 : 0)
					: 1);
		}
		if (separators == 0)
		{
			return;
		}
		TextNode start = null;
		switch (part)
		{
			case 0:
			{
				TextNode end = (hasEndSeparator(separators) ? fieldRange.getEnd() : null);
				wrapWithSeparator(end, separators, true);
				TextNode endNode = (hasStartSeparator(separators) ? fieldRange.getStart() : null);
				wrapWithSeparator(endNode, separators, false);
				break;
			}
			case 1:
			{
				start = (hasStartSeparator(separators) ? fieldRange.getSeparator() : null);
				wrapWithSeparator(start, separators, true);
				TextNode startNode = (hasEndSeparator(separators) ? fieldRange.getEnd() : null);
				wrapWithSeparator(startNode, separators, false);
				break;
			}
			default:
			{
				throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: part");
			}
		}
	}

	public static boolean isPrimarySeparator(int separators)
	{
		return separators == 1;
	}

	public static boolean hasEndSeparator(int separators)
	{
		return isPrimarySeparator(separators) || ((separators & 4) != 0);
	}

	public static boolean hasStartSeparator(int separators)
	{
		return isPrimarySeparator(separators) || ((separators & 2) != 0);
	}

	public static void writeStyleDefinition(BinaryWriter writer, BorderSpec style, boolean includeArrowHeads)
	{
		if (includeArrowHeads)
		{
			long startPos = writer.getStream().getPosition();
			writer.write(0);
			writer.write(0);
			patchLength(writer, startPos);
		}
		long propertiesStart = writer.getStream().getPosition();
		writer.write(0);
		writer.write(1);
		writer.write(style.category);
		writer.write(style.type);
		writer.write(style.styleId);
		writer.write(style.isGroup() ? 1 : 2);
		writer.write(style.baseId);
		writer.write(style.linkId);
		writer.write(style.priority);
		int specFlags = 0;
		if ((!style.isGroup()) && style.hidden)
		{
			specFlags |= 1;
		}
		if (style.locked)
		{
			specFlags |= 2;
		}
		writer.write(specFlags);
		writer.write(6);
		patchLength(writer, propertiesStart);
		writeStringProperty(writer, 3, style.getName());
		writeStringProperty(writer, 4, style.getAliases());
		if (includeArrowHeads && ((!style.shading.isDefault())
																|| (style.indent != 0)
																|| (style.alignment != 1)))
		{
			int colorPos = (int)writer.getStream().getPosition();
			writer.write(0);
			writer.write(5);
			int width = style.indent;
			writer.write(((width >= 0) && (width <= 31680)) ? width : 0);
			writer.write(BorderUtils.toCode(style.shading));
			writer.write((style.alignment == 2) ? 2 : ((style.alignment == 0) ? 1 : 0));
			patchLength(writer, colorPos);
		}
		if (style.isGroup())
		{
			writeSectionMarker(writer, true);
			for (BorderSpec innerBorder : (Iterable<BorderSpec>)(Iterable)style.children)
			{
				writeStyleDefinition(writer, innerBorder, false);
			}
			writeSectionMarker(writer, false);
		}
	}

	public static void writeSectionMarker(BinaryWriter writer, boolean begin)
	{
		long markerStart = writer.getStream().getPosition();
		writer.write(0);
		writer.write(2);
		writer.write(begin ? 1 : 0);
		patchLength(writer, markerStart);
	}

	public static void writeStringProperty(BinaryWriter writer, int id, String value)
	{
		if (!TextUtils.hasText(value))
		{
			return;
		}
		long propStart = writer.getStream().getPosition();
		writer.write(0);
		writer.write(id);
		RtfSupport.writeLengthPrefixedText(value,
										Integer.MAX_VALUE, writer, true, true);
		patchLength(writer, propStart);
	}

	// Writes the record length at the start position and returns to the end.
	public static void patchLength(BinaryWriter writer, long start)
	{
		long end = writer.getStream().getPosition();
		writer.getStream().setPosition(start);
		writer.write((int)(end - start));
		writer.getStream().setPosition(end);
	}
}
