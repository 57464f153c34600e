/*
 * ADLayout subclass with only the two-argument constructor used when inflating from XML.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可写在布局文件中的广告栏
 */
public class MyADLayout extends ADLayout {

	public MyADLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
