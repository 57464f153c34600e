package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ShoppingBean;

public class ShoppingAdapter extends TsouAdapter<ShoppingBean> {

	public interface ReflushListener {
		void reflush();

		void reflush(int task, int position);
	}

	public ShoppingAdapter(Context context) {
		super(context);
	}

	public void setReflushListener(ReflushListener listener) {
	}

	public void enableEdit(boolean enable) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
