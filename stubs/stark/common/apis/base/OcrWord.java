// Stand-in for the maker's framework (stark.common.apis, not served): one field read from a card or licence.
package stark.common.apis.base;

public class OcrWord {

    /**
     * The text read; null when the picture did not show the field.
     */
    public String words;

    public OcrWord(String words) {
        this.words = words;
    }
}
