package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.OrderBean;

public class OrderAdapter extends TsouAdapter<OrderBean> {

	public interface OrderReflushListener {
		void reflush();
	}

	public OrderAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
