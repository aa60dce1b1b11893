// Stand-in for the maker's framework (stark.common.apis, not served): one candidate of an animal recognition.
package stark.common.apis.base;

public class ImgAnimalRet {

    public String name;
    /**
     * How alike the picture and the animal are, 0 to 1.
     */
    public double score;
    public BaikeInfo baike_info;

    public ImgAnimalRet(String name, double score, String description) {
        this.name = name;
        this.score = score;
        this.baike_info = new BaikeInfo(description);
    }
}
