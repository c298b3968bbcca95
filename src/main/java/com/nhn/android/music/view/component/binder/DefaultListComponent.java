/*
 * Binds a list row held by a DefaultListViewHolder. bind sets the row background, checked state,
 * check box, more and move buttons from the model's choice, click and selection modes, and
 * attaches one shared ClickTouchListener to the row and the more button. Clicks on the checkable
 * layout of a selectable model go to the model for selection, and in SELECTION click mode they
 * also update the row's accessibility description. All other clicks and touches fall through to
 * the overridable onItemClick and onItemTouch.
 */
package com.nhn.android.music.view.component.binder;

import android.content.res.Resources;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.list.ItemClickMode;
import com.nhn.android.music.view.component.list.ListItemListener;
import com.nhn.android.music.view.component.list.SelectionMode;

public class DefaultListComponent<E extends ListItemListener, T> extends TextIconListener<E, T> {

    DefaultListViewHolder holder;

    private Resources resources;

    /**
     * Created once in the constructor and rebound with the current model, data and index on every
     * bind, so the same instance serves whatever row this component last drew.
     */
    private ClickTouchListener<E, T> clickListener;

    @Override
    public void onUnbind(E model, T data, int index) {
        // Unbinding reapplies bind with the given arguments instead of clearing the row.
        bind(model, data, index);
    }

    public DefaultListComponent(DefaultListViewHolder holder) {
        this.holder = holder;
        this.clickListener = createClickListener();
        this.resources = holder.getView().getResources();
    }

    public Resources getResources() {
        return resources;
    }

    private ClickTouchListener<E, T> createClickListener() {
        return new ClickTouchListener<E, T>() {

            @Override
            protected void onItemClick(View view, int which, E model, T data, int index) {
                // Only the checkable layout of a model whose choice mode is not NONE is
                // intercepted. The more button and any other id go straight to onItemClick.
                if (which == R.id.checkable_layout && isSelectable(model)) {
                    if (model.getClickMode() == ItemClickMode.SELECTION) {
                        model.onItemViewTouched(view);
                        String selectedTitle = AccessibilityDescriptions.getSelectedDescription();
                        String totalDescription = AccessibilityDescriptions.getContentDescriptionText(
                                holder.getView());
                        // After the model handles the touch, the row's description gains the
                        // selected label when isSelectable(index) is now true, and has it removed
                        // otherwise, so the spoken text follows the new state.
                        if (model.isSelectable(index)) {
                            AccessibilityDescriptions.setJoinedContentDescription(holder.getView(), selectedTitle
                                    , totalDescription);
                        } else {
                            AccessibilityDescriptions.setJoinedContentDescription(holder.getView()
                                    , totalDescription.replace(
                                            selectedTitle, ""));
                        }
                        return;

                    } else if (model.getSelectionMode() != SelectionMode.NONE) {
                        model.onItemViewTouched(view);
                        return;
                    }
                }

                // Reached for other view ids, non-selectable models, or a selectable model whose
                // click mode is not SELECTION and whose selection mode is NONE.
                DefaultListComponent.this.onItemClick(view, which, model, data, index);

            }

            @Override
            protected boolean onItemTouch(final View view, final MotionEvent event, E item, T data, int index) {
                return DefaultListComponent.this.onItemTouch(view, event, item, data, index);
            }
        };
    }

    protected ClickTouchListener<E, T> getClickListener() {
        return clickListener;
    }

    public void bind(E model, T data, int index) {

        // The background is chosen per model: editable rows, or rows with selection mode NONE, get
        // the edit background.
        if (holder.checkableLayout != null) {
            holder.checkableLayout.setBackgroundResource(getBackgroundRes(model));
        }

        if (clickListener != null) {
            // The listener must hold this row's values before it is attached, because clicks read
            // only what bind stored last.
            clickListener.bind(model, data, index);
        }

        if (holder.checkableLayout != null) {
            holder.checkableLayout.setOnClickListener(clickListener);
            holder.checkableLayout.setOnTouchListener(clickListener);
        }

        // The checked state is applied only when the layout implements Checkable. Other layouts
        // silently keep their state.
        if (holder.checkableLayout instanceof Checkable) {
            ((Checkable) holder.checkableLayout).setChecked(isChecked(model, index));
        }

        // The check box and more button are mutually exclusive: editable rows show the check box,
        // all others show the more button. The move button needs EDIT selection mode plus
        // model.isEditable().
        ViewUtils.setVisible(holder.checkBox, isEditable(model));
        ViewUtils.setVisible(holder.moreButton, !isEditable(model));
        ViewUtils.setVisible(holder.moveButton, model.getSelectionMode() == SelectionMode.EDIT && model.isEditable());

        if (holder.checkBox != null) {
            // The check box drawable depends on the selection mode. Modes other than EDIT and
            // SELECTION keep whatever drawable it already had.
            switch (model.getSelectionMode()) {
            case EDIT:
                holder.checkBox.setButtonDrawable(R.drawable.default_list_checkable_edit_item);
                break;
            case SELECTION:
                holder.checkBox.setButtonDrawable(R.drawable.default_list_checkable_item);
                break;
            default:
            }
        }

        if (holder.moreButton != null) {
            // Editable rows clear the more button's click listener. Other rows route its clicks
            // through clickListener, with the button's own id as which.
            holder.moreButton.setOnClickListener(isEditable(model) ? null : clickListener);
        }

        if (holder.moveButton != null && model.isEditable()) {
            // The lambda captures this model, so a touch on the move button reports the model
            // bound at that time.
            holder.moveButton.setOnTouchListener((View v, MotionEvent event) -> onMoveTouched(model, v, event));
        }
    }

    private boolean onMoveTouched(E model, View v, MotionEvent event) {
        // Only ACTION_DOWN is consumed, and it hands this holder to the model through onItemBound.
        // Every other action returns false so it propagates.
        int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            model.onItemBound(this.holder);
            return true;
        }
        return false;
    }

    private int getBackgroundRes(E model) {
        // Example: a selectable row in PLAY click mode is editable and gets the edit background. A
        // selectable row in SELECTION selection mode with a non-PLAY click mode is not editable
        // and gets the default background.
        if (isEditable(model) || model.getSelectionMode() == SelectionMode.NONE) {
            return R.drawable.default_list_edit_item_background;
        }
        return R.drawable.default_list_item_background;
    }

    public boolean isSelectable(E item) {
        return item.getChoiceMode() != ChoiceMode.NONE;
    }

    public boolean isPlayMode(E item) {
        return ItemClickMode.PLAY == item.getClickMode();
    }

    public boolean isChecked(E item, int position) {
        // Checked only when the model has a choice mode and its isSelectable(position) returns
        // true for this index.
        return isSelectable(item) && item.isSelectable(position);
    }

    public boolean isEditable(E item) {
        // Null items are never editable. Otherwise the item needs a choice mode plus either PLAY
        // click mode or EDIT selection mode.
        return item != null && isSelectable(item) && (isPlayMode(item) || item.getSelectionMode() == SelectionMode.EDIT);
    }

    /**
     * Hook for clicks not taken by the selection handling. It does nothing unless overridden.
     */
    protected void onItemClick(View view, int which, E item, T data, int index) {
    }

    /**
     * Returning false leaves the touch to the view's own handling, so clicks still fire.
     */
    protected boolean onItemTouch(final View view, final MotionEvent event, E item, T data, int index) {
        return false;
    }

    @Override
    public void onRecycle(E model, T data, int index) {
    }

}
