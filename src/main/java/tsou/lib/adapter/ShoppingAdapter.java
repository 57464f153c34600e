/*
 * Shows cart items, or an order's items when editing is off, and keeps an outside running total in
 * step. Each change is broadcast as a signed "price" extra on a "Broadcast_price" intent. Loading
 * a page adds its checked lines, clearing subtracts all checked lines, and toggling a box adds or
 * subtracts that line. The delete button runs CartDelTask, which calls the cart delete endpoint
 * off the main thread and, on success, asks the ReflushListener to reload.
 */
package tsou.lib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import java.util.List;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;
import tsou.widget.XImageView;

/**
 * 购物车（及订单详情）的商品列表：勾选、删除；勾选金额的变化用"Broadcast_price"广播给列表显示总价
 */
public class ShoppingAdapter extends TsouAdapter<ShoppingBean> {

	public interface ReflushListener {
		void reflush();

		void reflush(int task, int position);
	}

	private ReflushListener mReflushListener;

	// 订单详情中不能勾选和删除
	private boolean mEnableEdit = true;

	public ShoppingAdapter(Context context) {
		super(context);
	}

	public void setReflushListener(ReflushListener listener) {
		mReflushListener = listener;
	}

	/**
	 * Also gates sendPrice, so nothing is broadcast while editing is off; turning it off later
	 * does not take back amounts already sent.
	 */
	public void enableEdit(boolean enable) {
		mEnableEdit = enable;
	}

	@Override
	public void refresh(List<? extends ShoppingBean> list) {
		super.refresh(list);
		// 新加载的已勾选商品计入总价
		if (list != null) {
			sendPrice(sum(list));
		}
	}

	@Override
	public void clear() {
		// 清空前把已勾选商品从总价中扣除
		sendPrice(-sum(mData));
		super.clear();
	}

	private float sum(List<? extends ShoppingBean> list) {
		float sum = 0;
		for (ShoppingBean bean : list) {
			if (bean.isIschecked()) {
				sum += linePrice(bean);
			}
		}
		return sum;
	}

	private float linePrice(ShoppingBean bean) {
		// Parses both strings on each call, e.g. price "12.5" and num "2" give 25.0; a null or
		// non-numeric value throws to the caller.
		return Float.parseFloat(bean.getPrice()) * Float.parseFloat(bean.getNum());
	}

	private void sendPrice(float price) {
		// Zero changes are dropped, e.g. a page with nothing checked sends no intent.
		if (!mEnableEdit || price == 0) {
			return;
		}
		Intent intent = new Intent("Broadcast_price");
		intent.putExtra("price", price);
		mContext.sendBroadcast(intent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.list_item_shop_cart, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.logo = (XImageView) convertView.findViewById(R.id.proLogo);
			holder.title = (TextView) convertView.findViewById(R.id.proTitle);
			holder.price = (TextView) convertView.findViewById(R.id.proPrice);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.delete = (Button) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		final ShoppingBean bean = mData.get(position);
		holder.logo.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		holder.price.setText("单价：" + bean.getPrice() + mContext.getString(R.string.yuan));
		holder.num.setText("数量：" + bean.getNum());

		if (mEnableEdit) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.delete.setVisibility(View.VISIBLE);

			// The old listener is removed first because setChecked on a recycled box would
			// otherwise run the previous row's listener and broadcast a change for a bean nobody
			// touched.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(bean.isIschecked());
			holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					bean.setIschecked(isChecked);
					sendPrice(isChecked ? linePrice(bean) : -linePrice(bean));
				}
			});
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row stays in the list until the listener's owner reloads after a
					// successful delete.
					new CartDelTask().execute(bean.getId());
				}
			});
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
		}
		return convertView;
	}

	// 从购物车删除一件商品，成功后刷新列表
	class CartDelTask extends AsyncTask<String, Void, String> {

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(String... params) {
			try {
				return Protocol.getInstance(mContext).getJsonData(ServersPort.getInstance().Cart_Del(params[0]));
			} catch (AppException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the exact response "1" counts as success; null from an AppException, or any
			// other text, shows the failure toast.
			if ("1".equals(result)) {
				if (mReflushListener != null) {
					mReflushListener.reflush();
				}
			} else {
				ToastShow.getInstance(mContext).show("删除失败");
			}
		}
	}

	class HolderView {
		CheckBox checkBox;
		XImageView logo;
		TextView title;
		TextView price;
		TextView num;
		Button delete;
	}
}
