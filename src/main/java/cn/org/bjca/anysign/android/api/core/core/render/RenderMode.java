package cn.org.bjca.anysign.android.api.core.core.render;

/**
 * StrokeRenderer 渲染模式
 */
public enum RenderMode {

    /**
     * 通过paint指令绘制多个点
     */
    PAINT,

    /**
     * 用多个污点图片叠加在一起造成类似于使用matrix变形效果
     */
    AAROUND
}
