/*
 * Inflates a button row for adding another ID, plus a description label, and lets the host screen
 * set the label text and the button's click handler. Until setOnAddBtnClickListener is called, the
 * button's listener is this view, whose onClick only shows a short toast. The host's listener
 * replaces it, because a view keeps one click listener.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;

public class NLoginTabletSimpleIdAddButtonView extends LinearLayout implements View.OnClickListener {

    // --------------------------------------------------------------------- //
    // 버튼 간편 아이디 추가
    // --------------------------------------------------------------------- //
    protected LinearLayout mBtnAddId;
    private TextView descriptionView;
    

  //--------------------------------------------------------------------- //
  // 생성자
  // --------------------------------------------------------------------- //
    
    public NLoginTabletSimpleIdAddButtonView(Context context) {
        super(context);
        
        // Both constructors inflate the same layout; no custom attributes are read.
        initView();
    }
    
    public NLoginTabletSimpleIdAddButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initView();
    }
    
  //--------------------------------------------------------------------- //
  // 화면 초기화
  // --------------------------------------------------------------------- //

    protected void initView() {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflate.inflate(R$layout.nloginresource_view_btn_login_otherid, this, false));
        
        mBtnAddId = (LinearLayout)findViewById(R$id.nloginglobal_simple_id_managing_btn_add_id);
        // Registered first as the default handler; a later setOnAddBtnClickListener overwrites it.
        mBtnAddId.setOnClickListener(this);
        descriptionView = (TextView)findViewById(R$id.nloginglobal_signin_info_tv_add_to_simple_id);
        
    }
   //--------------------------------------------------------------------- //
    // 리스너 보조메소드 - 추가 로그인
    // --------------------------------------------------------------------- //
    @Override
    public void onClick(View v) {
        // Reached only while no host listener has been set; it shows a short toast and does
        // nothing else.
        Toast.makeText(getContext(), "setOnAddBtnClickLIstener() 구현 필요!", Toast.LENGTH_SHORT).show();
    }

    
  //--------------------------------------------------------------------- //
    // 복귀 메소드
    // --------------------------------------------------------------------- //
    public void onResume() {
        
    }
    
    
    
  //--------------------------------------------------------------------- //
    // 모듈외부 세팅 메소드 - 디스크립션
    // 
    // --------------------------------------------------------------------- //
    public void setDescriptionText(int resourceId){
        // Takes a string resource id, not literal text.
        descriptionView.setText(resourceId);
    }
    
    
  //--------------------------------------------------------------------- //
    // 모듈외부 세팅 메소드
    // 
    // --------------------------------------------------------------------- //
    public void setOnAddBtnClickListener(OnClickListener listener) {
        // Replaces the default listener; passing null leaves the button with no handler.
        mBtnAddId.setOnClickListener(listener);
    }
    
}
