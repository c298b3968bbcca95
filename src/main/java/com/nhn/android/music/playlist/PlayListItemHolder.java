/*
 * Pairs a PlayListItem with a display label and a selection flag. The id, channel and order calls
 * forward to the wrapped item.
 */
package com.nhn.android.music.playlist;

/*
 * 재생목록 아이템에 라벨과 선택 상태를 덧붙여 보관하는 아이템
 */
public class PlayListItemHolder {

    private PlayListItem option;
    private String label;

    private boolean selected;

    public PlayListItemHolder(PlayListItem item) {
        if (item == null)
            throw new IllegalArgumentException("item == null");
        this.option = item;
    }

    public PlayListItem getItem() {
        return option;
    }

    public long getItemId() {
        return option.getItemId();
    }

    public String getChannel() {
        return option.getChannel();
    }

    /**
     * Writes through to the wrapped item, so the change is visible to every holder or list sharing
     * that item.
     */
    public void setOrder(int order) {
        option.setOrder(order);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return "[" + option.getOrder() + "] " + option.getTrackTitle();
    }

    /**
     * Holders are equal when their wrapped items share an item id, regardless of track, label or
     * selection.
     */
    @Override
    public boolean equals(Object o) {
        try {
            if ((o instanceof PlayListItemHolder) == false)
                return false;

            if (this.getItemId() == ((PlayListItemHolder) o).getItemId())
                return true;
        } catch (Exception e) {
        }
        return false;
    }
}
