// Stand-in for the maker's framework (stark.common.apis, not served): a bank card as read from its picture.
package stark.common.apis.base;

public class OcrBankCardRet {

    public String bank_name;
    public String bank_card_number;

    public OcrBankCardRet(String bankName, String bankCardNumber) {
        this.bank_name = bankName;
        this.bank_card_number = bankCardNumber;
    }
}
