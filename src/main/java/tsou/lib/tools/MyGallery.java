/*
 * Gallery with only the two-argument constructor, which is the one used when the view is declared
 * in a layout file.
 */
package tsou.lib.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 图片预览的画廊
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
