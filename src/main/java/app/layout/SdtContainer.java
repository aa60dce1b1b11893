package app.layout;

/**
 * Container type that adds no members of its own.
 */
public final class SdtContainer extends ContainerBase {
}
