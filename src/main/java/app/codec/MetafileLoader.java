/*
 * Renders the source metafile into a bitmap frame sized from the source's own width and height,
 * and falls back to a placeholder image when anything throws.
 */
package app.codec;

import app.graphics.XpsUtils;

public final class MetafileLoader extends MetafileConverter
{
    public MetafileLoader(ConversionContext context, ParserConfig parameters) {
		super(context, parameters);
	}

    @Override
    public final FrameResult toMetafile() 
    {
		try 
		{
			long packedDims = ListUtil.packFloats(this.source.getWidth(), this.source.getHeight());
			// If one of the dimensions is zero, make it the same size as the other dimension.
			int xBits = (int)packedDims;
		    float x = Float.intBitsToFloat(xBits);
			boolean xIsZero = MathUtil.isZero(x);
			boolean yIsZero = MathUtil.isZero(ListUtil.unpackY(packedDims));
			
			// A zero side takes the other side's value, so 0 by 200 becomes 200 by 200, while both
			// zero gives 96 by 96.
			if (xIsZero && !yIsZero) 
				packedDims = ListUtil.packFloats(ListUtil.unpackY(packedDims), ListUtil.unpackY(packedDims));
			else if (!xIsZero && yIsZero) 
				packedDims = ListUtil.packFloats(Float.intBitsToFloat(xBits), Float.intBitsToFloat(xBits));
			else if (xIsZero && yIsZero) 
				packedDims = ListUtil.packFloats(96.0F, 96.0F);
			
			// Rewinds the stream so rendering reads the metafile from its first byte.
			this.source.stream.seek(0L);
			byte[] metafileBuffer = MetafileRenderer.render(this.source.stream, packedDims, this.context.options);
			long locationSize = ImageFormats.readInfo(metafileBuffer).getSize();
			
			locationSize = XpsUtils.normalizeLong(locationSize);
			BitmapData aBitmapFactory = new BitmapData(0L, locationSize, metafileBuffer);
			FrameResult metafile = new FrameResult();
			metafile.setBitmap(aBitmapFactory);
			// The bounds come from PathBuilder2.fit applied to the rendered size and the source
			// size.
			metafile.bounds = PathBuilder2.fit(new Rect2(0L, locationSize), Rect2.of(this.source.size));
			return metafile;
		}
		catch (Exception ex) 
		{
			// On failure the context is marked failed and a placeholder frame is returned without
			// bounds.
			this.context.log.write(2, 3, "GDI+ failed to process the metafile: {0}", ex.getMessage());
			this.context.failed = true;
			
			byte[] array = ImageFormats.placeholderImage();
			long point = ImageFormats.readInfo(array).getSize();
			point = XpsUtils.normalizeLong(point);
			BitmapData fallbackBitmap = new BitmapData(0L, point, array);
			FrameResult source = new FrameResult();
			source.setBitmap(fallbackBitmap);
			return source;
		}
    }
}
