/*
 * The same keyword adapter under its own type, adding no behaviour.
 */
package tsou.lib.adapter;

import android.content.Context;

/**
 * 热门搜索关键字(网格)：每格与列表的一行相同
 */
public class GrabbleHoodGridAdapter extends GrabbleHoodAdapter {

	public GrabbleHoodGridAdapter(Context context) {
		super(context);
	}
}
