package tsou.lib.activity;

public class TsouBlogDetailsActivity extends TsouNewsDetailsActivity {
}
