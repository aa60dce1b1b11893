/*
 * Models a content control node (node type 28) with a typed payload in typeData, two run property
 * maps, an id registered with the document, an XML mapping and an optional glossary building
 * block. The typed constructor checks the type and markup level, builds the matching payload,
 * picks a default building block and then rebuilds the child content through ContentControlHelper.
 * Type-specific getters and setters go through checkType, so they throw when the payload is of
 * another type. Changing the level, checked state or building block name re-checks or rebuilds the
 * children so the tree matches the new settings.
 */
package app.layout;

import java.util.ArrayList;
import java.util.Objects;

import org.w3c.dom.Node;

import app.codec.Color2;
import app.codec.DateTimeValue;
import app.codec.TextUtil;

public class ContentControl extends ShapeNode<DocumentElement> implements Measurable, AttributeSource, RevisionSource {
  public String label;
  
  public String comment;
  
  public int options;
  
  public int flags;
  
  public int kind;
  
  public boolean locked;
  
  public int order;
  
  public boolean readOnly;
  
  public boolean multiline;
  
  public boolean temporary;
  
  public HyperlinkSet hyperlinks;
  
  public Color2 color;
  
  public String styleName;
  
  /**
   * -1 means no id has been registered yet; ensureId and cloneNode test for this value.
   */
  public int id = -1;
  
  /**
   * Alias and tag default to empty strings, and their setters reject null.
   */
  public String alias = "";
  
  public String tag = "";
  
  /**
   * Markup level. The typed constructor accepts 1 to 4, and setLevel changes it only after
   * checking the parent and the children.
   */
  public int level;
  
  /**
   * Type-specific payload. getControlType reads the type from it, and the type-specific accessors
   * cast it to the matching data class.
   */
  public ControlData typeData;
  
  public RunNode contentProperties;
  
  public RunNode markProperties;
  
  public XmlMapping xmlMapping;
  
  public BuildingBlockRef buildingBlock;
  
  public String buildingBlockName;
  
  /**
   * Set by the typed constructor when a default building block exists and the level is not 3.
   * While it is false, setBuildingBlockName keeps the children of a control bound to an XPath.
   */
  public boolean usesBuildingBlock;
  
  @Override
  public int getNodeType() {
    return 28;
  }
  
  @Override
  @Deprecated
  public int getLevel() {
    return this.level;
  }
  
  /**
   * True only when the parents of both elements have node type 3; the second parent is read only
   * if the first one passes.
   */
  public static boolean bothInBody(DocumentElement first, DocumentElement second) {
    if (first.getParent().getNodeType() != 3)
      return false; 
    return (second.getParent().getNodeType() == 3);
  }
  
  @Override
  @Deprecated
  public void setAlternateRuns(TextRunList runs) {
    this.contentProperties.set(15, runs);
  }
  
  @Override
  public boolean accept(ShapeVisitor visitor) {
    return acceptChildren(visitor);
  }
  
  @Override
  public final int acceptStart(ShapeVisitor visitor) {
    return visitor.visitContentControlStart(this);
  }
  
  @Override
  public final int acceptEnd(ShapeVisitor visitor) {
    return visitor.visitContentControlEnd(this);
  }
  
  @Override
  @Deprecated
  public ParagraphList getAlternateParagraphs() {
    return this.contentProperties.readAlternateParagraphs();
  }
  
  @Override
  @Deprecated
  public TextRunList getRuns() {
    return this.contentProperties.readRuns();
  }
  
  @Override
  @Deprecated
  public void setRuns(TextRunList runs) {
    this.contentProperties.set(13, runs);
  }
  
  @Override
  @Deprecated
  public ParagraphList getParagraphs() {
    return this.contentProperties.readParagraphs();
  }
  
  @Override
  @Deprecated
  public void setParagraphs(ParagraphList paragraphs) {
    this.contentProperties.set(12, paragraphs);
  }
  
  @Override
  @Deprecated
  public TextRunList getAlternateRuns() {
    return this.contentProperties.readAlternateRuns();
  }
  
  @Override
  @Deprecated
  public void clearAttributes() {
    this.contentProperties.clear();
  }
  
  @Override
  @Deprecated
  public void setAttribute(int key, Object value) {
    this.contentProperties.set(key, value);
    // Checkbox controls (type 13) also copy the value onto their first type-21 descendant,
    // building content with rebuildContent when there is none yet.
    if (getControlType() == 13) {
      InlineNode node = (Paragraph)getChild(21, 0, true);
      if (node == null) {
        ContentControlHelper.rebuildContent(this, false);
        node = (Paragraph)getChild(21, 0, true);
      } 
      node.properties.set(key, value);
      CheckBoxData data = (CheckBoxData)this.typeData;
      // Re-applies the font name of whichever symbol is shown, checked or unchecked, after the key
      // has been set.
      node.properties.setName((data.checked ? data.checkedSymbol : data.uncheckedSymbol).fontName);
    } 
  }
  
  @Override
  @Deprecated
  public void removeRuns() {
    this.contentProperties.remove(13);
    this.contentProperties.remove(15);
  }
  
  @Override
  @Deprecated
  public Object getDirectAttribute(int key) {
    return this.contentProperties.get(key);
  }
  
  @Override
  @Deprecated
  public void removeAttribute(int key) {
    // Makes the map writable before the lookup; an absent key leaves it unchanged.
    AttributeMap properties = this.contentProperties;
    properties.ensureWritable();
    int index = properties.indexOfKey(key);
    if (index >= 0)
      properties.removeAt(index); 
  }
  
  @Override
  @Deprecated
  public Object fetchAttribute(int key) {
    return this.contentProperties.fetch(key);
  }
  
  public int getControlType() {
    return this.typeData.getType();
  }
  
  public final void setId(int value) {
    // Stores the value returned by the document's id registry, not the argument itself.
    this.id = getDocument().getIds().register(value);
  }
  
  @Override
  public final DocumentElement cloneNode(boolean deep, Visitor visitor) {
    // Copies the payload and both property maps so that edits to the clone do not reach this
    // control. The building block reference is shared, and the id is re-registered with the
    // clone's document only when this control has one. The XML mapping is copied for the clone,
    // and hyperlinks are reset to null.
    ContentControl contentControl = (ContentControl)super.cloneNode(deep, visitor);
    contentControl.typeData = this.typeData.copy();
    contentControl.contentProperties = (RunNode)this.contentProperties.copy();
    contentControl.markProperties = (RunNode)this.markProperties.copy();
    BuildingBlockRef ref = this.buildingBlock;
    if (ref != null)
      contentControl.buildingBlock = ref; 
    if (this.id != -1)
      contentControl.id = contentControl.getDocument().getIds().register(this.id); 
    contentControl.xmlMapping = this.xmlMapping.copyFor(contentControl);
    contentControl.hyperlinks = null;
    return contentControl;
  }
  
  @Override
  @Deprecated
  public void setAlternateParagraphs(ParagraphList paragraphs) {
    this.contentProperties.set(14, paragraphs);
  }
  
  @Override
  public final boolean canContain(DocumentElement node) {
    return ContentControlHelper.isAllowedChild(this, node);
  }
  
  /**
   * Checks each direct child of control that is not itself a content control against probe, which
   * stands for a control at the new level. It throws before assigning the level when a child is
   * rejected. Nested controls are skipped here because setLevel handles them separately.
   */
  public static void applyLevel(int level, ContentControl probe, ContentControl control) {
    Filter children = control.getChildNodes();
    NodeIterator iterator = new NodeIterator<>(children);
    while (iterator.hasNext()) {
      DocumentElement child = (DocumentElement)iterator.next();
      if (child.getNodeType() != 28 && !ContentControlHelper.isAllowedChild(probe, child))
        throw new IllegalStateException("Cannot change markup level."); 
    } 
    control.level = level;
  }
  
  public final void setLevel(int level) {
    // A throwaway control at the target level serves as the probe for both the parent check and
    // the child checks.
    ContentControl probe = new ContentControl(getDocument(), level);
    if (getParent() != null && !getParent().canContain(probe))
      throw new IllegalStateException("Cannot change markup level."); 
    // Descendant controls are found deeply by node type 28 and processed before this control
    // itself.
    Filter controls = new Filter<>(this, 28, true);
    NodeIterator iterator = new NodeIterator<>(controls);
    while (iterator.hasNext())
      applyLevel(level, probe, (ContentControl)iterator.next()); 
    applyLevel(level, probe, this);
  }
  
  public void setAlias(String alias) {
    Objects.requireNonNull(alias, "value");
    this.alias = alias;
  }
  
  /**
   * Joins the text of every type-21 descendant in document order. It leaves out those whose flag
   * 130 evaluates to TRUE and those with null text, so a control with neither yields an empty
   * string.
   */
  public final String getText() {
    StringBuilder builder = new StringBuilder();
    Filter runs = new Filter<>(this, 21, true);
    NodeIterator iterator = new NodeIterator<>(runs);
    while (iterator.hasNext()) {
      Paragraph paragraph = (Paragraph)iterator.next();
      if (NodeUtil.getFlag(paragraph, 130) != BoolExpression.TRUE) {
        String text = paragraph.text;
        if (text != null)
          builder.append(text); 
      } 
    } 
    return builder.toString();
  }
  
  public final boolean isInMainDocument() {
    // Requires an ancestor of node type 1 and a document whose node type is not 31.
    if (getAncestor(1) == null)
      return false; 
    return (getDocument().getNodeType() != 31);
  }
  
  public void setTag(String tag) {
    Objects.requireNonNull(tag, "value");
    this.tag = tag;
  }
  
  public final boolean isTextControl() {
    // Types 7 and 8 both count as text controls, although the typed constructor rejects type 8.
    return (getControlType() == 7 || getControlType() == 8);
  }
  
  public final void checkType(boolean condition, String message) {
    // A null payload is reported before the condition is checked, so no accessor reaches its cast
    // with a null payload.
    if (this.typeData == null)
      throw new IllegalStateException("Please report exception."); 
    if (!condition)
      throw new IllegalStateException(message); 
  }
  
  public String getDateDisplayFormat() {
    checkType(getControlType() == 6, "DateDisplayFormat is only accessible for Date SDT type.");
    return ((DateData)this.typeData).displayFormat;
  }
  
  public int getDateDisplayLocale() {
    checkType(getControlType() == 6, "DateDisplayLocale is only accessible for Date SDT type.");
    return ((DateData)this.typeData).locale;
  }
  
  /**
   * Unlike getFullDate, this does not throw for other types; it returns false.
   */
  public final boolean hasFullDate() {
    return (getControlType() == 6 && ((DateData)this.typeData).fullDateSet);
  }
  
  public final DateTimeValue getFullDate() {
    checkType(getControlType() == 6, "FullDate is only accessible for Date SDT type.");
    return ((DateData)this.typeData).fullDate;
  }
  
  public ListItemCollection getListItems() {
    // Types 4 and 5 both keep their items in a ListData payload.
    checkType(getControlType() == 5 || getControlType() == 4, "ListItems is only accessible for ComboBox or DropDownList SDT types.");
    return ((ListData)this.typeData).items;
  }
  
  public final void ensureId() {
    // Assigns a newly generated id only when none is registered, so repeated calls keep the first
    // id.
    if (this.id == -1)
      this.id = getDocument().getIds().register(ComponentAdapter.newId()); 
  }
  
  public final void refreshBuildingBlock(boolean force) {
    // The lookup runs only when forced or when nothing is cached, and only if a building block
    // name is set. Whatever reference results is then touched in the glossary name table,
    // including one that was already cached.
    if ((force || this.buildingBlock == null) && TextUtil.hasValue(this.buildingBlockName))
      this.buildingBlock = getDocument().getGlossary().find(this, true); 
    GlossaryIndex glossary = getDocument().getGlossary();
    BuildingBlockRef ref = this.buildingBlock;
    if (ref != null)
      glossary.names.touch(ref.name); 
  }
  
  public void setChecked(boolean checked) {
    checkType(getControlType() == 13, "Checked is only accessible for Checkbox SDT type.");
    ((CheckBoxData)this.typeData).checked = checked;
    // After the payload and the displayed content are updated, the mapped XML node is rewritten
    // only if its text disagrees. For example, stored text "1" reads as checked, so
    // setChecked(false) writes "false" and setChecked(true) writes nothing. Any other text reads
    // as unchecked, and a mapping that selects no node leaves the XML untouched.
    ContentControlHelper.refreshCheckState(this);
    XmlMapping mapping = this.xmlMapping;
    if (mapping != null && !mapping.isUnmapped()) {
      XmlMapping current = this.xmlMapping;
      String value = null;
      if (!current.isUnmapped()) {
        ArrayList<Node> nodes = current.selectNodes(null);
        if (nodes.size() > 0)
          value = nodes.get(0).getTextContent(); 
      } 
      if (value != null) {
        boolean stored = "1".equals(value) || "true".equals(value);
        if (stored != checked)
          this.xmlMapping.setValue(checked ? "true" : "false"); 
      } 
    } 
  }
  
  public void setBuildingBlockName(String name) {
    Objects.requireNonNull(name, "value");
    // The name is stored only when TextUtil.hasValue accepts it. The glossary lookup runs either
    // way and throws when nothing matches, after the name has already changed.
    if (TextUtil.hasValue(name))
      this.buildingBlockName = name; 
    BuildingBlockRef ref = getDocument().getGlossary().find(this, false);
    if (ref == null)
      throw new IllegalStateException("BuildingBlock with such Name does not exist in the document glossary."); 
    this.buildingBlock = ref;
    // A control that does not use building-block content and is bound to an XPath keeps its
    // children; otherwise they are cleared and generated again.
    if (!this.usesBuildingBlock && !this.xmlMapping.isUnmapped() && TextUtil.hasValue(this.xmlMapping.xpath))
      return; 
    removeAllChildren();
    ContentControlHelper.rebuildContent(this, false);
  }
  
  public final boolean isSection() {
    return (getControlType() == 14);
  }
  
  public final boolean isSectionItem() {
    return (getControlType() == 15);
  }
  
  public ContentControl(DocumentContext document, int level) {
    super(document);
    this.level = level;
    this.typeData = new DefaultControlData(0);
    this.contentProperties = new RunNode();
    this.markProperties = new RunNode();
    this.xmlMapping = new XmlMapping(this);
  }
  
  public ContentControl(DocumentContext document, int type, int level) {
    this(document, level);
    // Only types 4 to 7 and 9 to 15 may be created; type 8 and any other value are rejected.
    boolean allowed = false;
    switch (type) {
      default:
        allowed = false;
        break;
      case 15:
        allowed = true;
        break;
      case 14:
        allowed = true;
        break;
      case 13:
        allowed = true;
        break;
      case 12:
        allowed = true;
        break;
      case 11:
        allowed = true;
        break;
      case 10:
        allowed = true;
        break;
      case 9:
        allowed = true;
        break;
      case 7:
        allowed = true;
        break;
      case 6:
        allowed = true;
        break;
      case 5:
        allowed = true;
        break;
      case 4:
        allowed = true;
        break;
    } 
    if (!allowed)
      throw new IllegalArgumentException("Creation of such SdtType is not allowed."); 
    boolean levelAllowed = true;
    // Level 1 refuses types 14 and 15, level 3 accepts only types 11, 14 and 15, and levels 2 and
    // 4 accept any allowed type; any other level throws. For example, a checkbox (13) is rejected
    // at level 3 but passes at level 2.
    switch (level) {
      case 1:
        levelAllowed = (type == 14 || type == 15) ? false : true;
        break;
      case 3:
        levelAllowed = (type == 11 || type == 14 || type == 15) ? true : false;
        break;
      case 2:
        levelAllowed = true;
        break;
      case 4:
        levelAllowed = true;
        break;
      default:
        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: level");
    } 
    if (!levelAllowed)
      throw new IllegalArgumentException("Can not create such SdtType at this level."); 
    ControlData data;
    // Each allowed type gets its own payload class; types 11 and 12 share DocPartData and are told
    // apart by its boolean argument.
    switch (type) {
      default:
        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: type");
      case 4:
        data = new ComboBoxData();
        break;
      case 5:
        data = new DropDownListData();
        break;
      case 6:
        data = new DateData();
        break;
      case 7:
        data = new TextData();
        break;
      case 9:
        data = new PictureData();
        break;
      case 10:
        data = new TenLevel();
        break;
      case 11:
        data = new DocPartData(true);
        break;
      case 12:
        data = new DocPartData(false);
        break;
      case 13:
        data = new CheckBoxData();
        break;
      case 14:
        data = new SectionData();
        break;
      case 15:
        data = new SectionItemData();
        break;
    } 
    this.typeData = data;
    // A default building block for the type is recorded whenever the glossary has one, but
    // usesBuildingBlock is set only when the level is not 3.
    BuildingBlockRef ref = getDocument().getGlossary().findDefault(getControlType());
    if (ref != null) {
      this.buildingBlock = ref;
      this.buildingBlockName = ref.name;
      if (this.level != 3)
        this.usesBuildingBlock = true; 
    } 
    // Content is built only after the payload and building block are set, and a new id is
    // registered afterwards.
    ContentControlHelper.rebuildContent(this, false);
    this.id = document.getIds().register(ComponentAdapter.newId());
  }
}
