/*
 * Base ActivityGroup that wraps each subclass layout in a shared frame with a title bar, and
 * configures that bar from launch extras and the app id in TsouConfig.APP_CID. onCreate registers
 * the activity with AppManager and reads the extras; each setContentView overload then installs
 * the shared main_fragment layout and hands the subclass view to initView, which places it under
 * the header and sets up the back view, right button, title or logo and a per-app action button.
 * Many branches compare the title text with fixed menu names, so those buttons depend on the exact
 * title passed in. onDestroy unregisters the activity and clears the image cache.
 */
package tsou.lib.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import luki.base.AppManager;

import tsou.lib.R;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.HelpClass;
import tsou.zxing.MipcaActivityCapture;

public class TsouActivity extends ActivityGroup {
    protected String TAG;
    /**
     * Both this and mContext are set to this activity in onCreate, so they are null before then.
     */
    protected Activity mActivity;
    protected Context mContext;
    protected EditText mMainSearchView;
    protected Button btn_search;
    protected TextView mMainTitleView;

    /**
     * Looked up only when APP_CID is "1145" and null in every other app, which is why the
     * right-view code checks layout_right for null.
     */
    protected LinearLayout ll_title, layout_right;
    protected LinearLayout mContainerLayout;

    protected Button mMainRightView;
    protected View mMainLeftView;
    /**
     * Looked up only when APP_CID is "158", the only app whose branch shows or hides it.
     */
    public ImageView mLogo;
    private boolean hasLogo;//是否有logo
    private boolean hasWeather;//是否有天气标题
    // View
    protected View mHeaderView;
    protected View mContentView;
    /**
     * Copies of the View visibility constants so subclasses can write setVisibility(GONE)
     * directly.
     */
    protected int GONE = View.GONE;
    protected int VISIBLE = View.VISIBLE;
    protected int INVISIBLE = View.INVISIBLE;
    protected String mTitle;
    /**
     * Defaults to true when the launch intent has no ExtraTitleBarAble extra.
     */
    private boolean mHasHeader;
    private boolean mHasRightView;

    /**
     * 应用的Context，用来发广播（不留住已销毁的Activity）
     *
     */
    protected static Context mContextHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        mContext = mActivity = this;
        mContextHome = getApplicationContext();
        // Extras are read here, before a subclass calls setContentView, because initView depends
        // on mHasHeader, mTitle and the other flags.
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Installs the shared frame instead of the given layout; the given layout is inflated
        // separately and inserted into the frame's main_content container.
        super.setContentView(R.layout.main_fragment);
        initView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        // Fills the screen by default, then goes through the overload below.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The params apply to the frame; the subclass view gets its own full-size params in
        // initView.
        super.setContentView(View.inflate(this, R.layout.main_fragment, null), params);
        initView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
        // The image loader is a process-wide singleton, so destroying any screen drops the memory
        // cache shared by all of them; isInited skips the call if the loader was never configured.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // Without extras the header is shown, while logo, weather and right button default to off.
        mHasHeader = intent.getBooleanExtra("ExtraTitleBarAble", true);
        hasLogo = intent.getBooleanExtra("haslogo", false);

        hasWeather = intent.getBooleanExtra("hasWeather", false);
        mHasRightView = intent.getBooleanExtra("ExtraHasRight", false);
        mTitle = intent.getStringExtra("ExtraTitle");
        // A missing title becomes "" so later equals calls and setText never see null; the "158"
        // branch treats "" as a cue to show the logo.
        mTitle = null == mTitle ? "" : mTitle;

    }

    private void initView(int layoutResID) {
        // Inflated with no parent, so the root's layout attributes in the XML are not applied;
        // initView supplies its own params.
        initView(View.inflate(this, layoutResID, null));
    }

    public void leftViewClick() {
        // Default action of the header's left view; subclasses can override it to do something
        // other than close the screen.
        finish();
    }

    private void initView(View view) {
        mContentView = view;
        // main_content exists only inside main_fragment, so this works only after
        // super.setContentView has installed that frame, as both overloads ensure.
        mContainerLayout = (LinearLayout) findViewById(R.id.main_content);

        // Screens hosted inside MainTabhostActivity keep the host's background; standalone screens
        // or those under any other parent get bg_inbody.
        if (getParent() == null || !(getParent() instanceof MainTabhostActivity)) {
            mContainerLayout.setBackgroundResource(R.drawable.bg_inbody);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin, from the topMargin dimension, keeps the content below the header.
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.topMargin), 0, 0);
        mContainerLayout.addView(mContentView, params);

        mHeaderView = findViewById(R.id.main_container_title);
        mMainLeftView = findViewById(R.id.main_left_img);
        ViewGroup.LayoutParams lp = mMainLeftView.getLayoutParams();
        // Resizes the left view to a tenth of StaticConstant.sWidth, keeping its aspect ratio,
        // only when the layout gives fixed positive sizes; match_parent and wrap_content are
        // negative and skipped. Example: 40 wide and 30 high with sWidth 720 gives scale 0.75,
        // width 72, height 54.
        if (lp.width > 0 && lp.height > 0) {
            float scale = lp.height * 1.0f / lp.width;
            lp.width = StaticConstant.sWidth / 10;
            lp.height = (int) (lp.width * scale);
        }
        mMainRightView = (Button) findViewById(R.id.main_right_btn);
        mMainSearchView = (EditText) findViewById(R.id.home_search);

        btn_search = (Button) findViewById(R.id.btn_group_search);
        if (TsouConfig.APP_CID.equals("1145")) {
            ll_title = (LinearLayout) findViewById(R.id.ll_title);

            layout_right = (LinearLayout) findViewById(R.id.layout_right);
        }
        mMainTitleView = (TextView) findViewById(R.id.main_title_tv);
        if (TsouConfig.APP_CID.equals("158"))
            mLogo = (ImageView) findViewById(R.id.main_logo);

        // Backgrounds set here override whatever the frame's XML gives these views.
        mHeaderView.setBackgroundResource(R.drawable.bg_header_small);
        mMainLeftView.setBackgroundResource(R.drawable.button_return);
        mMainRightView.setBackgroundResource(R.drawable.bt_select);

        // 右侧视图的位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMainRightView.getLayoutParams();
        //设置在右侧
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        //设置边距 左，上，右，下
        layoutParams.setMargins(0, 0, 20, 0);

        // With no header the whole bar is hidden and none of the setup below runs, so the right
        // button and btn_search keep their layout visibility.
        if (!mHasHeader) {
            mHeaderView.setVisibility(GONE);
        } else {
            // 没有父Activity时显示返回键
            if (getParent() == null) {
                // Top-level screens show the back view; screens inside a parent activity hide it
                // but keep its space, since INVISIBLE still takes part in layout.
                mMainLeftView.setVisibility(VISIBLE);
            } else {
                mMainLeftView.setVisibility(INVISIBLE);
            }

            mMainLeftView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.main_left_img) {
                        leftViewClick();
                    }
                }
            });

            // The right button changes only when ExtraHasRight asks for it; app "1145" shows the
            // layout_right group in its place, others show the button and hide that group if it
            // exists.
            if (mHasRightView) {
                if (TsouConfig.APP_CID.equals("1145")) {
                    mMainRightView.setVisibility(GONE);
                    layout_right.setVisibility(VISIBLE);

                } else {
                    if (layout_right != null)
                        layout_right.setVisibility(GONE);
                    mMainRightView.setVisibility(VISIBLE);
                }
            }
            // 标题
            mMainTitleView.setText(mTitle);
            // For app "158", an empty title or the haslogo extra swaps the title text for the
            // logo; otherwise the title shows and the logo is hidden.
            if (TsouConfig.APP_CID.equals("158")) {
                if (mTitle.equals("")) {
                    mMainTitleView.setVisibility(GONE);
                    mLogo.setVisibility(VISIBLE);
                }
                if (hasLogo || mTitle.equals("")) {
                    mMainTitleView.setVisibility(GONE);
                    mLogo.setVisibility(VISIBLE);
                } else {
                    mMainTitleView.setVisibility(VISIBLE);
                    mLogo.setVisibility(GONE);
                }
            }
            //便民工具使用bg_body背景
            if (TsouConfig.APP_CID.equals("1972")) {
                // The text read back is mTitle, set just above.
                if (HelpClass.isEqual(mMainTitleView.getText().toString(), "便民工具")) {
                    mContainerLayout.setBackgroundResource(R.drawable.bg_body);
                }
            }
            //开启搜索功能
            if (TsouConfig.APP_CID.equals("1561")) {
                // For app "1561", the button shows only on the listed titles and opens
                // MainSearchActivity with a back button; on any other title it is hidden.
                if (HelpClass.isEqual(mMainTitleView.getText().toString(), "国内旅游", "度假线路", "景点推荐", "游记攻略", "美食攻略", "度假住宿", "租车服务", "旅行社大全")) {
                    btn_search.setVisibility(View.VISIBLE);
                    btn_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(mContext, MainSearchActivity.class).putExtra("ExtraHasBack", true));
                        }
                    });
                } else {
                    btn_search.setVisibility(View.GONE);
                }
            }
            //建材开启搜索功能
            if (TsouConfig.APP_CID.equals("2147")) {
                if (HelpClass.isEqual(mMainTitleView.getText().toString(), "建筑材料", "装饰材料", "工程机械", "成品加工", "其它")) {
                    btn_search.setVisibility(View.VISIBLE);
                    btn_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The search type reaches the next screen only through StaticConstant,
                            // while the channel id is stored there and also sent as ExtraChid.
                            TsouConfig.IS_MENU_SEARCH_ALL = false;
                            Intent intent = new Intent(mContext, MainSearchActivity.class);
                            intent.putExtra("ExtraHasBack", true);

                            StaticConstant.searchType = "product";
                            // Each title maps to its own fixed channel id; the title is read when
                            // the button is clicked, not when the listener is set.
                            if (mMainTitleView.getText().toString().equals("建筑材料")) {
                                StaticConstant.searchChid = "83991";
                            } else if (mMainTitleView.getText().toString().equals("装饰材料")) {
                                StaticConstant.searchChid = "83992";
                            } else if (mMainTitleView.getText().toString().equals("工程机械")) {
                                StaticConstant.searchChid = "83993";
                            } else if (mMainTitleView.getText().toString().equals("成品加工")) {
                                StaticConstant.searchChid = "83994";
                            } else if (mMainTitleView.getText().toString().equals("其它")) {
                                StaticConstant.searchChid = "83995";
                            }
                            intent.putExtra("ExtraChid", StaticConstant.searchChid);
                            startActivity(intent);
                        }
                    });
                } else {
                    btn_search.setVisibility(View.GONE);
                }
            }


            //开启搜索功能
            if (TsouConfig.APP_CID.equals("1654")) {
                if (HelpClass.isEqual(mMainTitleView.getText().toString(), "出国劳务", "培训机构")) {
                    btn_search.setVisibility(View.VISIBLE);
                    btn_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TsouConfig.IS_MENU_SEARCH_ALL = false;
                            Intent intent = new Intent(mContext, MainSearchActivity.class);
                            intent.putExtra("ExtraHasBack", true);
                            // For this title no channel id is set here, so the search gets
                            // whatever StaticConstant.searchChid already holds from earlier use.
                            if (mMainTitleView.getText().toString().equals("出国劳务")) {
                                StaticConstant.searchType = "news";
                                intent.putExtra("ExtraChid", StaticConstant.searchChid);
                            } else {
                                StaticConstant.searchChid = "61021";
                                StaticConstant.searchType = "company";
                                intent.putExtra("ExtraChid", StaticConstant.searchChid);
                            }
                            startActivity(intent);
                        }
                    });
                } else {
                    btn_search.setVisibility(View.GONE);
                }
            }
            //便民工具开启地图功能
            if (TsouConfig.APP_CID.equals("1691")) {
                if (HelpClass.isEqual(mMainTitleView.getText().toString(), "便民工具")) {
                    btn_search.setVisibility(View.VISIBLE);
                    // For app "1691", the button is reskinned as a map icon and opens the web view
                    // on a map page titled "地图" instead of a search.
                    btn_search.setBackgroundResource(R.drawable.img_map);
                    btn_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WebViewShow.class);
                            intent.putExtra("ExtraWebUrl", "http://map.baidu.com/");
                            intent.putExtra("ExtraTitle", "地图");
                            intent.putExtra("ExtraHasBack", true);
                            startActivity(intent);
                        }
                    });
                } else {
                    btn_search.setVisibility(View.GONE);
                }
            }
            //开启二维码扫描功能
            if (TsouConfig.APP_CID.equals("1248")) {
                // For app "1248", each listed title turns the button into a scan button that opens
                // the QR capture screen.
                if (HelpClass.isEqual(mMainTitleView.getText().toString(),
                        "彩虹超市", "餐饮美食", "小吃", "中餐", "自助餐", "火锅", "西餐", "甜品",
                        "房产汽车", "新楼盘", "租房", "新车", "人才市场",
                        "更多", "搜索", "快来抢", "百货区", "冲调酒饮区", "居家纸品区", "粮油区",
                        "日化区", "散货调味区", "休闲食品区", "精品区",
                        "新闻资讯", "旅游景点", "游记攻略", "旅游线路", "旅行社",
                        "城市品牌", "有好货", "爱购物", "每日新品")) {
                    btn_search.setVisibility(View.VISIBLE);
                    btn_search.setBackgroundResource(R.drawable.home_scan);
                    btn_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, MipcaActivityCapture.class);
                            // With CLEAR_TOP, if the capture screen is already in the task, the
                            // activities above it are closed instead of a new copy being stacked
                            // on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                } else {
                    btn_search.setVisibility(View.GONE);
                }
            }
            //开启搜索功能
            if (TsouConfig.APP_CID.equals("1839")) {
                // Apps "1839", "1868" and "1970" share the same six titles and click logic and
                // differ only in the channel ids they assign.
                if (HelpClass.isEqual(mMainTitleView.getText().toString(),
                        "服饰", "家具", "礼品", "珠宝首饰", "玩具", "酒店用品")) {
                    btn_search.setVisibility(View.VISIBLE);
                    btn_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TsouConfig.IS_MENU_SEARCH_ALL = false;
                            Intent intent = new Intent(mContext, MainSearchActivity.class);
                            intent.putExtra("ExtraHasBack", true);
                            if (mMainTitleView.getText().toString().equals("服饰")) {
                                StaticConstant.searchChid = "69452";
                            } else if (mMainTitleView.getText().toString().equals("家具")) {
                                StaticConstant.searchChid = "69453";
                            } else if (mMainTitleView.getText().toString().equals("礼品")) {
                                StaticConstant.searchChid = "69454";
                            } else if (mMainTitleView.getText().toString().equals("珠宝首饰")) {
                                StaticConstant.searchChid = "69455";
                            } else if (mMainTitleView.getText().toString().equals("玩具")) {
                                StaticConstant.searchChid = "69456";
                            } else if (mMainTitleView.getText().toString().equals("酒店用品")) {
                                StaticConstant.searchChid = "69457";
                            }
                            // The type is stored after the id here; both are set before the search
                            // screen starts.
                            StaticConstant.searchType = "product";
                            intent.putExtra("ExtraChid", StaticConstant.searchChid);
                            startActivity(intent);
                        }
                    });
                } else {
                    btn_search.setVisibility(View.GONE);
                }
            }
            //开启搜索功能
            if (TsouConfig.APP_CID.equals("1868")) {
                // Same titles as the "1839" block, with this app's own channel ids.
                if (HelpClass.isEqual(mMainTitleView.getText().toString(),
                        "服饰", "家具", "礼品", "珠宝首饰", "玩具", "酒店用品")) {
                    btn_search.setVisibility(View.VISIBLE);
                    btn_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TsouConfig.IS_MENU_SEARCH_ALL = false;
                            Intent intent = new Intent(mContext, MainSearchActivity.class);
                            intent.putExtra("ExtraHasBack", true);
                            if (mMainTitleView.getText().toString().equals("服饰")) {
                                StaticConstant.searchChid = "70799";
                            } else if (mMainTitleView.getText().toString().equals("家具")) {
                                StaticConstant.searchChid = "70800";
                            } else if (mMainTitleView.getText().toString().equals("礼品")) {
                                StaticConstant.searchChid = "70801";
                            } else if (mMainTitleView.getText().toString().equals("珠宝首饰")) {
                                StaticConstant.searchChid = "70802";
                            } else if (mMainTitleView.getText().toString().equals("玩具")) {
                                StaticConstant.searchChid = "70803";
                            } else if (mMainTitleView.getText().toString().equals("酒店用品")) {
                                StaticConstant.searchChid = "70804";
                            }
                            StaticConstant.searchType = "product";
                            intent.putExtra("ExtraChid", StaticConstant.searchChid);
                            startActivity(intent);
                        }
                    });
                } else {
                    btn_search.setVisibility(View.GONE);
                }
            }
            //开启搜索功能
            if (TsouConfig.APP_CID.equals("1970")) {
                // Same titles as the "1839" block, with this app's own channel ids.
                if (HelpClass.isEqual(mMainTitleView.getText().toString(),
                        "服饰", "家具", "礼品", "珠宝首饰", "玩具", "酒店用品")) {
                    btn_search.setVisibility(View.VISIBLE);
                    btn_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TsouConfig.IS_MENU_SEARCH_ALL = false;
                            Intent intent = new Intent(mContext, MainSearchActivity.class);
                            intent.putExtra("ExtraHasBack", true);
                            if (mMainTitleView.getText().toString().equals("服饰")) {
                                StaticConstant.searchChid = "75563";
                            } else if (mMainTitleView.getText().toString().equals("家具")) {
                                StaticConstant.searchChid = "75564";
                            } else if (mMainTitleView.getText().toString().equals("礼品")) {
                                StaticConstant.searchChid = "75565";
                            } else if (mMainTitleView.getText().toString().equals("珠宝首饰")) {
                                StaticConstant.searchChid = "75566";
                            } else if (mMainTitleView.getText().toString().equals("玩具")) {
                                StaticConstant.searchChid = "75567";
                            } else if (mMainTitleView.getText().toString().equals("酒店用品")) {
                                StaticConstant.searchChid = "75568";
                            }
                            StaticConstant.searchType = "product";
                            intent.putExtra("ExtraChid", StaticConstant.searchChid);
                            startActivity(intent);
                        }
                    });
                } else {
                    btn_search.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 用户是否登录
     *
     */
    protected boolean isUserLogin() {
        // Login is judged only by a non-empty AppShareData.userId; the stored user name and
        // password are not consulted.
        return !HelpClass.isEmpty(AppShareData.userId);
    }
}
