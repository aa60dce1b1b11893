/*
 * XML stream writer that keeps a chain of namespace scopes alongside the output. Starting an
 * element makes a scope current: either one prepared earlier or a new child of the current scope.
 * Attributes and namespace declarations are accepted only while a start tag is open. Prefix
 * bindings go into the current scope before recordNamespace sees them. Checked exceptions escape
 * unwrapped through rethrowUnchecked.
 */
package app.codec;

import java.util.Objects;

public final class NamespaceXmlWriter extends XmlWriterBase {
    @Override
    public final void writeStartElement(String name, String namespaceURI, String prefix) throws XmlException {
        beginElement(namespaceURI, name);
        // A prepared pending scope becomes current, and attach supplies the pending scope that
        // follows it. depth is decremented only in this branch.
        NamespaceScope scope = pendingScope;
        if (scope != null) {
            pendingScope = scope.attach(currentScope, name, namespaceURI, prefix);
            depth--;
            currentScope = scope;
        } else {
            currentScope = currentScope.open(name, namespaceURI, prefix);
        }
        enterElement(name, namespaceURI);
    }

    @Override
    public final void writeAttribute(String prefix, String localName, String qualifiedName, String value) throws XmlStreamException {
        if (!inStartElement) {
            throw new XmlStreamException("Trying to write an attribute when there is no open start element.");
        }
        writeAttributeNode(qualifiedName, localName, prefix, value);
    }

    /**
     * Changes only the current scope, writes nothing, and is not limited to an open start tag.
     */
    public final void setDefaultNamespace(String namespaceUri) {
        currentScope.defaultNamespace = namespaceUri;
    }

    public NamespaceXmlWriter(XmlContext context, String contextPath, XmlOptions options) {
        super(context, contextPath, options, false);
    }

    @Override
    public final void writeDefaultNamespace(String namespaceUri) throws XmlStreamException {
        if (!inStartElement) {
            throw new XmlStreamException("Trying to write a namespace declaration when there is no open start element.");
        }
        currentScope.defaultNamespace = namespaceUri;
        emitDefaultNamespace(namespaceUri);
    }

    @Override
    public final void writeNamespace(String prefix, String namespaceUri) {
        try {
            // A null prefix, an empty prefix and the literal prefix xmlns all declare the default
            // namespace.
            if (prefix == null || prefix.length() == 0 || prefix.equals("xmlns")) {
                writeDefaultNamespace(namespaceUri);
                return;
            }
            if (!inStartElement) {
                throw new XmlStreamException("Trying to write a namespace declaration when there is no open start element.");
            }
            if (namespaceUri.length() == 0) {
                throw new XmlStreamException("Non-default namespace can not map to empty URI (as per Namespace 1.0 # 2) in XML 1.0 documents");
            }
            if (prefix.length() == 0) {
                setDefaultNamespace(namespaceUri);
            } else {
                Objects.requireNonNull(namespaceUri, "Can not pass null 'uri' value");
                // The reserved prefixes xml and xmlns may only keep their fixed W3C URIs, and
                // those URIs may not be bound to any other prefix. Each violation is logged and
                // ends the call with an exception.
                if (prefix.equals(XML_PREFIX)) {
                    if (!namespaceUri.equals("http://www.w3.org/XML/1998/namespace")) {
                        XmlLog.log("Trying to redeclare prefix 'xml' from its default URI 'http://www.w3.org/XML/1998/namespace' to \"{0}\"", namespaceUri);
                        throw null;
                    }
                } else if (prefix.equals(XMLNS_PREFIX)) {
                    if (!namespaceUri.equals("http://www.w3.org/2000/xmlns/")) {
                        XmlLog.log("Trying to declare prefix 'xmlns' (illegal as per NS 1.1 #4)", namespaceUri);
                        throw null;
                    }
                } else {
                    if (namespaceUri.equals("http://www.w3.org/XML/1998/namespace")) {
                        XmlLog.log("Trying to bind URI 'http://www.w3.org/XML/1998/namespace to prefix \"{0}\" (can only bind to 'xml')", prefix);
                        throw null;
                    }
                    if (namespaceUri.equals("http://www.w3.org/2000/xmlns/")) {
                        XmlLog.log("Trying to bind URI 'http://www.w3.org/2000/xmlns/ to prefix \"{0}\" (can not be explicitly bound)", prefix);
                        throw null;
                    }
                }
                if (namespaceUri.length() == 0) {
                    throw new XmlStreamException("Non-default namespace can not map to empty URI (as per Namespace 1.0 # 2) in XML 1.0 documents");
                }
                // Binds the prefix in the current scope first; recordNamespace is then called with
                // the same pair.
                mapNamespacePrefix(prefix, namespaceUri);
            }
            recordNamespace(prefix, namespaceUri);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final void mapNamespacePrefix(String prefix, String namespaceUri) {
        currentScope.declare(prefix, namespaceUri);
    }

    /**
     * Throws the given throwable unchanged. The unchecked cast to T lets a checked exception leave
     * writeNamespace, which declares none, without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
