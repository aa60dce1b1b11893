/*
 * Serialised by Gson into AppDataStore's plant list by field name, and @Keep keeps those names
 * from being shrunk. Values are fixed at construction and read only through the getters.
 */
package flc.ast.bean;

import androidx.annotation.Keep;

/**
 * One stored plant record: the saved picture, the recognised name and its description.
 */
@Keep
public class PlantBean {
    private String path;
    private String name;
    private String desc;

    public PlantBean(String path, String name, String desc) {
        this.path = path;
        this.name = name;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
