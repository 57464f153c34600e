/*
 * Lists orders from OrderBean items in list_item_product_order rows cached through a HolderView
 * tag. Each row shows the order number, the order time, the total cost with the currency suffix,
 * and the pay and send status text the bean builds.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.OrderBean;

/**
 * 我的订单列表
 */
public class OrderAdapter extends TsouAdapter<OrderBean> {

	public interface OrderReflushListener {
		void reflush();
	}

	public OrderAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.list_item_product_order, null);
			holder.orderNum = (TextView) convertView.findViewById(R.id.orderNum);
			holder.orderTime = (TextView) convertView.findViewById(R.id.orderTime);
			holder.totalCost = (TextView) convertView.findViewById(R.id.totalCost);
			holder.payStatus = (TextView) convertView.findViewById(R.id.payStatus);
			holder.orderStatus = (TextView) convertView.findViewById(R.id.orderStatus);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		OrderBean bean = mData.get(position);
		holder.orderNum.setText(bean.getOrdernum());
		// Keeps the first 19 characters of regtime; a null or shorter value throws.
		holder.orderTime.setText(bean.getRegtime().subSequence(0, 19));
		// The price string is joined to the yuan resource text as it is, e.g. "12.5" followed by
		// that suffix; no number formatting takes place.
		holder.totalCost.setText(bean.getPrice() + mContext.getString(R.string.yuan));
		holder.payStatus.setText(bean.getPayStatusString());
		holder.orderStatus.setText(bean.getSendStatusString());
		return convertView;
	}

	class HolderView {
		TextView orderNum;
		TextView orderTime;
		TextView totalCost;
		TextView payStatus;
		TextView orderStatus;
	}
}
