package tsou.lib.activity;

public class SettingSearchActivity extends MainSearchActivity {
}
