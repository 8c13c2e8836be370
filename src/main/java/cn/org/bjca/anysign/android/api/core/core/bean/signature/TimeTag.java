/*
 * Places a time stamp relative to the seal image and records its date format.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class TimeTag {

    public static enum Position {
        /**
         * 印章图片正上方
         */
        above_sign_img,

        /**
         * 印章图片正下方
         */
        below_sign_img,

        /**
         * 印章图片正右方
         */
        to_right_of_sign_img
    };

    @Expose
    protected int Pos;

    @Expose
    protected String Format;

    /**
     * 构造时间戳
     *
     * @param pos    时间戳位置
     * @param format 时间戳日期格式
     */
    public TimeTag(Position pos, String format) {
        // Maps each Position explicitly to 1, 2 or 3, so the stored code does not depend on enum
        // order; for example, below_sign_img gives Pos 2. A null pos throws NullPointerException.
        switch (pos) {
            case above_sign_img:
                this.Pos = 1;
                break;
            case below_sign_img:
                this.Pos = 2;
                break;
            case to_right_of_sign_img:
                this.Pos = 3;
                break;
        }
        this.Format = format;
    }
}
