/*
 * Builds a settings screen of clickable rows, each opening another screen, sharing the app or
 * starting an update check, with some rows shown or hidden by TsouConfig flags and app id checks.
 * onCreate wires the views, then fetches a help list from the server through a HelpListTask
 * submitted to TaskManager. The task posts its parsed list to mHandler, which stores it in mData
 * and puts the first two titles on the About and Help rows. Those rows later use the ids at index
 * 0 and 1 of mData to open a help web page. Most row taps need a network connection and show a
 * toast when there is none.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.Ver_AndroidBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UpdateSoft;
import tsou.lib.util.Utils;
import tsou.share.UMShareUtil;
import tsou.zxing.MipcaActivityCapture;

public class MainSettingActivity extends TsouProtocolActivity implements View.OnClickListener {
	private View title_back_img;
	private TextView top_title_tv;

	private RelativeLayout personal_search_layout;
	private RelativeLayout personal_code_layout;
	private RelativeLayout personal_wallet_layout;
	private RelativeLayout personal_bianmin_layout;
	private RelativeLayout personal_personal_layout;
	private TextView tvVersion;//版本号
	private RelativeLayout personal_update_layout;
	private RelativeLayout personal_help_layout;
	private RelativeLayout personal_feedback_layout;
	private RelativeLayout personal_about_layout;

	private TextView About_Us;
	private TextView newHandHelp;// 新手帮助

	/**
	 * Read by position: index 0 feeds the About row and index 1 the Help row, so a list with fewer
	 * than two entries leaves the matching row inert.
	 */
	private List<TsouBean> mData = new ArrayList<TsouBean>();

	/**
	 * Shared between the UI thread and HelpListTask: setDataList sets it before submitting the
	 * task, and doTask reads it when it runs, so the assignment must come first.
	 */
	private String httpUrl;

	private final int NEWSLISTBEAN_DATA_END = 1001;
	private final int HELP_DATA_END = 1003;// 获取帮助列表

	private UMShareUtil mUmShareUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_setting);
		// 分享工具
		mUmShareUtil = new UMShareUtil(this, TsouConfig.HAS_WX_SHARE,
				TsouConfig.HAS_WX_CIRCLE_SHARE, TsouConfig.HAS_QQ_SHARE,
				TsouConfig.HAS_QQ_SPACE_SHARE, TsouConfig.APP_WX_ID,
				TsouConfig.APP_WX_KEY, TsouConfig.APP_QQ_ID,
				TsouConfig.APP_QQ_KEY);

		// Must run before the app id check below, which uses personal_wallet_layout, a field only
		// assigned inside initView.
		initView();

		// For this app id only, the header's right button becomes a scan button and the wallet row
		// is made visible.
		if (TsouConfig.APP_CID.equals("1248")) {
			Button main_right_img = (Button) findViewById(R.id.btn_group_search);
			main_right_img.setVisibility(View.VISIBLE);
			main_right_img.setBackgroundResource(R.drawable.home_scan);
			
			personal_wallet_layout.setVisibility(View.VISIBLE);

			main_right_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 启动二维码扫描页面
					Intent intent = new Intent(mContext,
							MipcaActivityCapture.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
		}

		// 联网
		setDataList();
		// For this app id only, qrcode_layout opens QRCodeActivity; for other ids it gets no click
		// listener here.
		if (HelpClass.isEqual(TsouConfig.APP_CID, "2100")) {
			findViewById(R.id.qrcode_layout).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(MainSettingActivity.this,
									QRCodeActivity.class);
							startActivity(intent);
						}
					});

		}
	}

	/**
	 * Shows the wait dialog before submitting the task; setView, run from mHandler when the task
	 * finishes, closes it again, so both steps must stay paired.
	 */
	private void setDataList() {
		if (Utils.isConnect(mContext)) {
			Utils.onCreateDialog(this);
			httpUrl = mServersPort.Help_List();
			TaskManager.getInstance().submit(
					new HelpListTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			mToastShow.show();
		}
	}

	private void initView() {
		title_back_img = findViewById(R.id.main_left_img);
		title_back_img.setOnClickListener(this);
		top_title_tv = (TextView) findViewById(R.id.main_title_tv);
		// Uses the title passed to the screen when present, otherwise the default install string.
		if (HelpClass.isEmpty(mTitle)) {
			top_title_tv.setText(R.string.install);
		} else {
			top_title_tv.setText(mTitle);
		}
		personal_about_layout = (RelativeLayout) findViewById(R.id.personal_about_layout);
		personal_about_layout.setOnClickListener(this);
		personal_bianmin_layout = (RelativeLayout) findViewById(R.id.personal_bianmin_layout);
		personal_bianmin_layout.setOnClickListener(this);

		personal_search_layout = (RelativeLayout) findViewById(R.id.personal_search_layout);
		personal_search_layout.setOnClickListener(this);
		
		personal_code_layout = (RelativeLayout) findViewById(R.id.personal_code_layout);
		personal_code_layout.setOnClickListener(this);
		
		personal_wallet_layout = (RelativeLayout) findViewById(R.id.personal_wallet_layout);
		personal_wallet_layout.setOnClickListener(this);

		if (TsouConfig.SETTING_IS_BIAN_MIN_IN_SETTING)
			personal_bianmin_layout.setVisibility(View.VISIBLE);
		else
			personal_bianmin_layout.setVisibility(View.GONE);


		personal_personal_layout = (RelativeLayout) findViewById(R.id.personal_personal_layout);
		personal_personal_layout.setOnClickListener(this);

		if (TsouConfig.SETTING_IS_PERSONAL_IN_SETTING)
			personal_personal_layout.setVisibility(View.VISIBLE);
		else
			personal_personal_layout.setVisibility(View.GONE);


		personal_update_layout = (RelativeLayout) findViewById(R.id.personal_update_layout);
		personal_update_layout.setOnClickListener(this);
		tvVersion = (TextView) findViewById(R.id.tvVersion);

		// A NameNotFoundException leaves verName null, so nothing is appended; for version name
		// "1.2" the text gains "(V1.2)" after whatever the layout already shows.
		String verName = null;
		try {
			verName = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (verName != null)
			tvVersion.append("(V" + verName + ")");

		personal_help_layout = (RelativeLayout) findViewById(R.id.personal_help_layout);
		personal_help_layout.setOnClickListener(this);
		personal_feedback_layout = (RelativeLayout) findViewById(R.id.personal_feedback_layout);
		personal_feedback_layout.setOnClickListener(this);
		findViewById(R.id.temp_layout).setOnClickListener(this);
		findViewById(R.id.personal_share_layout).setOnClickListener(this);
		About_Us = (TextView) findViewById(R.id.About_Us);
		newHandHelp = (TextView) findViewById(R.id.newHandHelp);
	}

	@Override
	public void onClick(View v) {
		try {
			// The back button is let through without a connection check; every other row needs a
			// connection, otherwise the toast is shown and nothing opens.
			if (v.getId() == R.id.main_left_img || Utils.isConnect(mContext)) {
				if (v.getId() == R.id.personal_about_layout) {
					if (mData.size() > 0)
						toOtherActivity(mData.get(0).getId(), mData.get(0)
								.getTitle());
				} else if (v.getId() == R.id.personal_bianmin_layout) {//便民
					
					// A position of -1 falls back to the last channel, e.g. 5 channels give index
					// 4; the value is written back to the static field, so later taps reuse it. An
					// empty channel list makes get throw, which the catch below prints.
					if(TsouConfig.BIAN_MIN_POS==-1){
						TsouConfig.BIAN_MIN_POS = AppShareData.channelList.size()-1;
					}
					new Skip(mContext).skipToListActivity(AppShareData.channelList.get(TsouConfig.BIAN_MIN_POS));

				} else if (v.getId() == R.id.personal_personal_layout) {

					// With an empty userId the tap goes to LoadOrRegister, passing
					// PersonalCenterActivity as "DATA" together with the personal task code;
					// otherwise the personal center opens directly.
					if (!AppShareData.userId.equals("")) {
						startActivity(new Intent(this,
								PersonalCenterActivity.class).putExtra(
								"ExtraHasBack",
								true));
					} else {
						Intent intent = new Intent(this, LoadOrRegister.class)
								.putExtra("Extra",
										LoadOrRegister.TASK_SPECIAL_PERSONAL)
								.putExtra("DATA",
										PersonalCenterActivity.class).putExtra(
										"ExtraHasBack", true);
						startActivity(intent);
					}
				} else if (v.getId() == R.id.personal_update_layout) {
					updateSoftware();
				} else if (v.getId() == R.id.personal_help_layout) {
					if (mData.size() > 1)
						toOtherActivity(mData.get(1).getId(), mData.get(1)
								.getTitle());
				} else if (v.getId() == R.id.personal_feedback_layout) {
					// Only for this app id does feedback go through LoadOrRegister when userId is
					// empty; other ids open the feedback editor directly.
					if (HelpClass.isEqual(TsouConfig.APP_CID, "2147")) {
						if (AppShareData.userId.equals("")) {
							Intent intent = new Intent(this,
									LoadOrRegister.class).putExtra("Extra",
									LoadOrRegister.TASK_FEEDBACK);
							startActivity(intent);
						} else {
							Intent intent = new Intent(this,
									EditBBSReport.class);
							intent.putExtra("Extra", EditBBSReport.TASK_FEEDBACK);
							startActivity(intent);
						}
					} else {
						Intent intent = new Intent(this, EditBBSReport.class);
						intent.putExtra("Extra", EditBBSReport.TASK_FEEDBACK);

						startActivity(intent);
					}
				} else if (v.getId() == R.id.main_left_img) {
					finish();
				} else if (v.getId() == R.id.personal_share_layout) {// 分享
					String indent = TsouConfig.APP_SHARE_URL_INDENT;
					String shareUrl;
					// A value starting with "http" is used as the link as-is; otherwise it is
					// appended to the fixed share host, e.g. "abc" becomes a link to that host
					// ending in "/abc".
					if (indent.startsWith("http"))
						shareUrl = "<a href='" + indent + "'>" + indent
								+ "</a>";
					else
						shareUrl = "<a href='http://share.example/" + indent
								+ "'>http://share.example/" + indent + "</a>";
					// Html.fromHtml followed by toString keeps only the anchor text, so the share
					// message carries the plain URL rather than the markup.
					Spanned shareText = Html.fromHtml(shareUrl);
					// Sharing happens only when both config conditions hold; otherwise this tap
					// does nothing.
					if (TsouConfig.SETTING_SHARE_IN_SYSTEM
							&& TsouConfig.DETAIL_SHARE_TYPE == 1) {
						mUmShareUtil.share(
								"我正在使用“" + getString(R.string.app_name)
										+ "”,这是一款非常好的软件，推荐给你哦！下载地址"
										+ shareText.toString(),
								shareText.toString());
					}
				} else if (v.getId() == R.id.temp_layout) {// 临时--招商电话
					Intent intent = new Intent(this, TempActivity.class);
					intent.putExtra("ExtraTitle", "招商电话");
					intent.putExtra("ExtraHasBack", true);
					intent.putExtra("ExtraHasRight", false);
					startActivity(intent);
				}else if(v.getId() == R.id.personal_search_layout){//搜索
					Intent intent = new Intent(this, SettingSearchActivity.class);
					startActivity(intent);
				}else if(v.getId() == R.id.personal_code_layout){//二维码
					Intent intent = new Intent(this, MipcaActivityCapture.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else if(v.getId() == R.id.personal_wallet_layout){
					String url = "https://auth.alipay.com/login/index.htm";
					Intent intent = new Intent(mContext, WebViewShow.class);
					intent.putExtra("ExtraWebUrl", url);
					intent.putExtra("ExtraTitle", "我的钱包");
					mContext.startActivity(intent);
				}
			} else {
				mToastShow.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the help page address from the server base, e.g. id "7" gives sPortServe() followed
	 * by "Help_Page?id=7", and shows it in WebViewShow with the item's title.
	 */
	private void toOtherActivity(String id, String title) {
		startActivity(new Intent(this, WebViewShow.class).putExtra(
				"ExtraWebUrl",
				NetworkConstant.sPortServe() + "Help_Page?id=" + id)
				.putExtra("ExtraTitle", title));

	}

	/**
	 * Replaces the shared httpUrl with the version endpoint before starting the update task; the
	 * wait dialog is opened here.
	 */
	private void updateSoftware() {
		Utils.onCreateDialog(this);
		httpUrl = mServersPort.Ver_Android();
		// 获取服务端版本
		new UpdateSoft.UpdateSoftware(this).execute();
	}

	/**
	 * 设置相关的文本
	 * */
	private void setView() {
		// Only the first two entries are used; any extra entries are ignored, and the dialog is
		// closed even when the list is empty.
		if (mData != null) {
			for (int i = 0; i < mData.size(); i++) {
				if (i == 0)
					About_Us.setText(mData.get(0).getTitle());// 关于我们
				else if (i == 1)
					newHandHelp.setText(mData.get(1).getTitle());// 新手帮助
			}
		}
		Utils.onfinishDialog();
	}

	/**
	 * The result is posted through mHandler so that mData and the views are changed only on the
	 * thread that owns mHandler.
	 */
	class HelpListTask extends Task {

		public HelpListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			ArrayList<TsouBean> list = null;
			try {
				String newsListString = mProtocol.getJsonData(httpUrl);
				// An empty body or an empty JSON array returns early with list still null; the
				// finally block still posts it, so the dialog is closed either way.
				if (HelpClass.isEmpty(newsListString)
						|| newsListString.equals("[]"))
					return;
				// 获取解析
				java.lang.reflect.Type listType = new TypeToken<ArrayList<TsouBean>>() {
				}.getType();
				Gson gson = new Gson();
				// Gson maps the JSON array to TsouBean objects via the TypeToken, because a plain
				// class literal cannot carry the ArrayList element type.
				list = gson.fromJson(newsListString, listType);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 成败都通知UI线程：在UI线程换上列表，关闭等待框
				mHandler.obtainMessage(HELP_DATA_END, list).sendToTarget();
			}
		}
	}

	private List<Ver_AndroidBean> verList = new ArrayList<Ver_AndroidBean>();

	/**
	 * Created during field initialisation with the no-argument constructor, so it binds to the
	 * looper of the thread building the activity and handles messages there.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSLISTBEAN_DATA_END:
				// The wait dialog is closed here only when the local version code is nonzero and
				// below the fixed value 2, e.g. local 1 closes it and local 3 leaves it open.
				if (verList != null) {
					int versionLocalCode = Utils
							.getAppVersionCode(mContext);
					int versionNewCode = 2;
					if (versionLocalCode != 0
							&& versionLocalCode < versionNewCode) {
						Utils.onfinishDialog();
					}
				} else {
					Utils.onfinishDialog();
				}
				break;
			case HELP_DATA_END:
				// A null result keeps the previous mData, yet setView still runs, so the dialog
				// closes on failure too.
				if (msg.obj != null)
					mData = (List<TsouBean>) msg.obj;
				setView();
				break;
			}
		}
	};
}
