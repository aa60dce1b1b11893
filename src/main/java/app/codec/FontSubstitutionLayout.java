/*
 * Serves several unrelated roles, chosen by the constructor, and each role stores different
 * objects in the same eight Object fields. The roles are: a font-resolution setup with a
 * per-platform substitution table; a reader for a tagged binary table that fills a Document2; a
 * RenderListener that turns element, text and shape events into layout nodes; a holder of
 * substitution targets; and a tracker that moves document elements into recorded targets. Every
 * method casts the fields to the types one constructor stored, so a method only works on an
 * instance built by the matching constructor. In the tracker role, addEntry and insertItem record
 * each element's range, and relinkAll then moves items through moveItem, relinkNode and
 * updateLinks.
 */
package app.codec;

import app.graphics.MapUtil;
import app.layout.AbstractShape;
import app.layout.BlobRef;
import app.layout.BlobValue;
import app.layout.BlockEvent;
import app.layout.BlockHeader;
import app.layout.BodyTarget;
import app.layout.BoundsUtil;
import app.layout.ChartLayout;
import app.layout.ChildIterator;
import app.layout.ConstantProvider;
import app.layout.ContentControl;
import app.layout.ContentFlags;
import app.layout.ContextLink;
import app.layout.DefaultTarget;
import app.layout.Document2;
import app.layout.DocumentElement;
import app.layout.DrawOp;
import app.layout.ElementEvent;
import app.layout.ElementHost;
import app.layout.ElementRef;
import app.layout.ElementRequest;
import app.layout.ElementState;
import app.layout.FontOptions;
import app.layout.GroupShape2;
import app.layout.HeaderTarget;
import app.layout.HtmlElementMapper;
import app.layout.LayoutBox;
import app.layout.LayoutCursor;
import app.layout.LayoutElement;
import app.layout.LayoutRules;
import app.layout.LayoutUtil;
import app.layout.LayoutWrapper;
import app.layout.ListProvider;
import app.layout.MarkupTarget;
import app.layout.MatchContext;
import app.layout.NodeIterator;
import app.layout.NodeKey;
import app.layout.OptionTarget;
import app.layout.PropertyTarget;
import app.layout.RenderListener;
import app.layout.RuleKey;
import app.layout.RunEvent;
import app.layout.ScopeManager;
import app.layout.SectionElement;
import app.layout.SectionEvent;
import app.layout.SeriesKind;
import app.layout.Shape;
import app.layout.ShapeContext;
import app.layout.ShapeNode;
import app.layout.SimpleShape;
import app.layout.StartTarget;
import app.layout.StringReader;
import app.layout.StringRef;
import app.layout.StyleProvider;
import app.layout.StyleSheet;
import app.layout.Stylable;
import app.layout.StyledTextBuilder;
import app.layout.SubstitutionTarget;
import app.layout.TableShape;
import app.layout.TargetContext;
import app.layout.TextEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class FontSubstitutionLayout implements RenderListener  
{
    /**
     * None of these fields has a fixed type. Each constructor assigns its own kind of object, and
     * the casts in each method show which constructor that method expects.
     */
    public Object source;
    public Object substitutionTable;
    public Object activeBuilder;
    public Object context;
    public Object lastTarget;
    public Object pending;
    public Object glyphMap;
    public Object cache;

    /**
     * Any value other than 2 sets up font resolution and returns early. The value 2 creates the
     * empty lists and maps that readTable and its helpers fill.
     */
    public FontSubstitutionLayout(int var) 
    {
        if (var != 2) {
            // Maps each lower-case font name to the spelling the index gives it, so lookups can
            // ignore case. It is filled at the end of this branch.
            this.cache = new HashMap();
            FontResolver resolver = new FontResolver(new FontSource[]{new SystemFontLoader()});
            this.source = resolver;
            // Loading starts before the index is read below, because the name loop walks
            // resolver.fontIndex.
            resolver.startLoading();
            this.context = FontContextFactory.create();
        
            // The table resource is chosen with Linux checked first, then Android, then everything
            // else. Any failure while opening or reading is swallowed, so substitutionTable stays
            // null and construction still succeeds.
            try 
            {        	
            	if (Platform.isLinux())
            	{
            		ByteSink var20 = ResourceLoader.open("Aspose.Resources.TableSubstitutionLinux.xml") ;       	
            		// The finally block closes the resource even when TableReader.read throws.
            		try 
            		{ 
            			this.substitutionTable = TableReader.read(var20);        		        			
            		}
            		finally {
            			var20.close() ;
            		}
            	} else if(Platform.isAndroid()){
            		ByteSink var20 = ResourceLoader.open("Aspose.Resources.TableSubstitutionAndroid.xml") ;       	
            		try 
            		{ 
            			this.substitutionTable = TableReader.read(var20);        		        			
            		}
            		finally {
            			var20.close() ;
            		}
            	} else {
            		ByteSink var20 = ResourceLoader.open("Aspose.Resources.TableSubstitutionWin.xml") ;       	
            		try 
            		{ 
            			this.substitutionTable = TableReader.read(var20);        		        			
            		}
            		finally {
            			var20.close() ;
            		}
            	}
            } catch (Throwable var19) {	
            }
     
        	// Holds the platform's default fallback font, chosen with the same Linux, Android,
        	// other order as the table above.
        	this.pending = Platform.isLinux() ? 
        			new FontName("FreeSans", 0) : Platform.isAndroid() ?
        				new FontName("Droid Sans Fallback", 0) :
        				new FontName("Times New Roman", 0) ;
        	
            try 
            {
                // A FontConfig is only built on Windows, and it is kept only when it reports
                // itself available; otherwise activeBuilder is set back to null.
                if (Platform.isWindows() && !Platform.isAndroid()) 
                {
                    this.activeBuilder = new FontConfig(1);
                    if (!((FontConfig)this.activeBuilder).isAvailable()) {
                        this.activeBuilder = null;
                    }
                }
            } catch (Throwable var18) {
            }       
            // Index the known font names by their lower-case form
            if (((Map)this.cache).isEmpty()) {
                // An entry can carry several names, and all of them are indexed. Names that differ
                // only by case share one key, and the last one seen wins: "Arial" then "ARIAL"
                // leaves "arial" mapped to "ARIAL". lastTarget keeps the very first name seen.
                Iterator<FontEntry> entries = ((FontResolver)this.source).fontIndex.entries().iterator();
                while (entries.hasNext()) {
                    for (String name : entries.next().names) {
                        if (this.lastTarget == null) {
                            this.lastTarget = name;
                        }
                        ((Map)this.cache).put(name.toLowerCase(), name);
                    }
                }
            }
            // Returning here keeps the mode-2 assignments below from overwriting the font setup.
            return;
        }
    	// In mode 2, cache gathers BlockHeaders, pending gathers StringRefs and substitutionTable
    	// gathers BlobRefs. activeBuilder collects the byte arrays from readSymbols, glyphMap maps
    	// keys to strings from readStrings, and lastTarget receives the strings decoded by
    	// collectBytes.
    	this.cache = new ArrayList<>();
        this.pending = new ArrayList<>();
        this.substitutionTable = new ArrayList<>();
        this.activeBuilder = new StyledTextBuilder(1, null);
        this.glyphMap = new LayoutItem<>(0);
        this.lastTarget = new ArrayList<>();
    }

    /**
     * Listener role. source is the root that receives LineNodes, cache is the tier cursor, pending
     * is the scope manager, and substitutionTable holds the clip and padding state. lastTarget
     * caches one builder per element-reference hash.
     */
    public FontSubstitutionLayout(FontOptions options, NodeBuilder root) 
    {
        this.lastTarget = new LayoutItem<>(0);
        this.context = options;
        this.source = root;
        this.cache = new LayoutCursor(root);
        this.pending = new ScopeManager((FontOptions)this.context, (NodeBuilder)this.source);
        this.substitutionTable = new ElementState((NodeBuilder)this.source);
        // The same ConstantProvider is stored twice: activeBuilder changes per element, and
        // glyphMap keeps the default so beginElement can restore it.
        this.activeBuilder = this.glyphMap = new ConstantProvider((FontOptions)this.context, (NodeBuilder)this.source);
    }

    /**
     * Builds one target of each kind over the shared context. The default target becomes the
     * current target, so lastTarget and cache start out as the same object.
     */
    public FontSubstitutionLayout(TargetContext targetContext) 
    {
        this.source = new StartTarget(targetContext);
        this.context = new HeaderTarget(targetContext);
        this.cache = new DefaultTarget(targetContext);
        this.pending = new BodyTarget(targetContext);
        this.substitutionTable = new MarkupTarget(targetContext);
        this.activeBuilder = new OptionTarget(targetContext);
        this.glyphMap = new PropertyTarget(targetContext);
        this.lastTarget = (DefaultTarget)this.cache;
    }

    /**
     * Keeps the host as lastTarget and gives every other field an empty LayoutItem.
     */
    public FontSubstitutionLayout(PropertyHost host) 
    {
        this.source = new LayoutItem<>(0);
        this.context = new LayoutItem<>(0);
        this.cache = new LayoutItem<>(0);
        this.pending = new LayoutItem<>(0);
        this.substitutionTable = new LayoutItem<>(0);
        this.activeBuilder = new LayoutItem<>(0);
        this.glyphMap = new LayoutItem<>(0);
        this.lastTarget = host;
    }

    /**
     * Tracker role. pending is the ordered list of top-level elements, glyphMap maps an element to
     * its range list, and lastTarget maps an element to its target node. substitutionTable maps an
     * element to groups waiting on it, activeBuilder maps such a group to its target, and cache is
     * the given NodeKey-to-element map that retarget rewrites. source (the open control) and
     * context (the cached target) start null.
     */
    public FontSubstitutionLayout(Map map) 
    {
        this.pending = new ArrayList<>();
        this.substitutionTable = new HashMap<>();
        this.activeBuilder = new HashMap<>();
        this.glyphMap = new HashMap<>();
        this.lastTarget = new HashMap<>();
        this.cache = map;
    }

    /**
     * True when the current target is enabled and is not the body target.
     */
    public boolean hasActiveTarget() 
    {
        SubstitutionTarget target = (SubstitutionTarget)this.lastTarget;
        return target.enabled && target != (BodyTarget)this.pending;
    }

    /**
     * Returns the recorded range of the element at this index in pending. When none is recorded,
     * it returns a new list holding only that element, so callers always receive a non-empty list.
     */
    public ArrayList<DocumentElement> findRange(int var) 
    {
    	DocumentElement var2 = (DocumentElement) ((ArrayList)this.pending).get(var);
    	if (((HashMap)this.glyphMap).containsKey(var2)) 
    	{
    		return (ArrayList<DocumentElement>)((HashMap)this.glyphMap).get(var2);
    	}
    	ArrayList<DocumentElement> var1 = new ArrayList<DocumentElement>();
    	var1.add(var2);
    	return var1;
    }

    /**
     * Returns the size of the range recorded for the control currently open in source, or 0 when
     * no control is open or none is recorded.
     */
    public int countItems() 
    {
    	if ((ContentControl) this.source != null && ((HashMap)this.glyphMap).containsKey((ContentControl) this.source)) 
    	{
    		return ((ArrayList)((HashMap)this.glyphMap).get((ContentControl) this.source)).size();
    	}
    	return 0;
    }

    /**
     * An element without a range is appended at the end of its recorded target, and null is
     * returned so callers skip it. An element with a range is returned unchanged.
     */
    public DocumentElement getItem(int var) 
    {
        DocumentElement var2 = (DocumentElement) ((ArrayList) this.pending).get(var);
        ArrayList<DocumentElement> var3 = (ArrayList<DocumentElement>) MapUtil.getValue((HashMap) this.glyphMap, var2);
        ShapeNode out = (ShapeNode) MapUtil.getValue((HashMap)this.lastTarget, var2);

        boolean var4 ;
        var4 = var3 == null ? true : false;
        if (var4) {
            out.insert(var2, out.lastChild, false);
        }
        return var4 ? null : var2;
    }

    /**
     * Closes the open control and drops the cached target, so the next rememberParent call
     * searches for a target again.
     */
    public void reset() {
        this.source = null;
        this.context = null;
    }

    /**
     * Only kind-1 controls take part; anything else returns -1, as does a call made while no
     * control is open. The first call for an open control creates its range, seeded with the
     * enclosing type-8 group unless that group already starts another element's range. Each call
     * appends an empty slot and returns the slot's index: a fresh range [group] becomes [group,
     * null] and 1 is returned.
     */
    public int addEntry(ContentControl host, int kt) 
    {
        int var = -1 ;
        if (host.kind != 1) {
            return var;
        }
        ArrayList<DocumentElement> link;
        if ((ContentControl) this.source != null) {
            if (!((HashMap)this.glyphMap).containsKey((ContentControl) this.source)) {
                link = new ArrayList<DocumentElement>();
                GroupShape2 movement = (GroupShape2) host.findAncestor(8);
                if (!this.isFirstInChain(movement)) {
                    link.add(movement);
                }
                this.rememberParent((ContentControl) this.source, movement);
                ((HashMap)this.glyphMap).put((ContentControl) this.source, link);
            }
            link = (ArrayList<DocumentElement>)((HashMap)this.glyphMap).get((ContentControl) this.source);
            link.add(null);
        } else {
            link = null;
        }
        // The range is already held in link, so closing the control here still lets the slot index
        // be returned.
        if (kt == 5) {
            this.reset();
        }
        if (link != null) {
            // The returned index is the position of the slot just appended, which insertItem later
            // fills.
            var = link.size() - 1;
        }
        return var;
    }

    /**
     * A null control means a top-level element: its target is recorded and it is appended to
     * pending. Otherwise the element fills the slot that addEntry reserved in this control's
     * range, and filling the last slot of the open control closes it. For example, with a range of
     * size 3, var3 = 2 triggers reset.
     */
    public void insertItem(ContentControl li, DocumentElement var, int var3) 
    {
    	if (li != null && li.kind != 1)
    		return ;
    	if (li == null) {
    		this.rememberParent(var, var);
            ListUtil.add((ArrayList) this.pending, var);    		
    		return ;
    	}
    	ArrayList<DocumentElement> l = (ArrayList<DocumentElement>)((HashMap)this.glyphMap).get(li);
    	l.set(var3, var);       
    	if (var3 + 1 == this.countItems()) {
    		this.reset();
    	}    		
    }

    /**
     * Handles a section found in a range. The last section's body children move to the section's
     * parent, the section goes into the item's target, and the item goes into that body. The body
     * then takes over the next item whose range starts with it.
     */
    public void moveItem(SectionElement host, int var1) 
    {
    	DocumentElement var2;
    	var2 = this.getItem(var1);
    	if (var2 == null) {
    		return ;
    	}
    	ShapeNode var3;    	
    	// The section's parent receives the body's current children.
    	var3 = host.getParent();    	
    	ShapeNode var4 = (ShapeNode) MapUtil.getValue((HashMap)this.lastTarget, var2);
        TableShape var5 = host.getDocument().getLastSection();
        Objects.requireNonNull(var5);
        LayoutUtil.validate(var5);
        ShapeNode var6 = host.getDocument().getLastSection().getBody();      
        // Cache entries pointing at the target's last child are re-pointed at the body before
        // anything moves.
        this.retarget(var6, var4.lastChild);
        // Move the body's children over to the section's parent
        while (var6.firstChild != null) {
            // Each insert moves the body's current first child, so the loop ends once the body is
            // empty.
            var3.insert(var6.firstChild, var3.lastChild, true);
        }
        // Pulls movable leading children of the range's first group into the body before the
        // section and the item are placed.
        this.attachPrevious(var6, var1);
        var4.insert(host, var4.lastChild, false);
        var6.insert(var2, var6.lastChild, true);
        // Only the first later item whose range starts with the body is changed. Its slot in
        // pending, its range and its target are all transferred to var2, and the method returns at
        // once.
        for (int var8 = var1 + 1; var8 < ((ArrayList<DocumentElement>)this.pending).size(); ++var8) {
            ArrayList<DocumentElement> var9 = this.findRange(var8);
            if (var9.size() <= 0 || var9.get(0) != var6) continue;
            DocumentElement var10 = ((ArrayList<DocumentElement>)this.pending).get(var8);
            ((ArrayList<DocumentElement>)this.pending).set(var8, var2);
            ((HashMap)this.glyphMap).put(var2, var9);
            ShapeNode var11 = (ShapeNode)MapUtil.getValue((HashMap)this.lastTarget, var10);
            ((HashMap)this.lastTarget).put(var2, var11);
            return;
        }
    }

    /**
     * Handles the group at position var3 in the range of item var2, as called from relinkAll.
     */
    public void relinkNode(GroupShape2 var1, int var2, int var3) 
    {
        DocumentElement var4 = this.getItem(var2);
        if (var4 == null) {
            return;
        }
        ShapeNode var5 = (ShapeNode)MapUtil.getValue((HashMap)this.lastTarget, var4);
        boolean var6 ;
        // getItem returned non-null, so this item has a range. var6 is true when the group is the
        // range's last entry.
        var6 = var3 == ((ArrayList<DocumentElement>)((HashMap)this.glyphMap).get(var4)).size() - 1 ? true : false;
        // If a later range element contains this group and this is not the last group, the group
        // is queued under that element together with its target. updateLinks moves it once that
        // element has been handled.
        DocumentElement var7 = this.findNext(var1, var2, var3);
        if (var7 != null && !var6) {
            if (!((HashMap)this.substitutionTable).containsKey(var7)) {
                MapUtil.putValue((HashMap)this.substitutionTable, var7, new ArrayList<DocumentElement>());
            }
            ((ArrayList<DocumentElement>)((HashMap)this.substitutionTable).get(var7)).add(var1);
            ((HashMap)this.activeBuilder).put(var1, var5);
        }
        // The empty branch covers the first group when the item is not its parent; it keeps its
        // children. Every other group hands its children to its own parent.
        if (var3 == 0 && var1.getParent() != var4) ; 
        else {
            while (var1.firstChild != null) {
                var1.getParent().append(var1.firstChild);
            }
        }
        // The last group gathers movable children from the range's first group, leaves its place,
        // wraps the item and is appended to the item's target.
        if (var6) {
            this.attachPrevious(var1, var2);
            var1.detach();
            var1.insert(var4, var1.lastChild, true);
            // Entries that pointed at the target's last child now point at the group, as in moveItem.
            this.retarget(var1, var5.lastChild);
            var5.insert(var1, var5.lastChild, false);
        }
    }

    // Finds the nearest ancestor that accepts the element and records it as the element's target
    public void rememberParent(DocumentElement var1, DocumentElement var2) {
        // context caches the found ancestor until reset, so every element recorded while a control
        // stays open shares one target. The search skips non-accepting ancestors and type-28
        // ancestors of kind 1, and falls back to the direct parent when nothing qualifies.
        if ((ShapeNode)this.context == null) {   
            ShapeNode var3 = var2.getParent();
            while (var3 != null && (!var3.accepts(var2) || var3.getType() == 28 && ((NodeKey)var3).getKind() == 1)) {
                var3 = var3.getParent();
            }
            if (var3 == null) {
                var3 = var2.getParent();
            }
            this.context = var3 ;
        }
        ((HashMap)this.lastTarget).put(var1, (ShapeNode)this.context);
    }

    /**
     * Reads a table of tagged records that must start with a 255 byte; a length of 0 or any other
     * first byte returns. A tag not listed consumes only its own byte. After the loop,
     * collectBytes, buildBlocks and buildDataTable turn the gathered records into decoded strings
     * and into the document's blobs and draw operations.
     */
    public void readTable(ByteSource reader, int length, Document2 document) 
    {
        if (length == 0) {
            return;
        }
        this.source = reader;
        this.context = document;
        // The start position counts the 255 marker byte, so the end is start plus length. For
        // example, start 100 and length 20 read records while the position is below 120.
        int var3 = (int)reader.sink.position() ;
        int var4 = reader.readByte() & 0xFF ;
        if (var4 != 255) {
            return;
        }
        int var5 = var3 + length;
        // Each record starts with a one-byte tag
        while (reader.sink.position() < var5) {
            var4 = reader.readByte() & 0xFF ;
            switch (var4) 
            {
                case 0x10: {
                    this.readSymbols();
                    break;
                }
                case 17: {
                    this.readStrings();
                    break;
                }
                case 2: {
                    this.readLinks();
                    break;
                }
                // Tags 3 and 4 are read the same way.
                case 3: 
                case 4: {
                    this.readEntries();
                    break;
                }
                case 1: {
                    this.readRecords();
                    break;
                }
                case 18: {
                    this.readBlob();
                    break;
                }
            }
        }
        
        this.collectBytes();
        this.buildBlocks();
        this.buildDataTable();
    }

    /**
     * Runs always go to the scope manager, even when no nested scope is active.
     */
    @Override
    public void visitRun(RunEvent var) 
    {
        ((ScopeManager)this.pending).visitRun(var);
    }

    /**
     * Resets the tier cursor and clears clip and padding, so the first measured element of the
     * block opens a new clip.
     */
    @Override
    public void beginBlock(BlockEvent var) {
        ((LayoutCursor)this.cache).reset();
        ElementState var2 = (ElementState)this.substitutionTable;
        var2.clip = null;
        var2.padding = null;
        ((ScopeManager) this.pending).beginBlock(var);
    }

    /**
     * Depth is tested before it is decremented, so the nested layout only sees the event when
     * depth was above 1. For example, depth 2 forwards the event and becomes 1.
     */
    @Override
    public void endBlock(BlockEvent var1) {
        ScopeManager var2 = (ScopeManager)this.pending;
        if (var2.depth-- > 1) {
            var2.current.layout.endBlock(var1);
        }
    }

    /**
     * Without an active nested scope, any open style node is dropped rather than closed.
     */
    @Override
    public void endText() {
        if (((ScopeManager)this.pending).isActive()) {
            ((ScopeManager)this.pending).current.layout.endText();
            return;
        }
        ((Stylable)this.activeBuilder).openStyle = null;
    }

    /**
     * Forwards only when a nested scope has a layout; otherwise it closes the open style on the
     * current builder.
     */
    @Override
    public void endVisit() {
        if (((ScopeManager)this.pending).isActive() && ((ScopeManager)this.pending).current != null && (((ScopeManager)this.pending).current.layout != null)) {
            ((ScopeManager)this.pending).current.layout.endVisit();
            return;
        }
        ((Stylable)this.activeBuilder).closeStyle();
    }

    /**
     * Skipped elements are ignored. Builders are cached by the hash of the element's reference, so
     * createTarget runs once per reference and later entries reuse the stored builder as
     * activeBuilder.
     */
    @Override
    public void enterElement(ElementEvent var) {
        if (var.getState().isSkipped()) {
            return;
        }
        if (((ScopeManager)this.pending).isActive()) {
            ((ScopeManager)this.pending).current.layout.enterElement(var);
            return;
        }
        Stylable builder = (Stylable)((LayoutItem)this.lastTarget).get(((ElementRef)((ElementHost)var.element).ref).hashCode());
        if (builder == null) 
        {
            builder = this.createTarget(var);
            ((LayoutItem)this.lastTarget).put(((ElementRef)((ElementHost)var.element).ref).hashCode(), builder, true);
        }
        this.activeBuilder = builder;
    }

    /**
     * Switches back to the default builder kept in glyphMap.
     */
    @Override
    public void beginElement(ElementEvent var) {
        if (var.getState().isSkipped()) {
            return;
        }
        if (((ScopeManager)this.pending).isActive()) {
            ((ScopeManager)this.pending).current.layout.beginElement(var);
            return;
        }
        this.activeBuilder = (Stylable)this.glyphMap;
    }

    @Override
    public void endLines() {
    }

    @Override
    public void beginLines() {
    }

    /**
     * Below depth 1 the event is forwarded. An inline element, when not already inline, gets a
     * closed HtmlElementMapper entry whose lines endSection ends. Other elements share one entry
     * per outermost ancestor, keyed by that ancestor's hash, and a found entry is reused as it is.
     */
    @Override
    public void beginSection(SectionEvent var) 
    {
        ScopeManager tracker = (ScopeManager)this.pending;
        // Starts at 1 so the outermost element counts itself. An outermost element with two
        // following siblings gives 3.
        int size = 1;
        if (tracker.depth > 1) 
        {
            tracker.current.layout.beginSection(var);
            return;
        }
        LayoutElement layout = (LayoutElement)((LayoutWrapper)var.element).host;
         
        boolean inline = ((ContentFlags)layout.flags).isInline() && !tracker.inline;
        if (inline) 
        {
            ScopeManager.Entry entry = tracker.current = new ScopeManager.Entry((byte)0);
            FontOptions options = tracker.options;
            LayoutWrapper wrapper = (LayoutWrapper)var.element ;
            SpanCursor style = BoundsUtil.createCursor(wrapper, options);
            entry.layout = new HtmlElementMapper(options, 0, 0, style);
            tracker.current.closed = true;
            tracker.current.layout.beginLines();
            return;
        }
        
        LayoutElement parent = (LayoutElement)((LayoutWrapper)var.element).host;
        while (parent.parent != null) 
        {
            parent = parent.parent;
        }
        
        int hash = parent.hashCode();
        if (tracker.useCache) 
        {
            // With useCache on, an entry found in entries is also copied into lookup, so later
            // lookups succeed without the cache.
            tracker.current = tracker.entries != null ? tracker.entries.get(hash) : null;
            if (tracker.current != null) 
            {
                tracker.lookup.put(hash, tracker.current, false);
            }
        } 
        else 
        {
            tracker.current = tracker.lookup.get(hash);
        }
        if (tracker.current != null) 
        {
            return;
        }
        TableShape box = layout.getDocumentNode().document.getCurrentSection();
        // The two rule flags, the level and the sibling count go into EdgeInfo, which configures
        // the nested layout built below.
        boolean var11 = ((LayoutRules)box.getDocument().getFirstSection().getRules()).isEnabled(box, new RuleKey(1));
        boolean var12 = ((LayoutRules)box.getDocument().getFirstSection().getRules()).isEnabled(box, new RuleKey(2));
        ScopeManager.Entry entry = tracker.current = new ScopeManager.Entry((byte)0);
        int level = layout.getLevel();
        // Count the following siblings of the outermost element
        while ((parent = parent.next) != null) {
            ++size;
        }
        entry.edges = new EdgeInfo(var11, var12, level, size);
        tracker.current.hash = hash;
        FontOptions options = tracker.options;
        EdgeInfo edges ;
        edges = tracker.current.edges ;
        tracker.current.layout = new FontSubstitutionLayout(options, edges);
        // The new edges are pushed on the stack and the entry is stored under its hash, so later
        // sections with the same outermost ancestor reuse it.
        tracker.stack.push(tracker.current.edges);
        tracker.lookup.put(tracker.current.hash, tracker.current, false);
    }

    /**
     * At the outermost depth, a closed (inline) entry has its lines ended and the current entry is
     * cleared.
     */
    @Override
    public void endSection(SectionEvent var1) {
        ScopeManager var2 = (ScopeManager)this.pending;
        if (var2.depth > 1) {
        	var2.current.layout.endSection(var1);
        }
        else {
            if (var2.current.closed) {
            	var2.current.layout.endLines();
            }
            var2.current = null;
        }
    }

    /**
     * Without an active nested scope, accepted text closes the open style and adds a text node for
     * a new FontFace. That face is registered with the font listener.
     */
    @Override
    public void visitText(TextEvent var) 
    {
    	int var3 ;
        if (((ScopeManager)this.pending).isActive()) 
        {
            ((ScopeManager)this.pending).current.layout.visitText(var);
            return;
        }
   
    	Stylable target = (Stylable)this.activeBuilder ;
        if (target.accepts(var)) 
        {
            target.closeStyle();
            String data = TextUtil.normalize(var.getContext().text, true);
            FontOptions options = target.options;
            // Under restricted options the face is built with empty text instead of the normalized
            // string.
            FontFace face = target.face = new FontFace(options.restricted ? "" : data, options.nextId());
            RenderNode node = new TextNodeHolder(face.font) ;
            // Restricted text that does not match the allowed pattern is wrapped in a PathNode, so
            // the path node is what gets added to the container.
            if (target.options.restricted && !PathUtil.matchesPattern(data, target.options.allowedText)) {
                NodeBuilder var6 = new PathNode(data);
                var6.addChild(node);
                node = var6;
            }
            target.containerFor(var).addChild(node);
            
            target.lastText = var;
            target.options.fontListener.addFace(target.face);
        } 
        else {
            // var3 is 1 only when earlier text exists and this event continues it; in that case
            // lastText keeps pointing at the earlier event.
            var3 = target.lastText != null ? (Stylable.continuesText(var) ? 1 : 0) : 0;
            if (var3 == 0) {
                target.lastText = var;
            }
        }
    }

    @Override
    public StyleProvider currentStyle() 
    {
        if (((ScopeManager)this.pending).isActive()) 
        {
            return ((ScopeManager)this.pending).current.layout.currentStyle();
        }
        Stylable target = (Stylable)this.activeBuilder;
        return new SeriesKind(target.options, target.currentContainer(), "");
    }

    /**
     * Picks a node kind by element type. Type 35 keeps 1 and other types get 0, except types 17
     * and 18. Those can return a spacer or a hidden shape early; otherwise they get 2 when the
     * shape's position is 0 and 0 when it is not.
     */
    @Override
    public StyleProvider resolveStyle(ElementRequest var0) 
    {
        ContextLink var2;
        if (((ScopeManager)this.pending).isActive()) {
            return ((ScopeManager)this.pending).current.layout.resolveStyle(var0);
        }
        Stylable target = (Stylable)this.activeBuilder;
        NodeBuilder builder = target.containerFor(var0);
        FontOptions options = target.options ;
        SpanCursor cursor = BoundsUtil.createCursor(var0.getContext(), options);
        int value = 1;
        int var4 = var0.getElement().getType();
        if (var4 != 17 && var4 != 18) {
            if (var4 != 35) {
                value = 0;
            }
        } else {
            boolean var9 = false;
            // Only a type-18 element with an owner can become a spacer, and only when its shape is
            // visible and unflagged.
            if (var0.owner != null && var0.getElement().getType() == 18) 
            {
                AbstractShape owned = var0.owner.shape;
                Shape shape = Shape.class.isInstance(owned) ? (Shape) owned : null;
                if (shape != null && shape.isVisible()) 
                {
                    // The shape qualifies only when neither it nor any descendant is flagged
                    boolean flagged = shape.isImage() || shape.isChart() || shape.isObject();
                    if (!flagged) 
                    {
                        // Scans type-18 nodes under the shape and stops at the first image, chart
                        // or object.
                        ChildIterator var_cw_2_found = new ChildIterator<>(shape, 18, true); 
                        NodeIterator var10 = new NodeIterator<>(var_cw_2_found) ; 
                        while (var10.hasNext()) 
                        {
                            Shape m = (Shape)var10.next() ;
                            if (!(m.isImage() || m.isChart() || m.isObject()))
                            	continue ;
                            flagged = true;
                            break;
                        }
                    }
                    var9 = !flagged;
                }
            }
            if (var9) 
            {
                // The spacer carries the normalized text in the returned style, unlike the other
                // paths, which pass an empty string.
                SpacerNode var13 = new SpacerNode(0);
                builder.addChild(var13);
                return new SeriesKind(options, var13, TextUtil.normalize(var0.getContext().text, true));
            }
            AbstractShape var3 = (AbstractShape) var0.getElement();
            // A hidden format returns early without adding any node to the builder.
            if (var3.getFormat().isHidden()) {
                return new SimpleShape(options, 1, cursor, 0);
            }
            if (var3.position == 0) {
                value = 2;
            } else {
                value = 0;
            }
        }
        // The node's name comes from the context link's target only when that target is an
        // AbstractShape; otherwise it is empty.
        TextNode node = new TextNode(value, cursor, (var2 = ((ShapeContext)var0.getContext()).link).getTarget() instanceof AbstractShape 
        											? ((AbstractShape)var2.getTarget()).getName() : "");
        builder.addChild(node);
        return new SeriesKind(options, node, "");
    }

    /**
     * Closes the previous style, adds a StyleNode under the current container, and writes one
     * fresh id to both the node and the event. openStyle then lets endText and endVisit handle
     * this node.
     */
    @Override
    public void visitShape(ShapeEvent var) {
        if (((ScopeManager)this.pending).isActive()) {
            ((ScopeManager)this.pending).current.layout.visitShape(var);
            return;
        }
        Stylable builder = (Stylable)this.activeBuilder;
        builder.closeStyle();
        StyleNode node = new StyleNode(var.style);
        NodeBuilder parent = builder.currentContainer();
        parent.addChild(node);
        node.id = var.id = builder.options.nextId();
        builder.openStyle = node;
    }

    /**
     * Picks the builder for a newly entered element. Measured elements share a clip and get their
     * own padding. Levels 0 to 5 and elements without substitution reset the tier cursor. Deeper
     * elements with substitution follow a chain of tier nodes.
     */
    public Stylable createTarget(ElementEvent var) 
    {
        int value;
        ElementState state = (ElementState)this.substitutionTable;
        LayoutBox xk;
        // measured caches the result on the event: 0 means not yet measured, 1 means the layout
        // has a type-13 child, and -1 means it has none.
        if (var.measured == 0)
        {
        	xk = ((ElementHost)var.element).findLayout(true, false);
        	value = xk != null && ((xk.findChild(false, 13)) != null) ? 1 : -1;
        	var.measured = value ;
        } 
        value = (var.measured > 0 ? 1 : 0) ;                
        LineNode lineNode = null ;
        TierNode tierNode = null ;
        if (value == 0) {
                state.clip = null;
                state.padding = null;
        } else {
        	// One clip per block: beginBlock and unmeasured elements clear it, and each measured
        	// element adds a new padding under it.
        	if ((ClipNode)state.clip == null) {
        		ClipNode clip = new ClipNode(0);
        		state.clip = clip;
        		((NodeBuilder)state.container).addChild(clip);
        	}       	
            PaddingNode padding = new PaddingNode(0); 
            state.padding = padding;
            ((ClipNode)state.clip).addChild(padding);
        }
        // A clip remains only on the measured path, which returns a provider on the new padding
        // after resetting the cursor.
        if ((ClipNode)((ElementState)this.substitutionTable).clip != null) {
            ((LayoutCursor)this.cache).reset();
            return new ConstantProvider((FontOptions)this.context, (PaddingNode)((ElementState)this.substitutionTable).padding);
        }
        LayoutCursor var7 = (LayoutCursor)this.cache;
        
        int var9 = 0;
        boolean single ;
        int var6;
    		var6 = var.getLevel();
    		// Levels 0 through 5 inclusive always reset the tier cursor.
    		if (var6 >= 0 && var6 <= 5 ? true: false) 
    		{
        		var7.reset();
    		}
    		else
            if (((StyleSheet) ((ElementRef) ((ElementHost)var.element).ref).sheet).hasSubstitution()) 
            {
                // Walk the tier chain until it matches the element's depth
                while (var7.depth != var.getDepth()) 
                {
                    // The cursor climbs to parents while it is too deep and adds one new tier per
                    // step while it is too shallow, until its depth equals the element's depth.
                    if (var7.depth > var.getDepth()) 
                    {
                    	var7.current = (TierNode) ((TierNode) var7.current).parent ;
                    	var7.depth = var7.depth - 1;
                    } 
                    else 
                    {
                        var9 = ((StyleSheet) ((ElementRef) ((ElementHost)var.element).ref).sheet).getStyleInfo().kind;
                        
                        // Maps the style kind to a tier value. Kinds 0 to 4 give 1 to 5; kinds 5
                        // to 8 and 18 give 7; 19 and 22 give 1; 23 gives 6; 58 gives 5; 59 gives
                        // 4; anything else gives 0. For example, kind 2 creates TierNode(3).
                        switch (var9) 
                        {
                            case 18:
                                value = 7;
                                break;
                            case 19:
                            case 22:
                                value = 1;
                                break;
                            case 23:
                                value = 6;
                                break;                            
                            case 58:
                                value = 5;
                                break;
                            case 59:
                                value = 4;
                                break;
                            case 0:
                                value = 1;
                                break;
                            case 1:
                                value = 2;
                                break;
                            case 2:
                                value = 3;
                                break;
                            case 3:
                                value = 4;
                                break;
                            case 4:
                                value = 5;
                                break;
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                value = 7;
                                break;
                            default:
                                value = 0;
                        }
                        tierNode = new TierNode(value);
                        NodeBuilder builder = (TierNode) var7.current ;
                        if (builder == null) 
                        {
                        	// With no current tier, the new tier hangs under the cursor's root.
                        	builder = (NodeBuilder) var7.root ;
                        }
                        builder.addChild(tierNode);
                        var7.current = tierNode;
                        var7.depth = var7.depth + 1;
                    }
                }
                // Each walk ends with a fresh end node under the deepest tier, which a
                // ListProvider can write into.
                EndNode end = new EndNode();
                var7.end = end;
                ((TierNode)var7.current).addChild(end);
            } else {
                var7.reset();
            }
        
        var7 = (LayoutCursor)this.cache;
        
        // A cursor depth other than -1 sends the element into the tier chain's end node. Otherwise
        // the element gets its own LineNode at its level under the root.
        single = var7.depth != -1 ? true : false ;        
        if (single) 
        {
            return new ListProvider((FontOptions)this.context, (EndNode)var7.end);
        }
        value = var.getLevel();
        lineNode = new LineNode(value);
        ((NodeBuilder)this.source).addChild(lineNode);
        return new ConstantProvider((FontOptions)this.context, lineNode);
    }

    /**
     * Handles each element of a range in order: sections are moved, type-8 groups are relinked,
     * and then any groups queued under that element are placed.
     */
    public void relinkAll(ArrayList<DocumentElement> var1, int var2) 
    {
    	for (int var3 = 0; var3 < var1.size(); ++var3) 
    	{
    		DocumentElement var4 = var1.get(var3);
    		int var5 = var4.getType();
        
    		switch (var5) 
    		{
                case 5: {
                    this.moveItem((SectionElement) var4, var2);
                    break;
                }
                case 8: {
                    this.relinkNode((GroupShape2)var4, var2, var3);                
                }
            }
            this.updateLinks(var4);
    	}
    }

    /**
     * Appends every group queued under this element to its recorded target. A group with no
     * target, or already that target's last child, is left in place.
     */
    public void updateLinks(DocumentElement var1) {
        if (!((HashMap)this.substitutionTable).containsKey(var1)) {
            return;
        }

        Iterator<DocumentElement> var2 = ((ArrayList<DocumentElement>)((HashMap)this.substitutionTable).get(var1)).iterator();
        while (var2.hasNext()) {
    
            DocumentElement var3 = var2.next(); 
            if (!((HashMap)this.activeBuilder).containsKey(var3)) {
                continue;
            }

            ShapeNode var4 = (ShapeNode)((HashMap)this.activeBuilder).get(var3);
            if (var4 == null || var3 == var4.lastChild) continue;

            var4.insert(var3, var4.lastChild, false);
        }
    }

    /**
     * Scans ranges from item var2 onward, starting just after position var3 in the first range and
     * at 0 in later ones. In each range it checks consecutive entries until one does not contain
     * var1, and returns the last containing entry found overall, or null.
     */
    public DocumentElement findNext(ShapeNode var1, int var2, int var3) 
    {
        DocumentElement var4 = null;
        for (int var6 = var2; var6 < ((ArrayList<DocumentElement>)this.pending).size(); ++var6) {
            boolean var7;
            ArrayList<DocumentElement> var5 = this.findRange(var6);
            do {
                if (++var3 >= var5.size()) break;
                var7 = var5.get(var3).contains(var1);
                if (var7) {
                    var4 = var5.get(var3);
                }
            } while (var7);
            // -1 makes the next range's scan begin at index 0 after the pre-increment.
            var3 = -1;
        }
        return var4;
    }

    /**
     * Switching to the current target returns false. Any other target becomes current only when it
     * matches the context.
     */
    public boolean replaceTarget(SubstitutionTarget var1, MatchContext var2) {
        if (var1 == (SubstitutionTarget) this.lastTarget) {
            return false;
        }
        if (var1.matches(var2)) {
            this.lastTarget = var1;
            return true;
        }
        return false;
    }

    /**
     * Non-composite elements are always movable and composites other than type 28 never are. A
     * type-28 composite is movable unless the element taken from the item's range contains it.
     */
    public boolean isMovable(DocumentElement var, int var2) {
        if (!var.isComposite())return true;
        if (var.isComposite() && var.getType() != 28) return false;

        DocumentElement var3 = (DocumentElement) androidx.constraintlayout.solver.widgets.analyzer.a_2.a(this.findRange(var2), 1);

        return !var3.contains(var);

    }

    /**
     * Each record's index picks one byte array read by readSymbols. The decoded text is appended
     * to lastTarget in record order.
     */
    public void collectBytes() 
    {
        int charsetId;
        if (((ArrayList)this.pending).size() == 0) {
            return;
        }
        Iterator<StringRef> var2 = ((ArrayList)this.pending).iterator();
        while (var2.hasNext()) 
        {
            StringRef record = var2.next();
            charsetId = record.index;
            ((ArrayList) this.lastTarget).add(TextCodec.getInstance().decode((byte[])((StyledTextBuilder)this.activeBuilder).items.get(charsetId)));
        }
    }

    // Re-points every cache entry that referred to the old element at the new one
    public void retarget(DocumentElement var1, DocumentElement var2) {
        // Keys are collected first and rewritten afterwards, so the map is not changed while its
        // key set is iterated. Values are compared by identity.
        ArrayList<NodeKey> keys = new ArrayList<NodeKey>(((Map)this.cache).keySet().size());
        for (NodeKey key : (Set<NodeKey>)((Map)this.cache).keySet()) {
            if (((Map)this.cache).get(key) != var2) continue;
            keys.add(key);
        }
        
        for (NodeKey x_key: keys) {
            ((Map)this.cache).put(x_key, var1);
        }
    }

    /**
     * When the range's first entry is a group whose parent is not the item itself, its leading
     * children move into var1 until an unmovable one is reached. An empty range does nothing.
     */
    public void attachPrevious(ShapeNode var1, int var2) 
    {
        Object shapeObj ;
        GroupShape2 var6;
        ArrayList<DocumentElement> range = this.findRange(var2);
        if (range.size() == 0) {
            return;
        }
        
        shapeObj = range.get(0) ;
        var6 = (shapeObj instanceof GroupShape2) ? (GroupShape2) shapeObj : null ;

        if (var6 != null && var6.getParent() != ((ArrayList<DocumentElement>)this.pending).get(var2)) {
            while (var6.firstChild != null) {
                if (!(this.isMovable(var6.firstChild, var2))) break;
                var1.append(var6.firstChild);
            }
        }
    }

    /**
     * Builds one blob per link, in the same order. A skipped link, or one whose index is not below
     * the item count, gives an empty BlobValue: with 3 items, index 3 is empty.
     */
    public void buildBlocks() 
    {
        if (((ArrayList<BlobRef>)this.substitutionTable).size() == 0) {
            return;
        }
        ((Document2)this.context).blobs = new ArrayList<>();
        for (BlobRef blobRef : ((ArrayList<BlobRef>)this.substitutionTable)) {
            ((Document2)this.context).blobs.add(!blobRef.skipped && ((StyledTextBuilder)this.activeBuilder).getCount() > blobRef.index ? new BlobValue(blobRef.type, (byte[])((StyledTextBuilder)this.activeBuilder).items.get(blobRef.index)) : new BlobValue());
        }
    }

    /**
     * Turns each block header into a draw operation. A slot of 255 becomes 0. Key type 0 decodes
     * its data by the low 3 bits, key type 3 gives mode 1, and key type 1 gives mode 5 with the
     * raw data. Any other key type or low-bit value throws.
     */
    public void buildDataTable() 
    {
        if (((ArrayList<BlockHeader>)this.cache).size() == 0) {
            return;
        }
        ((Document2)this.context).drawOps = new ArrayList<>();
        for (BlockHeader entry : ((ArrayList<BlockHeader>)this.cache)) {
            DrawOp op = new DrawOp();
            op.index = entry.index;
            int id = entry.slot;
            if (id == 255) {
                id = 0;
            }
            op.slot = id;
            
            int surface ;
            switch (entry.keyType) {
                case 0: {
                    surface = entry.data;
                    // Low bits 1 give mode 3, with bits 3 to 15 as lowBits and bits 16 to 31 as
                    // highBits. Bits 2 give mode 4, with a color name looked up by the upper half:
                    // 0x0002000A uses key 2. Bits 3 give mode 2, with the upper half as the color
                    // index: 0x00070003 gives 7.
                    switch (surface & 0x7) {
                        case 1: {
                            op.mode = 3;
                            op.lowBits = surface >> 3 & 0x1FFF;
                            op.highBits = surface >> 16 & 0xFFFF;
                            break;
                        }
                        case 2: {
                            op.mode = 4;
                            op.colorName = (String)((LayoutItem)this.glyphMap).get(surface >> 16 & 0xFFFF);
                            break;
                        }
                        case 3: {
                            op.mode = 2;
                            op.colorIndex = surface >> 16 & 0xFFFF;
                            break;
                        }
                        case 7: {
                            op.mode = 0;
                            break;
                        }
                        default: {
                            throw new IllegalStateException("Unknown cmt value.");
                        }
                    }
                    break;
                }
                case 3: {
                    op.mode = 1;
                    break;
                }
                case 1: {
                    op.mode = 5;
                    op.value = entry.data;
                    break;
                }
                default: {
                    throw new IllegalStateException("Unknown kt value.");
                }
            }
            ((Document2)this.context).drawOps.add(op);
        }
    }

    public void readString() {
        // The key is an unsigned 16-bit value stored into glyphMap, where buildDataTable later
        // looks up color names by key.
        int key = ((ByteSource)this.source).readShort() & 0xFFFF;
        String value = StringReader.readString((ByteSource)this.source, true, true);
        ((LayoutItem)this.glyphMap).put(key, value, false);
    }

    public void readStrings() {
        int var;
        // The count is an unsigned 16-bit value followed by that many key-string pairs.
        int var2 = ((ByteSource)this.source).readShort() & 0xFFFF;
        for (var = 0; var < var2; ++var) {
            this.readString();
        }
    }

    public void readSymbols() 
    {
        StyledTextBuilder var2 = (StyledTextBuilder)this.activeBuilder;
        ByteSource var3 = (ByteSource)this.source;
        int var4 = (int)((ByteSource)this.source).sink.position();

        ByteSource reader = var3 ;
        // Seeks to the current position, so no bytes are skipped. Then it skips one 16-bit field,
        // reads the item count and skips another.
        reader.sink.seek((long)var4);
        reader.readShort();
        short var8 = reader.readShort();
        reader.readShort();
        // The count is a signed short, so a negative count reads no items.
        for (int var9 = 0; var9 < var8; ++var9) {
            // Each item's length is given in 16-bit units, so a length of 4 reads 8 bytes; a
            // trailing 16-bit field after each item is skipped.
            byte[] item = reader.readBytes(reader.readShort() * 2);
            reader.readShort();
            ListUtil.add(var2.items, item);
        }
    }

    public void readLinks() {
        int var2 ;
        // The count is one unsigned byte, and each BlobRef reads its own fields from the source.
        int var1 = ((ByteSource)this.source).readUnsignedByte() ;
        for (var2 = 0; var2 < var1; ++var2) {
            ListUtil.add((ArrayList) this.substitutionTable, new BlobRef((ByteSource)this.source));
        }
    }

    public void readBlob() {
        ByteSink var1 = ((ByteSource)this.source).sink;
        // Steps back over tag byte 18 so the parser starts at the record's beginning.
        var1.seek(var1.position() - 1L);
        ChartLayout var3 = new ChartLayout(21);
        Document2 document = (Document2)this.context;
        ByteSource reader = (ByteSource)this.source;
        var3.reader = reader;
        int start = (int)reader.sink.position();
        var3.parse();
        // Re-read the bytes the parser consumed
        int length = (int)((ByteSource)var3.reader).sink.position() - start;
        ((ByteSource)var3.reader).sink.seek(start);
        byte[] data = ((ByteSource)var3.reader).readBytes(length);
        var3.load(data, start, 0);
        document.rawData = data;
    }

    public void readRecords() {
        // The count is one unsigned byte. The string references gathered here are resolved later
        // by collectBytes.
        int var1 = ((ByteSource)this.source).readUnsignedByte() ;
        for (int var2 = 0; var2 < var1; ++var2) {
            ListUtil.add((ArrayList) this.pending, new StringRef((ByteSource)this.source));
        }
    }

    public void readEntries() {
        // The count is one unsigned byte. The headers gathered here become draw operations in
        // buildDataTable.
        int var1 = ((ByteSource)this.source).readUnsignedByte() ;
        for (int var2 = 0; var2 < var1; ++var2) {
            ListUtil.add((ArrayList) this.cache, new BlockHeader((ByteSource)this.source));
        }
    }

    /**
     * True when some type-28 node reached from the group already has a range that starts with this
     * group, so addEntry does not seed a second range with it. A null group throws.
     */
    public boolean isFirstInChain(GroupShape2 item) 
    {
        Objects.requireNonNull(item);  
        ChildIterator var_cw_2_found = new ChildIterator<>(item, 28, false); 
        NodeIterator var3 = new NodeIterator<>(var_cw_2_found) ; 

        while (var3.hasNext()) {
            DocumentElement element = (DocumentElement)var3.next();
            if (!((HashMap)this.glyphMap).containsKey(element))
                continue;
            ArrayList<DocumentElement> var2 = (ArrayList<DocumentElement>)((HashMap)this.glyphMap).get(element);
            if (var2.size() <= 0 || var2.get(0) != item)
                continue;
            return true;
        }
        return false;
    }    
}
