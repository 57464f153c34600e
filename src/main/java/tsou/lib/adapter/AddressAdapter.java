package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.AddressBean;

public class AddressAdapter extends TsouAdapter<AddressBean> {

	public AddressAdapter(Context context) {
		super(context);
	}

	public void setReflushListener(ShoppingAdapter.ReflushListener listener) {
	}

	public void setCheckedPosiiton(int position) {
	}

	public String getCheckedAddressId() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
