/*
 * Binds a FooterCard's views and click handlers from an inflated source view, and later releases
 * them. The constructor assigns two plain views to fields on the target. It then looks up seven
 * buttons, keeps each one in a field here, and attaches a debouncing listener that calls the
 * matching click method on the target. unbind() clears the target's fields, detaches every
 * listener and drops the button references. It works only once: a second call throws
 * IllegalStateException.
 */
package com.nhn.android.music.card.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

public class FooterCard_ViewBinding implements Unbinder {
    private FooterCard target;

    /**
     * Each button is kept here, not on the target, so that unbind() can remove its listener; these
     * are the only references the binding holds to the buttons.
     */
    private View companyInfoBtn;
    private View registerNumberBtn;
    private View personalDataBtn;
    private View helpViewBtn;
    private View errorReportBtn;
    private View musicPolicyBtn;
    private View npayPolicyBtn;


    @UiThread
    public FooterCard_ViewBinding(final FooterCard target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from source and quotes the given
        // description in the message, so the layout must contain all nine ids looked up here.
        target.companyView = Utils.findRequiredView(source, R.id.company_info_view, "field 'companyView'");
        target.arrowBtn = Utils.findRequiredView(source, R.id.arrow_img, "field 'arrowBtn'");
        View view;
        view = Utils.findRequiredView(source, R.id.company_info_btn, "method 'clickCompanyInfoBtn'");
        companyInfoBtn = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so rapid taps reach clickCompanyInfoBtn once; the other six buttons work
        // the same way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCompanyInfoBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_number_btn, "method 'clickRegisterNumberBtn'");
        registerNumberBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRegisterNumberBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_data_btn, "method 'clickPersonalDataBtn'");
        personalDataBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPersonalDataBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.help_view_btn, "method 'clickHelpViewBtn'");
        helpViewBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHelpViewBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.error_report_btn, "method 'clickErrorReportBtn'");
        errorReportBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickErrorReportBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.policy_music_btn, "method 'clickMusicPolicyBtn'");
        musicPolicyBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMusicPolicyBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.policy_npay_btn, "method 'clickNpayPolicyBtn'");
        npayPolicyBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNpayPolicyBtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is cleared before anything else, so a
        // second unbind() finds null and throws instead of clearing the fields twice.
        FooterCard localObj = this.target;
        if (localObj == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        localObj.companyView = null;
        localObj.arrowBtn = null;

        // Listeners are removed before the references are dropped; each anonymous listener
        // captures the target, so leaving one attached would keep the target reachable from its
        // view.
        companyInfoBtn.setOnClickListener(null);
        companyInfoBtn = null;
        registerNumberBtn.setOnClickListener(null);
        registerNumberBtn = null;
        personalDataBtn.setOnClickListener(null);
        personalDataBtn = null;
        helpViewBtn.setOnClickListener(null);
        helpViewBtn = null;
        errorReportBtn.setOnClickListener(null);
        errorReportBtn = null;
        musicPolicyBtn.setOnClickListener(null);
        musicPolicyBtn = null;
        npayPolicyBtn.setOnClickListener(null);
        npayPolicyBtn = null;
    }
}
