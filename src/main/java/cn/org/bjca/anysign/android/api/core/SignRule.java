/*
 * Describes where a seal is placed, using one of three kinds of rule: page coordinates (XYZRule),
 * a keyword with offsets (KWRule), or a server-side configuration id (Tid). getInstance fixes the
 * kind and its serialized code RuleType. Each setter then stores its rule only when the kind
 * matches and its checks pass; otherwise the field keeps its previous value. For coordinate rules
 * in dp or pt, convertRuleUnits later recomputes Right and Bottom from the seal's pixel size
 * through ConfigManager. The mSignRuleType field carries no @Expose mark, unlike the rule fields
 * and RuleType.
 */
package cn.org.bjca.anysign.android.api.core;

import android.util.Log;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 签章服务规则
 * 用于设置盖章位置选择规则，可以是：
 * 1.根据页面、XOffset和YOffset偏移位置进行签章，
 * 2.根据关键词自动签章，或
 * 3.通过后台配置服务，直接传入配置服务对应的Tid配置号进行签章
 */
public class SignRule implements Serializable {

    /**
     * 序列化Id
     */
    private static final long serialVersionUID = -977463391317413602L;

    /**
     * XYZRule,盖章区域规则
     */
    @Expose
    protected XYZRule XYZRule;

    /**
     * KWRule,关键字规则
     */
    @Expose
    protected KWRule KWRule;

    /**
     * Rule type 规则类型
     * 规则类型有3种：TYPE_XYZ(manual or auto sign according to coordinate)，TYPE_KEY_WORD(according to keyword)
     * 及TYPE_USE_SERVER_SIDE_CONFIG(according to the serverside configuration)
     */
    @Expose
    protected String RuleType;


    /**
     * Tid 服务器配置的服务规则所对应的配置ID
     */
    @Expose
    protected String Tid;

    /**
     * 签名规则类型（关键字、坐标或服务器端配置）
     */
    protected SignRuleType mSignRuleType;


    /**
     * 对象方法
     *
     * @param mSignRuleType
     * @return
     */
    public static SignRule getInstance(SignRuleType mSignRuleType) {
        // mSignRuleType must not be null, because a switch on a null enum throws
        // NullPointerException. The codes are "1" for coordinates, "0" for keyword and "2" for
        // server config, so RuleType does not follow the enum's declaration order.
        SignRule recog = new SignRule();
        recog.mSignRuleType = mSignRuleType;

        switch (mSignRuleType) {
            case TYPE_XYZ:
                recog.RuleType = "1";
                break;
            case TYPE_KEY_WORD:
                recog.RuleType = "0";
                break;

            case TYPE_USE_SERVER_SIDE_CONFIG:
                recog.RuleType = "2";
                break;
        }

        return recog;
    }


    /**
     * When diffrent units are choosen, we need to conver the units according to
     * current pixes
     *
     * @param mConfigManager ---
     * @param WIDTH          ---
     * @param HEIGHT         ---
     */
    protected void convertRuleUnits(ConfigManager mConfigManager, int WIDTH, int HEIGHT) {
        // Acts only on coordinate rules that have an XYZRule set; a Unit other than dp or pt
        // leaves the coordinates untouched. WIDTH and HEIGHT are pixel sizes converted by
        // ConfigManager, then setSize replaces Right and Bottom while keeping Left and Top.
        XYZRule curRecogRule = XYZRule;
        if (SignRuleType.TYPE_XYZ == this.mSignRuleType
                && curRecogRule != null) {
            if ("dp".equals(curRecogRule.Unit)) {
                curRecogRule.setSize(mConfigManager.pixelToDp(WIDTH),
                        mConfigManager.pixelToDp(HEIGHT));
            } else if ("pt".equals(curRecogRule.Unit)) {
                curRecogRule.setSize(mConfigManager.pixelToPt(WIDTH),
                        mConfigManager.pixelToPt(HEIGHT));
            }
        }
    }

    /**
     * Sign Rule Type
     * 签名规则类型（关键字、坐标或服务器端配置）
     */
    public enum SignRuleType implements Serializable {

        /**
         * TYPE_KEY_WORD:根据关键字进行盖章
         */
        TYPE_KEY_WORD,
        /**
         * TYPE_XYZ:根据坐标方式设置盖章区域，xOffset/yOffset/Height/Width
         */
        TYPE_XYZ,
        /**
         * TYPE_USE_SERVER_SIDE_CONFIG：根据服务器端配置规则的唯一标识Tid盖章
         */
        TYPE_USE_SERVER_SIDE_CONFIG

    }

    /**
     * 还可选的构造方法
     */
    public SignRule() {

    }

    public KWRule getKWRule() {
        return KWRule;
    }

    /**
     * 设置关键字规则
     *
     * @param kWRule
     */
    public void setKWRule(KWRule kWRule) {

        // Stored only for keyword rules with a non-empty KW. An instance made with the no-argument
        // constructor has a null type, so none of the three setters ever stores anything on it.
        if (SignRuleType.TYPE_KEY_WORD == this.mSignRuleType && kWRule != null && kWRule.KW != null && kWRule.KW.length() != 0)
            this.KWRule = kWRule;

    }


    public String getTid() {
        return Tid;
    }

    /**
     * 设置服务器端配置所对应的Tid号
     *
     * @param Tid
     */
    public void setServerConfigRule(String Tid) {

        // A null or empty Tid, or a rule that is not of the server-config kind, leaves the
        // previous Tid in place.
        if (SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG == this.mSignRuleType && Tid != null && Tid.length() != 0)
            this.Tid = Tid;

    }

    public XYZRule getXYZRule() {
        return XYZRule;
    }

    public SignRuleType getmSignRuleType() {
        return mSignRuleType;
    }

    /**
     * 设置XY坐标规则
     *
     * @param xYZRule
     */
    public void setXYZRule(XYZRule xYZRule) {
        // Rejects any negative edge and any rule with Top below Bottom or Right left of Left,
        // logging the reason, which matches setSize placing Bottom under Top. For example, Left
        // 10, Top 200, Right 110, Bottom 150 is stored, while Top 100 with Bottom 150 is logged
        // and ignored.
        if (SignRuleType.TYPE_XYZ == this.mSignRuleType && xYZRule != null) {
            if (xYZRule.Bottom < 0 || xYZRule.Left < 0 || xYZRule.Top < 0 || xYZRule.Right < 0) {
                Log.e("SignRule", "the rule parameter can not be negative. ");
                return;
            }
            if (xYZRule.Top < xYZRule.Bottom || xYZRule.Right < xYZRule.Left) {
                Log.e("SignRule", "rule.Top < rule.Bottom or rule.Right < rule.Left");
                return;
            }
            this.XYZRule = xYZRule;
        }
    }

    /**
     * XY 坐标规则
     */
    public static class XYZRule implements Serializable {
        /**
         * 序列化id
         */
        private static final long serialVersionUID = -6903920405450598857L;

        /**
         * Left：
         */
        @Expose
        public float Left = 0;
        /**
         * Top
         */
        @Expose
        public float Top = 0;
        /**
         * Right
         */
        @Expose
        public float Right = 0;
        /**
         * Bottom
         */
        @Expose
        public float Bottom = 0;
        /**
         * Pageno
         */
        @Expose
        public int Pageno = 1;
        /**
         * Unit(dp/pt, default is dp)
         */
        @Expose
        public String Unit = "dp";

        /**
         * XYZRule初始化接口，设置签章原点坐标以及宽和高
         *
         * @param Left   ---
         * @param Top    ---
         * @param Right  ---
         * @param Bottom ---
         * @param Pageno ---
         * @param Unit   ---the default is dp, other 1.pt is supported
         */
        public XYZRule(float Left, float Top, float Right, float Bottom,
                       int Pageno, String Unit) {
            super();
            this.Left = Left;
            this.Top = Top;
            this.Right = Right;
            this.Bottom = Bottom;
            this.Pageno = Pageno;
            // A null or unknown Unit keeps the default "dp", because equals on a string literal
            // returns false for null.
            if ("dp".equals(Unit)
                    || "pt".equals(Unit))
                this.Unit = Unit;
        }


        /**
         * 根据印章宽高重新计算Right和Bottom
         *
         * @param SEALWIDTH
         * @param SEALHEIGHT
         */
        protected final void setSize(int SEALWIDTH, int SEALHEIGHT) {
            // Left and Top stay as the anchor. For example, Left 50 and Top 300 with a size of 120
            // by 80 give Right 170 and Bottom 220. The validation in setXYZRule is not repeated
            // here.
            this.Right = this.Left + SEALWIDTH;
            this.Bottom = this.Top - SEALHEIGHT;
        }
    }

    /**
     * Placement relative to a keyword. The first constructor sets a position code KWPos with
     * KWOffset, the second sets XOffset and YOffset, and whichever fields a constructor does not
     * set stay at 0.
     */
    public static class KWRule implements Serializable {
        /**
         * 序列化id
         */
        private static final long serialVersionUID = -1031136544507814433L;

        /**
         * 关键字
         */
        @Expose
        public String KW;
        /**
         * Y方向偏移 dp
         */
        @Expose
        public int YOffset;
        /**
         * 关键字偏移 dp
         */
        @Expose
        public int KWOffset;
        /**
         * X方向偏移 dp
         */
        @Expose
        public int XOffset;
        /**
         * 关键字在文档中所出现的索引index
         */
        @Expose
        public int KWIndex;
        /**
         * 签章页，从1开始
         */
        @Expose
        public int Pageno;
        /**
         * 经过处理后的位置关系，为 1,2,3,4
         */
        @Expose
        public int KWPos;

        /**
         * 盖章域与关键字的位置关系
         * overLap：中央
         * below_keyword:下方
         * to_right_of_keyword:右边
         * at_right_bottom_corner_of_keyword:右下角
         *
         */
        public enum SigAlignMethod{
            overlap,
            below_keyword,
            to_right_of_keyword,
            at_right_bottom_corner_of_keyword
        }
        /**
         * KWRule 签章关键字规则
         *
         * KWRuleType：手动签章/关键字自动签章
         * 1.overlap：中央
         * 2.below_keyword:下方
         * 3.to_right_of_keyword:右边
         * 4.at_right_bottom_corner_of_keyword:右下角
         * @param KW        ---
         * @param KWPos       -- 1.overlap：中央
         *                          2.below_keyword:下方
         *                          3.to_right_of_keyword:右边
         *                          4.at_right_bottom_corner_of_keyword:右下角
         * @param KWOffset  ---比如要签在关键字下方，此处为KW与签章域之间的距离;要签在关键字右边，此处为KW与签章域之间的距离
         * @param Pageno    ---keyWord所在页数
         * @param KWIndex   ---keyWord
         */
        public KWRule(String KW, SigAlignMethod KWPos, int KWOffset,int Pageno,int KWIndex)  {
            this.KW = KW;
            this.KWOffset = KWOffset;
            this.Pageno = Pageno;
            this.KWIndex = KWIndex;

            // The explicit switch keeps codes 1 to 4 independent of the enum's declaration order;
            // a null KWPos throws NullPointerException here.
            switch (KWPos){
                case overlap:
                    this.KWPos = 1;
                    break;
                case below_keyword:
                    this.KWPos=2;
                    break;
                case to_right_of_keyword:
                    this.KWPos=3;
                    break;
                case at_right_bottom_corner_of_keyword:
                    this.KWPos=4;
                    break;

            }
            // An index of 0 or less becomes 1, so the first occurrence of the keyword is used; for
            // example, KWIndex -3 is stored as 1. Pageno is stored without any check.
            if (KWIndex <= 0)
                this.KWIndex = 1;

        }

        /**
         * KWRule 签章关键字规则
         * @param KW        ---
         * @param XOffset   ---
         * @param YOffset   ---
         * @param Pageno    ---
         * @param KWIndex   ---
         */
        public KWRule(String KW, int XOffset, int YOffset, int Pageno,
                      int KWIndex) {
            super();
            this.KW = KW;
            this.XOffset = XOffset;
            this.YOffset = YOffset;
            this.Pageno = Pageno;
            this.KWIndex = KWIndex;
            // The same index rule as the other constructor applies: 0 or a negative value becomes
            // 1.
            if (KWIndex <= 0)
                this.KWIndex = 1;
        }
    }
}
