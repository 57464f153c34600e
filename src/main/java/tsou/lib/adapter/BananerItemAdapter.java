package tsou.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.List;
import tsou.lib.base.TsouBean;

public class BananerItemAdapter extends BaseAdapter {

	public BananerItemAdapter(Context context, List<? extends TsouBean> list, Hashtable<String, SoftReference<Bitmap>> cache, int itemLayout) {
	}

	public BananerItemAdapter(Context context, List<? extends TsouBean> list, Hashtable<String, SoftReference<Bitmap>> cache) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
