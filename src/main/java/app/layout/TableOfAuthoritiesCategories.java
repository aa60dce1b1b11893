/*
 * Provides one shared instance that holds the seven standard category names for a table of
 * authorities.
 */
package app.layout;

import app.codec.KeyedList;

public class TableOfAuthoritiesCategories {
	public static TableOfAuthoritiesCategories instance = new TableOfAuthoritiesCategories();
	public KeyedList<String> categories;

	public TableOfAuthoritiesCategories() {
		// Keys 1 to 7 are assigned in a fixed order, so key 3 is "Other Authorities".
		this.categories = new KeyedList<>(0);
		this.categories.add(1, "Cases", false);
		this.categories.add(2, "Statutes", false);
		this.categories.add(3, "Other Authorities", false);
		this.categories.add(4, "Rules", false);
		this.categories.add(5, "Treatises", false);
		this.categories.add(6, "Regulations", false);
		this.categories.add(7, "Constitutional Provisions", false);
	}
}
