/*
 * Replaces its intent extras with an order-list request, titled with the order string, before the
 * list base class starts.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;

/**
 * 我的订单：order类型的列表
 */
public class MainOrderActivity extends TsouListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtras(new Skip(this).getListIntent(TypeConstant.ORDER, TypeConstant.ID_0, "", getString(R.string.order)));
		super.onCreate(savedInstanceState);
	}
}
