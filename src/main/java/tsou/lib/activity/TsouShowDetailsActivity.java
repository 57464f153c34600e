package tsou.lib.activity;

/**
 * 展会详情：与资讯详情相同(Show_Json，Show_Content)
 */
public class TsouShowDetailsActivity extends TsouNewsDetailsActivity {
}
