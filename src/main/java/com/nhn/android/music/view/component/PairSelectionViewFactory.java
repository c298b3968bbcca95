/*
 * Builds a HeaderRegistry that maps each SelectionMode ordinal to the header view shown in that
 * mode. The header classes depend on the requested Type and on whether PreferenceHelper reports
 * playlist play mode. The create overloads hand off to one builder per Type. Each builder makes a
 * fresh registry and reads the play-mode flag once, so a registry built before the flag changes
 * keeps the old header classes. It registers NONE, usually SELECTION, and EDIT for the edit and
 * sort-only types. The defaultOption reaches only the sort-capable headers and may be null.
 */
package com.nhn.android.music.view.component;

import android.content.Context;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;

public class PairSelectionViewFactory {
    /**
     * Each constant picks one builder in create; the sets differ in whether a sort control is
     * present and whether an EDIT header is registered.
     */
    public enum Type {
        SELECTION_WITH_SORT, SELECTION, EDIT, EDIT_WITH_SORT, ONLY_SORT
    }

    /**
     * Same as the three-argument form with a null default option, so the sort headers get no
     * preset option.
     */
    public static HeaderRegistry create(Type type, Context context) {
        return create(type, context, null);
    }

    /**
     * A null type throws NullPointerException at the switch; the default branch returns an empty
     * registry with no headers.
     */
    public static HeaderRegistry create(Type type, Context context, ValueOption defaultOption) {
        switch (type) {
            case SELECTION_WITH_SORT:
                return createSelectionWithSort(context, defaultOption);

            case SELECTION:
                return createSelection(context);

            case EDIT:
                return createEdit(context);

            case EDIT_WITH_SORT:
                return createEditWithSort(context, defaultOption);

            case ONLY_SORT:
                return createOnlySort(context, defaultOption);

            default:
                return new HeaderRegistry();
        }
    }

    /**
     * Skips the Type choice and always builds the SELECTION_WITH_SORT set.
     */
    public static HeaderRegistry create(Context context, ValueOption defaultOption) {
        return createSelectionWithSort(context, defaultOption);
    }

    /**
     * In playlist play mode NONE gets a sort header and SELECTION a grouped header; otherwise both
     * modes get their own SortableHeaderView instance carrying the same default option.
     */
    private static HeaderRegistry createSelectionWithSort(Context context, ValueOption defaultOption) {
        HeaderRegistry headerRegistry = new HeaderRegistry();

        if (PreferenceHelper.getInstance().isPlaylistPlayMode()) {
            headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new SortHeaderView(context, defaultOption));
            headerRegistry.addHeader(SelectionMode.SELECTION.ordinal(), new HeaderGroupWithLayoutOverride(context));
        } else {
            headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new SortableHeaderView(context, defaultOption));
            headerRegistry.addHeader(SelectionMode.SELECTION.ordinal(), new SortableHeaderView(context, defaultOption));
        }

        return headerRegistry;
    }

    /**
     * Same layout as createSelectionWithSort but with no default option; in playlist play mode the
     * NONE header is a PairSelectionHeaderAdapter rather than a sort header.
     */
    private static HeaderRegistry createSelection(Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();

        if (PreferenceHelper.getInstance().isPlaylistPlayMode()) {
            headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new PairSelectionHeaderAdapter(context));
            headerRegistry.addHeader(SelectionMode.SELECTION.ordinal(), new HeaderGroupWithLayoutOverride(context));
        } else {
            headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new SortableHeaderView(context));
            headerRegistry.addHeader(SelectionMode.SELECTION.ordinal(), new SortableHeaderView(context));
        }

        return headerRegistry;
    }

    /**
     * The createSelection layout plus a SortHeaderGroup for EDIT, which is the same class in both
     * branches.
     */
    private static HeaderRegistry createEdit(Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();

        if (PreferenceHelper.getInstance().isPlaylistPlayMode()) {
            headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new PairSelectionHeaderAdapter(context));
            headerRegistry.addHeader(SelectionMode.SELECTION.ordinal(), new HeaderGroupWithLayoutOverride(context));
            headerRegistry.addHeader(SelectionMode.EDIT.ordinal(), new SortHeaderGroup(context));
        } else {
            headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new SortableHeaderView(context));
            headerRegistry.addHeader(SelectionMode.SELECTION.ordinal(), new SortableHeaderView(context));
            headerRegistry.addHeader(SelectionMode.EDIT.ordinal(), new SortHeaderGroup(context));
        }

        return headerRegistry;
    }

    /**
     * The createSelectionWithSort layout plus a SortHeaderGroup for EDIT; public, so callers may
     * bypass create and its Type switch.
     */
    public static HeaderRegistry createEditWithSort(Context context, ValueOption defaultValue) {
        HeaderRegistry headerRegistry = new HeaderRegistry();

        if (PreferenceHelper.getInstance().isPlaylistPlayMode()) {
            headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new SortHeaderView(context, defaultValue));
            headerRegistry.addHeader(SelectionMode.SELECTION.ordinal(), new HeaderGroupWithLayoutOverride(context));
            headerRegistry.addHeader(SelectionMode.EDIT.ordinal(), new SortHeaderGroup(context));
        } else {
            headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new SortableHeaderView(context, defaultValue));
            headerRegistry.addHeader(SelectionMode.SELECTION.ordinal(), new SortableHeaderView(context, defaultValue));
            headerRegistry.addHeader(SelectionMode.EDIT.ordinal(), new SortHeaderGroup(context));
        }

        return headerRegistry;
    }

    /**
     * Registers only NONE and EDIT, so this registry holds no header for SELECTION.
     */
    public static HeaderRegistry createOnlySort(Context context, ValueOption defaultValue) {
        HeaderRegistry headerRegistry = new HeaderRegistry();

        if (PreferenceHelper.getInstance().isPlaylistPlayMode()) {
            // The anonymous subclass hides the choice and play-all buttons as soon as the header
            // is attached, leaving only the sort control usable.
            headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new SortHeaderView(context, defaultValue) {
                @Override
                protected void onHeaderAttached(ListSelectionHeaderView listSelectionHeaderView) {
                    listSelectionHeaderView.hideButtons(R.id.choice_btn, R.id.play_all_btn);
                }
            });
        } else {
            // The non-playlist header hides the all-check and play-all buttons instead, matching
            // the different header class used here.
            headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new SortableHeaderView(context, defaultValue) {
                @Override
                protected void onHeaderAttached(ListSelectionHeaderView listSelectionHeaderView) {
                    listSelectionHeaderView.hideButtons(R.id.all_check_btn, R.id.play_all_btn);
                }
            });
        }
        // Added after the branch, so the EDIT header is the same whichever play mode is active.
        headerRegistry.addHeader(SelectionMode.EDIT.ordinal(), new SortHeaderGroup(context));
        return headerRegistry;
    }
}
