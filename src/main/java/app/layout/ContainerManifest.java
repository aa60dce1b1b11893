/*
 * An XML part whose part name is fixed at META-INF/container.xml; the caller's path and package
 * are passed through unchanged.
 */
package app.layout;

/**
     * The META-INF/container.xml part.
     */
    public final class ContainerManifest extends XmlPart
    {
    	public ContainerManifest(String path, PackageModel doc)
		{
			super("META-INF/container.xml", path, doc);
		}
    }
