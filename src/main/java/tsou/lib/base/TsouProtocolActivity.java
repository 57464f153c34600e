/*
 * Base activity that prepares the protocol client, the server endpoint table, a shared async
 * helper and a toast helper for subclasses.
 */
package tsou.lib.base;

import android.os.Bundle;

import tsou.lib.common.Async;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

/**
 * 需要访问服务器的页面的基类
 */
public class TsouProtocolActivity extends TsouActivity {
	protected Protocol mProtocol;
	protected ServersPort mServersPort;
	protected Async mCommonAsyncTask;
	protected ToastShow mToastShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These are assigned before super.onCreate runs, so they are already set while it
		// executes.
		mProtocol = Protocol.getInstance(this);
		mServersPort = ServersPort.getInstance();
		mCommonAsyncTask = new Async(this);
		mToastShow = ToastShow.getInstance(this);
		super.onCreate(savedInstanceState);
	}
}
