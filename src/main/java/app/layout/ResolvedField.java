/*
 * Produces the template file name a field shows. The source is the document's template property,
 * or Normal.dotm when that is empty, trimmed to its file name unless the field carries a \p
 * switch. getFieldRun opens the name as a resource, and DefaultResolver wraps the same name in a
 * SchemeRef, so both paths share resolveFileName.
 */
package app.layout;

import java.util.Objects;

import app.codec.KeywordTable;
import app.codec.PathUtils;
import app.codec.StringUtils;

/**
     * Resolves the template file name of a document.
     */
    public class ResolvedField extends FieldModel implements SwitchClassifier
    {
        public static final KeywordTable PROPERTY_SWITCH = new KeywordTable("\\p");

        @Override
        @Deprecated
        public int getSwitchKind(String value)
        {
            // indexOf returns 0 only for \p, the table's one entry, so \p is kind 1 and every
            // other value is kind 0.
            return PROPERTY_SWITCH.indexOf(value) != 0 ? 0 : 1;
        }

        @Override
        public final FieldOutput getFieldRun()
        {
            String value = resolveFileName(getStart().getDocument(), this.getFieldResult());
            return new ResourceOpener(this, value, true);
        }

        public static String resolveFileName(Document2 document, SwitchSet settings)
        {
            String value = document.builtInProperties.template;
            if (StringUtils.isNullOrEmpty(value))
            {
                // With an empty template property, an attached template must exist or
                // requireNonNull throws. Its name is not used, so the default name applies.
                Objects.requireNonNull(document.getAttachedTemplate());
                value = null;
            }
            if (StringUtils.isNullOrEmpty(value))
                value = "Normal.dotm";

            // Without \p only the file-name part of the path is kept; with \p the full value is
            // returned.
            return !settings.hasSwitch("\\p") ? PathUtils.getFileName(value) : value;
        }

        public static ValueResolver defaultResolver = new DefaultResolver();

        public static final class DefaultResolver implements ValueResolver
        {
            @Override
            public final LayoutNode2 resolve(Document2 document, SwitchSet settings)
            {
                return new SchemeRef(resolveFileName(document, settings));
            }
        }
    }
