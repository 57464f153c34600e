package tsou.lib.activity;

public class TsouShowDetailsActivity extends TsouNewsDetailsActivity {
}
