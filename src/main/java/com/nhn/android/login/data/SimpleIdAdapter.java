/*
 * Shows saved login ids, one row per SimpleIdData, each with a delete button, a check mark and an
 * info badge. Rows are tagged "login|" plus the position and delete buttons "del|" plus the
 * position. All rows share the two click listeners passed in, so the tag is what tells rows apart.
 * In managing mode, the saved id's row gets the check mark and the logged-in colour, and it is
 * disabled unless selectionDisabled is set.
 */
package com.nhn.android.login.data;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.login.R$color;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$string;
import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.logger.Logger;

import java.util.ArrayList;

public class SimpleIdAdapter extends ArrayAdapter<SimpleIdData> {

	private View.OnClickListener deleteClickListener;
	private boolean managingMode;
	private View.OnClickListener itemClickListener;
	private boolean selectionDisabled = false;
	private boolean showOnlyLoginId;

	private Context context;
	private LayoutInflater inflater;

	public SimpleIdAdapter(Context context, ArrayList<SimpleIdData> simpleIdDatas, boolean managingMode,
		boolean selectionDisabled, boolean isShowOnlyLoginId, View.OnClickListener itemClickListener,
		View.OnClickListener deleteClickListener) {
		// Resource id 0 is passed because getView inflates its own row layout.
		super(context, 0, simpleIdDatas);
		initialize(context, simpleIdDatas, managingMode, selectionDisabled, isShowOnlyLoginId, itemClickListener,
			deleteClickListener);
	}

	private void initialize(Context context, ArrayList<SimpleIdData> simpleIdDatas, boolean managingMode,
		boolean selectionDisabled, boolean isShowOnlyLoginId, View.OnClickListener itemClickListener,
		View.OnClickListener deleteClickListener) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.managingMode = managingMode;
		this.selectionDisabled = selectionDisabled;
		this.itemClickListener = itemClickListener;
		this.deleteClickListener = deleteClickListener;
		showOnlyLoginId = isShowOnlyLoginId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is offered. Each property below is set
		// again on every call, because a recycled row still shows the previous item's state.
		if (convertView == null) {
			convertView = inflater.inflate(R$layout.nloginresource_listview_row_simple_id, parent, false);
		}

		SimpleIdData item = getItem(position);
		convertView.setTag("login|" + position);
		// When selectionDisabled is set, the saved id's row stays enabled and clickable even in
		// managing mode.
		if (managingMode && !selectionDisabled && item.isSaveId()) {
			convertView.setEnabled(false);
		} else {
			// Recycled views may keep an earlier listener, because the first branch does not
			// clear it.
			convertView.setEnabled(true);
			convertView.setOnClickListener(itemClickListener);
		}

		if (item != null) {
			ImageView checkimg = (ImageView)convertView.findViewById(R$id.nloginglobal_simple_id_managing_check_icon);
			TextView textView = (TextView)convertView.findViewById(R$id.nloginglobal_simple_id_managing_tv_field);
			ImageButton imgView = (ImageButton)convertView.findViewById(R$id.nloginglobal_simple_id_managing_btn_delete);
			RelativeLayout infoLayout = (RelativeLayout)convertView.findViewById(R$id.nloginresource_simple_id_managing_is_onlyloginid);

			// The tag and listener are set on every bind, so a recycled button points at this
			// row's position.
			imgView.setTag("del|" + position);
			imgView.setOnClickListener(deleteClickListener);

			// The login id fills the description template that screen readers announce for the
			// delete button.
			imgView.setContentDescription(String.format(context.getResources().getString(
				R$string.nloginresource_description_textview_delete_id), item.getLoginId()));

			// The delete button is hidden for accounts that cannot be deleted and shown otherwise.
			if (!AccountUtil.isDeletableAccount(item.getLoginId())) {
				imgView.setVisibility(View.GONE);
			} else {
				imgView.setVisibility(View.VISIBLE);
			}
			textView.setText(item.getLoginId());
			textView.setContentDescription(String.format(context.getResources().getString(
				R$string.nloginresource_description_textview_simple_login), item.getLoginId()));
			// The info badge is shown only for items that are not simple-login ones.
			infoLayout.setVisibility(!item.isSimpleLogin() ? View.VISIBLE : View.GONE);

			// Colours are looked up on each bind. API 23 and later use the overload with a null
			// theme, and older versions use the single-argument call; that call is also retried
			// when the first one throws.
			int simple_id_list = 0;
			int simple_id_list_logged = 0;
			try {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					simple_id_list = context.getResources().getColor(R$color.simple_id_list);
				} else {
					simple_id_list = context.getResources().getColor(R$color.simple_id_list, null);
				}
			} catch (Exception e) {
				Logger.logException(e);
				simple_id_list = context.getResources().getColor(R$color.simple_id_list);
			}
			try {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					simple_id_list_logged = context.getResources().getColor(R$color.simple_id_list_logged);
				} else {
					simple_id_list_logged = context.getResources().getColor(R$color.simple_id_list_logged, null);
				}
			} catch (Exception e) {
				Logger.logException(e);
				simple_id_list_logged = context.getResources().getColor(R$color.simple_id_list_logged);
			}

			// Only the saved id in managing mode gets the check mark and the logged colour.
			// INVISIBLE, rather than GONE, keeps the icon's space in the row layout.
			if (managingMode && item.isSaveId()) {
				checkimg.setVisibility(View.VISIBLE);
				textView.setTextColor(simple_id_list_logged);
			} else {
				checkimg.setVisibility(View.INVISIBLE);
				textView.setTextColor(simple_id_list);
			}
		}

		return convertView;
	}
}
