package app.layout;

import app.codec.FloatBits;
import app.codec.ResourceLoader;
import app.codec.StringSwitch;
import app.codec.StringUtils;
import app.graphics.MapUtils;
import app.render.DocumentUtils;
import java.util.ArrayList;

public final class FrameSetLayout {
	/**
	 * The data loader for the HTML document and any frames within it.
	 */
	public ResourceLoader loader;
	public Document2 context;
	/**
	 * URL of the HTML document (or frame) being rendered. Used to resolve
	 * relative URLs.
	 */
	public String baseUrl;

	public FrameSetLayout(Document2 context, String url, ResourceLoader loader) {
		super();
		this.context = context;
		this.baseUrl = url;
		this.loader = loader;
	}

	public static final StringSwitch FRAME_VALUES = new StringSwitch(
			"frame", "frameset", "yes", "no", "auto");

	/**
	 * Recursively do a simple layout by subdividing the available space for
	 * nested {@code <frame>} and {@code <frameset>} elements.
	 */
	public final void layoutFrameSet(HtmlElement parent, FrameInfo state) {
		String colsAttr;
		HtmlAttribute a;
		int j;
		/*
		 * Guess required layout from cols and rows attributes.
		 */
		String[] classSpec = new String[0];
		// cols takes precedence over rows, giving orientation 1 for cols and 0 for rows. An empty
		// attribute counts as absent.
		if (!StringUtils.areEqual((a = MapUtils.get(parent.attributes.items, "cols")) != null ? (colsAttr = a.value) : (colsAttr = ""), "")) {
			classSpec = StringUtils.split(colsAttr, ',');
			state.orientation = 1;
		} else if (!StringUtils.areEqual((a = MapUtils.get(parent.attributes.items, "rows")) != null ? (colsAttr = a.value) : (colsAttr = ""), "")) {
			classSpec = StringUtils.split(colsAttr, ',');
			state.orientation = 0;
		}
		// With no spec, a single "*" lays out one child.
		if (classSpec.length == 0) {
			classSpec = new String[] { "*" };
		}
		// j is shared across specs, so each spec takes the next frame or frameset child.
		// Non-elements and other tags are passed over.
		j = 0;
		/*
		 * Lay out one child <frame> or <frameset> per size spec.
		 */
		for (String categorySpec : classSpec) {
			HtmlElement child;
			/*
			 * Advance to next <frame> or <frameset> element.
			 */
			for (child = null; j < parent.children.getCount() && child == null; ++j) {
				HtmlNode mln;
				if (!HtmlElement.class.isInstance((mln = parent.children.item(j))))
					mln = null;
				HtmlElement node;
				if ((node = (HtmlElement) mln) != null
						&& ("frame".equals(node.tagName) || "frameset".equals(node.tagName)))
					child = node;
			}
			// Layout stops when children run out, and children beyond the last spec are ignored.
			if (child == null) break;
			/*
			 * Create a layout node for this frame, and set its layout
			 * dimensions.
			 */
			FrameInfo frState = new FrameInfo();
			FloatBits.add((ArrayList) state.children.items, frState);
			CssValue dimension = CssParser.parseValue(StringUtils.trim(categorySpec, StringUtils.SPACE_CHARS));
			if (dimension != null) {
				// Percent and relative values both use unit 1 and pixels use unit 2, with values
				// truncated to int. Anything else, or an unparsable spec, uses unit 3.
				switch (dimension.unitType) {
				case 3:
					frState.sizeUnit = 1;
					frState.size = (int) ((PercentValue) dimension).value;
					break;
				case 5:
					frState.sizeUnit = 2;
					frState.size = (int) ((PixelValue) dimension).value;
					break;
				case 4:
					frState.sizeUnit = 1;
					frState.size = (int) ((RelativeValue) dimension).value;
					break;
				default:
					frState.sizeUnit = 3;
					break;
				}
			} else {
				frState.sizeUnit = 3;
			}
			switch (FRAME_VALUES.indexOf(child.tagName)) {
			case 1:
				/*
				 * Recurse to layout sub-nodes.
				 */
				layoutFrameSet(child, frState);
				break;
			case 0:
				frState.title = (a = MapUtils.get(child.attributes.items, "title")) != null ? a.value : "";
				frState.setName((a = MapUtils.get(child.attributes.items, "name")) != null ? a.value : "");
				frState.marginWidth = child.attributes.getInt("marginwidth", 0);
				frState.marginHeight = child.attributes.getInt("marginheight", 0);
				// Only frameborder="1" sets a border, 4.5 points wide, which is 90 twips.
				if (child.attributes.getInt("frameborder", 0) == 1) {
					frState.borderStyle = 1;
					frState.borderWidth = DocumentUtils.pointsToTwips(4.5);
				}
				// noresize applies only when its value is literally "noresize".
				frState.noResize = "noresize"
						.equals((a = MapUtils.get(child.attributes.items, "noresize")) != null ? a.value : "");
				/*
				 * Map the scrolling attribute ("yes", "no", "auto").
				 */
				switch (FRAME_VALUES
						.indexOf((a = MapUtils.get(child.attributes.items, "scrolling")) != null ? a.value : "")) {
				// scrolling "yes" maps to 1, "no" to 2 and "auto" to 0. Any other value leaves the
				// field unchanged.
				case 2:
					frState.scrolling = 1;
					break;
				case 3:
					frState.scrolling = 2;
					break;
				case 4:
					frState.scrolling = 0;
					break;
				}
				// An empty cleaned src loads nothing. Otherwise the frame's content is replaced
				// with the bytes loaded relative to baseUrl.
				if (!StringUtils.areEqual(
						(colsAttr = UrlUtils.clean((a = MapUtils.get(child.attributes.items, "src")) != null ? a.value : "")),
						"")) {
					frState.source = colsAttr;
					byte[] data = loader.load(baseUrl, colsAttr, 2).data;
					frState.clearContent();
					frState.content = data;
				}
				break;
			default:
				break;
			}
		}
	}
}
