/*
 * Builds the home page into a given LinearLayout. createView walks the configured part list and
 * adds an ad banner, a channel image grid or a line view for each entry. Grid and line data are
 * slices of the shared channel list in AppShareData. Sizes are scaled from a 640-pixel design
 * using StaticConstant.sWidth, so the screen width must already be stored. Each part is built in
 * its own try, so a failing part is skipped and the others still appear.
 */
package tsou.lib.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.HomePart;
import tsou.lib.util.Skip;
import tsou.lib.view.BaseView;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

/**
 * 首页的分块：按TsouConfig.HOME_DEFINED_TYPE的顺序把各块加到容器中
 */
public class UIFactory {
	/** 设计稿宽度 */
	private static final int DESIGN_WIDTH = 640;
	/** 设计稿中广告的高度 */
	private static final int AD_HEIGHT = 300;

	private Context mContext;
	private LinearLayout mContainer;

	public UIFactory(LinearLayout container) {
		mContainer = container;
		mContext = container.getContext();
	}

	public void createView() {
		// Parts are added in list order, so the configured order becomes the order of children in
		// the container.
		for (HomePart part : TsouConfig.HOME_DEFINED_TYPE) {
			try {
				switch (part) {
				case AD:
					createAD();
					break;
				case GRID:
					createGrid();
					break;
				case LINE:
					createLine();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 栏目数据的一段，end为-1时到最后 */
	private List<ChannelBean> channels(int start, int end) {
		List<ChannelBean> list = AppShareData.channelList;
		// An end of -1 means up to the list end; for example, start 0 and end 4 give the first
		// four channels. subList is a view on the shared list. Bad bounds or a null list throw,
		// and createView catches the exception.
		return list.subList(start, end == -1 ? list.size() : end);
	}

	/** 广告 */
	private void createAD() throws Exception {
		// The ad class is chosen in config and built reflectively through its (Context)
		// constructor. If that constructor is missing, the call throws and the ad is skipped.
		ADLayout ad = TsouConfig.VIEW_AD_LAYOUT.getConstructor(Context.class).newInstance(mContext);
		if (!TsouConfig.AD_HAS_TITLE) {
			ad.hideTitle();
		}
		if (!TsouConfig.AD_HAS_POINTS) {
			ad.hidePoint();
		}
		if (TsouConfig.AD_NAV_ABLE) {
			ad.openNavigator();
		}
		if (TsouConfig.AD_AUTO_SCROLL) {
			ad.openAutoScroll();
		}
		ViewGroup.LayoutParams params = ad.getADPointLayout().getLayoutParams();
		if (params instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) params).gravity = TsouConfig.AD_POINTS_POSITION;
		}
		// Added hidden, with its height scaled from 300 on the design. A 720-wide screen gives
		// 720*300/640 = 337 pixels.
		ad.setVisibility(View.GONE);
		mContainer.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StaticConstant.sWidth * AD_HEIGHT / DESIGN_WIDTH));
		new Async(mContext).taskInitAD(ad, null, null);
	}

	/** 栏目网格：只显示图片，点击进入栏目 */
	private void createGrid() {
		final List<ChannelBean> data = channels(TsouConfig.GRID_DATA_START, TsouConfig.GRID_DATA_END);
		// Integer math from the design sizes: with sWidth 720 and GRID_WIDTH 160 the image is 180
		// wide. The height keeps the configured GRID_HEIGHT to GRID_WIDTH ratio.
		final int width = StaticConstant.sWidth * TsouConfig.GRID_WIDTH / DESIGN_WIDTH;
		final int height = width * TsouConfig.GRID_HEIGHT / TsouConfig.GRID_WIDTH;
		MyGridView grid = new MyGridView(mContext, null);
		grid.setNumColumns(TsouConfig.GRID_COLUMN);
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return data.size();
			}

			@Override
			public Object getItem(int position) {
				return data.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Size and title visibility are set only when a cell is first inflated. Recycled
				// cells keep them, and only the image and title are rebound.
				if (convertView == null) {
					convertView = View.inflate(mContext, R.layout.grid_item, null);
					View image = convertView.findViewById(R.id.item_image);
					image.getLayoutParams().width = width;
					image.getLayoutParams().height = height;
					if (!TsouConfig.GRID_HAS_TITLE) {
						convertView.findViewById(R.id.item_title).setVisibility(View.GONE);
					}
				}
				ChannelBean bean = data.get(position);
				((XImageView) convertView.findViewById(R.id.item_image)).setImageURL(bean.getLogo());
				((TextView) convertView.findViewById(R.id.item_title)).setText(bean.getTitle());
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the list screen for the tapped channel, taken from the same slice the
				// adapter uses.
				new Skip(mContext).skipToListActivity(data.get(position));
			}
		});
		mContainer.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/** 行布局 */
	private void createLine() throws Exception {
		// The line view class is also chosen in config and built through its (Context)
		// constructor. Its data is an AsyncResult wrapping the configured slice.
		BaseView line = TsouConfig.VIEW_LINE.getConstructor(Context.class).newInstance(mContext);
		AsyncResult<ChannelBean> result = new AsyncResult<ChannelBean>();
		result.list = channels(TsouConfig.LINE_DATA_START, TsouConfig.LINE_DATA_END);
		line.setDataSource(result);
		mContainer.addView(line.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
