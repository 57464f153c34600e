/*
 * ArrayList that adds nothing but a fixed serialVersionUID.
 */
package tsou.lib.common;

import java.util.ArrayList;

/**
 * 可序列化的结果列表（随结果一起缓存）
 */
public class XArrayList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;
}
