/*
 * Makes opening and closing a group in an expandable list animate. While a group is marked
 * animating, its children are swapped for placeholder containers, and the last placeholder draws
 * the real child views itself while an animation changes its height. The list view puts a group
 * into that mode through expandGroup or collapseGroup. The adapter takes it back out from the
 * animation's end callback, then notifies a data change so the list rebuilds with real children.
 * Per-group state lives in a sparse array keyed by group position, and subclasses supply content
 * through getRealChildView and getRealChildrenCount.
 */
package com.nhn.android.music.view.component;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

public abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Read only for the animation duration, so setListView must run before any group animates, or
     * getChildView dereferences a null field.
     */
    private AnimatedExpandableListView listView;
    /**
     * Per-group animation state keyed by group position; nothing here removes entries, so an entry
     * follows a position, not a group's data.
     */
    private SparseArray<GroupInfo> groupStates;

    public AnimatedExpandableListAdapter() {
        groupStates = new SparseArray<GroupInfo>();
    }
    
    void setListView(AnimatedExpandableListView listView) {
        this.listView = listView;
    }
    
    /**
     * Creates and stores an empty state on first use, so even read-only queries such as
     * isPlaceholderGroup add entries.
     */
    private GroupInfo getGroupState(int groupPos) {
        GroupInfo groupState = groupStates.get(groupPos);
        if (groupState == null) {
            groupState = new GroupInfo();
            groupStates.put(groupPos, groupState);
        }
        return groupState;
    }
    
    /**
     * -1 is the unset marker, so the next collapse measures its starting height again instead of
     * reusing the cached one.
     */
    public void resetGroupHeight(int groupPos) {
        GroupInfo groupState = getGroupState(groupPos);
        groupState.dummyHeight = -1;
    }
    
    /**
     * The duration argument is stored in firstChildPosition, which getChildrenCount and
     * getChildView read as the index of the first child drawn by the animated container.
     */
    void expandGroup(int groupPos, int animDuration) {
        GroupInfo groupState = getGroupState(groupPos);
        groupState.animating = true;
        groupState.firstChildPosition = animDuration;
        groupState.expanding = true;
    }
    
    /**
     * Same as expandGroup except expanding is false, which makes getChildView run the shrinking
     * animation.
     */
    void collapseGroup(int groupPos, int animDuration) {
        GroupInfo groupState = getGroupState(groupPos);
        groupState.animating = true;
        groupState.firstChildPosition = animDuration;
        groupState.expanding = false;
    }
    
    /**
     * Called from the animation end callbacks; afterwards getChildrenCount and getChildView return
     * real children again.
     */
    private void clearExpanding(int groupPos) {
        GroupInfo groupState = getGroupState(groupPos);
        groupState.animating = false;
    }
    
    protected boolean isPlaceholderGroup(int groupPos) {
        GroupInfo groupState = getGroupState(groupPos);
        return groupState.animating;
    }

    /**
     * View type 0 is reserved for the placeholder whenever the group animates, and real types are
     * shifted up by one, so getExtraChildType must stay below getExtraChildTypeCount. With the
     * defaults every real child is type 1 out of 2.
     */
    @Override
    public final int getChildType(int groupPosition, int childPosition) {
        GroupInfo groupState = getGroupState(groupPosition);
        if (groupState.animating) {
            return 0;
        }
        int extraChildTypeTypeCount = getExtraChildType(groupPosition, childPosition);
        return 1 + extraChildTypeTypeCount;  // adjust 1 for our dummy view
    }

    @Override
    public final int getChildTypeCount() {
        int extraChildTypeTypeCount = getExtraChildTypeCount();
        return 1 + extraChildTypeTypeCount; // adjust 1 for our dummy view
    }

    /**
     * Given to real child views that come back without params, so the measuring loop can read
     * params.height; WRAP_CONTENT makes such children use the unspecified height spec.
     */
    protected ViewGroup.LayoutParams createPlaceholderLayoutParams() {
        return new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }


    @Override
    public final View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
    	final GroupInfo groupState = getGroupState(groupPosition);
        // Reuses convertView only when it is already a container; any other recycled view is
        // dropped and a new zero-height container is made.
        if (groupState.animating) {
            ExpandableChildView container = convertView instanceof ExpandableChildView ? (ExpandableChildView) convertView : null;

            if (container == null) {
                container = new ExpandableChildView(parent.getContext());
                container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }

            // Children before firstChildPosition shrink to zero height, so only the last reported
            // row, the container at firstChildPosition, shows content.
            if (childPosition < groupState.firstChildPosition) {
                container.getLayoutParams().height = 0;
                return container;
            }

            final ExpandableListView expandableView = (ExpandableListView) parent;
            final ExpandableChildView animatedContainer = container;
            // The container's child list is rebuilt from scratch on each call; widths are measured
            // exactly at the list width, and heights are unbounded unless a child fixes a positive
            // height.
            container.clearChildViews();
            container.setDivider(expandableView.getDivider(), parent.getMeasuredWidth(), expandableView.getDividerHeight());
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int availableHeight = parent.getHeight();
            int h = 0;
            int c = this.getRealChildrenCount(groupPosition);
            // Sums the measured heights of the children from firstChildPosition on, stopping once
            // the sum reaches the list's height.
            for (int i = groupState.firstChildPosition; i < c; ++i) {
                View childView = this.getRealChildView(groupPosition, i, i == c-1, null, parent);

                AbsListView.LayoutParams params = ((AbsListView.LayoutParams) childView.getLayoutParams());

                if (params == null) {
                    params = (android.widget.AbsListView.LayoutParams) this.createPlaceholderLayoutParams();
                    childView.setLayoutParams(params);
                }

                int p_height = params.height;
                int childHeightSpec = p_height > 0 ? View.MeasureSpec.makeMeasureSpec(p_height, View.MeasureSpec.EXACTLY) : heightSpec;
                childView.measure(widthSpec, childHeightSpec);
                h += childView.getMeasuredHeight();

                if (h >= availableHeight) {
                    // the rest would be off screen: estimate their height from the average so far
                    container.addChildView(childView);
                    // Example: 10 children, list height 250, the first three measure 100 each; at
                    // i = 2 h is 300, so h becomes 300 + 7 * (300 / 3) = 1000. Integer division
                    // drops any remainder of the average.
                    h += (c-i-1) * (h/(i+1));
                    break;
                }
                container.addChildView(childView);
            }
            
            // The tag records the animation running on this container: null or 0 idle, 1
            // expanding, 2 collapsing. Checking it keeps repeated getChildView calls during layout
            // from restarting the same animation.
            Object tag = container.getTag();
            int currentAnimation = tag == null ? 0 : (Integer)tag;

            // Grows from 0 to the measured total; the end callback clears the animating flag,
            // rebuilds the list with real children and marks the container idle.
            if (groupState.expanding && (currentAnimation != 1)) {
                RadioManager expand = new RadioManager(container, 0, h, groupState);
                expand.setDuration(listView.getAnimationDuration());
                expand.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        clearExpanding(groupPosition);
                        notifyDataSetChanged();
                        animatedContainer.setTag(0);
                    }
                });

                container.startAnimation(expand);
                container.setTag(1);
            } else if (!groupState.expanding && (currentAnimation != 2)) {
                // The collapse start height is captured once and kept until the collapse ends or
                // resetGroupHeight clears it.
                if (groupState.dummyHeight == -1) {
                    groupState.dummyHeight = h;
                }
                RadioManager collapse = new RadioManager(container, groupState.dummyHeight, 0, groupState);
                collapse.setDuration(listView.getAnimationDuration());
                collapse.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The animating flag is cleared first so the rebuild uses real children;
                        // collapseGroup then closes the group in the list itself, which the
                        // animation only imitated.
                        clearExpanding(groupPosition);
                        expandableView.collapseGroup(groupPosition);
                        notifyDataSetChanged();
                        groupState.dummyHeight = -1;
                        animatedContainer.setTag(0);
                    }
                });

                container.startAnimation(collapse);
                container.setTag(2);
            }

            return container;
        } else {
            return this.getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }
    }

    /**
     * While animating, reports firstChildPosition + 1 rows: zero-height fillers plus the one
     * container holding the rest. Example: firstChildPosition 0 gives a single row.
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
        GroupInfo groupState = getGroupState(groupPosition);
        if (groupState.animating) {
            return groupState.firstChildPosition + 1;
        }
        return getRealChildrenCount(groupPosition);
    }

    /**
     * Implemented instead of the final getChildView and getChildrenCount; getRealChildView is also
     * called with a null convertView while building the animated container.
     */
    public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);
    public abstract int getRealChildrenCount(int groupPosition);

    public int getExtraChildType(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Number of real child view types; getChildTypeCount adds one for the placeholder.
     */
    public int getExtraChildTypeCount() {
        return 1;
    }
    
}
