package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;

public class HomeListAdapter extends TsouAdapter<ChannelBean> {

	public HomeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
