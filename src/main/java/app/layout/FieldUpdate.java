/*
 * Inserts a range of paragraphs at a field's end when the handler is applied. The field type sets
 * the insert options: type 7 clears the second option, and types 35 and 95 clear the first. When
 * the field's start and end have different parents and the end sits in a kind-8 group, the group's
 * children are moved into a placeholder clone before the insert and moved back afterwards.
 */
package app.layout;

import app.codec.NameTable;

public final class FieldUpdate extends HandlerBase {

    public ContentRange paragraphs;

    public FieldUpdate(FieldNode field, ContentRange paragraphs) {
        super(field, true);
        this.paragraphs = paragraphs;
    }

    @Override
    public final void apply() {
        // With no range there is nothing to insert; a detached or empty range is skipped as well.
        if (paragraphs == null)
            return;

        if (!paragraphs.isDetached() && !paragraphs.isEmpty()) {
            int idx = ((FieldNode) this.host).getFieldType();
            NameTable fieldNames = FieldHelper.fieldNames;
            boolean doRemoveTrackingRevisions = idx == 7;
            boolean doPreserveFirstParaProps = idx == 35 || idx == 95;
            InsertOptions ou = new InsertOptions(paragraphs,
                !doPreserveFirstParaProps, !doRemoveTrackingRevisions);

            GroupShape2 shapeGroup = null;
            if ((((FieldNode) this.host).getStart().getParentNode() != ((FieldNode) this.host).getEnd().getParentNode())
                    && (((FieldNode) this.host).getEnd().getParentNode().getKind() == 8)) {
                shapeGroup = (GroupShape2)((FieldNode) this.host).getEnd().getParentNode();

                // The shallow clone takes over all of the group's children and is inserted next to
                // the group, so the field end now lies inside the placeholder.
                ParentNode shapeGroupPlaceholder = (GroupShape2)shapeGroup.cloneNode(false);
                shapeGroupPlaceholder.moveChildren(shapeGroup.firstChild, null, null);
                shapeGroup.getParentNode().insertNode(shapeGroupPlaceholder, shapeGroup, false);
            }

            RangeInserter.insert(paragraphs, ((FieldNode) this.host).getEnd(),
                ou, null, false, 0x00000017);

            if (shapeGroup != null) {
                // After the insert, the end's parent is the placeholder; its children, properties
                // and mark properties go back to the original group, and the placeholder is
                // removed.
                GroupShape2 shapeGroupPlaceholder = (GroupShape2)((FieldNode) this.host).getEnd().getParentNode();

                shapeGroup.moveChildren(shapeGroupPlaceholder.firstChild, null, null);
                shapeGroup.properties = shapeGroupPlaceholder.properties;
                shapeGroup.markProperties = shapeGroupPlaceholder.markProperties;
                shapeGroupPlaceholder.remove();
            }
        }
    }

}
