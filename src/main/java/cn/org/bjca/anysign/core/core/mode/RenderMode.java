package cn.org.bjca.anysign.core.core.mode;

/**
 * 画笔绘制模式：
 * PAINT - 按点绘制
 * AAROUND - 使用圆形笔头位图绘制
 */
public enum RenderMode {
    /**
     * Ordinal order matters only through getModeIndexMap, which looks modes up by name.
     */
    PAINT, AAROUND
}
