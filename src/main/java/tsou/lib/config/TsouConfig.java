/*
 * Holds app-wide settings as public static fields, none of them final, that choose the bottom
 * tabs, home page blocks, list adapters, view classes, sharing switches and start-up behaviour.
 * Adapter and view settings store Class objects rather than instances, bounded by TsouAdapter,
 * BaseView, ADLayout or ActivityGroup, so a concrete type is swapped by assigning another
 * subclass. Values are set when the class initializes: field initializers run first in textual
 * order, then the static block at the end. Two values depend on others: DOWNLOAD_ACCESS_TAG copies
 * APP_SHARE_URL_INDENT, and HOME_HAS_TITLE_BAR is switched off by the static block when APP_CID is
 * empty.
 */
package tsou.lib.config;

import android.app.ActivityGroup;

import tsou.lib.activity.TypeOtherActivity;
import tsou.lib.adapter.AddressAdapter;
import tsou.adapter.BlogAdapter;
import tsou.lib.adapter.CommentsAdapter;
import tsou.adapter.CompanyAdapter;
import tsou.lib.adapter.GroupAdapter;
import tsou.lib.adapter.HomeListAdapter;
import tsou.adapter.ImageAdapter;
import tsou.adapter.ListColumnAdapter;
import tsou.lib.adapter.MyShareListAdapter;
import tsou.lib.adapter.NeedsAdapter;
import tsou.adapter.NewsListAdapter;
import tsou.lib.adapter.OrderAdapter;
import tsou.lib.adapter.ProductAdapter;
import tsou.lib.adapter.ShoppingAdapter;
import tsou.lib.adapter.ShowAdapter;
import tsou.lib.adapter.TxtHotAdapter;
import tsou.lib.adapter.TxtTopAdapter;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AddressBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.OrderBean;
import tsou.lib.bean.ShareBean;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.view.BaseView;
import tsou.view.LineView;
import tsou.view.MainHomeTitleView;
import tsou.lib.view.MultiRecommendView;
import tsou.lib.view.OtherView;
import tsou.lib.view.SingleRecommendView;
import tsou.widget.ADLayout;

//页面及列表元素配置参数类。
public class TsouConfig {
	//底部导航tab类型
	public enum BottomType{
		/**
		 * TAB_BOTTOM_TYPE and TAB_DEFAULT_CHECKED below name these constants directly, so renaming
		 * or removing one breaks those defaults.
		 */
		HOME/*首页*/, PERSEONAL/*个人中心*/, COLLECTION/*我的收藏*/, MAP/*看地图*/, SET/*设置*/, MORE/*更多*/, SEARCH/*查询*/, COMMENT/*评论*/, SHARE/*分享*/, SHOPPING/*购物车*/,
		OTHER, SPECIAL0, SPECIAL1, SPECIAL2
	}
	//主页的分块布局块
	public enum HomePart{
		/**
		 * HOME_DEFINED_TYPE, USER_TYPE_NEED_TO_SCROLL and PAGER_SHOW_TYPE all hold values from
		 * this enum.
		 */
		GRID, PAGER, LIST, AD, MULTI_RECOMMEND, SINGLE_RECOMMEND, METRO, HORIZONTAL, LINE, MENU, GALLERY3D, CIRCLE, OTHER
	}
	//定制的type值
	public static HomePart[] HOME_DEFINED_TYPE = { HomePart.AD, HomePart.GRID, HomePart.LINE };
	//需要滚动显示的分块
	public static HomePart[] USER_TYPE_NEED_TO_SCROLL = { HomePart.LIST, HomePart.MENU, HomePart.PAGER };
	/**
	 * Four kinds of application; APP_CATEGORY holds the one in effect.
	 */
	public enum Category{
		NORMAL, SPECIAL, SHOPPING, AREA
	}
    public static Category APP_CATEGORY = Category.NORMAL;	//默认为普通应用
	
	/**
	 * With the defaults, TAB_DEFAULT_CHECKED (HOME) is the first of these four entries.
	 */
	public static TsouConfig.BottomType[] TAB_BOTTOM_TYPE = {TsouConfig.BottomType.HOME, TsouConfig.BottomType.PERSEONAL,
		TsouConfig.BottomType.COLLECTION, TsouConfig.BottomType.SET};				//底部导航条配置[这个是从左往右]
	/**
	 * The static block at the end of the class calls equals on this value, so it must not be null
	 * when the class initializes. An empty value there turns HOME_HAS_TITLE_BAR off.
	 */
	public static String APP_CID = "121";												//app CID
	
	public static String APP_NAME = "";//应用名称
    /** 微信分享及登录参数 */
	public static String APP_WX_ID = "YOUR_WX_APP_ID";
	public static String APP_WX_KEY = "YOUR_WX_APP_KEY";
	/**
	 * Each share channel has its own independent switch, and every one starts off.
	 */
	public static boolean HAS_WX_SHARE = false; //微信分享 
	public static boolean HAS_WX_CIRCLE_SHARE = false; //微信朋友圈分享 
	/** qq登录以及分享的参数 */
	public static String APP_QQ_ID = "YOUR_QQ_APP_ID";
	public static String APP_QQ_KEY = "YOUR_QQ_APP_KEY";
	public static boolean HAS_QQ_SHARE = false; //qq分享 
	public static boolean HAS_QQ_SPACE_SHARE = false; //qq空间分享
	
	/** 是否和书有关系 **/
	public static boolean HAS_BOOK = false;
	public static int MAP_TYPE = 0;
	
	/**
	 * DOWNLOAD_ACCESS_TAG copies this value once, when the class initializes. Assigning a new
	 * value here afterwards does not update that field.
	 */
	public static String APP_SHARE_URL_INDENT = "0Z6831";//分享app 加入专属身份标识

	public static int[] APP_OTHER_POS = null;
	
	public static boolean IS_BACKGROUND_DIFFENT = false;//是否显示不同的背景颜色
	
	public static boolean HAS_NOTIFICATION = false;				  //是否显示推送
	/** 启动页面设置 */
	public static boolean BOOT_NEED_GUIDE = false;
	public static boolean BOOT_NEED_SPLASH = false;
	public static boolean BOOT_HAS_MULTI_SPLASH = false;											//允许多张splash
	public static int BOOT_SPLASH_TIME = 2000;
	public static int BOOT_SPLASH_MULTI_NUM = 3;												//默认三张
	
	/** 主页面设置 */
	public static boolean HOME_HAS_TITLE_BAR = true;											//是否有标题头
	public static boolean HOME_IS_WEATHER_FIXED = false;										//是否浮动的天气
	public static boolean HOME_INCLUDE_SEARCH = false;												//标题是否包含搜索
	public static boolean HOME_HAS_BOTTOM_TAB = true;											//是否有底部导航栏
	public static boolean HOME_HAS_EXTRA_TOP = false;												//顶部是否有非浮动布局
	public static boolean HOME_HAS_WEATHER = true;												//是否显示天气
	public static boolean HOME_WEATHER_CLICKEABLE = false;										//天气是否可点击
	/** 底部tab设置 */
	public static TsouConfig.BottomType TAB_DEFAULT_CHECKED = TsouConfig.BottomType.HOME;		//默认 首页
	public static boolean TAB_HAS_SHOW_EXTRA_ITEM = false;											//是否显示额外的tab项
	public static boolean TAB_HAS_TOP = false;
	/** 底部tab尺寸 */
	public static int TAB_WIDTH = 160;
	public static int TAB_HEIGHT = 114;
	/** 底部tab其他设置 */
	public static Class<? extends ActivityGroup> TAB_OTHER_CLASS = TypeOtherActivity.class;
	public static String TAB_OTHER_TITLE = "推荐"; 
	//配置广告相关参数
	public static boolean AD_HAS_TITLE = true;													//广告是否显示标题
	public static int AD_START = 0;
	/**
	 * Uses the same start/end pair pattern as the METRO, GRID and LINE ranges below, where END
	 * also defaults to -1.
	 */
	public static int AD_END = -1;
	/** 以下已废弃，不建议使用 */
	@Deprecated
	public static boolean AD_HAS_POINTS = true;
	@Deprecated 
	public static boolean AD_AUTO_SCROLL = false; 												//是否自动滚动图片列表
	@Deprecated
	public static boolean AD_NAV_ABLE = false;
	@Deprecated
	public static int AD_SIZE = 3;
	@Deprecated
	public static int AD_POINTS_POSITION = 85;
	public static boolean AD_COMPATIBLE = true;	//TRUE:新的显示格式，FALSE:旧的格式
    //详情页相关
	public static boolean DETAIL_SHOW_RIGHT = true;
	public static boolean DETAIL_SHOW_COUNT = true;
	public static boolean DETAIL_RIGHT_TXT = false;
	//分享方式
	public static int DETAIL_SHARE_TYPE = 1;
	/** 可配置 选择一个adapter*/
	public static Class<? extends TsouAdapter<NewsListBean>> ADAPTER_NEWS = NewsListAdapter.class;
	/**
	 * A replacement class must extend TsouAdapter for the same bean type as its field, or the
	 * assignment will not compile. Here both news fields default to the same NewsListAdapter.
	 */
	public static Class<? extends TsouAdapter<NewsListBean>> ADAPTER_NEWS1 = NewsListAdapter.class;
	/**
	 * Unlike the other adapter fields, this one is bound only to some TsouBean subtype, so an
	 * adapter for any bean type can be assigned.
	 */
	public static Class<? extends TsouAdapter<? extends TsouBean>> ADAPTER_SEARCH = NewsListAdapter.class;
	public static Class<? extends TsouAdapter<ShowBean>> ADAPTER_SHOW = ShowAdapter.class;
	public static Class<? extends TsouAdapter<BlogBean>> ADAPTER_BLOG = BlogAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_COMPANY = CompanyAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_IMAGE = ImageAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_GROUP = GroupAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_PRODUCT = ProductAdapter.class;
	public static Class<? extends TsouAdapter<MyCommentsBean>> ADAPTER_COMMENT = CommentsAdapter.class;
	public static Class<? extends TsouAdapter<ShareBean>> ADAPTER_SHARE = MyShareListAdapter.class;
	public static Class<? extends TsouAdapter<NeedsBean>> ADAPTER_NEEDS = NeedsAdapter.class;
	public static Class<? extends TsouAdapter<ShoppingBean>> ADAPTER_SHOPPING = ShoppingAdapter.class;
	/**
	 * Order detail defaults to the same ShoppingAdapter as ADAPTER_SHOPPING, so both lists render
	 * with one class until one of them is reassigned.
	 */
	public static Class<? extends TsouAdapter<ShoppingBean>> ADAPTER_ORDERDETIAL = ShoppingAdapter.class;
	public static Class<? extends TsouAdapter<OrderBean>> ADAPTER_ORDER = OrderAdapter.class;
	public static Class<? extends TsouAdapter<AddressBean>> ADAPTER_ADDRESS = AddressAdapter.class;
	public static Class<? extends TsouAdapter<ChannelBean>> ADAPTER_VERTICAL = HomeListAdapter.class;
	public static Class<? extends TsouAdapter<ChannelBean>> ADAPTER_LISTCOLUMN = ListColumnAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_TXT_HOT = TxtHotAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_TXT_TOP = TxtTopAdapter.class;
	/**
	 * The "new" list defaults to TxtHotAdapter, the same class used by ADAPTER_TXT_HOT.
	 */
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_TXT_NEW = TxtHotAdapter.class;

	//配置横向Pager类等相关参数
	public static boolean PAGER_IS_SHOW_POINT = false;//pager是否显示换屏的点
	public static int PAGER_COUNT = 6;
	//决定横向滚动时PAGER显示的类型
	public static HomePart PAGER_SHOW_TYPE = HomePart.GRID;
	/** 横向显示的个数 */
	public static int HORIZONTAL_NUM = 4;
	/** 横向边距 */
	public static int HORIZONTAL_MARGIN = 5;
	
	public static int VERTICAL_SHOW_TYPE = 2; 
	
	// 主页METRO类相关参数
	//METRO是否显示文字
	public static boolean METRO_HAS_TEXT_SHOW = false;
	//-1代表全部显示
	public static int METRO_DATA_START = 0;
	public static int METRO_DATA_END = -1;
	
	/** grid类布局 */ 
	public static boolean GRID_HAS_TITLE = false;//是否显示标题
	public static int GRID_COLUMN = 3;//列数
	public static int GRID_WIDTH = 213;
	public static int GRID_HEIGHT = 212;
	public static int GRID_DATA_START = 0;
	//-1代表全部显示
	public static int GRID_DATA_END = -1;

	public static boolean GRID_HAS_LINE_BG = false;//是否有连接线背景
	public static float GRID_TOTAL_SCALE = -1;//总的缩放值，0和负数为不缩放
	public static boolean GRID_HAS_HEADER_TITLE = false;//网格是否显示头部标题
	//头部标题名字
	public static String GRID_HEADER_TITLE = null;
	//是否为多网格
	public static boolean MULTI_GRID = false;
	//多网格各自的配置
	public static int[] MULTI_GRID_COLUMN;
	/**
	 * This group of per-grid arrays, starting with MULTI_GRID_COLUMN above, has no initializers,
	 * so each array is null until assigned. The single-grid fields above, by contrast, all have
	 * defaults.
	 */
	public static int[] MULTI_GRID_END;
	public static boolean[] MULTI_GRID_HAS_HEADER_TITLE;
	public static boolean[] MULTI_GRID_HAS_TITLE_ARRAY;
	public static String[] MULTI_GRID_HEADER_TITLE;
	public static int[] MULTI_GRID_HEIGHT;
	public static int[] MULTI_GRID_HORIZONTAL_SPACING_ARRAY;
	public static int[] MULTI_GRID_START;
	public static float[] MULTI_GRID_TOTAL_SCALE;
	public static int[] MULTI_GRID_VERTICAL_SPACING_ARRAY;
	public static int[] MULTI_GRID_WIDTH;

	//网格横向、纵向间距
	public static int GRID_HORIZONTAL_SPACING_TEMP = Integer.MIN_VALUE;
	/**
	 * Both spacings default to Integer.MIN_VALUE instead of 0, so a configured spacing of 0 stays
	 * distinct from the default.
	 */
	public static int GRID_VERTICAL_SPACING_TEMP = Integer.MIN_VALUE;
	
	/** 推荐视图配置 */
	public static int[] SINGLE_RECOMMEND_POS = new int[1];
	/**
	 * SINGLE_RECOMMEND_POS above is a one-element array whose element is 0, because new int[1]
	 * zero-fills. This single-value field and MULTI_RECOMMEND_LAYER are marked deprecated, while
	 * MULTI_RECOMMEND_POS_ARRAY holds several positions.
	 */
	@Deprecated
	public static int MULTI_RECOMMEND_POS = -1;
	//多个推荐的位置
	public static int[] MULTI_RECOMMEND_POS_ARRAY = null;
	public static int MULTI_RECOMMEND_NUM = 3;
	@Deprecated
	public static int MULTI_RECOMMEND_LAYER = 1;
	//多个推荐网格数量
	public static int MULTI_RECOMMEND_GRID_NUM = 4;
	//单个推荐视图
	public static Class<? extends BaseView> VIEW_SINGLE_RECOMMEND = SingleRecommendView.class;
	//多个推荐视图
	public static Class<? extends BaseView> VIEW_MULTI_RECOMMEND = MultiRecommendView.class;
	/**
	 * Every view field here is bound to BaseView, so a replacement must subclass it.
	 * VIEW_AD_LAYOUT instead requires an ADLayout subclass.
	 */
	public static Class<? extends BaseView> VIEW_MAIN_TITLE = MainHomeTitleView.class;
	//行布局
	public static Class<? extends BaseView> VIEW_LINE = LineView.class;
	public static Class<? extends BaseView> VIEW_OTHER = OtherView.class;
	//广告
	public static Class<? extends ADLayout> VIEW_AD_LAYOUT = ADLayout.class;
	//列表中推荐的位置
	public static int[] LIST_RECOMMENT_POS = null;
	//列表是否有栏目标题
	public static boolean LIST_HAS_COLUMN_TITLE = true;
	//带分隔线的type
	public static String[] LIST_HAS_DIVIDER_TYPE_ARRAY = new String[0];
	/**
	 * The one-level divider array starts as an empty array, while this two-level one starts as
	 * null. The two unset states therefore differ for any code that reads them.
	 */
	public static String[][] LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY = null;
	

	/** Gallery3D类布局 */
	public static int GALLERY_3D_HEIGHT = 1;
	public static int GALLERY_3D_WIDTH = 1;
	

	/** 行布局数据范围 */
	public static int LINE_DATA_START = 0;
	public static int LINE_DATA_END = -1;
	

	/** 特殊位置配置 */
	public static int[] SPECIAL_POS_ARRAY = new int[]{0, 1, 2};
	public static boolean SPECIAL_INSIDE = true;
	

	/** 配置搜索具体类型 */
	public static String[] SEARCH_TYPE_ARRAY = null;
	/**
	 * Both search type arrays start as null rather than empty.
	 */
	public static String[][] SEARCH_TYPEID_ARRAY = null;
	
	public static boolean SEARCH_IN_BODY_BG = false;

	/** 搜索结果显示方式 */
	public static int SEARCH_SHOW_TYPE = 0;

	/** 搜索结果网格列数 */
	public static int SEARCH_GRID_SHOW_COLUMN = 3;

	/** 搜索结果项背景是否不同 */
	public static boolean SEARCH_HAS_ITEM_DIFFERENT_BG = false;
	/** 列表相关配置 */
	public static String[] LISTVIEW_HAS_HEADER_TYPE_ARRAY = null;//带头部的type
	public static boolean LISTVIEW_HAS_DIVIDER = true;//是否有分隔条
	public static boolean LISTVIEW_HAS_BG_INCLUDE_ICON = false;//背景是否包含图标
	public static boolean LISTVIEW_HAS_DIFFERENT_BG = false;//是否交替背景色
	/**
	 * This companion array to LISTVIEW_HAS_DIFFERENT_BG starts as null, like the header and icon
	 * type arrays beside it.
	 */
	public static String[] LISTVIEW_HAS_DIFFERENT_BG_TYPE_ARRAY = null;//交替背景色的type
	public static String[] LISTVIEW_HAS_ICON_TYPE_ARRAY = null;//带图标的type
	
	
    /** 地区在栏目列表中的位置及默认选中项 */
	public static int AREA_POS_IN_CHANNEL_LIST = 0;
	public static int AREA_POS_DEFAULT_SELECTED = 0;

	/** 产品列表推荐栏目id */
	public static String[] PRO_LISTSON_TJ_CHID_ARRAY = new String[0];

	/** 设置界面相关配置 */
	//是否有便民服务
	public static boolean SETTING_IS_BIAN_MIN_IN_SETTING = false;
	//是否有个人中心
	public static boolean SETTING_IS_PERSONAL_IN_SETTING = false;
	//是否走系统share，默认true
	public static boolean SETTING_SHARE_IN_SYSTEM = true;

	/** 便民服务相关配置 */
	public static float BIAN_MIN_SCALE = 1;
	public static int BIAN_MIN_POS = 0;

	/** 推荐级别 */
	public static int TJ_LEVEL = 1;

	/** 需求是否分开显示 */
	public static boolean NEEDS_SEPARATE = false;

	/** 是否搜索全部 */
	public static boolean SEARCH_ALL = false;

	/** 下载标识，与APP_SHARE_URL_INDENT相同 */
	public static String DOWNLOAD_ACCESS_TAG = APP_SHARE_URL_INDENT;

	/** 是否有产品的筛选。*/
	public static boolean IS_PRODUCT_BY_SELECT = false;

	/** 菜单搜索是否搜索全部 */
	public static boolean IS_MENU_SEARCH_ALL = true;

	/** 是否有地图搜索 */
	public static boolean IS_MAP_SEARCH = false;

	/**是否有升级检测**/
	public static boolean IS_UPDATE = false;

	static {
		//未配置CID时不显示标题头
		if (APP_CID.equals("")) {
			// The check runs once, during class initialization and after every field initializer
			// above. With the default CID of "121" the title bar stays on. Assigning APP_CID later
			// does not run this check again.
			HOME_HAS_TITLE_BAR = false;
		}
	}
}
