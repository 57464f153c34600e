/*
 * Single clickable image for the first channel of a result; mChannel remembers that channel so
 * that a tap opens its list.
 */
package tsou.lib.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * 首页单个推荐：一个栏目的图片，点击进入栏目
 */
public class SingleRecommendView extends BaseView {
	private ChannelBean mChannel;

	public SingleRecommendView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		XImageView image = new XImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setAdjustViewBounds(true);
		image.setOnClickListener(this);
		mContainer = image;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		// A null or empty result keeps the previous image and channel, since nothing is cleared.
		if (result.list == null || result.list.isEmpty())
			return;
		mChannel = (ChannelBean) result.list.get(0);
		((XImageView) mContainer).setImageURL(mChannel.getLogo());
	}

	@Override
	public void onClick(View v) {
		// A tap before any data has arrived does nothing, because mChannel is still null.
		if (mChannel != null)
			new Skip(mContext).skipToListActivity(mChannel);
	}
}
