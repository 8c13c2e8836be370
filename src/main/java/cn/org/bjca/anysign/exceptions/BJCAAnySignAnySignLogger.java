package cn.org.bjca.anysign.exceptions;

import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;

/**
 * 插件包沿用的日志类名，日志写法与 AnySignLogger 相同
 */
public class BJCAAnySignAnySignLogger extends AnySignLogger {
}
