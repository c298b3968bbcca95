/*
 * Shows a row of up to five text tabs inflated from the catalog_tab layout and marks the chosen
 * one by setting its selected flag and coloring the separator paired with it. Callers set each tab
 * up through the setXTab methods, which set its title and click listener. Each of these except
 * setLeftTab hides its tab when the title is empty. When max tab alignment is on, each of these
 * calls also reapplies fixed layout weights. A tap goes through one shared click listener that
 * ignores the tab already selected, otherwise announces the selection for accessibility, moves the
 * selection and then calls that tab's listener.
 */
package com.nhn.android.music.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.R;

/**
 * Selection lives in the TextViews' own selected flags rather than in a field, so getSelectedTab
 * reads it back from them and the setXTabSelected methods write it by setting one flag and
 * clearing the other four.
 */
@SuppressLint("NewApi")
public class CatalogTab extends LinearLayout {

    /**
     * Off by default; when set before the setXTab calls, each of those calls ends with
     * applyTabWeights, and changing it later has no effect until the next setXTab call.
     */
    private boolean maxTabAlign = false;
    private FrameLayout tabContainer;
    TextView leftTab;
    TextView midFirstTab;
    TextView midSecondTab;
    TextView rightTab;
    TextView lastTab;
    /**
     * Per-tab callbacks, assigned only by setLeftTab through setLastTab; any may stay null, in
     * which case a tap still selects its tab but notifies no one.
     */
    TabClickListener leftListener;
    TabClickListener midFirstListener;
    TabClickListener midSecondListener;
    TabClickListener rightListener;
    TabClickListener lastListener;
    /**
     * Kept for the inflater in initViews and for the "selected" string appended to accessibility
     * announcements.
     */
    final Context context;

    /**
     * separator1 to separator5 pair with left, mid-first, mid-second, right and last in that
     * order; the selected tab's separator gets green_face and the others transparent.
     */
    private View separator1;
    private View separator2;
    private View separator3;
    private View separator4;
    private View separator5;
    private View bottomLine;

    /**
     * One listener shared by all five tabs; it dispatches on the clicked view's id, so the ids
     * here must match those set in initViews.
     */
    private final View.OnClickListener eventListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_tab_left:
                    // Returning before the announcement and the listener makes a second tap on the
                    // already selected tab do nothing at all.
                    if (leftTab.isSelected()) {
                        return;
                    }
                    // The spoken text is the tab label followed by the "selected" string,
                    // announced before the selection state changes.
                    announceAccessibility(leftTab, leftTab.getText().toString() + context.getResources().getString(R.string.selected));
                    setLeftTabSelected();
                    if(leftListener != null) {
                        // The listener receives the tapped TextView itself, so its id is the
                        // btn_tab_* id of that tab.
                        leftListener.onTabClick(view);
                    }
                    break;
                case R.id.btn_tab_mid_first:
                    if (midFirstTab.isSelected()) {
                        return;
                    }
                    announceAccessibility(midFirstTab, midFirstTab.getText().toString() + context.getResources().getString(R.string.selected));
                    setMidFirstTabSelected();
                    if(midFirstListener != null) {
                        midFirstListener.onTabClick(view);
                    }
                    break;
                case R.id.btn_tab_mid_second:
                    if (midSecondTab.isSelected()) {
                        return;
                    }
                    announceAccessibility(midSecondTab, midSecondTab.getText().toString() + context.getResources().getString(R.string.selected));
                    setMidSecondTabSelected();
                    if(midSecondListener != null) {
                        midSecondListener.onTabClick(view);
                    }
                    break;
                case R.id.btn_tab_right:
                    if (rightTab.isSelected()) {
                        return;
                    }
                    announceAccessibility(rightTab, rightTab.getText().toString() + context.getResources().getString(R.string.selected));
                    setRightTabSelected();
                    if(rightListener != null) {
                        rightListener.onTabClick(view);
                    }
                    break;
                case R.id.btn_tab_last:
                    if (lastTab.isSelected()) {
                        return;
                    }
                    announceAccessibility(lastTab, lastTab.getText().toString() + context.getResources().getString(R.string.selected));
                    setLastTabSelected();
                    if(lastListener != null) {
                        lastListener.onTabClick(view);
                    }
                    break;
            }
        }
    };

    public CatalogTab(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CatalogTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setMaxTabAlign(boolean aligned) {
        maxTabAlign = aligned;
    }

    /**
     * Left and mid-first containers get weight 5 and mid-second, right and last get 7, so with all
     * five visible LinearLayout splits the weighted space into 31 parts, 5 for left and 7 for
     * right. GONE containers drop out of the sum, so with only left and right showing the split is
     * 5 to 7.
     */
    private void applyTabWeights() {
        LinearLayout left = (LinearLayout) findViewById(R.id.ll_tab_left);
        LinearLayout midFirst = (LinearLayout) findViewById(R.id.ll_tab_mid_first);
        LinearLayout midSecond = (LinearLayout) findViewById(R.id.ll_tab_mid_second);
        LinearLayout right = (LinearLayout) findViewById(R.id.ll_tab_right);
        LinearLayout last = (LinearLayout) findViewById(R.id.ll_tab_last);

        float maxTabWeight = 5;
        float tabWeight = 7;

        // Only two LayoutParams objects are used: left's (weight 5) goes to left and mid-first,
        // mid-second's (weight 7) to the other three, so views with the same weight share one
        // params instance.
        LayoutParams maxTabParams = (LayoutParams) left.getLayoutParams();
        maxTabParams.weight = maxTabWeight;
        LayoutParams tabParams = (LayoutParams) midSecond.getLayoutParams();
        tabParams.weight = tabWeight;

        left.setLayoutParams(maxTabParams);
        midFirst.setLayoutParams(maxTabParams);
        last.setLayoutParams(tabParams);
        midSecond.setLayoutParams(tabParams);
        right.setLayoutParams(tabParams);
    }

    /**
     * Sets the selection from code without an announcement or listener call; the four methods
     * below follow the same pattern for their own tab and separator.
     */
    public void setLeftTabSelected() {
        leftTab.setSelected(true);
        midFirstTab.setSelected(false);
        midSecondTab.setSelected(false);
        rightTab.setSelected(false);
        lastTab.setSelected(false);

        separator1.setBackgroundColor(getResources().getColor(R.color.green_face));
        separator2.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator3.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator4.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator5.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void setMidFirstTabSelected() {
        leftTab.setSelected(false);
        midFirstTab.setSelected(true);
        midSecondTab.setSelected(false);
        rightTab.setSelected(false);
        lastTab.setSelected(false);

        separator1.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator2.setBackgroundColor(getResources().getColor(R.color.green_face));
        separator3.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator4.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator5.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void setMidSecondTabSelected() {
        leftTab.setSelected(false);
        midFirstTab.setSelected(false);
        midSecondTab.setSelected(true);
        rightTab.setSelected(false);
        lastTab.setSelected(false);

        separator1.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator2.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator3.setBackgroundColor(getResources().getColor(R.color.green_face));
        separator4.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator5.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void setRightTabSelected() {
        leftTab.setSelected(false);
        midFirstTab.setSelected(false);
        midSecondTab.setSelected(false);
        rightTab.setSelected(true);
        lastTab.setSelected(false);

        separator1.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator2.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator3.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator4.setBackgroundColor(getResources().getColor(R.color.green_face));
        separator5.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void setLastTabSelected() {
        leftTab.setSelected(false);
        midFirstTab.setSelected(false);
        midSecondTab.setSelected(false);
        rightTab.setSelected(false);
        lastTab.setSelected(true);

        separator1.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator2.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator3.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator4.setBackgroundColor(getResources().getColor(R.color.transparent));
        separator5.setBackgroundColor(getResources().getColor(R.color.green_face));
    }

    /**
     * announceForAccessibility exists from API 16 (Jelly Bean); on older versions the call is
     * skipped and nothing is spoken.
     */
    final void announceAccessibility(View view, String text) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.announceForAccessibility(text);
        }
    }

    /**
     * Inflates catalog_tab into this view, then caches the five tabs (looked up inside the
     * custom_tab frame) and the separators. Every other method dereferences these fields without
     * null checks, so this must run in each constructor before anything else.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.catalog_tab, this, true);

        tabContainer = (FrameLayout) findViewById(R.id.custom_tab);

        leftTab = (TextView) tabContainer.findViewById(R.id.btn_tab_left);
        midFirstTab = (TextView) tabContainer.findViewById(R.id.btn_tab_mid_first);
        midSecondTab = (TextView) tabContainer.findViewById(R.id.btn_tab_mid_second);
        rightTab = (TextView) tabContainer.findViewById(R.id.btn_tab_right);
        lastTab = (TextView) tabContainer.findViewById(R.id.btn_tab_last);

        separator1 = findViewById(R.id.tab_separator_1);
        separator2 = findViewById(R.id.tab_separator_2);
        separator3 = findViewById(R.id.tab_separator_3);
        separator4 = findViewById(R.id.tab_separator_4);
        separator5 = findViewById(R.id.tab_separator_5);
        bottomLine = findViewById(R.id.bottom_line);

        leftTab.setOnClickListener(eventListener);
        midFirstTab.setOnClickListener(eventListener);
        midSecondTab.setOnClickListener(eventListener);
        rightTab.setOnClickListener(eventListener);
        lastTab.setOnClickListener(eventListener);

    }

    /**
     * Each of these text setters changes only the label; visibility, listener and selection stay
     * as they were.
     */
    public void setLeftTabText(String title) {
        leftTab.setText(title);
    }

    public void setMidFirstTabText(String title) {
        midFirstTab.setText(title);
    }

    public void setMidSecondTabText(String title) {
        midSecondTab.setText(title);
    }

    public void setRightTabText(String title) {
        rightTab.setText(title);
    }

    public void setLastTabText(String title) {
        lastTab.setText(title);
    }

    /**
     * Unlike the other four setters, this one never hides its tab for an empty title. It also
     * marks left selected and colors separator1 without clearing the other tabs or separators.
     */
    public void setLeftTab(String title, int id, TabClickListener listener) {
        leftTab.setSelected(true);
        separator1.setBackgroundColor(getResources().getColor(R.color.green_face));
        leftTab.setText(title);
        leftListener = listener;

        if (maxTabAlign) {
            applyTabWeights();
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike and then hides the whole ll_tab_mid_first
     * container; the earlier text and listener are kept in that case, so showing the tab again
     * takes a non-empty title.
     */
    public void setMidFirstTab(String title, int id, TabClickListener listener) {
        // The container hidden here is ll_tab_mid_first, which holds midFirstTab whose text and
        // listener are set below.
        LinearLayout leftTab = (LinearLayout) findViewById(R.id.ll_tab_mid_first);
        if (TextUtils.isEmpty(title)) {
            leftTab.setVisibility(View.GONE);
        } else {
            leftTab.setVisibility(View.VISIBLE);
            midFirstTab.setText(title);
            midFirstListener = listener;
        }

        // Weights are reapplied on every call while max tab alignment is on, after the visibility
        // change above.
        if (maxTabAlign) {
            applyTabWeights();
        }
    }

    /**
     * Same empty-title rule as setMidFirstTab, applied to the ll_tab_mid_second container.
     */
    public void setMidSecondTab(String title, int id, TabClickListener listener) {
        // As in setMidFirstTab, the container toggled is mid-second's own (ll_tab_mid_second).
        LinearLayout midFirst = (LinearLayout) findViewById(R.id.ll_tab_mid_second);
        if (TextUtils.isEmpty(title)) {
            midFirst.setVisibility(View.GONE);
        } else {
            midFirst.setVisibility(View.VISIBLE);
            midSecondTab.setText(title);
            midSecondListener = listener;
        }

        if (maxTabAlign) {
            applyTabWeights();
        }
    }

    /**
     * Same empty-title rule as setMidFirstTab, applied to the ll_tab_right container.
     */
    public void setRightTab(String title, int id, TabClickListener listener) {
        LinearLayout right = (LinearLayout) findViewById(R.id.ll_tab_right);
        if (TextUtils.isEmpty(title)) {
            right.setVisibility(View.GONE);
        } else {
            right.setVisibility(View.VISIBLE);
            rightTab.setText(title);
            rightListener = listener;
        }

        if (maxTabAlign) {
            applyTabWeights();
        }
    }

    /**
     * Same empty-title rule as setMidFirstTab, applied to the ll_tab_last container.
     */
    public void setLastTab(String title, int id, TabClickListener listener) {
        LinearLayout last = (LinearLayout) findViewById(R.id.ll_tab_last);
        if (TextUtils.isEmpty(title)) {
            last.setVisibility(View.GONE);
        } else {
            last.setVisibility(View.VISIBLE);
            lastTab.setText(title);
            lastListener = listener;
        }

        if (maxTabAlign) {
            applyTabWeights();
        }
    }

    public void setBottomLineVisible(boolean bool){
    }

    /**
     * separator1 turns transparent whether enable is true or false, so calling this on the
     * selected tab drops its highlight while its selected flag stays set; the other four enable
     * setters do the same for their own separator.
     */
    public void setLeftTabEnable(boolean enable){
        leftTab.setEnabled(enable);
        separator1.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void setMidFirstTabEnable(boolean enable){
        midFirstTab.setEnabled(enable);
        separator2.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void setMidSecondTabEnable(boolean enable){
        midSecondTab.setEnabled(enable);
        separator3.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void setRightTabEnable(boolean enable){
        rightTab.setEnabled(enable);
        separator4.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void setLastTabEnable(boolean enable){
        lastTab.setEnabled(enable);
        separator5.setBackgroundColor(getResources().getColor(R.color.transparent));

    }

    /**
     * Checks left to last and returns the id of the first selected tab; when none is selected, for
     * example before any selection call, it still returns btn_tab_last.
     */
    public int getSelectedTab() {
        if (leftTab.isSelected())     	{ return R.id.btn_tab_left;   }
        if (midFirstTab.isSelected())   { return R.id.btn_tab_mid_first;}
        if (midSecondTab.isSelected()) 	{ return R.id.btn_tab_mid_second;  }
        if (rightTab.isSelected()) 		{ return R.id.btn_tab_right;  }
        return R.id.btn_tab_last;
    }

}
