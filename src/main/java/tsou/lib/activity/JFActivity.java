package tsou.lib.activity;

/**
 * 积分明细：网页显示(ExtraWebUrl)
 */
public class JFActivity extends WebViewShow {
}
