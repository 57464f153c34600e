/*
 * The same map screen as BaiduMapActivity, under another activity class.
 */
package tsou.lib.activity;

public class BaiduMapActivity2 extends BaiduMapActivity {
}
