/*
 * Gathers server base URLs and request path fragments as string constants. The static methods hand
 * out base addresses, to which callers append a fragment and its parameters.
 */
package tsou.lib.config;

/**
 * 对本地连接进行配置
 */
public class NetworkConstant {
	/**
	 * The fragment ends in "?", so query parameters are appended straight after it.
	 */
	public static final String PasswordSettings = "User_Pass?";

	private static final String port_serve = "http://appserver.example/MobiSoft/";															// 正试服务器
	private static final String debug_port_serve = "http://192.168.18.200:100/MobiSoft/";
	/**
	 * The city id is appended directly after "id=". urlWeather_str below works the same way with a
	 * text value.
	 */
	public static final String urlWeather_id = "http://appserver.example/Weather/?id=";
	public static final String urlWeather_str = "http://appserver.example/Weather/?str=";

	public static final String url_image2 = "http://appserver.example/MobiSoft/upload/";
	public static final String url_image = "http://appserver.example/MobiSoftManage/upload/";
	public static final String url_image_native = "http://192.168.18.200:100/MobiSoftManage/upload/";

	private static final String NEW_SERVER_URL = "http://appserver.example/MobiSoft/";							// 正试服务器
	public static final String NewsDis_Add = "BlogRe_Local?";
	public static final String DownloadGoogle_ZH_URL = "http://www.shendu.com/upload/news/editor/file/20120425/20120425170147_56585.apk";
	public static final String DownloadBaiduMap_ZH_URL = "http://bcs.baidu.com/lbsapp/map/BaiduMaps_Android_6-8-0_3052.apk";
	public static final String shuaima_grabble = "http://shop.example/goods_goodsListUI?searchWord=";

	public static final String weibo = "http://www.vendor.example";

	/**
	 * The IMEI value is concatenated after "imei=" to form the request.
	 */
	public static final String TELURL = "http://appserver.example/IMEI/saveImei?imei=";


	// 针对招聘的网络连接
	public static final String ZP_URL = "http://192.168.18.200:100/HiringServer/" ;

	/**
	 * Returns the production base held in port_serve.
	 */
	public static final String sPortServe() {
		return port_serve;
	}

	/**
	 * Returns the same port_serve value as sPortServe.
	 */
	public static final String sPortNewServe() {
		return port_serve;
	}
	
	/**
	 * 连接招聘端口
	 */
	public final static String sPortServeZP(){
		// The hiring base is returned as a literal here, separate from the ZP_URL field.
		return "http://modules.appserver.example/Hiring/";
	}
}
