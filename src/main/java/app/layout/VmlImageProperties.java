/*
 * Gathers the image settings of one VML shape and writes them as a single v:imagedata element.
 * setProperty maps numeric property ids to attribute strings (fixed-point numbers, colours,
 * booleans) or raw objects. writeImageData then emits them through the XmlWriter held in
 * imageWriter, using the VmlContext for attribute names and colour formatting. The three-argument
 * constructor supplies that writer, shape and context, which writeImageData casts and uses
 * directly.
 */
package app.layout;

import app.codec.Color;
import app.codec.StringUtils;

public final class VmlImageProperties
{
	public Object imageWriter;

	public Object shapeRef;

	public Object context;

	public Object imageData;

	public Object imageRelId;

	public Object imageTitle;

	public Object imageSource;

	public Object cropTop;

	public Object cropBottom;

	public Object cropLeft;

	public Object cropRight;

	public Object chromaKey;

	public Object gain;

	public Object blackLevel;

	public Object gamma;

	public Object embossColor;

	public Object grayscale;

	public Object bilevel;

	public Object recolorTarget;

	/**
	 * Sets every field, writer and context included, to its own new CellAlignment(17), so none
	 * starts out null.
	 */
	public VmlImageProperties()
	{
		imageWriter = new CellAlignment(17);
		shapeRef = new CellAlignment(17);
		context = new CellAlignment(17);
		imageData = new CellAlignment(17);
		imageRelId = new CellAlignment(17);
		imageTitle = new CellAlignment(17);
		imageSource = new CellAlignment(17);
		cropTop = new CellAlignment(17);
		cropBottom = new CellAlignment(17);
		cropLeft = new CellAlignment(17);
		cropRight = new CellAlignment(17);
		chromaKey = new CellAlignment(17);
		gain = new CellAlignment(17);
		blackLevel = new CellAlignment(17);
		gamma = new CellAlignment(17);
		embossColor = new CellAlignment(17);
		grayscale = new CellAlignment(17);
		bilevel = new CellAlignment(17);
		recolorTarget = new CellAlignment(17);
	}

	public void writeImageData()
	{
		// Output is skipped only when image bytes, source, emboss colour and recolour target are
		// all unset; crop, gain or title values alone produce no element.
		if ((imageData == null) && (imageSource == null) && (embossColor == null) && (recolorTarget == null))
		{
			return;
		}

		((XmlWriter) imageWriter).writeStartElement("v:imagedata");
		((XmlWriter) imageWriter).writeOptionalAttribute(((VmlContext) context).getRelIdAttribute(), (String) imageRelId);
		// The source attribute needs image bytes and a source that differs from the relationship
		// id; for example source "a.png" with id "rId5" is written, while equal strings are left
		// out.
		if (imageData != null && !StringUtils.areEqual((String) imageSource, (String) imageRelId))
		{
			((XmlWriter) imageWriter).writeOptionalAttribute(((VmlContext) context).getSourceAttribute(), (String) imageSource);
		}

		boolean showTitle = true;
		// o:title is written by default, even when no title is set; it is left out only for a
		// Shape with no title, in non-strict mode, whose bounds exist, whose type is 75 and whose
		// bounds report isLinked.
		if (shapeRef instanceof Shape && imageTitle == null)
		{
			if (!((VmlContext) context).isStrict())
			{
				Shape shape = (Shape) shapeRef;
				ImageData size = shape.getBounds();
				if (size != null && shape.getType() == 75 && size.isLinked())
				{
					showTitle = false;
				}
			}
		}

		if (showTitle)
		{
			((XmlWriter) imageWriter).writeAttribute("o:title", (String) imageTitle);
		}

		((XmlWriter) imageWriter).writeOptionalAttribute("croptop", (String) cropTop);
		((XmlWriter) imageWriter).writeOptionalAttribute("cropbottom", (String) cropBottom);
		((XmlWriter) imageWriter).writeOptionalAttribute("cropleft", (String) cropLeft);
		((XmlWriter) imageWriter).writeOptionalAttribute("cropright", (String) cropRight);
		((XmlWriter) imageWriter).writeOptionalAttribute("chromakey", (String) chromaKey);
		((XmlWriter) imageWriter).writeOptionalAttribute("gain", (String) gain);
		((XmlWriter) imageWriter).writeOptionalAttribute("blacklevel", (String) blackLevel);
		((XmlWriter) imageWriter).writeOptionalAttribute("gamma", (String) gamma);
		((XmlWriter) imageWriter).writeOptionalAttribute("grayscale", (String) grayscale);
		((XmlWriter) imageWriter).writeOptionalAttribute("bilevel", (String) bilevel);
		((XmlWriter) imageWriter).writeOptionalAttribute("embosscolor", (String) embossColor);
		((XmlWriter) imageWriter).writeOptionalAttribute("recolortarget", (String) recolorTarget);
		((XmlWriter) imageWriter).writeEndElement(false);
	}

	public byte[] getImageData()
	{
		return (byte[])imageData;
	}

	public void setImageSource(String imageSource)
	{
		this.imageSource = imageSource;
	}

	public void setImageRelId(String imageRelId)
	{
		this.imageRelId = imageRelId;
	}

	public String getImageSource()
	{
		return (String) imageSource;
	}

	public String getImageRelId()
	{
		return (String) imageRelId;
	}

	/**
	 * Does not chain to the no-argument constructor, so imageData keeps its default null until
	 * property 4102 arrives.
	 */
	public VmlImageProperties(AbstractShape shape, XmlWriter writer, VmlContext context)
	{
		imageRelId = null;
		imageTitle = null;
		imageSource = null;
		cropTop = null;
		cropBottom = null;
		cropLeft = null;
		cropRight = null;
		chromaKey = null;
		gain = null;
		blackLevel = null;
		gamma = null;
		embossColor = null;
		grayscale = null;
		bilevel = null;
		recolorTarget = null;
		imageWriter = writer;
		shapeRef = shape;
		this.context = context;
	}

	public void setProperty(int propId, Object value)
	{
		// Ids not listed here are ignored and leave every field unchanged.
		switch (propId)
		{
			case 256:
				cropTop = ValueConverter.toFixedString(value);
				break;
			case 257:
				cropBottom = ValueConverter.toFixedString(value);
				break;
			case 258:
				cropLeft = ValueConverter.toFixedString(value);
				break;
			case 259:
				cropRight = ValueConverter.toFixedString(value);
				break;
			case 263:
				chromaKey = ((VmlContext) context).formatColor((Color) value);
				break;
			case 264:
				gain = ValueConverter.toFixedString(value);
				break;
			case 265:
				blackLevel = ValueConverter.toFixedString(value);
				break;
			case 266:
				gamma = ValueConverter.toFixedString(value);
				break;

			case 268:
				embossColor = ((VmlContext) context).formatColor((Color) value);
				break;
			case 282:
				Color
						color = new Color(((Integer)value).intValue());
				recolorTarget = ColorFactory.toColorString(new Color(255, color.getRed(), color.getGreen(), color.getBlue()), true, false);
				break;
			case 317:
				grayscale = ValueConverter.toBooleanString(value, false);
				break;
			case 318:
				bilevel = ValueConverter.toBooleanString(value, false);
				break;
			case 4102:
				// Stores the raw bytes; their presence alone makes writeImageData emit the element
				// and allows the source attribute.
				imageData = (byte[])value;
				break;
			case 4103:
				imageTitle = (String)value;
				break;
			case 4104:
				imageSource = (String)value;
				break;
		}
	}
}
