/*
 * Holds app-wide state as public static fields that any class can read or overwrite: current area,
 * user identity, weather, the current menu page and its position, search ids, and lookup lists for
 * the recruitment screens. There are no accessors or locking, so values last only as long as the
 * process and the last writer wins.
 */
package tsou.lib.base;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.bean.AreaBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.DemandBean;
import tsou.lib.bean.EducationBean;
import tsou.lib.bean.IndustryBean;
import tsou.lib.bean.NatureBean;
import tsou.lib.bean.WeatherBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.bean.ZPLoginBean;

/**
 * App公用的数据
 *
 */
public class AppShareData {
    public static String area = "";                            //全局当前城市
    public static ChannelBean areaBean;
    public static String userName;                            //用户名
    public static String passWord;                            //密码
    /**
     * Starts empty; TsouActivity.isUserLogin reports a logged-in user only once this holds a
     * non-empty id.
     */
    public static String userId = "";                        //用户Id
    public static String contentSign = "";                    //内容的签名
    public static String km = "100";
    public static String str = "";
    public static WeatherJsonBean weatherJsonBean;            //当前天气对象
    public static WeatherBean weatherBean = new WeatherBean();//当前天气对象(局部)

    public static String currentType;                        //当前页面（菜单)的type
    /**
     * Starts at -1, outside any valid list index, until a position is stored.
     */
    public static int currentGridPos = -1;                    //当前菜单的位置
    public static boolean isMainSearch = false;                //是否是全局搜索
    /**
     * Null until assigned, unlike the recruitment lists below.
     */
    public static List<ChannelBean> channelList;            //页面（菜单）对象集合

    public static int mHomePosition;
    public static String search_child = "";                    //搜索的子Id
    public static String search_type = "";
    public static String area2 = "";

    public static int g2ValueCode;
    public static String g2UpdateName;

    /**
     * 招聘
     */
    public static ZPLoginBean loginBean = new ZPLoginBean();
    /**
     * These lists start empty rather than null, so readers can iterate them before any data is
     * loaded.
     */
    public static List<EducationBean> educationBeanList = new ArrayList<>();
    public static List<DemandBean> demandBeanList = new ArrayList<>();
    public static List<IndustryBean> industryBeanList = new ArrayList<>();
    public static List<NatureBean> natureBeanList = new ArrayList<>();
    public static List<AreaBean> areaBeanList = new ArrayList<>();
}
