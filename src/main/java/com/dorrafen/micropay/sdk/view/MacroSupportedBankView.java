/*
 * Shows the supported bank cards in a list with a debit tab and a credit tab. On creation it
 * reuses a list cached in the app tag store under "supportedBankList", or sends a bank-info
 * request whose response fills the lists through handResponse. Cards are split into debit and
 * credit lists, and supportedList is the single list the adapter displays, refilled in place on
 * each tab switch. Leaving the view merges both lists back into the tag store, and the next
 * onResume rebuilds the layout and reruns onCreateDone. The inner adapter loads bank icons from
 * the cache directory, or downloads, saves and decodes them.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.udesk.R;

import com.google.gson.reflect.TypeToken;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBinInfo;
import com.dorrafen.micropay.sdk.request.DownloadPicReq;
import com.dorrafen.micropay.sdk.request.IResponseHandler;
import com.dorrafen.micropay.sdk.request.Request;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.view.BaseView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class MacroSupportedBankView extends BaseView {

	ListView bankListView;
	/**
	 * Set by onBackPressed so that the next onResume re-inflates the layout and reloads the lists.
	 */
	private boolean backExit = false;
	private BankAdapter adapter;
	/**
	 * Handed to the adapter when it is built; tab switches clear and refill this list in place so
	 * the adapter sees the new contents after notifyDataSetChanged.
	 */
	private List<CardBinInfo> supportedList;
	/**
	 * Together with credit, records which tab is selected; onClick ignores a tap on the tab
	 * already shown.
	 */
	private boolean debit = true; // 储蓄卡
	private boolean credit = false; // 信用卡
	private TextView deb_txt, cdt_txt;
	private View deb_line, cdt_line;
	private List<CardBinInfo> debitCardList, creditCardList;

	public MacroSupportedBankView(BaseActivity c) {
		super(c);
	}

	@Override
	protected Object getContentViewID() {
		return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_supportedbank_view_layout);
	}

	@Override
	protected void onCreateDone() {
		super.onCreateDone();
		findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);
		bankListView = (ListView) findViewById(R.style.Platform_AppCompat_Light);
		bankListView.setDividerHeight(0);
		debitCardList = new ArrayList<CardBinInfo>();
		creditCardList = new ArrayList<CardBinInfo>();
		// A null result means there is no cached list, so a request is sent and the lists are
		// filled later in handResponse.
		supportedList = (List<CardBinInfo>) mYjApp.getTag("supportedBankList");
		if (supportedList == null) {
			// Any tag value other than "2" requests mode "1". The tag must be non-null here, or
			// equals throws.
			if(!mYjApp.getTag("1").equals("2")){
				send(SdkClient.requestBankInfo(null,"1"));
			}else{
				send(SdkClient.requestBankInfo(null,"2"));
			}
		} else {
			// Only an exact "DEBIT_CARD" goes to the debit list; every other cardType goes to the
			// credit list.
			for (int i = 0; i < supportedList.size(); i++) {
				if (supportedList.get(i).cardType.equals("DEBIT_CARD")) {
					debitCardList.add(supportedList.get(i));
				} else {
					creditCardList.add(supportedList.get(i));
				}
			}
			refresh();
		}
		findViewById(R.style.Base_TextAppearance_AppCompat_Widget_Button_Inverse)
				.setOnClickListener(this);
		findViewById(R.style.Base_Widget_AppCompat_Button_Colored).setOnClickListener(this);

		deb_txt = (TextView) findViewById(R.style.Base_V23_Theme_AppCompat);
		cdt_txt = (TextView) findViewById(R.style.Base_Widget_AppCompat_RatingBar_Indicator);
		deb_line = findViewById(R.style.Base_V23_Theme_AppCompat_Light);
		cdt_line = findViewById(R.style.Base_Widget_AppCompat_RatingBar_Small);
		// The debit tab starts selected: its text and underline take the highlight colour, and the
		// credit underline is hidden.
		deb_txt.setTextColor(0xFF3A9F16);
		deb_line.setBackgroundColor(0xFF3A9F16);
		deb_line.setVisibility(View.VISIBLE);
		cdt_txt.setTextColor(0x87000000);
		cdt_line.setBackgroundColor(0x87000000);
		cdt_line.setVisibility(View.INVISIBLE);
	}

	/**
	 * 刷新列表
	 */
	private void refresh() {
		// Sorts in descending order of the cardType string. With "DEBIT_CARD" and "CREDIT_CARD",
		// debit entries come first because 'D' sorts after 'C'. A null cardType would throw here.
		Collections.sort(supportedList, new Comparator<CardBinInfo>() {
			@Override
			public int compare(CardBinInfo lhs, CardBinInfo rhs) {
				return rhs.cardType.compareTo(lhs.cardType);
			}
		});

		// Counts each type so that a tab with no cards is hidden. For example, 3 debit and 0
		// credit cards hide the credit tab.
		int dc = 0;
		int c = 0;
		for (CardBinInfo cbi : supportedList) {
			if ("DEBIT_CARD".equals(cbi.cardType)) {
				dc++;
			} else {
				c++;
			}
		}

		// 信用卡、储蓄卡切换
		if (dc == 0) {
			findViewById(R.style.Base_TextAppearance_AppCompat_Widget_Button_Inverse).setVisibility(View.GONE);
		}
		if (c == 0) {
			findViewById(R.style.Base_Widget_AppCompat_Button_Colored).setVisibility(View.GONE);
		}
		// On the first call the list is replaced by the debit cards alone, matching the debit tab
		// selected in onCreateDone. Later calls only notify the existing adapter.
		if(adapter == null){
			supportedList.clear();
			supportedList.addAll(debitCardList);
			adapter = new BankAdapter(supportedList);
			bankListView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Each id is tested separately, so exactly one branch matches a given view.
		if(v.getId() == R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text){
			onBackPressed();
		}
		
		if (v.getId() == R.style.Base_TextAppearance_AppCompat_Widget_Button_Inverse) {
			// When the debit list is empty, checkDebitCardList hides the list and shows the other
			// view instead of refilling it.
			if (!debit) {
				checkDebitCardList();
				debit = true;
				credit = false;
				deb_txt.setTextColor(0xFF3A9F16);
				deb_line.setBackgroundColor(0xFF3A9F16);
				deb_line.setVisibility(View.VISIBLE);
				cdt_txt.setTextColor(0x87000000);
				cdt_line.setBackgroundColor(0xEEEEEE);
				cdt_line.setVisibility(View.INVISIBLE);
			}
		}
		if (v.getId() == R.style.Base_Widget_AppCompat_Button_Colored) {
			if (!credit) {
				// Unlike the debit branch, the flags change before the list is reloaded. Both
				// orders leave the same final state.
				debit = false;
				credit = true;
				checkCreditCardList();
				cdt_txt.setTextColor(0xFF1488C5);
				cdt_line.setBackgroundColor(0xFF1488C5);
				cdt_line.setVisibility(View.VISIBLE);
				deb_txt.setTextColor(0x87000000);
				deb_line.setBackgroundColor(0xEEEEEE);
				deb_line.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void checkDebitCardList() {
		// An empty tab hides the list view and shows the view found by the other resource id.
		// Otherwise the shared list takes the debit cards and the adapter redraws.
		if (debitCardList == null || debitCardList.size() == 0) {
			findViewById(R.style.Platform_AppCompat_Light).setVisibility(View.GONE);
			findViewById(com.dranerel.android.R.style.ActivityTheme).setVisibility(View.VISIBLE);
		}else{
			supportedList.clear();
			supportedList.addAll(debitCardList);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void checkCreditCardList(){
		if (creditCardList == null || creditCardList.size() == 0) {
			findViewById(R.style.Platform_AppCompat_Light).setVisibility(View.GONE);
			findViewById(com.dranerel.android.R.style.ActivityTheme).setVisibility(View.VISIBLE);
		}else{
			supportedList.clear();
			supportedList.addAll(creditCardList);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Credit cards and then debit cards are merged back, so the cached list holds both types
		// whichever tab was showing. onCreateDone splits them again on the next visit.
		ResLoader.cleanUpManagedPic();
		backExit = true;
		if(supportedList != null){
			supportedList.clear();
			supportedList.addAll(creditCardList);
			supportedList.addAll(debitCardList);
			mYjApp.setTag("supportedBankList", supportedList);
		}
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		// Repeats the content setup: the views are cleared and adapter is set to null, so the
		// refresh inside onCreateDone builds a new adapter.
		if (backExit) {
			backExit = false;
			// 返回后重新加载界面
			removeAllViews();
			adapter = null;
			Object contentViewID = getContentViewID();
			if (contentViewID != null) {
				if (contentViewID instanceof Integer) {
					LayoutInflater.from(mContext).inflate((Integer) contentViewID, this);
				} else if (contentViewID instanceof View) {
					addView((View) contentViewID, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
			onCreateDone();
		}
	}

	@Override
	public void handResponse(int reqType, final String url, JSONObject json, Throwable t) {
		// Only a successful "querySupportBank" response is parsed. A JSON or Gson exception is
		// passed on to super as t.
		if (reqType == 200) {
			if ("querySupportBank".equals(url) && t == null) {
				try {
					List<CardBinInfo> mList = getGson().fromJson(json.getJSONArray("banks").toString(),new TypeToken<List<CardBinInfo>>(){}.getType());
					// If neither success code matches, nothing is shown and super receives a null
					// t.
					if("SUCCESS".equals(json.getString("resultCode"))||"EXECUTE_SUCCESS".equals(json.getString("resultCode"))){
						if(mList != null && mList.size()>0){
							// In mode "1" every card is kept and split. In mode "2" only debit
							// cards are kept and cached at once.
							if(!mYjApp.getTag("1").equals("2")){
								supportedList = mList;
								for(CardBinInfo info : supportedList){
									if(info.cardType.equals("DEBIT_CARD")){
										debitCardList.add(info);
									}else{
										creditCardList.add(info);
									}
								}
								refresh();
							}else{
								List<CardBinInfo> mCard = new ArrayList<CardBinInfo>();
								for(CardBinInfo info : mList){
									Log.i("支持的银行卡列表，银行类型：", info.cardType);
									if(info.cardType.equals("DEBIT_CARD")){
										mCard.add(info);
										debitCardList.add(info);
									}
								}
								supportedList = mCard;
								mYjApp.setTag("supportedBankList", supportedList);
								refresh();
							}
						}else{
							// An empty bank list shows the other view and returns before
							// super.handResponse.
							findViewById(R.style.Platform_AppCompat_Light).setVisibility(View.GONE);
							findViewById(com.dranerel.android.R.style.ActivityTheme).setVisibility(View.VISIBLE);
							return;
						}
					}
				} catch (Exception e) {
					t = e;
				}
			}
		}
		super.handResponse(reqType, url, json, t);
	}

	
	public void handPicResponse(String url, Bitmap img, Throwable t) {
		
	}
	
	// ///////////////////界面内部类////////////////////////////////

	private class BankAdapter extends BaseAdapter implements IResponseHandler {
		/**
		 * Holds the same list object passed in, normally supportedList, so in-place edits show
		 * after notifyDataSetChanged.
		 */
		private List<CardBinInfo> cardList;

		public BankAdapter(List<CardBinInfo> cList) {
			super();
			this.cardList = cList;
		}

		@Override
		public int getCount() {
			return cardList == null ? 0 : cardList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the card at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused: each call inflates a new row, or uses the View that
			// ResLoader returns.
			Object convertV = ResLoader
					.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_supported_bank_item_layout);

			View view;
			if (convertV instanceof Integer) {
				int layoutId = (Integer) convertV;
				view = LayoutInflater.from(mContext).inflate(layoutId, null);
			} else {
				view = (View) convertV;
			}
			CardBinInfo info = cardList.get(position);
			ImageView img = (ImageView) view.findViewById(cn.udesk.R.style.Base_V22_Theme_AppCompat_Light);
			// Only .png and .jpg icons are loaded. A cached file is used first; otherwise a
			// download is posted with the ImageView, and handleResponse fills it in later.
			if (info.smallIcon != null
					&& (info.smallIcon.endsWith(".png") || info.smallIcon
							.endsWith(".jpg"))) {
				try {
					Bitmap  map = getImage(info.smallIcon);
					if(map!=null){
						img.setImageBitmap(map);
					}else{
						post(new DownloadPicReq(this,
								mContext, info.smallIcon,
								img));
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}

			TextView bname = (TextView) view.findViewById(cn.udesk.R.style.Platform_V11_AppCompat_Light);
			bname.setText(info.bankName);

			// 储存卡、信用卡等级标识
			TextView cTextView = (TextView) view.findViewById(cn.udesk.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu);

			if ("DEBIT_CARD".equals(info.cardType)) {
				cTextView.setText("储蓄卡");
			} else {
				cTextView.setText("信用卡");
			}
			return view;
		}
		
		/**
		 * 获取图片
		 * @param picUrl 图片链接
		 */
		private Bitmap getImage(String picUrl){
			Bitmap image = null;
			File path = getContext().getCacheDir();
			// The cache file name is the text after the last '/', so ".../icons/abc.png" becomes
			// "abc.png". Two URLs with the same last segment share one cache file.
			String name = picUrl.substring(picUrl.lastIndexOf('/') + 1, picUrl.length());
			
			File f = new File(path.getAbsolutePath(), name);
			if (f.exists()) {
				image = BitmapFactory.decodeFile(f.getAbsolutePath());
				ResLoader.managePic(picUrl, image);			
			}
			return image;
		}
		
		/**
		 * 保存图片至本地
		 */
		private void saveFile(String filename, byte[] data) {
			File directory = getContext().getCacheDir();
			if (!directory.exists()) {
				directory.mkdir();
			}
			try {
				File f = new File(directory.getAbsolutePath(), filename);
				if (!f.exists()) {
					f.createNewFile();
				}
				// FileOutputStream truncates an existing file, so a repeated download overwrites
				// the earlier copy.
				FileOutputStream fout = new FileOutputStream(f);
				fout.write(data);
				fout.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void handleResponse(Request request, int reqId, Object data) {
			// Only byte-array results are handled. They are saved under the same name that
			// getImage reads, so a later getView loads the icon from disk.
			if (data instanceof byte[]) {
				byte[] d = (byte[]) data;
				String url = request.getRequestUrl();
				String name = url.substring(url.lastIndexOf('/') + 1, url.length());
				saveFile(name, d);
				try {
					Bitmap img = BitmapFactory.decodeByteArray(d,0, d.length);
					if (img != null) {
						ResLoader.managePic(request.getRequestUrl(), img);
						// The cast holds for requests posted from getView, which carry the target
						// ImageView.
						DownloadPicReq r = (DownloadPicReq) request;
						r.img.setImageBitmap(img);
					} else {
						Log.e("ResLoader",
								request.getRequestUrl() + " download or decode error!");
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
	}
}
