/*
 * Stores one recognition result together with its source image path, a creation time and an int
 * type. Each of the five constructors fills exactly one result field (bank card, ID card, business
 * licence, plant or animal) and leaves the other four null. Which getter returns a value therefore
 * depends on the constructor used. The type is stored alongside, and nothing here checks that it
 * matches the filled field. Equality and hashing use only type, imgPath and createTime.
 */
package flc.ast.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.Objects;

import stark.common.apis.base.ImgAnimalRet;
import stark.common.apis.base.ImgPlantRet;
import stark.common.apis.base.OcrBankCardRet;
import stark.common.apis.base.OcrBusinessLicenseRet;
import stark.common.apis.base.OcrIdCardRet;
import stark.common.basic.bean.SelBean;

@Keep
public class ScanBean extends SelBean {
    /**
     * Plain int tag whose values come from the code that builds these beans; it is not
     * range-checked here.
     */
    private int type;
    private String imgPath;
    private OcrBankCardRet bankRet;
    private OcrIdCardRet idRet;
    private OcrBusinessLicenseRet businessRet;
    private ImgPlantRet plantRet;
    private ImgAnimalRet animRet;
    /**
     * Part of equality, so two beans with the same type and image differ only when their times
     * differ, e.g. 1000 versus 1001.
     */
    private long createTime;

    /**
     * The constructors differ only in the static type of the third argument. Passing a bare null
     * there is ambiguous and will not compile without a cast.
     */
    public ScanBean(int type, String imgPath, OcrBankCardRet bankRet, long createTime) {
        this.type = type;
        this.imgPath = imgPath;
        this.bankRet = bankRet;
        this.createTime = createTime;
    }

    public ScanBean(int type, String imgPath, OcrIdCardRet idRet, long createTime) {
        this.type = type;
        this.imgPath = imgPath;
        this.idRet = idRet;
        this.createTime = createTime;
    }

    public ScanBean(int type, String imgPath, OcrBusinessLicenseRet businessRet, long createTime) {
        this.type = type;
        this.imgPath = imgPath;
        this.businessRet = businessRet;
        this.createTime = createTime;
    }

    public ScanBean(int type, String imgPath, ImgPlantRet plantRet, long createTime) {
        this.type = type;
        this.imgPath = imgPath;
        this.plantRet = plantRet;
        this.createTime = createTime;
    }

    public ScanBean(int type, String imgPath, ImgAnimalRet animRet, long createTime) {
        this.type = type;
        this.imgPath = imgPath;
        this.animRet = animRet;
        this.createTime = createTime;
    }

    public ImgAnimalRet getAnimRet() {
        return animRet;
    }

    public OcrBankCardRet getBankRet() {
        return bankRet;
    }

    public OcrBusinessLicenseRet getBusinessRet() {
        return businessRet;
    }

    public long getCreateTime() {
        return createTime;
    }

    public OcrIdCardRet getIdRet() {
        return idRet;
    }

    public String getImgPath() {
        return imgPath;
    }

    public ImgPlantRet getPlantRet() {
        return plantRet;
    }

    public int getType() {
        return type;
    }

    public void setAnimRet(ImgAnimalRet animRet) {
        this.animRet = animRet;
    }

    public void setBankRet(OcrBankCardRet bankRet) {
        this.bankRet = bankRet;
    }

    public void setBusinessRet(OcrBusinessLicenseRet businessRet) {
        this.businessRet = businessRet;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIdRet(OcrIdCardRet idRet) {
        this.idRet = idRet;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setPlantRet(ImgPlantRet plantRet) {
        this.plantRet = plantRet;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Result objects are ignored, so two beans with the same type, path and time compare equal
     * even if one holds a bank-card result and the other a plant result.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScanBean scanBean = (ScanBean) o;
        return type == scanBean.type && createTime == scanBean.createTime && Objects.equals(imgPath, scanBean.imgPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, imgPath, createTime);
    }
}
