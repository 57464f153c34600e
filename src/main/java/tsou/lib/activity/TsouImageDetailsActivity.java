package tsou.lib.activity;

public class TsouImageDetailsActivity extends TsouNewsDetailsActivity {
}
