/*
 * Records a revision either against a document node, with a flag for whether that node is
 * Transformable, or against a parent style. In the style case the type is 3 and no parent node is
 * set.
 */
package app.layout;

public class StyleRevisionNode {
  public int type;
  
  public boolean transformable;
  
  public DocumentElement parentNode;
  
  public RevisionData revision;
  
  public ElementRef parentStyle;
  
  public StyleRevisionNode(int type, RevisionData revision, DocumentElement parentNode, NodeMarker marker) {
    this.type = type;
    this.revision = revision;
    this.parentNode = parentNode;
    this.transformable = this.parentNode instanceof Transformable;
  }
  
  public StyleRevisionNode(RevisionData revision, ElementRef parentStyle, NodeMarker marker) {
    this.type = 3;
    this.revision = revision;
    this.parentStyle = parentStyle;
  }
  
  /**
   * Throws for style revisions, whose parentNode stays null; parentStyle is used for those
   * instead.
   */
  public DocumentElement getParentNode() {
    DocumentElement parentNode = this.parentNode;
    if (parentNode == null)
      throw new IllegalStateException("Can not access ParentNode for a style revision. Use ParentStyle instead."); 
    return parentNode;
  }
}
