package tsou.lib.activity;

/**
 * 特殊应用底部tab"更多"：即设置页面
 */
public class SpecialMoreActivity extends MainSettingActivity {
}
