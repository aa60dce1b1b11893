// Stand-in for the maker's framework (stark.common.apis, not served): the encyclopaedia part of a plant or animal answer.
package stark.common.apis.base;

public class BaikeInfo {

    public String description;

    public BaikeInfo(String description) {
        this.description = description;
    }
}
