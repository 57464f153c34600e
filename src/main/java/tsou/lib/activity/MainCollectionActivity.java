package tsou.lib.activity;

public class MainCollectionActivity extends TsouListActivity {
}
