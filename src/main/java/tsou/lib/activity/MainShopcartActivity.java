package tsou.lib.activity;

public class MainShopcartActivity extends TsouListActivity {
	public static int[] array = new int[100];
	public static int[] checks = new int[100];
}
