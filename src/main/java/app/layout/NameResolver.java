/*
 * Resolves a font for a styled node, caching one substitute font name per font key in the
 * resolver's nameByKey map. On the first request for a key, each fallback source is asked for a
 * name in turn, and the first name that resolves is stored, or null when none does. Later requests
 * reuse that entry, and the stored name is then resolved for the requested character code. The
 * fontName argument is overwritten by the cached name.
 */
package app.layout;

import app.codec.FallbackSource;
import app.codec.FontKey;
import app.codec.FontMetrics;
import app.codec.FontResolver;
import app.graphics.Maps;
import java.util.HashMap;

/**
 * Resolves a font name to a {@link app.codec.FontMetrics} object, using the resolver's fallback sources.
 */
public class NameResolver extends HandlerBase {

    @Override
    public final FontMetrics resolveName(String fontName, int characterCode, StyledNode node, FontResolver resolver) {

        if (node == null)
            return null;

        FontKey key = node.getFontKey();

        if (!resolver.nameByKey.containsKey(key))
        {
            HashMap<FontKey, String> fontNameByKey = resolver.nameByKey;

            String substitutedFallbackName = null;

            for (FallbackSource fallbackSource : resolver.fallbackSources) {
                String fallbackName = fallbackSource.getFallbackName(key, resolver.fontIndex.getValue());

                // Candidates are tested with character code 0; the real code is used only in the
                // final resolve.
                if (resolver.resolveWithFallback(fallbackName, 0) != null) {
                    substitutedFallbackName = fallbackName;
                    break;
                }

            }

            Maps.put(fontNameByKey, key, substitutedFallbackName);
        }

        fontName = resolver.nameByKey.get(key);

        return resolver.resolveWithFallback(fontName, characterCode);
    }

    public NameResolver(Object host) {
        super(host);
    }

}
