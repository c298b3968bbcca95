/*
 * Display data for one menu row, fixed at construction and filled from a MenuItemBuilder through a
 * package-private constructor.
 */
package com.nhn.android.music.sidemenu;

public class MenuItemData {

	private String title;

	private String description;

	private int viewType;

	MenuItemData(MenuItemBuilder builder) {
		this.title = builder.title;
		this.description = builder.description;
		this.viewType = builder.viewType;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getViewType() {
		return viewType;
	}

	/**
	 * Copies the object by rebuilding it through the builder, so Object.clone and Cloneable are
	 * never involved.
	 */
	@Override
	protected Object clone() {
		return new MenuItemBuilder(this.title, this.description, this.viewType).build();
	}
}
