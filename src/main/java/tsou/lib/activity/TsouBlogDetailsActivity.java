package tsou.lib.activity;

/**
 * 社区详情：与资讯详情相同(Blog_Json，Blog_Content)
 */
public class TsouBlogDetailsActivity extends TsouNewsDetailsActivity {
}
