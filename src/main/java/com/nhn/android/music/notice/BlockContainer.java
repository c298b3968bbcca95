/*
 * Treats a list of layout blocks as one block whose size, text range and drawing all come from its
 * children in insertion order. Height and width are both plain sums over the children. The text
 * range runs from the first child's start to the last child's end. Drawing passes each child its
 * own position added to the container's offset.
 */
package com.nhn.android.music.notice;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import java.util.ArrayList;

abstract class BlockContainer extends LayoutBlock {
	/**
	 * Kept in layout order; getStartIndex reads the first entry and getEndIndex the last.
	 */
	protected ArrayList<LayoutBlock> children = new ArrayList<LayoutBlock>();

	public BlockContainer(LayoutBlock parent) {
		super(parent);
	}

	public void clearChildren() {
		children.clear();
	}

	public void addChild(LayoutBlock child) {
		children.add(child);
	}

	@Override
	public float getHeight() {
		float height = 0;

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			LayoutBlock child = getChild(i);
			if (child != null) {
				height += child.getHeight();
			}
		}
		return height;
	}

	@Override
	public float getWidth() {
		float width = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			LayoutBlock child = getChild(i);
			if (child != null) {
				width += child.getWidth();
			}
		}
		return width;
	}

	@Override
	public int getStartIndex() {
		int index = 0;
		LayoutBlock child = getChild(0);
		if (child != null) {
			index = child.getStartIndex();
		}
		return index;
	}

	@Override
	public int getEndIndex() {
		int index = 0;
		// On an empty container this asks for index -1, which getChild answers with null, so the
		// end index falls back to 0, as does the start index.
		LayoutBlock child = getChild(getChildCount() - 1);
		if (child != null) {
			index = child.getEndIndex();
		}
		return index;
	}

	public int getChildCount() {
		return children.size();
	}

	/**
	 * Out-of-range indexes return null instead of throwing, which the index and loop methods above
	 * rely on.
	 */
	public LayoutBlock getChild(int index) {
		if (0 <= index && children.size() > index) {
			return children.get(index);
		}
		return null;
	}

	@SuppressLint("WrongCall")
	@Override
	protected void draw(Canvas canvas, float offset_x, float offset_y) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			LayoutBlock child = getChild(i);
			if (child != null) {
				// Child positions are relative to the parent, so offsets add up through nesting: a
				// child at posX 5 in a container drawn at x 10 draws at x 15.
				child.draw(canvas, offset_x + child.posX, offset_y + child.posY);
			}
		}
	}
}
