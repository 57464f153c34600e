/*
 * Loads a shopping-list request into its intent extras before the list base class starts. It also
 * holds two static 100-slot int arrays shared by every instance.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;

/**
 * 购物车：shopping类型的列表
 */
public class MainShopcartActivity extends TsouListActivity {
	public static int[] array = new int[100];
	public static int[] checks = new int[100];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtras(new Skip(this).getListIntent(TypeConstant.SHOPPING, TypeConstant.ID_0, "", getString(R.string.shopping_cart)));
		super.onCreate(savedInstanceState);
	}
}
