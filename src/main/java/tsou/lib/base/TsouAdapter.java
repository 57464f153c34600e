/*
 * Base for paged list adapters. It holds the item list, the next page number to request, and a
 * type and type id that subclasses pass on when opening details. refresh appends a page and
 * advances the page number; clear empties the list and resets it to page 1.
 */
package tsou.lib.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表adapter的基类：数据按页追加，getPageIndex()是下一次要请求的页码
 */
public abstract class TsouAdapter<T extends TsouBean> extends BaseAdapter implements View.OnClickListener {
	protected Context mContext;
	protected List<T> mData = new ArrayList<T>();
	protected String mType;
	protected String mTypeID;
	private int mPageIndex = 1;

	public TsouAdapter(Context context) {
		mContext = context;
	}

	public TsouAdapter(Context context, List<T> list) {
		this(context);
		// The passed list is adopted, not copied, so it becomes the list getList returns; null
		// keeps the empty ArrayList.
		if (list != null)
			mData = list;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setType(String type, String typeId) {
		mType = type;
		mTypeID = typeId;
	}

	/** 是否由列表处理点击 */
	public boolean isNeedOnItemClick() {
		return true;
	}

	/** 追加一页数据 */
	public void refresh(List<? extends T> list) {
		if (list != null)
			mData.addAll(list);
		// Advances even when the list is null, e.g. after two refresh calls the next page is 3
		// whatever they carried.
		mPageIndex++;
		notifyDataSetChanged();
	}

	/** 清空数据，重新从第一页开始 */
	public void clear() {
		mData.clear();
		mPageIndex = 1;
		notifyDataSetChanged();
	}

	public int getPageIndex() {
		return mPageIndex;
	}

	public List<T> getList() {
		return mData;
	}

	@Override
	public void onClick(View v) {
	}
}
