/*
 * Plain holder for one import tab; kind1 and kind2 are kept as given, and selected is mutable so
 * tabs can switch in place.
 */
package model;

/**
 * One tab of the import screen: its title, the two name endings it filters by and whether it is
 * the selected tab.
 */
public class FileTabBean {
    public String name;
    public String kind1;
    public String kind2;
    public boolean selected;

    public FileTabBean(String name, String kind1, String kind2, boolean selected) {
        this.name = name;
        this.kind1 = kind1;
        this.kind2 = kind2;
        this.selected = selected;
    }
}
