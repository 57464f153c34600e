package tsou.lib.activity;

public class MainOrderActivity extends TsouListActivity {
}
