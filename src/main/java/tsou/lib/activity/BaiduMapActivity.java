package tsou.lib.activity;

import tsou.lib.base.TsouActivity;

public class BaiduMapActivity extends TsouActivity {
}
