/*
 * Picks and shows a list screen from the Intent extras ExtraType, ExtraTypeID and ExtraChid. Menu
 * screens with type ID "0" use either a reflectively loaded view or a MenuView; other screens use
 * a reflectively loaded view or a TsouListView. For some app IDs, titles and channels, an area
 * drop-down in the header writes the chosen area into the static AppShareData.area and refreshes
 * the list. For another app ID, it shows a search button that hands the channel to
 * MainSearchActivity through static fields.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.adapter.NewAreaAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouViewActivity;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.view.BaseView;
import tsou.lib.view.MenuView;
import tsou.lib.view.TsouListView;

public class TsouListActivity extends TsouViewActivity {

	/**
	 * The three request fields are filled by init() and are never null afterwards: a missing extra
	 * becomes "".
	 */
	private String  mType;
	private String  mTypeID;
	private String  mChid;

	private boolean isLoad= false;

 	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init() must run first, because every branch below reads mType, mTypeID and mChid.
		init();

		// The shared area is cleared on each creation, so an area chosen on an earlier screen does
		// not carry over unless a branch below sets it again.
		AppShareData.area ="";
		if (TypeConstant.MENU.equals(mType) && "0".equals(mTypeID)) {
			if(HelpClass.isEqual(mChid, "70838","70798","70845")){

				// For this channel the type ID is replaced, so the class names are built with "2"
				// instead of "0".
				if(HelpClass.isEqual(mChid, "70845")){
					mTypeID ="2";
				}

				String className = "tsou.view.List" + HelpClass.firstLetterToUpper(mType) + mTypeID;
				String channelClassName = "tsou.view.List" + HelpClass.firstLetterToUpper(mType) + mTypeID + "_" + mChid;
				// Names are tried in order: the channel-specific class first, then the type-level
				// class. For example, mType "news", mTypeID "3" and mChid "99" would try
				// tsou.view.ListNews3_99, then tsou.view.ListNews3.
				injectView(channelClassName, className);
				// If neither class could be loaded, the generic list view built from this Intent
				// is used.
				if (mView == null) {
					mView = new TsouListView(mContext, getIntent());
				}
				setContentView(mView.getView());
			}else{
				if (HelpClass.isEqual(TsouConfig.APP_CID,"2158")
						&&!HelpClass.isEqual(mTitle,"","实时动态")) {
					// AreaBean must have at least one sub-area, or get(0) throws. The area is set
					// before MenuView is constructed, so anything reading it during construction
					// sees the first sub-area.
					AppShareData.area =AppShareData.areaBean.getSon().get(0).getArea();
				}
				mView = new MenuView(mContext);
				setContentView(mView.getView());
				if (HelpClass.isEqual(TsouConfig.APP_CID,"2158")
						&&!HelpClass.isEqual(mTitle,"","实时动态")) {
					LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
					View popupLayout = inflater.inflate(R.layout.task_detail_popupwindow, null);
					ListView lvPopupList = (ListView)popupLayout.findViewById(R.id.lv_popup_list);
					final PopupWindow pwMyPopWindow = new PopupWindow(popupLayout);
					pwMyPopWindow.setFocusable(true);
					// measure(0, 0) uses UNSPECIFIED specs to get the list's natural width. That
					// width is then replaced by the scaled width set a few lines below.
					lvPopupList.measure(0, 0);
					pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth());
					// A background drawable is set so the outside-touchable setting can dismiss
					// the popup when the user taps outside it.
					pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
					lvPopupList.setAdapter(
							new NewAreaAdapter(mContext, AppShareData.areaBean));
					// The height is 50 pixels per sub-area, so four sub-areas give 200.
					pwMyPopWindow.setHeight(AppShareData.areaBean.getSon().size() * 50);
					// This width wins over the measured one. For example, a scale rate of 1.5
					// gives (int)225.0 = 225.
					pwMyPopWindow.setWidth((int)(150.0*AppStart.scaleRate_W));
					pwMyPopWindow.setOutsideTouchable(true);
					final RelativeLayout relativelayout=(RelativeLayout)mHeaderView.findViewById(R.id.pup);
					relativelayout.setVisibility(VISIBLE);
					final TextView textview = (TextView) mHeaderView.findViewById(R.id.city_text);
					textview.setText(AppShareData.areaBean.getSon().get(0).getTitle());
					// The header area button toggles the popup: the first tap shows it under the
					// button and the next tap hides it.
					relativelayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(pwMyPopWindow.isShowing()){
								pwMyPopWindow.dismiss();
							}else{
								pwMyPopWindow.showAsDropDown(relativelayout);
							}
						}
					});
					lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							pwMyPopWindow.dismiss();
							// The clicked position indexes the same sub-area list the adapter was
							// built from, so the stored area and the header label stay in step.
							AppShareData.area =AppShareData.areaBean.getSon().get(position).getArea();
							textview.setText(AppShareData.areaBean.getSon().get(position).getTitle());
							((MenuView) mView).refurbish();
						}
					});
				}
			}
		} else {

			if (HelpClass.isEqual(TsouConfig.APP_CID, "2158")
					&& HelpClass.isEqual(mTitle, "杭帮菜", "路线推荐", "五星酒店", "商场超市", "KTV", "日常用品")) {
				// The first sub-area is preselected before the list view is created, as on the
				// menu path.
				AppShareData.area = AppShareData.areaBean.getSon().get(0).getArea();
			}
			
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2158")
					&& HelpClass.isEqual(mChid, "84596","84597") ) {
				AppShareData.area = AppShareData.areaBean.getSon().get(0).getArea();
			}


			String className = "tsou.view.List" + HelpClass.firstLetterToUpper(mType) + mTypeID;
			String channelClassName = "tsou.view.List" + HelpClass.firstLetterToUpper(mType) + mTypeID + "_" + mChid;
			// This uses the same two-step lookup as the menu path, with no type-ID override.
			injectView(channelClassName, className);
			if (mView == null) {
				mView = new TsouListView(mContext, getIntent());
			}
			setContentView(mView.getView());
			// This popup matches the menu one, except that a selection calls flushData. The cast
			// needs the injected view to be a TsouListView or a subclass of it.
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2158")
					&& HelpClass.isEqual(mTitle, "杭帮菜", "路线推荐", "五星酒店", "商场超市", "KTV", "日常用品")) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupLayout = inflater.inflate(R.layout.task_detail_popupwindow, null);
				ListView lvPopupList = (ListView) popupLayout.findViewById(R.id.lv_popup_list);
				final PopupWindow pwMyPopWindow = new PopupWindow(popupLayout);
				pwMyPopWindow.setFocusable(true);
				lvPopupList.measure(0, 0);
				pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth());
				lvPopupList.setAdapter(new NewAreaAdapter(mContext, AppShareData.areaBean));
				pwMyPopWindow.setHeight(AppShareData.areaBean.getSon().size() * 50);
				pwMyPopWindow.setWidth((int) (150.0 * AppStart.scaleRate_W));
				pwMyPopWindow.setOutsideTouchable(true);
				pwMyPopWindow.setBackgroundDrawable(new BitmapDrawable());
				final RelativeLayout relativelayout = (RelativeLayout) mHeaderView.findViewById(R.id.pup);
				relativelayout.setVisibility(VISIBLE);
				final TextView textview = (TextView) mHeaderView.findViewById(R.id.city_text);
				textview.setText(AppShareData.areaBean.getSon().get(0).getTitle());
				relativelayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pwMyPopWindow.isShowing()) {
							pwMyPopWindow.dismiss();
						} else {
							pwMyPopWindow.showAsDropDown(relativelayout);
						}
					}
				});
				lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						pwMyPopWindow.dismiss();
						AppShareData.area = AppShareData.areaBean.getSon().get(position).getArea();
						textview.setText(AppShareData.areaBean.getSon().get(position).getTitle());
						((TsouListView) mView).flushData();

					}
				});
			}

			// If both this condition and the title condition hold, a second popup is built. Its
			// click listeners replace the ones on the same header views, so only this popup is
			// reachable.
			if (HelpClass.isEqual(TsouConfig.APP_CID, "2158")
					&& HelpClass.isEqual(mChid,"84596","84597")) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupLayout = inflater.inflate(R.layout.task_detail_popupwindow, null);
				ListView lvPopupList = (ListView) popupLayout.findViewById(R.id.lv_popup_list);
				final PopupWindow pwMyPopWindow = new PopupWindow(popupLayout);
				pwMyPopWindow.setFocusable(true);
				lvPopupList.measure(0, 0);
				pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth());
				lvPopupList.setAdapter(new NewAreaAdapter(mContext, AppShareData.areaBean));
				pwMyPopWindow.setHeight(AppShareData.areaBean.getSon().size() * 50);
				pwMyPopWindow.setWidth((int) (150.0 * AppStart.scaleRate_W));
				pwMyPopWindow.setOutsideTouchable(true);
				final RelativeLayout relativelayout = (RelativeLayout) mHeaderView.findViewById(R.id.pup);
				relativelayout.setVisibility(VISIBLE);
				final TextView textview = (TextView) mHeaderView.findViewById(R.id.city_text);
				textview.setText(AppShareData.areaBean.getSon().get(0).getTitle());
				relativelayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pwMyPopWindow.isShowing()) {
							pwMyPopWindow.dismiss();
						} else {
							pwMyPopWindow.showAsDropDown(relativelayout);
						}
					}
				});
				lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						pwMyPopWindow.dismiss();
						AppShareData.area = AppShareData.areaBean.getSon().get(position).getArea();
						textview.setText(AppShareData.areaBean.getSon().get(position).getTitle());
						((TsouListView) mView).flushData();

					}
				});
			}
		}

		// The search button shows or hides based on the title text currently displayed, not on the
		// Intent extras.
		if (TsouConfig.APP_CID.equals("2108")){
			if (HelpClass.isEqual(mMainTitleView.getText().toString(),"服饰","家具","礼品","珠宝首饰","玩具","酒店用品","生活团购")) {
				btn_search.setVisibility(View.VISIBLE);
				btn_search.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The search screen reads its scope from static state, so these fields
						// must be set before it starts.
						TsouConfig.IS_MENU_SEARCH_ALL = false;
						Intent intent = new Intent(mContext,MainSearchActivity.class);
						intent.putExtra("ExtraHasBack",true);
						StaticConstant.searchChid = mChid;
						// One listed title searches the group type; every other listed title
						// searches "product".
						if(HelpClass.isEqual(mMainTitleView.getText().toString(),"生活团购")){
							StaticConstant.searchType = TypeConstant.GROUP;
						}else{
							StaticConstant.searchType = "product";
						}
						intent.putExtra("ExtraChid", StaticConstant.searchChid);
						startActivity(intent);
					}
				});
			}else{
				btn_search.setVisibility(View.GONE);

			}
		}


	}

	/**
	 * 获取类名的类
	 * @param className
	 */
	private void injectView(String... className){
		// The loop stops at the first class that loads. If mView is already set, nothing is tried.
		for (int i = 0; i < className.length; i++) {
			if (mView != null) {
				 break;
			}
			try {
				// Each class needs a public constructor taking a Context. Any failure, such as a
				// missing class or no such constructor, is caught and the next name is tried. If
				// all fail, mView stays null.
				Class<? extends BaseView> clazz = (Class<? extends BaseView>) Class.forName(className[i]);
				mView = clazz.getConstructor(new Class[] { Context.class }).newInstance(mContext);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void init(){
		Intent intent = getIntent();
		mType   = intent.getStringExtra("ExtraType");
		mTypeID = intent.getStringExtra("ExtraTypeID");
		mChid   = intent.getStringExtra("ExtraChid");

		// Missing extras are turned into "" so later equals checks never see null, and the class
		// names never contain "null".
		mType   = mType   == null ? "" : mType;
		mTypeID = mTypeID == null ? "" : mTypeID;
		mChid   = mChid   == null ? "" : mChid;
	}
}
