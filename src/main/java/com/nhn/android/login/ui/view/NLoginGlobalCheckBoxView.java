/*
 * Compound view that inflates a layout holding a text label and a CheckBox, and keeps its own
 * checked and enabled flags as the source of truth. A tap on the inflated container toggles the
 * checked flag when the view is enabled, or is passed to the registered click listener when it is
 * disabled. Each state change ends in refreshView, which copies the flags onto the CheckBox and
 * picks the label's text style.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$style;
import com.nhn.android.login.R$styleable;

public class NLoginGlobalCheckBoxView extends LinearLayout implements View.OnClickListener {

	private Context context = null;
	
	/**
	 * These are the view's own state; the inner CheckBox only mirrors them through refreshView.
	 */
	private boolean checked	= false;
	private boolean enabled	= true;
	
	private OnClickListener clickListener = null;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = null;
	
	private LinearLayout container = null;
	private TextView textView = null;
	private CheckBox checkBox = null;
	
	private String text = "";
	
	public NLoginGlobalCheckBoxView(Context context) {
		super(context);
		initView(context);
	}
	
	public NLoginGlobalCheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The label text comes from the nloginattr_text attribute; TypedArray.getString returns
		// null when the attribute is not set, which replaces the empty default.
		TypedArray array = context.obtainStyledAttributes(attrs, R$styleable.NLoginGlobalCheckBoxView);
		text = array.getString(R$styleable.NLoginGlobalCheckBoxView_nloginattr_text);
		array.recycle();

		initView(context);
	}
	
	private void initView(Context context) {
		
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The layout is inflated with attachToRoot false and then added, so its root becomes a
		// child of this view.
		View view = inflater.inflate(R$layout.nloginresource_view_checkbox_with_textview, this, false);
		addView(view);
		
		container = (LinearLayout) findViewById(R$id.nloginglobal_view_checkbox_with_textview);
		textView = (TextView) findViewById(R$id.nloginglobal_view_checkbox_textview);
		checkBox = (CheckBox) findViewById(R$id.nloginglobal_view_checkbox_checkbox);
		
		// Only the inner container listens for clicks; onClick ignores any other view.
		container.setOnClickListener(this);
		
		textView.setText(text);
		
		refreshView();
	}
	
	public CheckBox getCheckBox() {
		return this.checkBox;
	}
	
	public boolean isChecked() {
		return this.checked;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	/**
	 * When enabled, a tap flips the checked flag. When disabled, the tap is handed to the listener
	 * from setOnClickListener instead, so that listener is never called while the view is enabled.
	 */
	public void onClick(View view) {
		if( container == view ){
			if( this.enabled ){
				setCheckedState( !this.checked );
			}
			else {
				if( this.clickListener != null ){
					this.clickListener.onClick( view );
				}
			}
		}
	}
	
	protected void onFinishInflate() {
		setClickable(true);
	}
	
	public void setChecked( boolean checked ) {
		setCheckedState( checked );
	}
	
	/**
	 * The change listener fires only when the value differs, with the inner CheckBox as the button
	 * argument, while the view is refreshed on every call; for example, calling setChecked(true)
	 * twice from unchecked notifies once.
	 */
	private void setCheckedState( boolean checked ) {
		final boolean lastChecked = this.checked;
		this.checked = checked;
		if( this.checkedChangeListener != null ){
			if( lastChecked != checked )
			{
				this.checkedChangeListener.onCheckedChanged(checkBox, checked);
			}
		}
		
		refreshView();
	}
	
	public void setEnabled( boolean enabled ) {
		setEnabledState( enabled );
	}
	
	private void setEnabledState( boolean enabled ) {
		this.enabled = enabled;

		refreshView();
	}
	
	public void setOnCheckedChangeListener( CompoundButton.OnCheckedChangeListener checkedChangeListener ) {
		this.checkedChangeListener = checkedChangeListener;
	}
	
	/**
	 * Stores the listener rather than registering it on this view, so it is reached only through
	 * onClick while the view is disabled.
	 */
	public void setOnClickListener( OnClickListener clickListener ) {
		this.clickListener = clickListener;		
	}
	
	public void setText( Spanned spanned ) {
		textView.setText( spanned );
	}
	
	public void setText( String text ) {
		textView.setText( text );
	}
	
	/**
	 * An enabled view picks the checked or unchecked style, and a disabled view always uses the
	 * unchecked-disabled style. Below API 23 (M) the Context-taking setTextAppearance is used,
	 * because the single-argument form exists only from M on.
	 */
	private void refreshView() {
		
		checkBox.setChecked( this.checked );
		checkBox.setEnabled( this.enabled );
		
		if( this.enabled ){
			if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ){
				textView.setTextAppearance( context, checked ? 
						R$style.nloginglobal_signin_font_style_checked : 
							R$style.nloginglobal_signin_font_style_unchecked );
			} else {
				textView.setTextAppearance( checked ? R$style.nloginglobal_signin_font_style_checked : R$style.nloginglobal_signin_font_style_unchecked );
			}
		}
		else {
			if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ){
				textView.setTextAppearance( context, R$style.nloginglobal_signin_font_style_unchecked_disabled );
			} else {
				textView.setTextAppearance( R$style.nloginglobal_signin_font_style_unchecked_disabled );
			}
		}
	}	
}
