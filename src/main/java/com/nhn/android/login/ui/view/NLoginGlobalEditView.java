/*
 * Wraps an inflated EditText and a clear button into one input field for the login screens,
 * configured once by setUp from either defaults or XML attributes: hint, password flag, keyboard
 * and max length. The view registers itself as the EditText's text watcher and focus listener, and
 * as the button's click listener. Because of that, each text change is forwarded to a single
 * outside TextWatcher and also refreshes the clear button. setFocus can open the soft keyboard
 * after a delay through a Handler, and saved state carries the text and focus so both survive
 * recreation.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$string;
import com.nhn.android.login.R$styleable;
import com.nhn.android.login.logger.Logger;

public class NLoginGlobalEditView extends LinearLayout implements
        TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Kept for the delayed keyboard call in setFocus; set in setUp.
     */
    Context context = null;
    EditText editText = null;

    private RelativeLayout container = null;
    private ImageButton clearButton = null;
    /**
     * Only one outside watcher is held; addTextChangedListener replaces any earlier one rather
     * than adding to a list.
     */
    private TextWatcher externalWatcher = null;
    /**
     * Created on the thread that builds the view, so the delayed keyboard task in setFocus runs on
     * that thread's looper.
     */
    private Handler handler = new Handler();

    public NLoginGlobalEditView(Context context) {
        super(context);
        // Code-created fields get no hint, a plain text field, the english keyboard and a 26
        // character limit, the same defaults the XML path falls back to.
        setUp( context, "", false, "english", 26);
    }

    public NLoginGlobalEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        String hint;
        boolean isPassword;
        String keyboard;
        int maxLength;

        TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.NLoginGlobalEditView);
        hint = a.getString(R$styleable.NLoginGlobalEditView_nloginattr_hint);
        isPassword = a.getBoolean(R$styleable.NLoginGlobalEditView_nloginattr_is_password, false);
        keyboard = a.getString(R$styleable.NLoginGlobalEditView_nloginattr_keyboard);

        if( hint == null){
            hint = "";
        }

        // Short attribute codes are expanded to the names setUp and the IME option expect: en
        // becomes english, ko becomes korean and num becomes numeric; any other value passes
        // through unchanged.
        if( keyboard != null)
        {
            if( keyboard.equals("en"))
                keyboard = "english";
            else
            if( keyboard.equals("ko"))
                keyboard = "korean";
            else
            if( keyboard.equals("num"))
                keyboard = "numeric";
        }
        else
        {
            keyboard = "english";
        }

        maxLength = 26;
        try {
            // A missing attribute gives null, and Integer.parseInt throws on null or non-numeric
            // text, so the catch leaves maxLength at 26; for example "12" gives 12 and "abc" gives
            // 26.
            maxLength = Integer.parseInt(a.getString(R$styleable.NLoginGlobalEditView_nloginattr_max_length));
        }
        catch (Exception e)
        {
            // keep the default max length
        }

        a.recycle();

        setUp( context, hint, isPassword, keyboard, maxLength);
    }

    /**
     * The button is visible only while the field holds text: typing "a" shows it, and clearing
     * back to "" hides it. Its content description is filled from the hint and the current text,
     * so accessibility services can describe what the button removes.
     */
    private void updateClearButton() {
        if (clearButton == null || editText == null) {
            return;
        }
        clearButton.setContentDescription(String.format(getContext().getString(R$string.nloginresource_description_textview_delete_edittext), editText.getHint().toString(), editText.getText().toString()));
        if (editText.getText().toString().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    private void setUp( Context context,  String hint, boolean isPassword, String keyboard, int maxLength) {
        this.context = context;
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflate.inflate(R$layout.nloginresource_view_editview, this, false));

        // The layout is expected to put a RelativeLayout first, with the EditText as that layout's
        // first child; both are cast by position, not looked up by id.
        container = (RelativeLayout) getChildAt(0);

        clearButton = (ImageButton) findViewById(R$id.nloginresource_editview_clear_btn);
        clearButton.setOnClickListener(this);

        editText = (EditText) container.getChildAt(0);
        editText.setHint( hint);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);

        // Passes the chosen keyboard name to the input method as a private option, e.g.
        // defaultInputmode=korean.
        editText.setPrivateImeOptions("defaultInputmode=" + keyboard);
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        if (isPassword) {
            // Password fields add the done action on top of the no-extract flag set just above, so
            // the order matters: setting DONE first would be overwritten by the plain assignment.
            editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_ACTION_DONE);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            // The korean keyboard sets no input type here, so it keeps whatever the inflated
            // layout gives the EditText.
            if (keyboard.equalsIgnoreCase("english")) {
                // 문자 입력
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else if (keyboard.equalsIgnoreCase("numeric")) {
                // 숫자 입력
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        // This replaces any filters from the layout with a single length limit.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        updateClearButton();
    }

    @Override
    protected void onFinishInflate()
    {
    }

    @Override
    public void onFocusChange(View v, boolean isFocus) {
        if (v == editText) {
            if (isFocus) {
                updateClearButton();
            } else {
                updateClearButton();
            }
        }
    }

    /**
     * Focus is taken at once, and the keyboard is shown 200 ms later through the handler; with
     * showIME false only the focus moves, which is how onRestoreInstanceState uses it.
     */
    public void setFocus(boolean showIME) {
        editText.requestFocus();
        if (showIME) {
            // show the keyboard after a short delay
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    NLoginGlobalUIManager.showKeyboard(context, editText);
                }
            }, 200);
        }
    }

    /**
     * Forwards first and then refreshes the clear button, so the outside watcher sees the change
     * before the button state updates.
     */
    public void afterTextChanged(Editable s) {
        if (externalWatcher != null) {
            externalWatcher.afterTextChanged(s);
        }
        updateClearButton();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (externalWatcher != null) {
            externalWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    public void onClick(View v) {
        if (this.clearButton == v) {
            // setText("") already passes through afterTextChanged of this view, which forwards to
            // the outside watcher and hides the clear button; the call below adds one more direct
            // notification with the empty text.
            editText.setText("");
            editText.requestFocus();

            if (externalWatcher != null) {
                externalWatcher.afterTextChanged(editText.getText());
            }
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (externalWatcher != null) {
            externalWatcher.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Unlike EditText's own method, this keeps just one watcher: calling it again replaces the
     * previous one, and passing null stops forwarding.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        this.externalWatcher = watcher;
    }

    /**
     * EditText 초기화
     */
    public void setText(String text) {
        editText.setText(text);
    }

    public Editable getText() {
	    return editText.getText();
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
    	editText.setOnEditorActionListener(listener);
    }

    /**
     * Wraps the parent state in a Bundle together with the text and whether the EditText had
     * focus; onRestoreInstanceState reads back the same three keys.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());

        bundle.putString("textview_str", editText.getText().toString());
        bundle.putBoolean("isFocused", editText.isFocused());

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        try {
            if (parcelable instanceof Bundle) {
                Bundle bundle = (Bundle) parcelable;

                super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
                editText.setText(bundle.getString("textview_str"));
                // Restores focus without opening the keyboard.
                if (bundle.getBoolean("isFocused")) {
                    setFocus(false);
                }

                return;
            }

            // Anything that is not a Bundle goes to the parent unchanged, and errors during
            // restore are logged rather than thrown.
            super.onRestoreInstanceState(parcelable);

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void setEnabledGlobalEditView(boolean enabled) {
        editText.setClickable(enabled);
        editText.setEnabled(enabled);
        editText.setFocusable(enabled);
        editText.setFocusableInTouchMode(enabled);
        // Shows the clear button whenever the field is enabled, even if it is empty, until the
        // next text or focus change runs updateClearButton again.
        clearButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
