/*
 * Shares process-wide mutable state through public static fields: last known location and route
 * endpoints, navigation mode, screen size, the current image view, and search and shop flags. Any
 * class can read or overwrite these values, and they last until the process ends.
 */
package tsou.lib.config;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.tencent.tauth.Tencent;

import tsou.lib.base.TsouBean;
import tsou.widget.XImageView;

public class StaticConstant {
	public static final String APP_ID="1101613833";
	/**
	 * Coordinates start at 0 and stay there until some caller stores a real position.
	 */
	public static double latitude=0;
	public static double longitude=0;
	public static double endLatitude=0;
	public static double endLongitude=0;
	public static Tencent mTencent;
	public static BDLocation location;//地址位置
	public static String SELF_DRIVING="SELF_DRIVING";
	public static String WALK="WALK";
	public static String TRANSIT="TRANSIT";
	/**
	 * Starts as the SELF_DRIVING string. WALK and TRANSIT are the other mode values declared here.
	 */
	public static String NAVIGATION_TYPE=SELF_DRIVING;
	/**
	 * Both dimensions stay 0 until the screen size is stored, so dividing by them before then
	 * fails.
	 */
	public static int sWidth=0;									// 屏幕宽
	public static int sHeight=0;									// 屏幕高
	
	public static boolean isShowPic =false;						// 是否加载图片
	
	public static TextView currentUser;							// 搜索历史与搜索记录
	public static XImageView currentImageLogo;					// 当前操作的ImageView
	public static String currentImageUrl ="";						// 当前操作的ImageView的Url
	public static boolean isBuying=false;							// 商城是否已经加载过
	public static TsouBean adbean;
	public static String searchType ="";							// 商城搜索种类
	/**
	 * Starts as "0" rather than empty, unlike searchType.
	 */
	public static String searchTypeId ="0";						// 商城acitity得选项
	public static String city;
	public static String searchChid ="";							// 搜索的Chid
	public static boolean isShowLoading = true;					//是否显示loading
	public static boolean cartAdd=true;							//使购物车能够进行第一次添加
	public static String packageName="";							//购买商品的包名
}
