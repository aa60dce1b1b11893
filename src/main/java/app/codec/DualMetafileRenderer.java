/*
 * Renders a metafile through one of two strategies chosen by `mode`. Mode 0 draws with
 * DirectRenderer. For embedded rendering, mode 0 can also pull an embedded metafile out of the
 * data, render it through MetafileRenderer.create and map it onto this metafile's bounds. Any
 * other mode parses records with RecordParser on passes 0 and 1, and otherwise falls back to
 * EmfRenderer with EMF+ turned off on the shared options object.
 */
package app.codec;

public final class DualMetafileRenderer extends MetafileRenderer {
    /**
     * Strategy selector: 0 means direct rendering plus embedded extraction, and any other value
     * means record parsing with EMF fallback.
     */
    public final int mode;

    public DualMetafileRenderer(MetafileData img, RenderOptions flags, int mode) {
        super(img, flags);
        this.mode = mode;
    }

    @Override
    public RenderResult render(RenderRequest args) {
        switch (mode) {
            case 0 -> {
                return new DirectRenderer((MetafileData) source, (RenderOptions) options).render(args.isFinal(), args.target);
            }
            default -> {
                int pass = args.pass;
                // Passes 0 and 1 go through RecordParser, and any other pass goes straight to the
                // EMF renderer below. Pass 0 always parses as final, whatever isFinal() says.
                if (pass == 0 || pass == 1) {
                    RecordParser parser = new RecordParser((MetafileData) source, (RenderOptions) options);
                    try {
                        RenderResult result = parser.parse(pass == 0 || args.isFinal(), args.target);
                        // The parsed result is returned unless EMF+ is on and this is pass 0. In
                        // that case control leaves the try after the finally block has released
                        // the parser, then warns and renders the EMF part.
                        if (!((RenderOptions) options).useEmfPlus) {
                            return result;
                        } else if (args.pass != 0) {
                            return result;
                        }
                    } finally {
                        parser.releaseRenderer();
                    }
                    warnEmfFallback();
                }
                RenderOptions fallbackOptions = (RenderOptions) options;
                // This writes to the renderer's own options object, not a copy, so every later
                // render or renderEmbedded call on it also sees EMF+ turned off.
                fallbackOptions.useEmfPlus = false;
                EmfRenderer renderer = new EmfRenderer((MetafileData) source, fallbackOptions);
                try {
                    return renderer.render(args.isFinal(), args.target);
                } finally {
                    renderer.dispose();
                }
            }
        }
    }

    public void warnEmfFallback() {
        ((RenderOptions) options).warnings.report(2, 3, "EMF+ part of EMF+ dual metafile cannot be correctly rendered. Fallback to EMF part rendering will be performed.");
    }

    @Override
    public RenderResult renderEmbedded(RenderRequest args) {
        switch (mode) {
            case 0 -> {
                if (args.checkEmbedded) {
                    MetafileData data = (MetafileData) source;
                    byte[] embeddedBytes = null;
                    EmbeddedExtractor extractor = new EmbeddedExtractor(data);
                    try {
                        extractor.scan(false, true);
                        embeddedBytes = extractor.buffer.toByteArray();
                        // A scan that reports success but yields no bytes counts as not found, so
                        // rendering falls through to the superclass path.
                        if (!extractor.found || embeddedBytes.length <= 0) {
                            embeddedBytes = null;
                        }
                    } finally {
                        extractor.dispose();
                    }
                    // An embedded metafile is rendered on its own and mapped onto this metafile's bounds.
                    if (embeddedBytes != null) {
                        RenderOptions embeddedOptions = (RenderOptions) options;
                        MetafileRenderer embedded = MetafileRenderer.create(new MetafileData(embeddedBytes), embeddedOptions);
                        // The embedded renderer runs its own renderEmbedded, so a metafile
                        // embedded inside the embedded one is handled the same way before this
                        // mapping is applied.
                        RenderResult result = embedded.renderEmbedded(args);
                        MetafileData embeddedData = (MetafileData) embedded.source;
                        // A missing transform is replaced so the bounds mapping always has a
                        // transform to multiply into.
                        if (result.transform == null) {
                            result.transform = new Transform();
                        }
                        Transform mapping = Transform.mapRect(Rect2.fromBounds(embeddedData.bounds), Rect2.fromBounds(((MetafileData) source).bounds));
                        result.transform.multiply(mapping, 1);
                        return result;
                    }
                }
                return super.renderEmbedded(args);
            }
            default -> {
                return super.renderEmbedded(args);
            }
        }
    }
}
