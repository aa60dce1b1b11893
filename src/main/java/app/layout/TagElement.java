/*
 * Represents a tag node (node type 10) that holds a name and a count, and reports itself to
 * visitors through visitTag.
 */
package app.layout;

import java.util.Objects;

public class TagElement extends DocumentElement implements CountHolder, NamedNode {
  public String name;
  
  public int count;
  
  @Override
  public String getName() {
    return this.name;
  }
  
  public final void updateName(String name) {
    Objects.requireNonNull(name, "name");
    this.name = name;
  }
  
  @Override
  public void setName(String name) {
    updateName(name);
  }
  
  @Override
  @Deprecated
  public int getCount() {
    return this.count;
  }
  
  @Override
  @Deprecated
  public void setCount(int count) {
    this.count = count;
  }
  
  @Override
  public int getNodeType() {
    return 10;
  }
  
  @Override
  public boolean accept(ShapeVisitor visitor) {
    // shouldContinue turns the visitor's result into whether traversal goes on.
    return DocumentElement.shouldContinue(visitor.visitTag(this));
  }
  
  public TagElement(DocumentContext document) {
    super(document);
    this.name = "";
    this.count = 2;
  }
  
  /**
   * Starts from the same defaults as the other constructor, an empty name and a count of 2, and
   * then requires a non-null name.
   */
  public TagElement(DocumentContext document, String name) {
    super(document);
    this.name = "";
    this.count = 2;
    Objects.requireNonNull(name, "name");
    this.name = name;
  }
}
