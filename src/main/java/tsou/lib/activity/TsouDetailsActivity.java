package tsou.lib.activity;

/**
 * 通用的详情(我的分享、社区的详情按钮)：与资讯详情相同，按内容的type取<Type>_Json和<Type>_Content
 */
public class TsouDetailsActivity extends TsouNewsDetailsActivity {
}
