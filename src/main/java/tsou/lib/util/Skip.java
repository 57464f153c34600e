/*
 * Builds and launches Android Intents that open list and detail screens for channels and content
 * items. Channel routes (position, group/child, ChannelBean or raw type strings) funnel into
 * getListIntent(type, typeId, chid, title), which stores the values in fields and picks typeTxt or
 * typeList. Those builders create the Intent in the shared intent field, and intentValue then adds
 * per-type flags and every stored field as extras. The fields are never reset, so values such as
 * mExtra, mOrginalType and mID from an earlier call on the same instance also appear in later
 * intents. Detail routes build a ContentBean, a share-page path and a fixed title for one detail
 * activity per content type.
 */
package tsou.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import tsou.lib.activity.BaiduMapActivity;
import tsou.lib.activity.ListColumnClassification;
import tsou.lib.activity.MenuActivity;
import tsou.lib.activity.TsouBlogDetailsActivity;
import tsou.lib.activity.TsouCompanyDetailsActivity;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.activity.TsouGroupDetailsActivity;
import tsou.lib.activity.TsouImageDetailsActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.TsouNeedsDetailsActivity;
import tsou.lib.activity.TsouNewsDetailsActivity;
import tsou.lib.activity.TsouProductDetailsActivity;
import tsou.lib.activity.TsouShowDetailsActivity;
import tsou.lib.activity.WeatherActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ContentBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;

/**
 * 列表跳转信息类
 */
public class Skip {

	/**
	 * Used for every Intent and for startActivity; the skip*Activity methods that cast it to
	 * Activity need an Activity here.
	 */
	private Context mContext;
	private ChannelBean mChannelBean;
	/**
	 * Shared between the typeX builders and intentValue: a builder must assign it before
	 * intentValue fills in extras.
	 */
	private Intent intent;
	/**
	 * Taken from AppShareData.channelList when the constructor runs; the position and group/child
	 * overloads index into this list.
	 */
	private List<ChannelBean> mChannelBeanList;
	private String mChid;
	private String mType;

	private String mTitle;

	private String mTypeID;

	/**
	 * Sent as the "Extra" extra; set by TXT channels with typeid ID_10 (their content), the ID_1
	 * to ID_3 branch, the NEEDS branch and the comment methods.
	 */
	private String mExtra;

	/**
	 * Only the int-position methods assign it; other routes send whatever position was stored
	 * last, 0 on a fresh instance.
	 */
	private int mPosition;

	/**
	 * Indexed by the numeric typeid in typeTxt, so a typeid that parses to 2 gives "new"; index 0
	 * holds an empty string.
	 */
	private String[] ProListSonTjParams = new String[] { "" ,
		"top" ,  "new" ,  "hot" ,};
	private String mOrginalType;
	private String mID;

	private int isShowKb;

	private String beanTitle;

	/**
	 * Starts with an empty ChannelBean so typeTxt's "1100" branch can read content even when no
	 * channel was passed in.
	 */
	public Skip(Context context) {
		mChannelBeanList = AppShareData.channelList;
		mContext = context;
		mChannelBean = new ChannelBean();
	}

	@Deprecated
	public void skipToListActivity(int position) {
		mPosition = position;
		// A position at or beyond the list size starts nothing.
		if (mChannelBeanList.size() > position) {
			ChannelBean chan = mChannelBeanList.get(position);
			this.skipToListActivity(chan);
		}
	}

	@Deprecated
	public void skipToListActivity(int groupid, int childid) {
		// The group must exist, have a non-null son list and contain childid, otherwise nothing is
		// started.
		if (mChannelBeanList.size() > groupid
				&& mChannelBeanList.get(groupid).getSon() != null
				&& mChannelBeanList.get(groupid).getSon().size() > childid) {
			ChannelBean chan = mChannelBeanList.get(groupid).getSon()
					.get(childid);
			this.skipToListActivity(chan);
		}
	}

	public void skipToListActivity(ChannelBean chan) {
		mChannelBean = chan;
		// For a TXT channel with typeid ID_10 the channel content is kept as mExtra so typeTxt can
		// check it for the chid|type|typeid|extra redirect format.
		if (TypeConstant.TXT.equals(chan.getType())
				&& TypeConstant.ID_10.equals(chan.getTypeid())) {
			mExtra = chan.getContent();
		}
		this.skipToListActivity(chan.getType(), chan.getTypeid(),
				chan.getChid(), chan.getTitle());
	}

	/**
	 * 
	 * @param type
	 *            需要跳转Type
	 * @param typeId
	 *            需要跳转TypeId
	 * @param chid
	 *            需要跳转chid
	 * @param title
	 *            页面标题
	 */
	public void skipToListActivity(String type, String typeId, String chid,
			String title) {
		// getListIntent also records type, typeId, chid and title in fields, and intentValue reads
		// them back.
		Intent intent = getListIntent(type, typeId, chid, title);
		this.mContext.startActivity(intent);
	}
	
	public void skipToCommentListActivity(String id,String type, String typeId, String chid,
			String title,String orginalType,int isShowKb,String beanTitle) {
		// The comment-list route always opens TsouListActivity, whatever the type.
		Intent intent = getCommentListIntent(id,type, typeId, chid, title,orginalType,isShowKb,beanTitle);
		this.mContext.startActivity(intent);
	}

	public Intent getListIntent(int position) {
		mPosition = position;
		Intent intent = new Intent();
		// If the position is out of range the returned Intent has no target component.
		if (mChannelBeanList.size() > position) {
			ChannelBean chan = mChannelBeanList.get(position);
			intent = getListIntent(chan);
		}
		return intent;

	}

	public Intent getListIntent(ChannelBean chan) {
		// Same steps as skipToListActivity(ChannelBean), but the Intent is returned and not
		// started.
		mChannelBean = chan;
		if (TypeConstant.TXT.equals(chan.getType())
				&& TypeConstant.ID_10.equals(chan.getTypeid())) {
			mExtra = chan.getContent();
		}
		return getListIntent(chan.getType(), chan.getTypeid(), chan.getChid(),
				chan.getTitle());
	}

	public Intent getListIntent(String type, String typeId, String chid,
			String title) {
		mTypeID = typeId;
		mType = type;
		mChid = chid;
		mTitle = title;
		// Only the TXT type gets special routing; every other type goes to TsouListActivity.
		return TypeConstant.TXT.equals(type) ? typeTxt(title) : typeList();
	}
	
	public Intent getCommentListIntent(String id, String type, String typeId, String chid,
			String title,String orginalType, int isShowKb,String beanTitle) {
		// Stores the eight arguments in fields so intentValue sends them as extras
		// ("mOrginalType", "mId", "isShowKb", "beanTitle").
		mTypeID = typeId;
		mType = type;
		mChid = chid;
		mTitle = title;
		mOrginalType = orginalType;
		mID = id;
		this.isShowKb = isShowKb;
		this.beanTitle = beanTitle;
		
		return typeCommentList();
	}

	public Intent getListIntent(int groupid, int childid) {
		Intent intent;
		// Same bounds checks as the deprecated group/child launcher; when they fail an Intent with
		// no target component is returned.
		if (mChannelBeanList.size() > groupid
				&& mChannelBeanList.get(groupid).getSon() != null
				&& mChannelBeanList.get(groupid).getSon().size() > childid) {
			ChannelBean chan = mChannelBeanList.get(groupid).getSon()
					.get(childid);
			intent = getListIntent(chan);
		} else {
			intent = new Intent();
		}
		return intent;
	}

	private Intent typeMenu() {
		String typeid = mTypeID;
		// typeid "0" opens MenuActivity, any other value opens ListColumnClassification.
		if ("0".equals(typeid)) {
			intent = new Intent(mContext, MenuActivity.class);
		} else {
			intent = new Intent(mContext, ListColumnClassification.class);
		}

		return intentValue();
	}

	private Intent typeList() {
		intent = new Intent(mContext, TsouListActivity.class);
		return intentValue();
	}
	
	private Intent typeCommentList() {
		intent = new Intent(mContext, TsouListActivity.class);
		return intentValue();
	}

	private Intent typeTxt(String title) {
		String typeid = mTypeID;
		// Routes TXT channels by typeid: "1000" to WeatherActivity, "1200" and "2000" to
		// BaiduMapActivity, "1100" to WebViewShow with the channel content as the URL.
		if ("1000".equals(typeid)) {
			intent = new Intent(mContext, WeatherActivity.class);
		} else if ("1200".equals(typeid)) {
			intent = new Intent(mContext, BaiduMapActivity.class);
		} else if ("2000".equals(typeid)) {
			intent = new Intent(mContext, BaiduMapActivity.class);
		} else if ("1100".equals(typeid)) {
			// contentSign is set on the shared AppShareData before the web view starts, so that
			// screen can read it.
			AppShareData.contentSign = TypeConstant.TXT;
			intent = new Intent(mContext, WebViewShow.class);
			intent.putExtra("ExtraWebUrl", mChannelBean.getContent());
			intent.putExtra("ExtraPosition", mPosition);
			intent.putExtra("ExtraTitle", title);
		} else if (HelpClass.isEqual(typeid, TypeConstant.ID_1,
				TypeConstant.ID_2, TypeConstant.ID_3)) {
			intent = new Intent(mContext, TsouListActivity.class);
			// typeid is parsed as an int and used as the index into both
			// TsouConfig.PRO_LISTSON_TJ_CHID_ARRAY and ProListSonTjParams, so it must be in range
			// for both; the chid from the arguments is replaced by the configured one.
			int index = Integer.parseInt(typeid);
			mChid = TsouConfig.PRO_LISTSON_TJ_CHID_ARRAY[index];
			mExtra = ProListSonTjParams[index];
		} else if (TypeConstant.ID_10.equals(typeid) && mExtra != null && mExtra.split("\\|").length == 4) {
			// 格式: chid|type|typeid|extra，跳转到指定栏目（不是此格式时按普通文本栏目显示）
			String[] array = mExtra.split("\\|");
			// The current chid, type and typeid are packed into mExtra together with the fourth
			// part of the string before rerouting. Example: chid "5" with content "7|list|3|x"
			// calls getListIntent("list", "3", "7", title), and mExtra becomes "5|" + type + "|" +
			// typeid + "|x", so the target screen still receives the original channel.
			mExtra = mChid + "|" + mType + "|" + mTypeID + "|" + array[3];
			// Returns directly and skips intentValue here, because the recursive getListIntent
			// call already ran it for the new route.
			return getListIntent(array[1], array[2], array[0], mTitle);
		} else {
			// Fallback for other typeids, including ID_10 content not in the four-part format: a
			// WebViewShow page keyed by chid rather than by URL.
			AppShareData.contentSign = TypeConstant.TXT;
			intent = new Intent(mContext, WebViewShow.class);
			intent.putExtra("ExtraPosition", mPosition);
			intent.putExtra("ExtraChid", mChid);
		}
		return intentValue();
	}

	/**
	 * Shared by all list routes: adds type-specific display flags first, then copies every stored
	 * field into extras, so field changes made here (mExtra, mTypeID) reach the Intent.
	 */
	private Intent intentValue() {
		if(TsouConfig.APP_CID.equals("158")) {
			// Logo and weather flags are added only when the app cid is "158" and the chid is one
			// of the listed values.
			if (HelpClass.isEqual(mChid, new String[] { "3941", "3942", "3949",
					"3950", "3951", "3952", "3953", "3954", "3955", "3956",
					"4135", "3944",
			})) {
				intent.putExtra("haslogo", true);// 显示LOGO
				intent.putExtra("hasWeather", true);// 显示天气
			}
		}

		if (TypeConstant.BLOG.equals(mType)) {
			//社区
			intent.putExtra("ExtraHasRight", false);// 不显示右按钮
		} else if (TypeConstant.NEEDS.equals(mType)) {
			//供求
			intent.putExtra("ExtraHasRight", true);// 显示右按钮
			if(TsouConfig.APP_CID.equals("158")) {
				intent.putExtra("haslogo", true);// 显示LOGO
				intent.putExtra("hasWeather", false);// 不显示天气
			}
			// NEEDS lists always send an extra. It is "1" by default; with NEEDS_SEPARATE it is
			// the typeid, except chids "68540" and "61848", which force both typeid and extra to
			// "1" and "2". mChid must be non-null on this path.
			mExtra = "1";
			if(TsouConfig.NEEDS_SEPARATE) {
				mExtra = mTypeID;
				if(mChid.equals("68540")) {
					mTypeID = "1";
					mExtra = "1" ;
				}else if(mChid.equals("61848")) {
					mTypeID = "2";
					mExtra = "2" ;
				}
			}
		} else if (TypeConstant.SHOPPING.equals(mType)) {
			//商城
			intent.putExtra("ExtraHasRight", true);// 显示
		}
		
		// For app cid "1726", NEWS and COMPANY lists also get the right button, after the per-type
		// flags above.
		if(TsouConfig.APP_CID.equals("1726")) {
			if(TypeConstant.NEWS.equals(mType) || TypeConstant.COMPANY.equals(mType)) {
				intent.putExtra("ExtraHasRight", true);
			}
		}
		
		
		// These extras are added for every list route; fields that were never set are sent as null
		// (or 0 for position and isShowKb).
		intent.putExtra("ExtraPosition", mPosition);
		intent.putExtra("ExtraChid", mChid);
		intent.putExtra("ExtraTitle", mTitle);
		intent.putExtra("ExtraType", mType);
		intent.putExtra("ExtraTypeID", mTypeID);
		intent.putExtra("Extra", mExtra);
		intent.putExtra("mOrginalType", mOrginalType);
		intent.putExtra("mId", mID);
		intent.putExtra("isShowKb", isShowKb);
		intent.putExtra("beanTitle", beanTitle);
		return intent;
	}

	public void skipToContentActivity(ChannelBean chan, TsouBean map) {
		this.skipToContentActivity(chan.getType(), chan.getTypeid(), map);
	}

	public void skipToContentActivity(String type, String typeid, TsouBean map) {

		// mContext must be an Activity here or the cast throws ClassCastException.
		Intent intent = getContentIntent((Activity) mContext, type, typeid, map);
		this.mContext.startActivity(intent);
	}

	public void skipToContentActivityForResult(Activity activity, String type,
			String typeid, TsouBean map) {
		Intent intent = getContentIntent(activity, type, typeid, map);
		// Request code 100 identifies this launch in the caller's onActivityResult.
		activity.startActivityForResult(intent, 100);
	}

	private Intent getContentIntent(Activity activity, String type,
			String typeid, TsouBean map) {
		ContentBean bean = new ContentBean(type, map);
		Class<? extends Activity> clazz = TsouDetailsActivity.class;
		// getSharePage gives the path prefix that the detail screen receives as "ExtraPageURL"
		// with the item id.
		String page_url = getSharePage(type);
		// 优先使用应用自定义的详情页，找不到时用默认详情页
		try {
			// Looks up a class named "tsou.activity.Details" followed by the type as converted by
			// HelpClass.firstLetterToUpper; if loading or casting fails, the exception is ignored
			// and TsouDetailsActivity stays the target.
			clazz = (Class<? extends Activity>) Class.forName("tsou.activity.Details"
					+ HelpClass.firstLetterToUpper(type));
		} catch (Exception e) {

		}
		Intent intent = new Intent(activity, clazz);
		// Unlike the typed detail methods below, there is no fallback id here, so an empty bean id
		// is passed through unchanged.
		String id = bean.getId();
		intent.putExtra("ExtraID", id);
		intent.putExtra("ExtraType", type);
		intent.putExtra("ExtraTitle", "\u8be6\u7ec6\u4fe1\u606f");
		intent.putExtra("ExtraTypeID", typeid);
		intent.putExtra("ExtraPageURL", page_url);
		intent.putExtra("ExtraContentBean", bean);
		return intent;
	}

	public void skipToNewsContentActivity(String child, String type,
			String typeid, String ajaxParam_1, TsouBean map) {
		this.mContext.startActivity(getNewsContentIntent((Activity) mContext, child, type, typeid, ajaxParam_1, map));
	}
	
	private Intent getNewsContentIntent(Activity activity, String child,
			String type, String typeid, String ajaxParam_1, TsouBean map) {
		ContentBean bean = new ContentBean(type, map);
		String page_url = getSharePage(type);
		Intent intent = new Intent(activity, TsouNewsDetailsActivity.class);
		String id = bean.getId();
		// When the bean has no id, the child argument serves as both the ID and the chid extra.
		if (TextUtils.isEmpty(id)) {
			id = child;
		}
		intent.putExtra("ExtraID", id);
		intent.putExtra("ExtraType", type);
		intent.putExtra("ExtraTitle", "\u8d44\u8baf\u8be6\u60c5");
		intent.putExtra("ExtraTypeID", typeid);
		intent.putExtra("ExtraPageURL", page_url);
		intent.putExtra("Extra", ajaxParam_1);
		intent.putExtra("ExtraChid", child);
		intent.putExtra("ExtraContentBean", bean);
		return intent;
	}

	public void skipToShowContentActivity(String child, String type,
			String typeid, String ajaxParam_1, TsouBean map, ShowBean showMap) {
		// Same pattern as the news detail route, with the ShowBean added as the "showbean" extra.
		this.mContext.startActivity(getShowContentIntent((Activity) mContext, child, type, typeid, ajaxParam_1, map,showMap));
	}
	
	private Intent getShowContentIntent(Activity activity, String child,
			String type, String typeid, String ajaxParam_1, TsouBean map,
			ShowBean showMap) {
		ContentBean bean = new ContentBean(type, map);
		String page_url = getSharePage(type);
		Intent intent = new Intent(activity, TsouShowDetailsActivity.class);
		String id = bean.getId();
		if (TextUtils.isEmpty(id)) {
			id = child;
		}
		intent.putExtra("ExtraID", id);
		intent.putExtra("ExtraType", type);
		intent.putExtra("ExtraTitle", "\u5c55\u4f1a\u8be6\u60c5");
		intent.putExtra("ExtraTypeID", typeid);
		intent.putExtra("ExtraPageURL", page_url);
		intent.putExtra("Extra", ajaxParam_1);
		intent.putExtra("ExtraChid", child);
		intent.putExtra("ExtraContentBean", bean);
		intent.putExtra("showbean", showMap);
		return intent;
	}

	// 图片跳转
	public void skipToImageContentActivity(String child, String type,
			String typeid, String ajaxParam_1, TsouBean map,
			ImageListBean imageMap) {
		// mContext must be an Activity; the ImageListBean is passed to the image detail screen as
		// "imageBean".
		this.mContext.startActivity(getImageContentIntent((Activity) mContext, child, type, typeid, ajaxParam_1, map,imageMap));
	}
	
	private Intent getImageContentIntent(Activity activity, String child,
			String type, String typeid, String ajaxParam_1, TsouBean map,
			ImageListBean imageMap) {
		ContentBean bean = new ContentBean(type, map);
		String page_url = getSharePage(type);
		Intent intent = new Intent(activity, TsouImageDetailsActivity.class);
		String id = bean.getId();
		if (TextUtils.isEmpty(id)) {
			id = child;
		}
		intent.putExtra("ExtraID", id);
		intent.putExtra("ExtraType", type);
		intent.putExtra("ExtraTitle", "\u56fe\u7247\u8be6\u60c5");
		intent.putExtra("ExtraTypeID", typeid);
		intent.putExtra("ExtraPageURL", page_url);
		intent.putExtra("Extra", ajaxParam_1);
		intent.putExtra("ExtraChid", child);
		intent.putExtra("ExtraContentBean", bean);
		intent.putExtra("imageBean", imageMap);
		return intent;
	}

	// 社区跳转
	public void skipToBlogContentActivity(String child, String type,
			String typeid, String ajaxParam_1, TsouBean map, BlogBean blogMap) {
		// The BlogBean travels as "blogBean"; the id falls back to child as in the other detail
		// routes.
		this.mContext.startActivity(getBlogContentIntent((Activity) mContext, child, type, typeid, ajaxParam_1, map,blogMap));
	}
	
	private Intent getBlogContentIntent(Activity activity, String child,
			String type, String typeid, String ajaxParam_1, TsouBean map,
			BlogBean blogMap) {
		ContentBean bean = new ContentBean(type, map);
		String page_url = getSharePage(type);
		Intent intent = new Intent(activity, TsouBlogDetailsActivity.class);
		String id = bean.getId();
		if (TextUtils.isEmpty(id)) {
			id = child;
		}
		intent.putExtra("ExtraID", id);
		intent.putExtra("ExtraType", type);
		intent.putExtra("ExtraTitle", "\u793e\u533a\u8be6\u60c5");
		intent.putExtra("ExtraTypeID", typeid);
		intent.putExtra("ExtraPageURL", page_url);
		intent.putExtra("Extra", ajaxParam_1);
		intent.putExtra("ExtraChid", child);
		intent.putExtra("ExtraContentBean", bean);
		intent.putExtra("blogBean", blogMap);
		return intent;
	}
	
	// 团购跳转
	public void skipToGroupContentActivity(String child, String type,
			String typeid, String ajaxParam_1, TsouBean map,
			ImageListBean groupMap) {
		this.mContext.startActivity(getGroupContentIntent((Activity) mContext, child, type, typeid, ajaxParam_1, map,groupMap));
	}
	
	private Intent getGroupContentIntent(Activity activity, String child,
			String type, String typeid, String ajaxParam_1, TsouBean map,
			ImageListBean groupMap) {
		ContentBean bean = new ContentBean(type, map);
		String page_url = getSharePage(type);
		Intent intent = new Intent(activity, TsouGroupDetailsActivity.class);
		String id = bean.getId();
		if (TextUtils.isEmpty(id)) {
			// Unlike the other routes, the fallback id is the group bean's gid turned into a
			// string, so groupMap must be non-null whenever the content id is empty.
			id = groupMap.getGid() + "";
		}
		intent.putExtra("ExtraID", id);
		intent.putExtra("ExtraType", type);
		intent.putExtra("ExtraTitle", "\u56e2\u8d2d\u8be6\u60c5");
		intent.putExtra("ExtraTypeID", typeid);
		intent.putExtra("ExtraPageURL", page_url);
		intent.putExtra("Extra", ajaxParam_1);
		intent.putExtra("ExtraChid", child);
		intent.putExtra("ExtraContentBean", bean);
		intent.putExtra("groupBean", groupMap);
		return intent;
	}
	
	// 企业跳转
	public void skipToCompanyContentActivity(String child, String type,
			String typeid, String ajaxParam_1, TsouBean map,
			ImageListBean groupMap) {
		// The group bean argument is forwarded as the company bean and sent as "companyBean".
		this.mContext.startActivity(getCompanyContentIntent((Activity) mContext, child, type, typeid, ajaxParam_1, map,groupMap));
	}
	
	private Intent getCompanyContentIntent(Activity activity, String child,
			String type, String typeid, String ajaxParam_1, TsouBean map,
			ImageListBean companyMap) {
		// The id comes straight from the TsouBean, not from the ContentBean, before the child
		// fallback is applied.
		String id = map.getId();
		ContentBean bean = new ContentBean(type, map);
		String page_url = getSharePage(type);
		Intent intent = new Intent(activity, TsouCompanyDetailsActivity.class);
		if (TextUtils.isEmpty(id)) {
			id = child;
		}
		intent.putExtra("ExtraID", id);
		intent.putExtra("ExtraType", type);
		intent.putExtra("ExtraTitle", "\u8be6\u60c5\u4fe1\u606f");
		intent.putExtra("ExtraTypeID", typeid);
		intent.putExtra("ExtraPageURL", page_url);
		intent.putExtra("Extra", ajaxParam_1);
		intent.putExtra("ExtraChid", child);
		intent.putExtra("ExtraContentBean", bean);
		intent.putExtra("companyBean", companyMap);
		return intent;
	}
	
	// 供求跳转
	public void skipToNeedsContentActivity(String child, String type,
			String typeid, String ajaxParam_1, TsouBean map,
			NeedsBean needsMap,String userId) {
		// userId is added as its own extra so the needs detail screen receives it directly.
		this.mContext.startActivity(getNeedsContentIntent((Activity) mContext, child, type, typeid, ajaxParam_1, map,needsMap,userId));
	}
	
	private Intent getNeedsContentIntent(Activity activity, String child,
			String type, String typeid, String ajaxParam_1, TsouBean map,
			NeedsBean needsMap,String userId) {
		ContentBean bean = new ContentBean(type, map);
		String page_url = getSharePage(type);
		Intent intent = new Intent(activity, TsouNeedsDetailsActivity.class);
		String id = bean.getId();
		if (TextUtils.isEmpty(id)) {
			id = child;
		}
		intent.putExtra("ExtraID", id);
		intent.putExtra("ExtraType", type);
		intent.putExtra("ExtraTitle", "\u4f9b\u6c42\u8be6\u60c5");
		intent.putExtra("ExtraTypeID", typeid);
		intent.putExtra("ExtraPageURL", page_url);
		intent.putExtra("Extra", ajaxParam_1);
		intent.putExtra("ExtraChid", child);
		intent.putExtra("ExtraContentBean", bean);
		intent.putExtra("needsBean", needsMap);
		intent.putExtra("userId",userId);
		return intent;
	}

	// 商城跳转
	public void skipToProductContentActivity(String child, String type,
			String typeid, String ajaxParam_1, TsouBean map, ImageListBean proMap) {
		// Passes mContext without casting, so this is the only detail route that works from a
		// non-Activity context.
		this.mContext.startActivity(getProductContentIntent(mContext, child, type, typeid, ajaxParam_1, map, proMap));
	}
	
	private Intent getProductContentIntent(Context activity, String child,
			String type, String typeid, String ajaxParam_1, TsouBean map,
			ImageListBean proMap) {
		ContentBean bean = new ContentBean(type, map);
		String page_url = getSharePage(type);
		Intent intent = new Intent(activity, TsouProductDetailsActivity.class);
		String id = bean.getId();
		if (TextUtils.isEmpty(id)) {
			id = child;
		}
		intent.putExtra("ExtraID", id);
		intent.putExtra("ExtraType", type);
		intent.putExtra("ExtraTitle", "\u5546\u54c1\u8be6\u60c5");
		intent.putExtra("ExtraTypeID", typeid);
		intent.putExtra("ExtraPageURL", page_url);
		intent.putExtra("Extra", ajaxParam_1);
		intent.putExtra("ExtraChid", child);
		intent.putExtra("ExtraContentBean", bean);
		intent.putExtra("productBean", proMap);
		// "num" is the product's sale count, or an empty string when either the product bean or
		// its count is null.
		intent.putExtra("num", proMap == null ? "" : (proMap
				.getNumsale() == null ? "" : proMap.getNumsale()));
		// FLAG_ACTIVITY_CLEAR_TOP: if the product detail activity is already in the task, the
		// activities above it are closed rather than a new one being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	public void skipToCommentActivity(String id, String type, String title) {
		// The item type goes through mExtra so that intentValue sends it as "Extra"; chid carries
		// the item id, and typeid is ID_1.
		mExtra = type;
		skipToListActivity(TypeConstant.COMMENT, TypeConstant.ID_1, id, title);
	}
	
	public void skipToCommentActivity2(String id, String type, String title,String originalType,int isShowKb,String beanTitle) {
		// mID is set here, but getCommentListIntent overwrites it with the same id value.
		mExtra = type;
		mID = id;
		skipToCommentListActivity(id, TypeConstant.COMMENT, TypeConstant.ID_1, id, title, originalType, isShowKb, beanTitle);
	}

	/**
	 * Maps a content type to a share-page path ending in "?id=", so the caller can append an item
	 * id; any unlisted type, null included, gets the news page.
	 */
	public String getSharePage(String type) {
		String page_url = "";
		if (TypeConstant.PRODUCT.equals(type)) {// 商品
			page_url = "Pro_Page?id=";
		} else if (TypeConstant.GROUP.equals(type)) {// 团购
			page_url = "Group_Page?id=";
		} else if (TypeConstant.COMPANY.equals(type)) {// 企业
			page_url = "Company_Page?id=";
		} else if (TypeConstant.NEEDS.equals(type)) {// 供求
			page_url = "Needs_Page?id=";
		} else if (TypeConstant.SHOW.equals(type)) {// 展会
			page_url = "Show_Page?id=";
		} else {// 默认资讯
			page_url = "News_Page?id=";
		}
		return page_url;
	}

	/**
	 * A ChannelBean opens its list route; any other bean opens the generic detail route with its
	 * own type and an empty typeid.
	 */
	public void skipActivity(TsouBean map) {
		if (map instanceof ChannelBean) {
			ChannelBean newBean = (ChannelBean) map;
			this.skipToListActivity(newBean);
		} else {
			this.skipToContentActivity(map.getType(), "", map);
		}
	}

}
