/*
 * Writes three style definitions in order, each with its own name root and writer: the element
 * passed in, then the nodes at position and at tableStyle in the list. It returns the node at
 * bandCells, which it does not write.
 */
package app.layout;

public final class RangeUtils {

    /**
     * The node at bandCells is only looked up and returned; the caller decides what to do with it.
     */
    public static StyleNode writeStyleDefinitions(StyleNode element, String nameReplaceRoot,
            DocxBodyWriter sourceDocument, StyleNodeList existingElement,
            int position, String propNameRoot, DocxBodyWriter sourceDocument2,
            int tableStyle, String propNameRoot2, DocxBodyWriter sourceDocument3,
            int bandCells) {
        RtfSupport.writeStyleDefinition(element, nameReplaceRoot, sourceDocument);
        StyleNode mainElement = existingElement.getNode(position);
        RtfSupport.writeStyleDefinition(mainElement, propNameRoot, sourceDocument2);
        StyleNode tableStyle2 = existingElement.getNode(tableStyle);
        RtfSupport.writeStyleDefinition(tableStyle2, propNameRoot2, sourceDocument3);
        StyleNode mainElem2 = existingElement.getNode(bandCells);
        return mainElem2;
    }
}
