/*
 * Horizontal row of equal-width images, one per channel, capped at TsouConfig.MULTI_RECOMMEND_NUM.
 * Each image keeps its bean as its tag and uses this view as its click listener.
 */
package tsou.lib.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * 首页多个推荐：一行TsouConfig.MULTI_RECOMMEND_NUM个栏目图片，点击进入栏目
 */
public class MultiRecommendView extends BaseView {

	public MultiRecommendView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		mContainer = layout;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		LinearLayout layout = (LinearLayout) mContainer;
		// The row is cleared first so that a repeated setDataSource replaces it instead of
		// appending to it.
		layout.removeAllViews();
		if (result.list == null)
			return;
		// With a cap of 3, five results show the first three, while two results show two images,
		// each taking half the width.
		for (int i = 0; i < result.list.size() && i < TsouConfig.MULTI_RECOMMEND_NUM; i++) {
			XImageView image = new XImageView(mContext);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setAdjustViewBounds(true);
			image.setTag(result.list.get(i));
			image.setOnClickListener(this);
			image.setImageURL(result.list.get(i).getLogo());
			// Width 0 with weight 1 shares the row evenly among the added images.
			layout.addView(image, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	@Override
	public void onClick(View v) {
		// The tag must be a ChannelBean for this cast to succeed.
		new Skip(mContext).skipToListActivity((ChannelBean) v.getTag());
	}
}
