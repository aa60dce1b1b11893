/*
 * Stored through Gson in the gallery list, which serialises by field name, and @Keep keeps those
 * names from being shrunk. Fields are fixed once the object is built.
 */
package flc.ast.bean;

import androidx.annotation.Keep;

import stark.common.basic.bean.SelBean;

/**
 * One gallery picture: its name and file path. The selection flag comes from SelBean.
 */
@Keep
public class GalleryBean extends SelBean {
    private String name;
    private String path;

    public GalleryBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
