/*
 * Builds and runs one job for a resource handle, then flushes the context state. A handle whose
 * node has a title is parsed into a source stream; that becomes a TextOp when the handle has no
 * stream or the registry accepts the node for inline handling, and otherwise a FieldUpdate over
 * the stream. A missing handle or title produces a TextOp on an empty string. Constructors differ
 * in how they build the handle and whether inline defaults to true.
 */
package app.layout;

import app.codec.DelegatingWrapper;

public final class ResourceOpener extends ResourceBase {
	public ResourceHandle handle;
	/**
	 * mode is never set by a constructor, so it stays 0 unless assigned before openResource; it is
	 * passed only to the text-stream TextOp.
	 */
	public int mode;
	public boolean inline;

	public ResourceOpener(OpContext context, ResourceHandle handle) {
		super(context);
		this.handle = handle;
		this.inline = true;
	}

	public ResourceOpener(OpContext context, LayoutNode2 node) {
		super(context);
		// A null node or path leaves handle null, so openResource then runs an empty TextOp.
		if (node != null) {
			this.handle = new RequestHandle(node);
		}
		this.inline = true;
	}

	public ResourceOpener(OpContext context, String path, boolean inline) {
		super(context);
		if (path != null) {
			this.handle = new RequestHandle(new SchemeRef(path));
		}
		this.inline = inline;
	}

	public ResourceOpener(OpContext context, LayoutNode2 node, boolean inline) {
		super(context);
		// Unlike the two-argument form, this constructor wraps the node even when it is null.
		this.handle = new RequestHandle(node);
		this.inline = inline;
	}

	public ResourceOpener(OpContext context, ResourceHandle handle, boolean inline) {
		super(context);
		this.handle = handle;
		this.inline = inline;
	}

	@Override
	public final void openResource() {
		ResourceOp job;
		if (this.handle != null) {
			LayoutNode2 node = this.handle.getNode();
			String name = node.getTitle();
			if (name != null) {
				TextParser parser = TextRuns.parse(name);
				SourceStream wrapper = new SourceStream(parser, false);
				DelegatingWrapper dw = new DelegatingWrapper(wrapper);
				// The registry is consulted only when inline is set. The source is read from the
				// wrapper's target after that check, so whatever target canHandle leaves in place
				// is the one used.
				boolean useLocal = this.inline && ((OpContext) this.context).getRegistry().canHandle(node, dw);
				SourceStream source = (SourceStream) dw.target;
				ResourceStream resource = this.handle.getStream();
				job = resource == null || useLocal ? new TextOp((OpContext) this.context, source, this.mode) : new FieldUpdate((OpContext) this.context, resource);
			} else {
				job = new TextOp((OpContext) this.context, "");
			}
		} else {
			job = new TextOp((OpContext) this.context, "");
		}
		// The state flush follows the job on every path.
		job.run();
		((OpContext) this.context).state.flush();
	}
}
