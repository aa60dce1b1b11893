// Stand-in for the maker's framework (stark.common.other, not served): the languages of the translate screens, with their codes and shown names.
package stark.common.other;

public enum LanCode {
    /**
     * Detect the source language.
     */
    AUTO("auto", "自动检测"),
    ZH("zh", "中文"),
    EN("en", "英语"),
    JP("jp", "日语"),
    KOR("kor", "韩语"),
    FRA("fra", "法语"),
    DE("de", "德语"),
    SPA("spa", "西班牙语"),
    IT("it", "意大利语"),
    PT("pt", "葡萄牙语"),
    RU("ru", "俄语");

    private final String code;
    private final String name;

    LanCode(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
