package tsou.lib.view;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tsou.lib.bean.ContentBean;
import tsou.lib.tools.MyGallery;

public class PhotoView {

	public PhotoView(Activity activity, String type, String id, RelativeLayout layout, MyGallery gallery, TextView title, ContentBean bean) {
	}

	public void setIndex(int index) {
	}

	public void initGalleryView(int index) {
	}
}
