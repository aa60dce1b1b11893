// Stand-in for the maker's framework (stark.common.apis, not served): one candidate of a plant recognition.
package stark.common.apis.base;

public class ImgPlantRet {

    public String name;
    /**
     * How alike the picture and the plant are, 0 to 1.
     */
    public double score;
    public BaikeInfo baike_info;

    public ImgPlantRet(String name, double score, String description) {
        this.name = name;
        this.score = score;
        this.baike_info = new BaikeInfo(description);
    }
}
