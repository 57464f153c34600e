package tsou.lib.activity;

public class TsouDetailsActivity extends TsouNewsDetailsActivity {
}
