/*
 * Declares accessors linking a node to its content box, its ParentNode container and a wrapping
 * operation.
 */
package app.layout;

public interface ContainerNode {
    ContentNode getContentBox();

    ContentNode wrapIn(ContentNode node);

    ParentNode getContainer();
}
