package tsou.lib.activity;

import tsou.lib.base.TsouActivity;

public class PrivacyActivity extends TsouActivity {
}
