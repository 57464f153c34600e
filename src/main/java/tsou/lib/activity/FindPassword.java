package tsou.lib.activity;

import tsou.lib.base.TsouProtocolActivity;

public class FindPassword extends TsouProtocolActivity {
}
