/*
 * Pairs a link id with the renderer of the part it points to.
 */
package app.layout;

    public final class PartLink
    {
        public String linkId;

        public ContentRenderer linkedPart;

        
    }
