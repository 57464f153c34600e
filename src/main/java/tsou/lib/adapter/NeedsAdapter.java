package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NeedsBean;

public class NeedsAdapter extends TsouAdapter<NeedsBean> {

	public NeedsAdapter(Context context) {
		super(context);
	}

	public void setNeedsType(String type) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
