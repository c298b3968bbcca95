/*
 * Inflates a two-part explanation of simple ID login and shows only the parts that currently
 * apply. The first part's text is a resource string rendered as HTML, and it is visible only when
 * AccountUtil reports simple login as available. The second part is always hidden. The check runs
 * once at construction and again whenever the host calls onResume.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$string;
import com.nhn.android.login.account.AccountUtil;

public class NLoginTabletSimpleIdDescriptionView extends LinearLayout {

    // --------------------------------------------------------------------- //
    // 간편 아이디 설명
    // --------------------------------------------------------------------- //
    private LinearLayout desc1Layout = null;
    private LinearLayout desc2Layout = null;
    
    private TextView desc1Text = null;
    
    
    
    
    /**
     * 생성자
     * 
     * @param context
     * 	Context
     */
    public NLoginTabletSimpleIdDescriptionView(Context context) {
        super(context);
        
        initView(context);
    }
    
    public NLoginTabletSimpleIdDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initView(context);
    }
    
    
    // --------------------------------------------------------------------- //
    // 화면 초기화
    // --------------------------------------------------------------------- //
    private void initView(Context context) {
        
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflate.inflate(R$layout.nloginresource_view_simpleid_description, this, false));
        
        
        // 간편아이디 설명 텍스트 1
        desc1Layout = (LinearLayout) findViewById(R$id.nloginglobal_simpleid_description_view_layout_desc1);
        
        // 간편아이디 설명 텍스트 2
        desc2Layout = (LinearLayout) findViewById(R$id.nloginglobal_simpleid_description_view_layout_desc2);
        
        // 간편아이디 설명 텍스트 
        desc1Text = (TextView) findViewById(R$id.nloginglobal_simpleid_description_view_tv_desc1);
        // Rendered through Html.fromHtml, so markup in the string appears as styled text.
        desc1Text.setText(Html.fromHtml(context.getString(R$string.nloginglobal_simple_id_str_desc1)));
        
        updateVisibility();
    }
    

    // --------------------------------------------------------------------- //
    // 복귀 메소드
    // --------------------------------------------------------------------- //
    public void onResume() {
        
        // Re-checks availability each time the host resumes, so the first part follows the current
        // state rather than the one seen at construction.
        updateVisibility();
    }


    private void updateVisibility() {
        
        // 간편로그인 사용 가능일때
        if (AccountUtil.isSimpleLoginAvailable()) {
            desc1Layout.setVisibility(View.VISIBLE);
        }
        // 간편로그인 사용 불가능일때
        else {
            desc1Layout.setVisibility(View.GONE);
        }
        
        // Hidden in every case, whatever the availability check returns.
        desc2Layout.setVisibility(View.GONE);
    }
}
