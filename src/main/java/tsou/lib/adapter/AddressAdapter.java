/*
 * Adapter for the list of delivery addresses, drawing one row per AddressBean with a radio button
 * that marks a single chosen row. The chosen row is held only as an index into the adapter's data,
 * and getCheckedAddressId turns that index into the id used when placing an order.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.AddressBean;

/**
 * 收货地址列表：选中一个地址下订单；每行的tag是它的位置（列表点击时据此选中）
 */
public class AddressAdapter extends TsouAdapter<AddressBean> {

	/**
	 * Held for callers through setReflushListener; nothing in this adapter invokes it.
	 */
	private ShoppingAdapter.ReflushListener mReflushListener;

	// 默认选中第一个地址
	private int mCheckedPosition = 0;

	public AddressAdapter(Context context) {
		super(context);
	}

	public void setReflushListener(ShoppingAdapter.ReflushListener listener) {
		mReflushListener = listener;
	}

	/**
	 * Only stores the index; the radio buttons redraw only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setCheckedPosition(int position) {
		mCheckedPosition = position;
	}

	/**
	 * Returns null when the index is past the data, for example when the list is empty and the
	 * index is still the default 0.
	 */
	public String getCheckedAddressId() {
		if (mCheckedPosition >= mData.size()) {
			return null;
		}
		return mData.get(mCheckedPosition).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_address, null);
		}
		// The tag is rewritten on every bind because a recycled row can now show a different
		// position.
		convertView.setTag(position);

		AddressBean bean = mData.get(position);
		((RadioButton) convertView.findViewById(R.id.checkBox)).setChecked(position == mCheckedPosition);
		((TextView) convertView.findViewById(R.id.realname)).setText(bean.getRealname());
		((TextView) convertView.findViewById(R.id.tel)).setText(bean.getTel());
		((TextView) convertView.findViewById(R.id.postcode)).setText(bean.getPostcode());
		((TextView) convertView.findViewById(R.id.address)).setText(bean.getAddress());
		return convertView;
	}
}
