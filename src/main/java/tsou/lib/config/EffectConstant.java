package tsou.lib.config;

/**
 * 网络效果相关常量
 */
public class EffectConstant {
	/** 网络超时(毫秒) */
	public static final int OVERTIME = 15000;
}
