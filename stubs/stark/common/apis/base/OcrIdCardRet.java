// Stand-in for the maker's framework (stark.common.apis, not served): an identity card (either side) as read from its picture.
package stark.common.apis.base;

public class OcrIdCardRet {

    public WordsResult words_result = new WordsResult();

    /**
     * Every field is there; the ones the picture did not show hold null words.
     */
    public static class WordsResult {
        public OcrWord name;
        public OcrWord gender;
        public OcrWord nation;
        public OcrWord birthDate;
        public OcrWord address;
        public OcrWord idNumber;
        public OcrWord signOrg;
        public OcrWord startDate;
        public OcrWord endDate;
    }
}
