/*
 * Contract for views that adjust their size on request and release resources in destroy.
 */
package cn.org.bjca.anysign.core.UI.Interface;

public interface DipAwareView {
    /**
     * 调整大小
     */
    void adjustViewDip();

    /**
     * 销毁组件
     * 回收资源
     */
    void destroy();
}
