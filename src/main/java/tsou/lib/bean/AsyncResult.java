/*
 * Carries an async task's outcome: a result kind, either a list or a single item, where the data
 * was loaded from, and the network kind.
 */
package tsou.lib.bean;

import java.io.Serializable;
import java.util.List;

import tsou.lib.common.Async;

/**
 * 异步任务的结果：列表、单个对象、结果类型及来源
 */
public class AsyncResult<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum ResultType {
		SUCCESS, EMPTY, FAILED, ERROR, PARAMS_NULL, REPEAT
	}

	public enum NetType {
		NONE, WIFI, MOBILE
	}

	// 成功的路径不设置type，所以默认为成功
	public ResultType type = ResultType.SUCCESS;
	/**
	 * Filled for list results, while t holds single-item results.
	 */
	public List<T> list;
	public T t;
	public Async.LoadedFrom loadedFrom;
	public NetType netType;

	public T getT() {
		return t;
	}
}
