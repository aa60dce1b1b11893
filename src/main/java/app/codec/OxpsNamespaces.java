/*
 * Supplies OpenXPS namespace and relationship URIs by overriding the XmlNamespaceBase accessors,
 * each returning a fixed string literal, so code holding the base type gets OpenXPS values with no
 * per-call state.
 */
package app.codec;

/** Namespace and relationship URIs for OpenXPS documents. */
public final class OxpsNamespaces extends XmlNamespaceBase {

  public OxpsNamespaces() {
    super(5);
  }

  @Override
  public final String fixedRepresentationNamespace() {
    return "http://schemas.openxps.org/oxps/v1.0/fixedrepresentation";
  }

  @Override
  public final String restrictedFontNamespace() {
    return "http://schemas.openxps.org/oxps/v1.0/restricted-font";
  }

  @Override
  public final String requiredResourceNamespace() {
    return "http://schemas.openxps.org/oxps/v1.0/required-resource";
  }

  @Override
  public final String printTicketNamespace() {
    return "http://schemas.openxps.org/oxps/v1.0/printticket";
  }

  /**
   * Unlike the other accessors, this URI sits under the openxmlformats packaging schema rather
   * than the openxps one.
   */
  @Override
  public final String corePropertiesNamespace() {
    return "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
  }

  @Override
  public final String documentStructureNamespace() {
    return "http://schemas.openxps.org/oxps/v1.0/documentstructure";
  }
}
