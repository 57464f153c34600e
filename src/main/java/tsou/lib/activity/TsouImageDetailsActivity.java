package tsou.lib.activity;

/**
 * 图片详情：与资讯详情相同(Image_Json，页面为News_Content)
 */
public class TsouImageDetailsActivity extends TsouNewsDetailsActivity {
}
