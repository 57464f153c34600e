package tsou.lib.activity;

import android.app.ActivityGroup;

public class TypeOtherActivity extends ActivityGroup {
}
