// Stand-in for the maker's image-edit library (com.stark.imgedit, not served): one entry of an edit list (name, icon, function index).
package com.stark.imgedit.model;

public class FuncBean {

    private final String name;
    private final int icon;
    private final int type;

    public FuncBean(String name, int icon, int type) {
        this.name = name;
        this.icon = icon;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * A drawable resource id.
     */
    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }
}
