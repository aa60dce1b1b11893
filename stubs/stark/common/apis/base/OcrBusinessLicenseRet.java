// Stand-in for the maker's framework (stark.common.apis, not served): a business licence as read from its picture.
package stark.common.apis.base;

public class OcrBusinessLicenseRet {

    public WordsResult words_result = new WordsResult();

    /**
     * Every field is there; the ones the picture did not show hold null words.
     */
    public static class WordsResult {
        public OcrWord companyName;
        public OcrWord legalPerson;
        public OcrWord type;
        public OcrWord registeredCapital;
        public OcrWord validStartDate;
        public OcrWord dateOfEstablishment;
        public OcrWord address;
        public OcrWord businessScope;
        public OcrWord socialCode;
        public OcrWord idNumber;
    }
}
