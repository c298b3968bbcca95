/*
 * Bar of up to three buttons inflated from edit_btn_view, each a clickable layout holding an icon
 * and a label. A click calls onFinished on the ButtonClickListener stored for that slot. The
 * listener fields are read at click time, so a listener set later takes effect without
 * re-registering, and a null one makes the click do nothing. The setLeftBtn, setMidBtn and
 * setRightBtn methods make a slot visible and fill it; the other setters change only a label, a
 * listener or an enabled state.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.R;

public class EditBtnView extends LinearLayout {

    /**
     * initViews needs this for the inflater, so each constructor assigns it before calling
     * initViews.
     */
    private Context context;

    private LinearLayout buttonContainer;
    private LinearLayout leftButton;
    private LinearLayout midButton;
    private LinearLayout rightButton;

    private ImageView leftButtonIcon;
    private ImageView midButtonIcon;
    private ImageView rightButtonIcon;

    private TextView leftButtonText;
    private TextView midButtonText;
    private TextView rightButtonText;

    ButtonClickListener leftListener;
    ButtonClickListener midListener;
    ButtonClickListener rightListener;

    public EditBtnView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public EditBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.edit_btn_view, this, true);

        buttonContainer = (LinearLayout)findViewById(R.id.edit_btn_layout);

        leftButton = (LinearLayout)findViewById(R.id.edit_left_btn);
        midButton = (LinearLayout)findViewById(R.id.edit_mid_btn);
        rightButton = (LinearLayout)findViewById(R.id.edit_right_btn);

        leftButtonIcon = (ImageView)findViewById(R.id.edit_left_btn_img);
        midButtonIcon = (ImageView)findViewById(R.id.edit_mid_btn_img);
        rightButtonIcon = (ImageView)findViewById(R.id.edit_right_btn_img);

        leftButtonText = (TextView)findViewById(R.id.edit_left_btn_text);
        midButtonText = (TextView)findViewById(R.id.edit_mid_btn_text);
        rightButtonText = (TextView)findViewById(R.id.edit_right_btn_text);

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onFinished();
                }
            }
        });

        midButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (midListener != null) {
                    midListener.onFinished();
                }
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onFinished();
                }
            }
        });
    }

    /**
     * A resId of 0 or less keeps the icon already in the layout. The text and listener are always
     * replaced, and a null listener leaves the button visible but inert.
     */
    public void setLeftBtn(int resId, String text, ButtonClickListener listener) {
        leftButton.setVisibility(View.VISIBLE);
        if (resId > 0) {
            leftButtonIcon.setImageResource(resId);
        }
        leftButtonText.setText(text);
        leftListener = listener;
    }

    /**
     * Replaces only the left listener; the icon, text and visibility stay as they are.
     */
    public void setOnLeftBtnListener(ButtonClickListener listener) {
        leftListener = listener;
    }

    public void setMidBtn(int resId, String text, ButtonClickListener listener) {
        // Setting up the middle or right button zeroes the container's padding. setLeftBtn does
        // not, so the layout's own padding stays while only the left button is used.
        buttonContainer.setPadding(0, 0, 0, 0);
        midButton.setVisibility(View.VISIBLE);
        if (resId > 0) {
            midButtonIcon.setImageResource(resId);
        }
        midButtonText.setText(text);
        midListener = listener;
    }

    public void setRightBtn(int resId, String text, ButtonClickListener listener) {
        buttonContainer.setPadding(0, 0, 0, 0);
        rightButton.setVisibility(View.VISIBLE);
        if (resId > 0) {
            rightButtonIcon.setImageResource(resId);
        }
        rightButtonText.setText(text);
        rightListener = listener;
    }

    public void setLeftBtnText(String text) {
        leftButtonText.setText(text);
    }

    public void setMidBtnText(String text) {
        midButtonText.setText(text);
    }

    public void setRightBtnText(String text) {
        rightButtonText.setText(text);
    }

    public void setLeftBtnEnable(boolean enable) {
        // setEnabled on the slot layout stops its clicks from reaching the listener. The icon and
        // label inside keep their own enabled state.
        leftButton.setEnabled(enable);
    }

    public void setMidBtnEnable(boolean enable) {
        midButton.setEnabled(enable);
    }

    public void setRightBtnEnable(boolean enable) {
        rightButton.setEnabled(enable);
    }


}
