/*
 * Shows up to four channel logos from an async result in a two-row layout, and opens a channel's
 * list screen when its logo is tapped. initView builds the rows and their sizes once.
 * onDataAttached stores the channel list and fills the image slots, and onClick maps the tapped
 * slot back to that same list, so the two must agree on which slot holds which index. The nested
 * GridAdapter and GridAdapter3 render a ChannelBean list as image cells whose height follows the
 * screen width; tapping a cell opens its own channel.
 */
package tsou.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.activity.xfhangzhou.ui.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.Skip;
import tsou.lib.view.BaseView;
import tsou.widget.XImageView;

/**
 * 线条style：每行显示1组
 * GridAdapter表格样式adapter:每行显示3个
 */
public class LineView extends BaseView
{
	/**
	 * Replaced on every onDataAttached call; onClick reads it, so the slot-to-channel mapping
	 * always follows the latest data.
	 */
	private List<ChannelBean> channelBeans;
	private XImageView image1;
	private XImageView image2;
	private XImageView image3;
	private XImageView image4;
	private LinearLayout llItem;
	private LinearLayout linear1;
	private LinearLayout linear2;

	public LineView(Context context)
	{
		super(context);
	}

	@Override
	protected void initView()
	{
		mContainer = inflate(R.layout.multi_item2, null);
		image1 = (XImageView) mContainer.findViewById(R.id.image1);
		image2 = (XImageView) mContainer.findViewById(R.id.image2);
		image3 = (XImageView) mContainer.findViewById(R.id.image3);
		image4 = (XImageView) mContainer.findViewById(R.id.image4);
		linear1 = (LinearLayout) mContainer.findViewById(R.id.linear1);
		linear2 = (LinearLayout) mContainer.findViewById(R.id.linear2);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		image4.setOnClickListener(this);
		linear1.setPadding(20, 20, 20, 10);
		linear2.setPadding(20, 10, 20, 20);
		ViewGroup.LayoutParams lp1 = image1.getLayoutParams();
		// Height is a quarter of StaticConstant.sWidth less 40, scaled by 166/140 with integer
		// division; for sWidth 720: 720/4 = 180, 180 - 40 = 140, 140 * 166 / 140 = 166. Only
		// image1 and image3 get an explicit height here.
		lp1.height = (StaticConstant.sWidth / 4 - 40) * 166 / 140;
		image1.setPadding(0, 0, 10, 0);
		lp1 = image2.getLayoutParams();
		image2.setPadding(10, 0, 0, 0);
		lp1 = image3.getLayoutParams();
		lp1.height = (StaticConstant.sWidth / 4 - 40) * 166 / 140;
		image3.setPadding(0, 0, 10, 0);
		lp1 = image4.getLayoutParams();
		image4.setPadding(10, 0, 0, 0);
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception
	{
		this.channelBeans = (List<ChannelBean>) result.list;
		// With fewer than four channels the first slot is dropped and items 0 to 2 shift into
		// image2 to image4. With two channels, image2 and image3 show and image4 is hidden; with
		// none, all four are hidden. Four or more channels fill all slots with items 0 to 3, and
		// the rest are ignored.
		if (channelBeans.size() < 4)
		{
			image1.setVisibility(View.GONE);
			setImage(image2, 0);
			setImage(image3, 1);
			setImage(image4, 2);
		}
		else
		{
			image1.setVisibility(View.VISIBLE);
			image1.setImageURL(channelBeans.get(0).getLogo());
			image2.setImageURL(channelBeans.get(1).getLogo());
			image3.setImageURL(channelBeans.get(2).getLogo());
			image4.setImageURL(channelBeans.get(3).getLogo());
		}
	}

	/** 显示第index个栏目的图片，栏目不够时隐藏 */
	private void setImage(XImageView image, int index)
	{
		// One bounds check both hides the slot and guards get(index), so a short list never reads
		// past its end.
		image.setVisibility(index < channelBeans.size() ? View.VISIBLE : View.GONE);
		if (index < channelBeans.size())
			image.setImageURL(channelBeans.get(index).getLogo());
	}

	@Override
	public void onClick(View v)
	{
		// The branch mirrors onDataAttached. With fewer than four channels, image1 is hidden and
		// image2 opens item 0; otherwise image1 opens item 0 and each later slot opens the next
		// index.
		super.onClick(v);
		ChannelBean bean;
		if (channelBeans.size() < 4)
		{
			switch (v.getId())
			{
				case R.id.image2:
					bean = channelBeans.get(0);
					new Skip(mContext).skipToListActivity(bean);
					break;
				case R.id.image3:
					bean = channelBeans.get(1);
					new Skip(mContext).skipToListActivity(bean);
					break;
				case R.id.image4:
					bean = channelBeans.get(2);
					new Skip(mContext).skipToListActivity(bean);
					break;
			}
		}
		else
		{
			switch (v.getId())
			{
				case R.id.image1:
					bean = channelBeans.get(0);
					new Skip(mContext).skipToListActivity(bean);
					break;
				case R.id.image2:
					bean = channelBeans.get(1);
					new Skip(mContext).skipToListActivity(bean);
					break;
				case R.id.image3:
					bean = channelBeans.get(2);
					new Skip(mContext).skipToListActivity(bean);
					break;
				case R.id.image4:
					bean = channelBeans.get(3);
					new Skip(mContext).skipToListActivity(bean);
					break;
			}
		}
	}

	/**
	 * Cell views cached in the convertView tag, so a recycled cell skips findViewById.
	 */
	class HolderView
	{
		XImageView imageView;
		TextView tvView1;
		TextView tvView2;
		LinearLayout bg_box;
	}

	public class GridAdapter<T extends ChannelBean> extends TsouAdapter<T>
	{
		private LayoutInflater inflater;

		public GridAdapter(Context context, List<T> list)
		{
			super(context, list);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			HolderView holder;
			// Only a fresh cell is inflated and sized; a recycled one reuses its holder and keeps
			// its height.
			if (convertView == null)
			{
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
				ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
				// For sWidth 720: 720/3 = 240, 240 - 20 = 220, 220 * 78 / 177 = 96 after integer
				// division.
				params.height = (StaticConstant.sWidth / 3 - 20) * 78 / 177;
				holder.imageView.setLayoutParams(params);
				convertView.setTag(holder);
			}
			else
			{
				holder = (HolderView) convertView.getTag();
			}
			holder.imageView.setImageURL(getItem(position).getLogo());
			// The listener is replaced on every call; otherwise a recycled cell would open the
			// channel of the position it was first built for.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ChannelBean bean = getItem(position);
					new Skip(mContext).skipToListActivity(bean);
				}
			});
			return convertView;
		}
	}

	public class GridAdapter3<T extends ChannelBean> extends TsouAdapter<T>
	{
		private LayoutInflater inflater;

		public GridAdapter3(Context context, List<T> list)
		{
			super(context, list);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			HolderView holder;
			if (convertView == null)
			{
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
				holder.tvView2 = (TextView) convertView.findViewById(R.id.item_des);
				ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
				// Unlike GridAdapter, the height scales from the full width; for sWidth 720: 700 *
				// 124 / 614 = 141 after integer division.
				params.height = (StaticConstant.sWidth - 20) * 124 / 614;
				holder.imageView.setLayoutParams(params);
				convertView.setTag(holder);
			}
			else
			{
				holder = (HolderView) convertView.getTag();
			}
			holder.imageView.setImageURL(getItem(position).getLogo());
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ChannelBean bean = getItem(position);
					new Skip(mContext).skipToListActivity(bean);
				}
			});
			return convertView;
		}
	}
}
