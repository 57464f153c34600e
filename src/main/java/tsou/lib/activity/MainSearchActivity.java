/*
 * Search screen that loads a page of suggested search terms from the server, lets the user tap one
 * to fill the search box, and opens a result list for the typed keyword. onResume clears the
 * adapter and calls setListData, which submits GrabbleHoodTask to TaskManager. The task fetches
 * JSON, refills mData and sends a message to mHandler, which pushes mData into the adapter and
 * stops the load-more footer. The isLoading flag is shared by setListData, onLoadMore and mHandler
 * so that only one fetch runs at a time. For some app ids a channel picker stores the chosen
 * channel in AppShareData fields.
 */
package tsou.lib.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.adapter.GrabbleHoodAdapter;
import tsou.lib.adapter.GrabbleHoodGridAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.UIResize;
import tsou.lib.util.Utils;
import tsou.widget.MyGridView;
import tsou.widget.XListView;

/**
 * 搜索页面
 * 
 */
@SuppressLint("ResourceAsColor")
public class MainSearchActivity extends TsouProtocolActivity implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private Button grabble_bt;
	private EditText grabble_e;
	private XListView mXListView;
	private TsouAdapter<NewsListBean> mAdapter;
	private Intent intent;
	private List<NewsListBean> mData = new ArrayList<NewsListBean>();
	private boolean isLoading;
	private String keyword;
	private String extra;
	/**
	 * Message code for a fetch that parsed data; the task sends 1000 for empty or failed fetches,
	 * which the handler treats only as the end of loading.
	 */
	private final int NEWSLISTBEAN_DATA_END = 1001;
	private String httpUrl;
	private MyGridView mGridView;
	private String flag;
	private ScrollView scroll_info;
	private LinearLayout layout_info;
	private ImageButton btn_select;
	private ChannelBean bean;
	/**
	 * Tracks whether the channel panel scroll_info is shown; btn_select flips it on each click.
	 */
	private boolean isShowSelect = false;
	private TextView text_item;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search);
		// This local variable shadows the intent field, which is only assigned in start().
		Intent intent = getIntent();
		if (intent != null) {
			// Both reads use the same extras, so the Bundle read gives the same "flag" value; a
			// value of "1" adds a return button that finishes the activity.
			flag = intent.getStringExtra("flag");
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				bean = (ChannelBean) bundle.getSerializable("bean");
				flag = bundle.getString("flag");
			}
		}
		initView();
		if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
			Button main_left_img = (Button) findViewById(R.id.main_left_img);
			main_left_img.setVisibility(View.VISIBLE);
			main_left_img.setBackgroundResource(R.drawable.button_return);
			main_left_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if (TsouConfig.APP_CID.equals("2091") || TsouConfig.APP_CID.equals("2103") || TsouConfig.APP_CID.equals("2122")) {
			((TextView) findViewById(R.id.textView1)).setTextColor(getResources().getColor(R.color.black));
		}
		addItemList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Drops the current items before the reload, so each return to this screen fetches the
		// list again instead of keeping the old rows.
		mAdapter.clear();
		setListData();
	}

	public void setListData() {
			// With no connection only the toast shows; isLoading keeps its value, so a later
			// load-more can still try again.
			if(Utils.isConnect(mContext)){
				// Set before the task is submitted so that onLoadMore skips new requests; mHandler
				// clears it for any message the task sends.
				isLoading = true;
				httpUrl = mServersPort.SchKey_Cid();
				TaskManager.getInstance().submit(
						new GrabbleHoodTask(Task.TASK_PRIORITY_HEIGHT));
			}else{
				mToastShow.show();
			}
	}

	private void initView() {
		mMainTitleView.setText("搜索");
		grabble_bt = (Button) findViewById(R.id.grabble_bt);
		grabble_bt.setOnClickListener(this);
		grabble_e = (EditText) findViewById(R.id.grabble_e);
		mXListView = (XListView) findViewById(R.id.xListView);
		// The "ExtraHasBack" extra decides whether the title bar's left view is shown; it defaults
		// to hidden.
		boolean back = this.getIntent().getBooleanExtra("ExtraHasBack", false);
		if(back){
			mMainLeftView.setVisibility(View.VISIBLE);
		}else{
			mMainLeftView.setVisibility(View.GONE);
		}
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(this);
		mXListView.setDividerHeight(0);
		mGridView = (MyGridView) findViewById(R.id.mGridView);
		mGridView.setNumColumns(TsouConfig.SEARCH_GRID_SHOW_COLUMN);
		scroll_info = (ScrollView) findViewById(R.id.scroll_info);
		layout_info = (LinearLayout) findViewById(R.id.layout_info);
		btn_select = (ImageButton) findViewById(R.id.btn_select);
		text_item = (TextView) findViewById(R.id.text_item);
		if (HelpClass.isEqual(TsouConfig.APP_CID, "1073")) {
			btn_select.setVisibility(View.VISIBLE);
		}
		btn_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isShowSelect) {
					scroll_info.setVisibility(View.VISIBLE);
				} else {
					scroll_info.setVisibility(View.GONE);
				}
				isShowSelect = !isShowSelect ? true : false;
			}
		});
		// Type 1 shows results in the grid and gives it the item click listener; any other value
		// uses the XListView, which already got its listeners above.
		if(TsouConfig.SEARCH_SHOW_TYPE == 1){
			mAdapter = new GrabbleHoodGridAdapter(this);
			mGridView.setAdapter(mAdapter);
			mGridView.setVisibility(View.VISIBLE);
			mXListView.setVisibility(View.GONE);
			mGridView.setOnItemClickListener(this);
		}else {
			mAdapter = new GrabbleHoodAdapter(this);
			mXListView.setAdapter(mAdapter);
			mGridView.setVisibility(View.GONE);
			mXListView.setVisibility(View.VISIBLE);
		}
		if(TsouConfig.SEARCH_IN_BODY_BG){
			mContainerLayout.setBackgroundResource(R.drawable.bg_inbody);
		}
	}

	private final String itemArray[] = {"\u4ea7\u54c1", "\u4f01\u4e1a", "\u4f9b\u6c42", "\u6587\u7ae0"};
	private final String typeArray[] = {TypeConstant.PRODUCT, TypeConstant.COMPANY, TypeConstant.NEEDS, TypeConstant.NEWS};
	 
	@SuppressLint("ResourceAsColor")
	private void addItemList() {
		UIResize.setRelativeResizeUINew2(scroll_info, 250, 228);
		// Builds one clickable text row per shared channel; a null channel list leaves the panel
		// empty.
		List<ChannelBean> beanList = AppShareData.channelList;
		if (beanList != null) {
			for (int i = 0; i < beanList.size(); i++) {
				// Copied into a final local so the click listener can index types; types holds 13
				// entries, so it must cover every channel position that can be clicked.
				final int position = i;
				ChannelBean bean = beanList.get(i);
				TextView text = new TextView(mContext);
				text.setTextColor(Color.BLACK);
				text.setTextSize(18);
				final String title = bean.getTitle();
				final String child = bean.getChid();
				bean.getType();
				text.setText(title);
				LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textParams.setMargins(0, 5, 0, 5);
				textParams.gravity = Gravity.CENTER_HORIZONTAL;
				layout_info.addView(text, textParams);
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shows the chosen channel's title and stores its chid and mapped type in
						// the shared AppShareData fields.
						text_item.setText(title);
						AppShareData.search_child = child;
						AppShareData.search_type = types[position];
					}
				});
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.grabble_bt) {
			// A blank or whitespace-only entry shows a toast and does not search; otherwise the
			// keyword is stored trimmed.
			if ("".equals(grabble_e.getText().toString().trim())) {
				Toast.makeText(mContext, "请输入内容之后再搜索", Toast.LENGTH_SHORT)
						.show();
			} else {
				keyword = grabble_e.getText().toString().trim();
				start();
			}
		}
	}

	private void start() {

		// For these app ids, an empty searchType opens TsouListActivity as a plain search, and a
		// set type opens SettingSearchListActivity with that type and its id; ExtraTitle is put
		// again below for both cases.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "1726", "1839", "1970")) {
			if (StaticConstant.searchType.equals("")) {
				extra = keyword;
				intent = new Intent(this, TsouListActivity.class);
				intent.putExtra("ExtraType", TypeConstant.SEARCH);
				intent.putExtra("Extra", extra);
			} else {
				intent = new Intent(this, SettingSearchListActivity.class);
				intent.putExtra("ExtraType", StaticConstant.searchType);
				intent.putExtra("ExtraTitle", getString(R.string.grabble));
				intent.putExtra("Extra", keyword);
				intent.putExtra("ExtraTypeID", StaticConstant.searchTypeId);
			}
			intent.putExtra("ExtraTitle", getString(R.string.grabble));
			intent.putExtra("ExtraChid", StaticConstant.searchChid);
			intent.putExtra("DATA", false);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, TsouListActivity.class);
			intent.putExtra("ExtraType", TypeConstant.SEARCH);
			intent.putExtra("ExtraTitle", getString(R.string.grabble));
			if (StaticConstant.searchType.equals("")) {
				extra = keyword;
			} else {
				// Other apps always open TsouListActivity and encode the search type into the
				// single extra, so keyword "tea" with searchType "news" becomes "tea||news".
				extra = keyword + "||" + StaticConstant.searchType;
			}
			intent.putExtra("Extra", extra);
			intent.putExtra("ExtraChid", StaticConstant.searchChid);
			intent.putExtra("DATA", false);
			startActivity(intent);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only copies the tapped item's getStr() value into the search box; the user still has to
		// press the search button.
		grabble_e.setText(mAdapter.getList().get(position).getStr());
	}

	@Override
	public void onLoadMore() {
		// Ignored while a fetch is running, so repeated pull-to-load gestures do not queue
		// duplicate tasks.
		if (!isLoading) {
			setListData();
		}
	}

	@Override
	protected void onDestroy() {
		mData.clear();
		super.onDestroy();
	}

	/**
	 * Created with no looper, so it is bound to the thread that builds the activity. Every message
	 * clears isLoading and stops the footer, and only NEWSLISTBEAN_DATA_END pushes mData into the
	 * adapter.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLoading = false;
			switch (msg.what) {
			case NEWSLISTBEAN_DATA_END:
				mAdapter.refresh(mData);
				break;
			}
			mXListView.stopLoadMore();
		};
	};

	/** 获取搜索热词 */
	class GrabbleHoodTask extends Task {
		public GrabbleHoodTask(int priority) {
			super(priority);
		}
		@Override
		protected void doTask() {
			try {
				// The adapter's page index is joined onto the end of httpUrl, so the URL from
				// SchKey_Cid must end where the page number belongs.
				String hoodString = Protocol.getInstance(MainSearchActivity.this).getJsonData(httpUrl+ mAdapter.getPageIndex());
				// A null, empty or "[]" reply counts as no data: mData is left as it was and the
				// handler only resets the loading state.
				if(!HelpClass.isEmpty(hoodString) && !hoodString.equals("[]")){
					// TypeToken keeps the generic element type, so Gson builds NewsListBean
					// objects rather than plain maps.
					Type countType = new TypeToken<ArrayList<NewsListBean>>() {}.getType();
					Gson gson = new Gson();
					// mData is replaced rather than added to, so the handler's refresh receives
					// only the latest page.
					mData.clear();
					mData.addAll((Collection<? extends NewsListBean>) gson.fromJson(hoodString, countType));
					mHandler.sendEmptyMessage(NEWSLISTBEAN_DATA_END);
				}else{
					mHandler.sendEmptyMessage(1000);
				}
			} catch (AppException e) {
				e.printStackTrace();
				// The failure message is still sent so isLoading resets and the footer stops; only
				// AppException is caught here.
				mHandler.sendEmptyMessage(1000);
			}
		}
	}
	
	/**
	 * Indexed by channel position in addItemList; entry i is the search type stored when the i-th
	 * channel is tapped.
	 */
	private String[] types = new String[] { "company", "company", "news", "news", "company", "company", "company", "company", "company", "news","company", "news", "news" };
}
