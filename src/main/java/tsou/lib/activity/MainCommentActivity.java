package tsou.lib.activity;

public class MainCommentActivity extends TsouListActivity {
}
