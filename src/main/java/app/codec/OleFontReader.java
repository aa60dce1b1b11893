/*
 * Serves three separate jobs through seven untyped fields whose roles depend on how the object is
 * built. readNameTable parses a format-0 font name table and keeps preferred family, subfamily,
 * full, version and nameID 6 strings, plus family and full-name lists. The stream constructor runs
 * load, which reads the header, FAT, mini FAT and directory sectors of a structured-storage file;
 * getRoot then lazily walks the directory into folders and streams. The layout constructor sets up
 * node entries, a widget dictionary keyed by nameKey, size limits and ratio links, and solveAll
 * resets, applies constraints, clamps and relaxes links in that order.
 */
package app.codec;

import app.graphics.StorageUtil;
import app.layout.BlockInfo;
import app.layout.BorderConstraint;
import app.layout.CompositeKey;
import app.layout.Constraint;
import app.layout.FixedConstraint;
import app.layout.LayoutContext;
import app.layout.LayoutNode;
import app.layout.LayoutValue;
import app.layout.Link;
import app.layout.NodeEntry;
import app.layout.SizeLimit;
import app.trace.Tracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class OleFontReader {
    /**
     * Storage: the underlying ByteSink. Layout: the LayoutItem of NodeEntry values by id. Name
     * table: the version string (nameID 5).
     */
    public Object source;
    /**
     * Storage: the StorageHeader. Layout: the HashDictionary of BlockInfo widgets keyed by
     * nameKey. Name table: the family name (nameID 1).
     */
    public Object header;
    /**
     * Storage: the FatTable. Layout: a list created by the layout constructor. Name table: the
     * subfamily name (nameID 2).
     */
    public Object table;
    /**
     * Storage: the mini-FAT MultiHolder. Layout: the LayoutNode whose anchors the constraint
     * passes match against. Name table: the full name (nameID 4).
     */
    public Object owner;
    /**
     * Storage: the DirectoryTable. Layout: the LayoutContext whose solver holds the constraints.
     * Name table: the nameID 6 string.
     */
    public Object directory;
    /**
     * Storage: the cached mini stream, null until getMiniStream fills it. Layout: the SizeLimit
     * list. Name table: all family names of the preferred platform.
     */
    public Object limits;
    /**
     * Storage: the root StorageFolder, set during the directory walk. Layout: the Link list. Name
     * table: all full names of the preferred platform.
     */
    public Object links;

    public OleFontReader() {
    }

    public OleFontReader(LayoutNode node, LayoutContext context) {
        owner = node;
        directory = context;
        source = new LayoutItem<>(0);
        header = new HashDictionary<>(0);
        limits = new ArrayList<>();
        links = new ArrayList<>();
        table = new ArrayList<>();
    }

    public OleFontReader(ByteSink stream) {
        load(stream);
    }

    /**
     * The reader must sit at the start of the table, because string offsets are resolved relative
     * to the position captured first.
     */
    public static OleFontReader readNameTable(ByteReader2 r) {
        long startOffset = r.input.stream.position(); // position before reading
        int formatSelector = r.readShort() & 0xffff;
        if (formatSelector != 0) {
            throw new IllegalStateException("Unsupported Name table format.");
        }

        int count = r.readShort() & 0xffff;
        int offset = r.readShort() & 0xffff;

        OleFontReader nameTable = new OleFontReader();
        ArrayList<NameRecord> familyNames = new ArrayList<>();    // nameID 1
        ArrayList<NameRecord> subfamilyNames = new ArrayList<>(); // nameID 2
        ArrayList<NameRecord> fullNames = new ArrayList<>();      // nameID 4
        ArrayList<NameRecord> versionNames = new ArrayList<>();   // nameID 5
        ArrayList<NameRecord> psNames = new ArrayList<>();        // nameID 6

        // Each record is six unsigned 16-bit fields read in sequence. Its string lies at the table
        // start plus the storage offset plus the record's string offset.
        for (int i = 0; i < count; i++) {
            int storageOffset = offset;
            int platformId = r.readShort() & 0xffff;
            int encodingId = r.readShort() & 0xffff;
            int languageId = r.readShort() & 0xffff;
            int nameId = r.readShort() & 0xffff;
            int length = r.readShort() & 0xffff;
            int strOffset = r.readShort() & 0xffff;

            NameRecord entry = null;
            NameEncoding encoding = NameEncoding.forPlatform(platformId, encodingId);
            String strVal = null;
            if (encoding != null) {
                // The position is saved and restored around the string read, so the next record
                // header is read right after this one.
                int savedPos = (int) r.input.stream.position();
                r.input.stream.seek(startOffset + storageOffset + strOffset);
                strVal = encoding.decode(r.readBytes(length));
                r.input.stream.seek(savedPos);
            }

            // strVal stays null when NameEncoding has no decoder for the platform/encoding pair,
            // and only strings accepted by TextUtil.isNotEmpty become records.
            if (Boolean.valueOf(TextUtil.isNotEmpty(strVal))) {
                entry = new NameRecord();
                entry.platformId = platformId;
                entry.encodingId = encodingId;
                entry.languageId = languageId;
                entry.nameId = nameId;
                entry.value = strVal;
            }

            if (entry == null) {
                continue;
            }

            // Only nameIDs 1, 2, 4, 5 and 6 are collected; every other ID is dropped.
            int nid = entry.nameId;
            if (nid != 1) {
                if (nid != 2) {
                    if (nid != 4) {
                        if (nid != 5) {
                            if (nid != 6) {
                                // nothing for other name IDs
                            } else {
                                psNames.add(entry);
                                psNames.size();
                            }
                        } else { // nid == 5
                            versionNames.add(entry);
                            versionNames.size();
                        }
                    } else { // nid == 4
                        fullNames.add(entry);
                        fullNames.size();
                    }
                } else { // nid == 2
                    subfamilyNames.add(entry);
                    subfamilyNames.size();
                }
            } else { // nid == 1
                familyNames.add(entry);
                familyNames.size();
            }
        }

        nameTable.header = pickName(familyNames);
        nameTable.table = pickName(subfamilyNames);
        nameTable.owner = pickName(fullNames);
        nameTable.directory = pickName(psNames);
        nameTable.source = pickName(versionNames);

        nameTable.limits = pickNames(familyNames);
        nameTable.links = pickNames(fullNames);

        // Family, subfamily and full names are required; the version and nameID 6 strings may be
        // null.
        if (nameTable.header == null || nameTable.table == null || nameTable.owner == null) {
            throw new IllegalStateException("Font do not have required names.");
        }

        return nameTable;
    }

    /**
     * Tries platform 3, then 1, then 0, and returns the first non-null pick. It returns null when
     * no record belongs to any of those platforms.
     */
    public static String pickName(ArrayList<NameRecord> names) {
        String res = pickBestName(names, 3);
        if (res == null) {
            res = pickBestName(names, 1);
        }

        if (res == null) {
            res = pickBestName(names, 0);
        }
        return res;
    }

    /**
     * Returns every value of the first platform among 3, 1 and 0 that has any records, or an empty
     * list when none has.
     */
    public static ArrayList<String> pickNames(ArrayList<NameRecord> names) {
        ArrayList<String> matched = namesByPlatform(names, 3);
        if (matched.size() == 0) {
            matched = namesByPlatform(names, 1);
        }
        if (matched.size() == 0) {
            matched = namesByPlatform(names, 0);
        }
        return matched;
    }

    public static String pickBestName(ArrayList<NameRecord> names, int platform) {
        ArrayList<String> strings = namesByPlatform(names, platform);
        if (strings.size() == 0) {
            return null;
        }

        // Records with platform 3 and encoding 3 are left out unless nothing else remains.
        ArrayList<NameRecord> candidates = new ArrayList<>();
        for (NameRecord candidate : names) {
            boolean include = candidate.platformId != 3 || candidate.encodingId != 3;
            if (include) {
                candidates.add(candidate);
                candidates.size();
            }
        }

        if (candidates.size() != 0) {
            names = candidates;
        }

        // The platform only decides whether a name is returned and which language ID is sought:
        // 1033 for platform 3 and 0 for platform 1. The search and the first-entry fallback run
        // over the whole filtered list.
        String result = null;
        if (names.size() != 0) {
            if (platform == 3) {
                result = findName(names, 1033);
            } else if (platform == 1) {
                result = findName(names, 0);
            }
            if (result == null) {
                result = names.get(0).value;
            }
        }
        return result;
    }

    public static ArrayList<String> namesByPlatform(ArrayList<NameRecord> names, int platform) {
        ArrayList<String> matched = new ArrayList<>();
        for (NameRecord entry : names) {
            if (entry.platformId == platform) {
                matched.add(entry.value);
                matched.size();
            }
        }
        return matched;
    }

    /**
     * Returns the value of the first record with this language ID in list order, or null.
     */
    public static String findName(ArrayList<NameRecord> names, int languageId) {
        for (NameRecord entry : names) {
            if (entry.languageId == languageId) {
                return entry.value;
            }
        }
        return null;
    }

    /**
     * Joins the four key parts with hyphens. addWidget and findWidget both build keys here, so
     * widgets with equal parts share one dictionary key.
     */
    public static String nameKey(CompositeKey key) {
        return StringUtils.format("{0}-{1}-{2}-{3}", key.part1, key.part2, key.part3, key.part4);
    }

    /**
     * Follows right siblings in the loop and recurses into left siblings and children. The visited
     * flag ends the walk at any entry already seen, so cyclic sibling or child links terminate.
     */
    public void walkDirectory(DirectoryEntry entry, StorageFolder parent) {
        while (!entry.visited) {
            entry.visited = true;

            int entryType = entry.type;
            // An unallocated entry also ends the walk along its right siblings.
            if (entryType == 0) {
                return; // unallocated directory entry
            } else if (entryType == 1 || entryType == 5) { // storage or root storage
                StorageFolder folder = new StorageFolder(entry.classId);
                // The first root-storage entry becomes the root folder instead of being added to a
                // parent, which matters because buildDirectory passes a null parent for entry 0.
                if (entry.type != 5 || links != null) {
                    parent.add(entry.name, folder);
                } else {
                    links = folder;
                }

                DirectoryEntry child = ((DirectoryTable) directory).resolve(entry, entry.child);
                if (child != null) {
                    walkDirectory(child, folder);
                }
            } else if (entryType == 2) { // Stream object
                int streamSize = (int) entry.size;
                MultiHolder fatTable;
                ByteSink stream;
                int blockSize;

                // the stream lives either in regular sectors or in the mini stream
                if (((StorageHeader) header).isRegularStream(streamSize)) {
                    // Regular streams pair the FAT with source in 512-byte blocks. Small streams
                    // pair the mini FAT with getMiniStream in 64-byte blocks, and that call may
                    // read and cache the mini stream.
                    fatTable = (FatTable) table;
                    stream = (ByteSink) source;
                    blockSize = 512;
                } else {
                    fatTable = (MultiHolder) owner;
                    stream = getMiniStream();
                    blockSize = 64;
                }

                StorageStream streamNode = new StorageStream(stream, fatTable, entry.startSector, streamSize, blockSize);
                parent.add(entry.name, streamNode);
            } else {
                throw new IllegalStateException("Unknown type of directory entry in the structured storage.");
            }

            DirectoryEntry left = ((DirectoryTable) directory).resolve(entry, entry.leftSibling);
            if (left != null) {
                walkDirectory(left, parent);
            }

            // Advancing to the right sibling reuses the loop instead of recursing; a missing
            // sibling ends the walk.
            entry = ((DirectoryTable) directory).resolve(entry, entry.rightSibling);
            if (entry == null) {
                return;
            }
        }
    }

    public StorageFolder getRoot() {
        // The tree is built on the first call and cached in links, so later calls return the same
        // folder.
        if (links == null) {
            buildDirectory();
        }

        return (StorageFolder) links;
    }

    public void buildDirectory() {
        walkDirectory(((DirectoryTable) directory).get(0), null);
    }

    public void checkFat() {
        // Checks at most the first ten FAT entries and accepts the FAT if any is nonzero. An empty
        // FAT, or one whose checked entries are all zero, throws.
        int len = Math.min(10, ((FatTable) table).size());
        for (int i = 0; (i & 0xffffffffL) < len; i++) {
            if (((FatTable) table).next(i) != 0) {
                return;
            }
        }
        throw new IllegalStateException("The FAT in the structured storage document seems to be corrupted.");
    }

    public void load(ByteSink stream) {
        // Order matters: the header is read from offset 0, the FAT needs the header, checkFat
        // needs the FAT, and the mini FAT and directory are then read through FAT chains.
        source = stream;
        stream.seek(0L);
        ByteSink sink = (ByteSink) source;
        ReadOptions rules = ReadOptions.defaults();
        BinaryReader reader = new BinaryReader(sink);
        reader.options = rules;
        StorageHeader storageHeader = (StorageHeader) (header = new StorageHeader(reader));

        ((FatTable) (table = new FatTable((ByteSink) source, storageHeader))).load();

        checkFat();

        StorageHeader current = (StorageHeader) header;
        // Both size limits are the mini FAT sector count times 512, so the chain's own length
        // decides when the chain is shorter.
        ByteBuf miniFatData = readChain(current.miniFatStart, current.miniFatSectorCount * 512, current.miniFatSectorCount * 512);
        owner = new MultiHolder(miniFatData);

        loadFat();
    }

    public void loadFat() {
        // Reads the directory: the chain from directoryStart is followed through the FAT, and each
        // sector yields four DirectoryEntry records appended in order.
        directory = new DirectoryTable(2);

        ByteSink sink = (ByteSink) source;
        ReadOptions rules = ReadOptions.defaults();
        BinaryReader reader = new BinaryReader(sink);
        reader.options = rules;

        int sector = ((StorageHeader) header).directoryStart;
        HashMap<Integer, Boolean> visitedSectors = new HashMap<>();
        // Only -2 ends the walk. Each sector is recorded after it is read and the next one is
        // checked against the record, so a chain 5 → 7 → 5 throws after reading sectors 5 and 7.
        while (sector != -2) {
            ((ByteSink) source).seek(StorageUtil.sectorOffset(sector, true));

            for (int i = 0; i < 4; i++) {
                ListUtil.add(((DirectoryTable) directory).entries, new DirectoryEntry(reader));
            }

            if (!visitedSectors.containsKey(sector)) {
                StorageUtil.put(visitedSectors, sector, Boolean.FALSE);
            }

            sector = ((FatTable) table).next(sector);
            if (visitedSectors.containsKey(Integer.valueOf(sector))) {
                throw new IllegalStateException("The structured storage file seems to be corrupt. FAT contains cycles.");
            }
        }
    }

    public void addWidget(BlockInfo widget) {
        ((HashDictionary) header).insert(nameKey(widget.getProperties()), widget, false);
    }

    public NodeEntry getEntry(int id) {
        return (NodeEntry) ((LayoutItem) source).get(id);
    }

    /**
     * Stores a new NodeEntry for the id and returns whatever getEntry then finds under it.
     */
    public NodeEntry ensureEntry(int id) {
        ((LayoutItem) source).put(id, new NodeEntry(id, (LayoutNode) owner), false);
        return getEntry(id);
    }

    public BlockInfo findWidget(CompositeKey properties) {
        return (BlockInfo) ((HashDictionary) header).get(nameKey(properties));
    }

    public ByteBuf readChain(int startSector, int storageSize, int totalSize) {
        if (storageSize < 0 || totalSize < 0) {
            throw new IllegalStateException("The structured storage file seems to be corrupt. Stream size is invalid.");
        }
        // The buffer size is the smallest of the two declared sizes and the chain's capacity, so
        // an oversized declared size cannot read past the chain. For example, 1000 bytes over a
        // three-sector chain give a 1000-byte buffer filled as 512 then 488 bytes.
        int expectedSize = (int) Math.min(Math.min(storageSize, totalSize), chainCapacity(startSector));
        ByteBuf buf = new ByteBuf(expectedSize);
        buf.setLength(expectedSize);
        int position = 0;

        FatTable fatTable = (FatTable) table;
        ByteSink stream = (ByteSink) source;
        long curPos = stream.position();

        int sector = startSector;
        while (sector != -2 && sector != -1) {
            long sectorOffset = StorageUtil.sectorOffset(sector, true);
            // Seeks only when the next sector is not where the previous read ended, so contiguous
            // sectors are read without seeking.
            if (curPos != sectorOffset) {
                stream.seek(sectorOffset);
                curPos = sectorOffset;
            }

            int remainingSize = expectedSize - position;
            // Stops once the buffer is full, even if the chain continues.
            if (remainingSize == 0) {
                break;
            }

            int bytesToRead = Math.min(512, remainingSize);
            stream.read(buf.array(), position, bytesToRead);
            position += bytesToRead;

            curPos += bytesToRead;
            sector = fatTable.next(sector);
        }

        return buf;
    }

    private long chainCapacity(int startSector) {
        FatTable fatTable = (FatTable) table;
        long limit = fatTable.size();
        long count = 0;
        int sector = startSector;
        // Counting stops after FAT size plus one steps, so a cyclic chain still ends. With ten FAT
        // entries, a looping chain reports 11 sectors, or 5632 bytes.
        while (sector != -2 && sector != -1 && count <= limit) {
            count++;
            sector = fatTable.next(sector);
        }
        return count * 512L;
    }

    public ByteBuf getMiniStream() {
        // With no mini FAT sectors, the cache is replaced by an empty buffer on every call.
        // Otherwise the mini stream is read once from the root entry's chain and cached; a root
        // start sector of -1 leaves it null.
        if (((StorageHeader) header).miniFatSectorCount * 512 == 0) {
            limits = new ByteBuf(0);
        }

        if ((ByteBuf) limits == null) {
            DirectoryEntry rootEntry = ((DirectoryTable) directory).get(0);
            int streamStartSector = rootEntry.startSector;
            if (streamStartSector != -1) {
                limits = readChain(streamStartSector, (int) rootEntry.size, (int) rootEntry.size);
            }
        }

        return (ByteBuf) limits;
    }

    public void applyChildConstraints() {
        Tracer widgetState = ((LayoutNode) owner).settings.tracer;
        if (!widgetState.muted) {
            StringUtils.format("{0}: Applying parent constraints to children", Tracer.describe((LayoutNode) owner));
        }

        // Children of disabled widgets are registered with the solver in a first full pass and
        // those of enabled widgets in a second, so all disabled ones come first.
        Iterator<BlockInfo> iterator = ((Iterable<BlockInfo>) (Iterable) (HashDictionary.ValuesIterable) ((HashDictionary) header).values()).iterator();
        while (true) {
            if (iterator.hasNext() == false) {
                break;
            }

            BlockInfo widget = iterator.next();
            if (widget.isEnabled() == false) {
                ((LayoutContext) directory).solver.register(widget.getChildren());
            }
        }

        Iterator<BlockInfo> secondPass = ((Iterable<BlockInfo>) (Iterable) (HashDictionary.ValuesIterable) ((HashDictionary) header).values()).iterator();
        while (true) {
            if (secondPass.hasNext() == false) {
                break;
            }

            BlockInfo widget = secondPass.next();
            if (widget.isEnabled()) {
                ((LayoutContext) directory).solver.register(widget.getChildren());
            }
        }
    }

    public void resetAll() {
        Iterator<LayoutValue> values = ((Iterable<LayoutValue>) (Iterable) (LayoutItem.ValuesIterable) ((LayoutItem) source).values()).iterator();
        while (true) {
            if (values.hasNext() == false) {
                break;
            }

            LayoutValue value = values.next();
            value.reset();
        }


        Iterator<BlockInfo> widgets = ((Iterable<BlockInfo>) (Iterable) (HashDictionary.ValuesIterable) ((HashDictionary) header).values()).iterator();
        while (true) {
            if (widgets.hasNext() == false) {
                break;
            }

            BlockInfo widget = widgets.next();
            widget.reset();
        }
    }

    public void applyTargets() {
        // Applies each non-fixed constraint whose anchor belongs to owner, in solver list order.
        Iterator<Constraint> it = ((ArrayList<Constraint>) ((LayoutContext) directory).solver.constraints).iterator();
        while (true) {
            if (it.hasNext() == false) {
                break;
            }

            Constraint constraint = it.next();
            if (constraint.anchor.getOwner() == (LayoutNode) owner) {
                if (constraint instanceof FixedConstraint) {
                    continue;
                }
                constraint.apply();
            }
        }
    }

    public void applyParentChildConstraints() {
        // Fixed constraints on owner's start anchor are applied in a full pass before any on its
        // end anchor.
        Iterator<Constraint> startIt = ((ArrayList<Constraint>) ((LayoutContext) directory).solver.constraints).iterator();
        while (true) {
            if (startIt.hasNext() == false) {
                break;
            }

            Constraint constraint = startIt.next();
            if (constraint.anchor == ((LayoutNode) owner).startAnchor) {
                if (constraint instanceof FixedConstraint) {
                    constraint.apply();
                }
            }
        }

        Iterator<Constraint> endIt = ((ArrayList<Constraint>) ((LayoutContext) directory).solver.constraints).iterator();
        while (true) {
            if (endIt.hasNext() == false) {
                break;
            }

            Constraint constraint = endIt.next();
            if (constraint.anchor == ((LayoutNode) owner).endAnchor) {
                if (constraint instanceof FixedConstraint) {
                    constraint.apply();
                }
            }
        }
    }

    public void applyDimensionLimits() {
        // A target whose size magnitude exceeds a finite max is set to max itself; for example,
        // max 50 with size -80 becomes 50. An infinite max imposes no limit.
        Iterator<SizeLimit> it = ((ArrayList<SizeLimit>) limits).iterator();
        while (true) {
            if (it.hasNext() == false) {
                break;
            }

            SizeLimit limit = it.next();
            boolean infinite = Float.isInfinite(limit.max);
            if (infinite) {
                continue;
            }
            boolean withinLimit = Math.abs(limit.target.getSize()) <= Math.abs(limit.max);
            if (withinLimit) {
                continue;
            }
            limit.target.setSize(limit.max);
        }
    }

    /**
     * Values are reset before any constraint is applied, fixed anchor constraints follow the
     * others, and links are relaxed last over the clamped sizes.
     */
    public void solveAll() {
        resetAll();
        applyTargets();
        applyParentChildConstraints();
        applyDimensionLimits();
        solveConstraints();
    }

    public void solveConstraints() {
        // Each pass checks every link with a finite source measure. If the target measure is
        // infinite or its magnitude exceeds source times ratio, the target's size or position is
        // set to the source's times ratio and the source's fixed flag is copied over. Passes
        // repeat while any link changed, up to links.size() + 1 passes. Example: source 10, ratio
        // 0.5 and target 8 set the target to 5, while a target of 3 is left alone.
        int count = 0;
        while (true) {
            boolean missingAnchor = true;
            Iterator<Link> it = ((ArrayList<Link>) links).iterator();
            while (it.hasNext()) {
                Link widget = it.next();
                boolean skipped = false;
                boolean sourceValid = Float.isInfinite(widget.measure(widget.source)) == false;
                if (sourceValid) {
                    boolean anchorMissing = Float.isInfinite(widget.measure(widget.target));
                    boolean anchorPositive = anchorMissing || !(Math.abs(widget.measure(widget.target)) <= Math.abs(widget.measure(widget.source) * widget.ratio));
                    if (anchorPositive) {
                        if (widget.bySize) {
                            widget.target.setSize(widget.source.getSize() * widget.ratio);
                        } else {
                            widget.target.setPosition(widget.source.getPosition() * widget.ratio);
                        }
                        if (widget.source.isFixed()) {
                            widget.target.setFixed(true);
                        }
                        skipped = true;
                    }
                }
                if (skipped) {
                    missingAnchor = false;
                }
            }

            if (missingAnchor) {
                break;
            }

            count++;
            if (count > ((ArrayList<Link>) links).size()) {
                break;
            }
        }
    }

    /**
     * When the value the analyzer call returns is the first element of a path longer than one, the
     * path counts as closed, and every value on it is invalidated if targetValue is below 1. With
     * ratios 0.5 then 0.8 from 1, that value is 0.4. Otherwise each link into target has its
     * source appended, is followed with targetValue times its ratio, and is removed again,
     * restoring the list.
     */
    public void propagateChain(ArrayList<LayoutValue> connections, float targetValue) {
        LayoutValue first = connections.get(0);
        LayoutValue target = (LayoutValue) androidx.constraintlayout.solver.widgets.analyzer.a_2.a(connections, 1);
        boolean isLoopToSelf = connections.size() == 1 ? false : target == first;
        if (isLoopToSelf) {
            if (targetValue < 1) {
                for (LayoutValue connection : connections) {
                    connection.invalidate();
                }
            }
            return;
        }
        for (int i = 1; i < connections.size() - 2; i++) {
            boolean recursiveLink = connections.get(i) == target;
            if (recursiveLink) {
                return;
            }
        }

        for (Link connection : findConnections(target)) {
            {
                connections.add(connection.source);
                connections.size();
                propagateChain(connections, connection.ratio * targetValue);
                int i = connections.size();
                connections.remove(i - 1);
            }
        }
    }

    public ArrayList<Link> findConnections(LayoutValue target) {
        // Matches by identity, not equals, and keeps list order.
        ArrayList<Link> found = new ArrayList<>();
        for (Link connection : (ArrayList<Link>) links) {
            if (connection.target == target) {
                found.add(connection);
                found.size();
            }
        }
        return found;
    }

    public ArrayList<Constraint> collectUnlinked(boolean onlyValid) {
        ArrayList<Constraint> result = new ArrayList<>();
        for (BlockInfo widget : (Iterable<BlockInfo>) (Iterable) (HashDictionary.ValuesIterable) ((HashDictionary) header).values()) {
            // With onlyValid true only widgets of type 22 or 27 are considered, and with false
            // only the other types. A widget's border constraint is returned when no solver
            // constraint references it.
            boolean relevant = widget.getType() == 22 || widget.getType() == 27;
            if (onlyValid == relevant) {
                BorderConstraint constraint = widget.getBorders();
                if (constraint != null) {
                    boolean found = false;
                    for (Constraint link : ((ArrayList<Constraint>) ((LayoutContext) directory).solver.constraints)) {
                        if (link.references(constraint)) {
                            found = true;
                            break;
                        }
                    }
                    if (found == false) {
                        {
                            result.add(constraint);
                            result.size();
                        }
                    }
                }
            }
        }
        return result;
    }
}
