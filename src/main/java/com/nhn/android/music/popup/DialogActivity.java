/*
 * Shows a titled warning as a full activity with two buttons: one opens the system date settings,
 * the other finishes the activity. Title and content arrive as intent extras, which show fills
 * with the warning string and the caller's message. show adds FLAG_ACTIVITY_NEW_TASK so it can be
 * called with a non-activity context, plus SINGLE_TOP and CLEAR_TOP; onNewIntent is not
 * overridden, so a reused instance keeps the text it was created with.
 */
package com.nhn.android.music.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nhn.android.music.R;

public class DialogActivity extends Activity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, the order Android requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_activity_view);
		Intent intent = getIntent();
		String title = intent.getStringExtra("DIALOG_TITLE");
		String content = intent.getStringExtra("DIALOG_CONTENT");
		
		TextView titleText = (TextView) findViewById(R.id.dialog_title);
		titleText.setText(title);
		TextView contentText = (TextView) findViewById(R.id.dialog_content);
		contentText.setText(content);
		
		setupButtons();
	}
	
	/**
	 * Below API 11 each button gets its own text and button ids; from API 11 the id pairs are
	 * swapped, so the settings action moves into the views laid out with the send ids and the
	 * close action into the cancel ids.
	 */
	private void setupButtons() {
		int cancelViewRid = R.id.dialog_cancel_text;
		int cancelBtnRid = R.id.dialog_cancel_btn;
		int sendViewRid = R.id.dialog_send_text;
		int sendBtnRid = R.id.dialog_send_btn;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			sendViewRid = R.id.dialog_cancel_text;
			sendBtnRid = R.id.dialog_cancel_btn;
			cancelViewRid = R.id.dialog_send_text;
			cancelBtnRid = R.id.dialog_send_btn;
		}
		
		View cancelBtn = findViewById(cancelBtnRid);
		TextView cancelText = (TextView)cancelBtn.findViewById(cancelViewRid);
		// cancelBtn receives the settings label and opens the date settings screen, while sendBtn
		// receives the cancel label and finishes.
		cancelText.setText(getResources().getString(R.string.send_android_setting));
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
			}
		});
		
		View sendBtn = findViewById(sendBtnRid);
		TextView sendText = (TextView)sendBtn.findViewById(sendViewRid);
		sendText.setText(getResources().getString(R.string.popup_cancel));
		sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogActivity.this.finish();
			}
		});
		
		// Backgrounds follow the variables, not the layout positions, so after the swap the type b
		// background sits on the view with the send ids.
		cancelBtn.setBackgroundResource(R.drawable.dialog_btn_bg_type_b);
		sendBtn.setBackgroundResource(R.drawable.dialog_btn_bg_type_a);
		
	}
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	public static void show(Context context, String msg) {
		
		Intent m=new Intent(context, DialogActivity.class);
		m.putExtra("DIALOG_TITLE", context.getString(R.string.warnning));
		m.putExtra("DIALOG_CONTENT", msg);
		m.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(m);
	}
}
