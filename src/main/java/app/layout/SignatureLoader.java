/*
 * Opens a document package so its signatures can be loaded. The constructor picks a stream or zip
 * package store from the load format, records the input size, and reads every signature referenced
 * from the digital-signature origin part into the document. createPartReader then gives an XML
 * reader for a part reached through a relationship type. checkConformance opens the main part, or,
 * when the package lacks it, raises the conformance level and sets strict or transitional from the
 * main part's root. getContentInfo builds ContentInfo lazily from the current conformance mode.
 */
package app.layout;

import java.util.Objects;

public final class SignatureLoader {
    public Document2 document;
    public LoadOptions loadOptions;
    public app.codec.PackageStore packageStore;
    public app.codec.PartRegistry partRegistry;
    public ContentInfo contentInfo;

    public SignatureLoader(app.codec.ByteSink input, Document2 document, LoadOptions loadOptions) {
        // Null options fail here, before any package store is opened.
        Objects.requireNonNull(loadOptions);
        this.partRegistry = new app.codec.PartRegistry(null);
        // Formats 24 to 27 read the input as a stream package. Formats 20 to 23 open a zip package
        // with the password and, when the document has encryption info, encryption data built from
        // it. Any other format throws.
        this.packageStore = switch (document.loadFormat) {
            case 24, 25, 26, 27 ->
                    new app.codec.StreamPackageStore(input);
            case 20, 21, 22, 23 -> {
                EncryptionInfo contentSpec = document.encryptionInfo;
                EncryptionData encryptionData = contentSpec != null ? new EncryptionData(contentSpec, 0) : null;
                yield new app.codec.ZipPackageStore(input, loadOptions.getPassword(), encryptionData,
                        partRegistry);
            }
            default -> throw new IllegalStateException(
                    app.codec.StringUtils.format("Unexpected LoadFormat value {0}.", document.loadFormat));
        };
        this.document = document;
        this.loadOptions = loadOptions;

        // Records the input length, narrowed to int, in the document's Bytes statistic.
        document.statistics.getEntry("Bytes").value = (int) input.getLength();
        app.codec.RelationshipPart originPart = this.packageStore.findByRelationship(null,
                "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");
        // Without an origin part, no signatures are read and the document's signature list is left
        // as it was.
        if (originPart != null) {
            // Each relationship of the origin part names one part whose data is read as a
            // signature.
            for (app.codec.Relationship rel : originPart.relationships) {
                String originUri = originPart.getTarget(rel);
                app.codec.ByteSink originData = this.packageStore.getPart(originUri).data;
                SignatureReader.read(originData, new ComponentAdapter(this.packageStore), this.document.signatures, this.loadOptions.signatureSettings);
            }
        }
    }

    public final XmlPartReader createPartReader(String type) {
        app.codec.RelationshipPart part = this.packageStore.findByRelationship(null, type);
        // Returns null when the package has no part for that relationship type.
        return part != null ? new XmlPartReader(part, null, 9, this.document.conformance) : null;
    }

    public final void checkConformance() {
        // The main part name comes from ContentInfo, which depends on the conformance mode at the
        // time it was first built.
        boolean shouldCheckConformance = this.packageStore.parts.get(this.getContentInfo().getMainPartName()) != null;
        if (shouldCheckConformance) {
            this.packageStore.openPart(this.getContentInfo().getMainPartName());
        } else {
            // Dropping contentInfo makes the next getContentInfo rebuild it from the mode set
            // after the level change below.
            this.contentInfo = null;
            ConformanceContext conformanceSettings = this.document.conformance;
            // The level is only raised to 2, never lowered here.
            if (conformanceSettings.level < 2) {
                conformanceSettings.level = 2;
            }
            app.codec.RelationshipPart contentTypesPart = this.packageStore.openPart(this.getContentInfo().getMainPartName());
            // Any root conformance attribute other than strict, including a missing one read as
            // empty, drops the level to 1.
            if (!"strict".equals(DocumentPartReader.read(
                    this.packageStore, contentTypesPart, this.document, this.loadOptions, this.document.conformance)
                    .root.getAttribute("conformance", ""))) {
                this.document.conformance.level = 1;
            }
        }

    }

    public final ContentInfo getContentInfo() {
        if (contentInfo == null)
            this.contentInfo = new ContentInfo(this.document.conformance.getMode());
        return this.contentInfo;
    }

    public static final app.codec.KeywordTable CONTENT_TYPES = new app.codec.KeywordTable("Default", "Override",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml",
            "application/vnd.ms-word.document.macroEnabled.main+xml",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml",
            "application/vnd.ms-word.template.macroEnabledTemplate.main+xml", "Relationship");
}
