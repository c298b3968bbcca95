/*
 * Shows a help panel for the on-screen keyboard only when the device language is Korean; other
 * locales get a static non-Korean layout. In the Korean case, keyboardState holds two bits: 16
 * marks the panel as open and 1 selects which keyboard image is shown. onClick flips one bit per
 * button. updateKeyboardState then redraws the open/close label, arrow, switch button and images
 * from the combined value.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.login.core.util.DeviceUtil;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$string;

public class NLoginGlobalKeyboardView extends LinearLayout implements View.OnClickListener {
    private static class CurrentKeyboard {}
    
    /**
     * Bit 16 means open and bit 1 picks the second image, so the four reachable states are 0, 1,
     * 16 and 17.
     */
    private static final int CURRENT_KEYBOARD_EN     = 0;
    private static final int CURRENT_KEYBOARD_KO     = 1;
    private static final int CURRENT_KEYBOARD_EN_ARR = 16;
    private static final int CURRENT_KEYBOARD_KO_ARR = 17;
    private Context context;

    /**
     * Starts at 0: closed, with the first image selected.
     */
    private int keyboardState = 0;  // Keyboard overlay
    
    private ImageView koreanKeyboardImage = null;
    private ImageView spaceKeyboardImage = null;
    
    private LinearLayout openButton = null;
    private TextView openText = null;
    private ImageView arrowImage = null;
    private TextView helpText = null;
    private LinearLayout switchButton = null;
    private TextView switchText = null;
    
    /**
     * 생성자
     *
     * @param context Context
     */
    public NLoginGlobalKeyboardView(Context context) {
        super(context);
        this.context = context;
        
        initView(context);
    }
    
    public NLoginGlobalKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initView(context);
    }
    
    private void initView(Context context) {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflate.inflate(R$layout.nloginresource_view_keyboard, this, false));
        // The button and image fields are looked up only in the Korean branch and stay null
        // otherwise, so updateKeyboardState must run only for the Korean layout.
        boolean isKorean = DeviceUtil.isKoreanLanguage(context);
        
        if (isKorean) {
            LinearLayout koreanLayout = (LinearLayout) findViewById(R$id.nloginresource_keyboard_layout_korean);
            koreanLayout.setVisibility(View.VISIBLE);
            
            openButton = (LinearLayout)findViewById(R$id.nloginresource_keyboard_bt_open);
            openText = (TextView)findViewById(R$id.nloginresource_keyboard_tv_open);
            arrowImage = (ImageView)findViewById(R$id.nloginresource_keyboard_bt_arrow);
            switchButton = (LinearLayout)findViewById(R$id.nloginresource_keyboard_bt_switch);
            switchText = (TextView)findViewById(R$id.nloginresource_keyboard_tv_switch);
            koreanKeyboardImage = (ImageView)findViewById(R$id.nloginresource_keyboard_img_keyboard_ko);
            spaceKeyboardImage = (ImageView)findViewById(R$id.nloginresource_keyboard_img_keyboard_sp);
            
            helpText = (TextView)findViewById(R$id.nloginresource_bt_help_groupid);
            
            openButton.setOnClickListener(this);
            
            // The help link is hidden but still occupies its space, since INVISIBLE keeps the
            // layout size.
            helpText.setVisibility(View.INVISIBLE);
            
            switchButton.setOnClickListener(this);
            updateKeyboardState();
        } else {
            LinearLayout nonKoreanLayout = (LinearLayout) findViewById(R$id.nloginresource_keyboard_layout_nonkorean);
            nonKoreanLayout.setVisibility(View.VISIBLE);
            
        }
    
    }
    
    
    public void onClick(View v) {
        
        if (this.openButton == v) {
            // XOR with 16 toggles open and closed while keeping the image bit: 0 becomes 16, and
            // 17 becomes 1.
            this.keyboardState = this.keyboardState ^ CURRENT_KEYBOARD_EN_ARR;
        } else if( this.switchButton == v) {
            // XOR with 1 swaps the image while the panel stays open, turning 16 into 17 and back.
            // The switch button is visible only in the open states, so this normally runs with bit
            // 16 set.
            this.keyboardState = this.keyboardState ^ CURRENT_KEYBOARD_KO;
        } else if( this.helpText == v) {
	        Resources resources = getResources();
			// The help URL takes only the locale, unlike the other login URLs.
			String url = String.format(
					resources.getString(R$string.nid_url_help_groupid), DeviceUtil.getLocaleString(context));
			NLoginGlobalUIManager.startWebviewActivity(context, url, false);
			return;
        } else {
            return;
        }
        
        updateKeyboardState();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
    
    private void updateKeyboardState() {
        // Both images are hidden first, so at most one is visible after the switch and none when
        // closed.
        koreanKeyboardImage.setVisibility(View.GONE);
        spaceKeyboardImage.setVisibility(View.GONE);
        switch (keyboardState) {
            // State 16: open, showing the Korean keyboard image, with the switch label set to the
            // sp string and the arrow selected.
            case CURRENT_KEYBOARD_EN_ARR: {
                this.switchButton.setVisibility(View.VISIBLE);
                this.switchText.setText(R$string.nloginresource_signin_keyboard_switch_sp);                
                this.koreanKeyboardImage.setVisibility(View.VISIBLE);
                this.arrowImage.setSelected(true);
                this.openText.setText(R$string.nloginresource_signin_keyboard_close);
            }
            break;
            // State 17: open, showing the space image, with the switch label set to the ko string.
            case CURRENT_KEYBOARD_KO_ARR: {
                this.switchButton.setVisibility(View.VISIBLE);
                this.switchText.setText(R$string.nloginresource_signin_keyboard_switch_ko);
                this.spaceKeyboardImage.setVisibility(View.VISIBLE);
                this.arrowImage.setSelected(true);
                this.openText.setText(R$string.nloginresource_signin_keyboard_close);
            }
            break;
            // States 0 and 1 both mean closed: the switch button is hidden and the label offers to
            // open, while bit 1 is kept for when the panel reopens.
            case CURRENT_KEYBOARD_EN:
            case CURRENT_KEYBOARD_KO:
            {
                this.switchButton.setVisibility(View.GONE);
                this.switchText.setText("");
                this.arrowImage.setSelected(false);
                this.openText.setText(R$string.nloginresource_signin_keyboard_open);
            }
            break;
            default:
            break;
        }
    }
}
