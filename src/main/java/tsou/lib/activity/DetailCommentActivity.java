package tsou.lib.activity;

public class DetailCommentActivity extends TsouListActivity {
}
