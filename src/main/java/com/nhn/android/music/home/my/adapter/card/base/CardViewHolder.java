/*
 * Empty base type for the holders that cards store in their root view's tag.
 */
package com.nhn.android.music.home.my.adapter.card.base;

public abstract class CardViewHolder {
}
