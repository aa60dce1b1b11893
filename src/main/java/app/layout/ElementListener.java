/*
 * Callbacks received while HyperlinkSet elements are walked: walk-level begin, end and skip, plus
 * per-element events, some carrying a prefix, mode or flag.
 */
package app.layout;

public interface ElementListener {
    void onEnd();
    void onRef(HyperlinkSet element);
    void onChild(HyperlinkSet element);
    void onStartElement(HyperlinkSet element, String prefix, int mode);
    void onAttribute(HyperlinkSet element);
    void onText(HyperlinkSet element);
    void onSkip();
    void onClose(HyperlinkSet element);
    void onBegin();
    void onFlag(HyperlinkSet element, boolean condition);
}
