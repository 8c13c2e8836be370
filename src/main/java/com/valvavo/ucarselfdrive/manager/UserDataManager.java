/*
 * Keeps the logged-in user's profile as a process-wide singleton, cached in memory and mirrored to
 * key-value preferences through PreferencesUtils. init must run before instance returns anything
 * other than null, and the constructor fills the cache from preferences. setUserInfo writes every
 * profile field and then rebuilds the cached object from what was stored, so stored defaults
 * replace some values; for example, an empty rfID comes back as "-1". Login state comes only from
 * the cached user id. Invoice details are saved and read under their own keys, and cleanUserInfo
 * blanks both user and invoice keys and then reloads the cache.
 */
package com.valvavo.ucarselfdrive.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.applibrary.db.DbConstants;
import com.android.applibrary.utils.PreferencesUtils;
import com.android.applibrary.utils.Utils;
import com.valvavo.ucarselfdrive.bean.InvoiceSendInfo;
import com.valvavo.ucarselfdrive.bean.RentalCertificationStatusMapBean;
import com.valvavo.ucarselfdrive.bean.UserInfo;

public class UserDataManager {

    /**
     * Integer customer kind codes. The string "1" that queryUserInfo and cleanUserInfo use as the
     * user_type default is the same number as C_CUSTOMER.
     */
    public static final int C_CUSTOMER = 1;
    public static final int B_TAB_CUSTOMER = 4;
    public static final int CB_CUSTOMER = 2;

    //业务类型
    public static final String BOOK_ORDER_TYPE = "book_order_type";
    //分时租赁结束时间
    public static final String BOOK_ORDER_END_TIME = "book_order_end_time";
    //车型Id
    public static final String BOOK_ORDER_CARTYPEID = "carTypeId";
    /**
     * Like the three keys above, this is a plain string key with no storage logic in this class.
     */
    public static final String CITY_OPERATORID = "cityOperatorId";

    /**
     * Key string only; nothing in this class reads or writes it.
     */
    public static final String CERT_DESPOSIT_TYPE_KEY="cert_desposit_type_key";

    /**
     * Login mode codes 0 to 2; 3 is a separate re-authentication mode that shares the Alipay
     * credit deposit-free case.
     */
    public static final int LOGIN_BY_PHONE_NUMBER = 0;//手机号登录
    public static final int LOGIN_BY_ALIPAY_ZHIMA_FREE_DESPOSIT = 1;//支付宝登录，芝麻免押
    public static final int LOGIN_BY_ALIPAY_ZHIMA_AUTH = 2;//支付宝登录，芝麻认证

    public static final int RE_ALIPAY_ZHIMA_FREE_DESPOSIT = 3;//支付宝重新认证，芝麻免押


    /**
     * Codes for the selected payment option, from 1 to 3.
     */
    public static final int PAY_TYPE_MONEY_CHARGE = 1;//充值图标选中
    public static final int PAY_TYPE_ALIPAY_ZHIMA_FREE = 2;//支付宝预授权图标选中
    public static final int PAY_TYPE_JD_XIAOBAI_FREE = 3;//京东小白信用支付

    //是否来自预授权
    public static final String IS_FROM_PRE_AUTHOR = "is_from_pre_author";

    /**
     * Key string only, paired with IS_FROM_PRE_AUTHOR for marking where a flow came from.
     */
    public static final String IS_FROM_USER_INFO_PAGE = "is_from_user_info_page";

    //预约车辆是否需要支付押金
    public static final String IS_BOOKED_CAR_NEED_DESPOSIT = "is_booked_car_need_desposit";
    /**
     * Key string only; nothing in this class reads or writes it.
     */
    public final static String CERT_DESPOSIT_INFO = "cert_desposit_info";

    /**
     * Cached profile. queryUserInfo reuses this same object when it is non-null, so references
     * held elsewhere see every later reload.
     */
    private UserInfo userInfo;
    private static UserDataManager userManager;
    /**
     * The context passed to the first init call, kept for the life of the singleton and used for
     * every preferences access.
     */
    private Context mContext;

    /**
     * The cache is still null here, so queryUserInfo creates a new UserInfo from whatever is
     * stored.
     */
    private UserDataManager(Context context) {
        mContext = context;
        userInfo = queryUserInfo();
    }

    /**
     * Synchronized so concurrent first calls create one instance; later calls ignore the context
     * they pass.
     */
    public static synchronized void init(Context context) {
        if (null == userManager) {
            userManager = new UserDataManager(context);
        }
    }


    /**
     * Returns null until init has run.
     */
    public static UserDataManager instance() {
        return userManager;
    }


    /**
     * The argument must be non-null, because its fields are read without checks. After writing,
     * the cache is rebuilt from preferences and reuses this same object, so the caller's object is
     * overwritten with the stored values.
     */
    private void saveUserInfo(UserInfo userInfo) {
        // Assigned before the reload at the end so queryUserInfo fills this object rather than the
        // old cache.
        this.userInfo = userInfo;
        // user_id is written only when it is non-empty. For example, saving a profile with an
        // empty id keeps the previously stored id, and the reload then puts that old id back into
        // the object.
        if (!TextUtils.isEmpty(userInfo.getUserId()))
            PreferencesUtils.putString(mContext, "user_id", userInfo.getUserId());
        PreferencesUtils.putString(mContext, "phone", userInfo.getPhone());
        PreferencesUtils.putString(mContext, "userName", userInfo.getUserName());
        PreferencesUtils.putString(mContext, "headImg", userInfo.getHeadImg());
        PreferencesUtils.putString(mContext, "headTime", userInfo.getHeadTime());
        PreferencesUtils.putString(mContext, "email", userInfo.getEmail());
        // Null or empty nickname and real name are stored as "" rather than passed through.
        PreferencesUtils.putString(mContext, "nickname", Utils.isEmpty(userInfo.getNickName()) ? "" : userInfo.getNickName());
        PreferencesUtils.putString(mContext, "realname", Utils.isEmpty(userInfo.getRealName()) ? "" : userInfo.getRealName());
        PreferencesUtils.putBoolean(mContext, "is_new_regist_user", userInfo.isNewRegistUser());

        // 保存认证信息
        if (null != userInfo.getRentalCertificationStatusMap()) {
            PreferencesUtils.putString(mContext, "has_band_phonenumber", userInfo.getRentalCertificationStatusMap().getBdsj());
            PreferencesUtils.putString(mContext, "has_upload_cert", userInfo.getRentalCertificationStatusMap().getSmrzycjz());
            PreferencesUtils.putString(mContext, "has_do_real_auth", userInfo.getRentalCertificationStatusMap().getSmrzwcjz());
            PreferencesUtils.putString(mContext, "has_charge_desposit", userInfo.getRentalCertificationStatusMap().getYjcz());
        }

        // An empty or null rfID is stored as "-1", the same default queryUserInfo uses when the
        // key is missing.
        if (!TextUtils.isEmpty(userInfo.getRfID())) {
            PreferencesUtils.putString(mContext, "rfID", userInfo.getRfID());
        } else {
            PreferencesUtils.putString(mContext, "rfID", "-1");
        }

        // 保存身份证，驾驶证，手持照审核状态信息
        // 最近一笔订单的状态
        PreferencesUtils.putString(mContext, "lastStatus", userInfo.getLastStatus());
        // 身份证审核状态
        PreferencesUtils.putString(mContext, "idverifyStatus", userInfo.getIdverifyStatus());
        // 驾驶证审核状态
        PreferencesUtils.putString(mContext, "licenseVerifyStatus", userInfo.getLicenseVerifyStatus());
        // 手持身份证审核状态
        PreferencesUtils.putString(mContext, "handIDVerifyStatus", userInfo.getHandIDVerifyStatus());
        // 是否认证并且交纳押金
        PreferencesUtils.putString(mContext, "canUseCar", userInfo.getCanUseCar());

        // 用户类型
        PreferencesUtils.putString(mContext, "user_type", userInfo.getUserType());
        //预授权开关
        PreferencesUtils.putString(mContext, "preauthSwitch", userInfo.getPreauthSwitch());

        //保存预授权状态
        PreferencesUtils.putString(mContext, "preauthStatus", userInfo.getPreauthStatus());

        //支付宝授权开关
        PreferencesUtils.putString(mContext, "alipayPreauthSwith", userInfo.getAlipayPreauthSwith());

        // 支付宝预授权状态
        PreferencesUtils.putString(mContext, "alipayPreauthStatus", userInfo.getAlipayPreauthStatus());


        // 更新UserInfo
        this.userInfo = queryUserInfo();
    }

    /**
     * Builds the profile purely from preferences. It fills the existing cache object if there is
     * one, otherwise a new one, and it overwrites every field it reads.
     */
    private UserInfo queryUserInfo() {
        UserInfo userInfo = new UserInfo();
        // The new object is used only when there is no cache yet, so callers holding the cached
        // reference see the refreshed fields.
        userInfo = this.userInfo != null ? this.userInfo : userInfo;
        userInfo.setUserId(PreferencesUtils.getString(mContext, "user_id"));
        userInfo.setPhone(PreferencesUtils.getString(mContext, "phone"));
        userInfo.setUserName(PreferencesUtils.getString(mContext, "userName"));
        userInfo.setHeadImg(PreferencesUtils.getString(mContext, "headImg"));
        userInfo.setNickName(PreferencesUtils.getString(mContext, "nickname"));
        userInfo.setRealName(PreferencesUtils.getString(mContext, "realname"));
        userInfo.setHeadTime(PreferencesUtils.getString(mContext, "headTime"));
        userInfo.setNewRegistUser(PreferencesUtils.getBoolean(mContext, "is_new_regist_user"));

        // A missing rfID reads as "-1", matching what saveUserInfo writes for an empty one.
        userInfo.setRfID(PreferencesUtils.getString(mContext, "rfID", "-1"));

        // 取出身份证，驾驶证，手持照审核状态信息
        // 最近一笔订单的状态
        userInfo.setLastStatus(PreferencesUtils.getString(mContext, "lastStatus"));
        // 身份证审核状态
        userInfo.setIdverifyStatus(PreferencesUtils.getString(mContext, "idverifyStatus"));
        // 驾驶证审核状态
        userInfo.setLicenseVerifyStatus(PreferencesUtils.getString(mContext, "licenseVerifyStatus"));
        // 手持身份证审核状态
        userInfo.setHandIDVerifyStatus(PreferencesUtils.getString(mContext, "handIDVerifyStatus"));
        // 是否认证并且交纳押金
        userInfo.setCanUseCar(PreferencesUtils.getString(mContext, "canUseCar"));
        // 用户类型
        userInfo.setUserType(PreferencesUtils.getString(mContext, "user_type", "1"));
        //预授权开关
        userInfo.setPreauthSwitch(PreferencesUtils.getString(mContext, "preauthSwitch"));

        //预授权状态
        userInfo.setPreauthStatus(PreferencesUtils.getString(mContext, "preauthStatus"));

        //预授权支付宝状态
        userInfo.setAlipayPreauthStatus(PreferencesUtils.getString(mContext, "alipayPreauthStatus"));

        //预授权支付宝状态开关
        userInfo.setAlipayPreauthSwith(PreferencesUtils.getString(mContext, "alipayPreauthSwith"));

        userInfo.setEmail(PreferencesUtils.getString(mContext, "email"));


        // The certification map is always a new object, so after a reload it is never null even if
        // no certification data was ever saved.
        RentalCertificationStatusMapBean rentalCertificationStatusMapBean = new RentalCertificationStatusMapBean();
        rentalCertificationStatusMapBean.setBdsj(PreferencesUtils.getString(mContext, "has_band_phonenumber"));
        rentalCertificationStatusMapBean.setSmrzwcjz(PreferencesUtils.getString(mContext, "has_do_real_auth"));
        rentalCertificationStatusMapBean.setSmrzycjz(PreferencesUtils.getString(mContext, "has_upload_cert"));
        rentalCertificationStatusMapBean.setYjcz(PreferencesUtils.getString(mContext, "has_charge_desposit"));
        userInfo.setRentalCertificationStatusMap(rentalCertificationStatusMapBean);
        return userInfo;
    }


    /**
     * Login is inferred only from the cached user id, with no server check. After cleanUserInfo
     * the reloaded id is whatever "" reads back as through Utils.isStringNull.
     */
    public boolean isLogin() {
        return (null != userInfo && !Utils.isStringNull(userInfo.getUserId())) ? true : false;
    }

    /**
     * The assignment is repeated inside saveUserInfo, which then replaces the argument's fields
     * with the stored values.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        saveUserInfo(userInfo);
    }

    /**
     * Normally already filled by the constructor; the lazy reload covers the case where the cache
     * is null.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = queryUserInfo();
        }
        return userInfo;
    }


    /**
     * Blanks the invoice keys, and also the profile "email" key, which is separate from
     * INVOICE_EMAIL.
     */
    private void cleanInvoiceInfo() {

        PreferencesUtils.putString(mContext, DbConstants.INVOICE_ADDRESS, "");
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_DETAILEDADDRESS, "");
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_RECEIVER, "");
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_RECEIVERPHONE, "");
        PreferencesUtils.putString(mContext, DbConstants.INVOICEHEADER, "");
        PreferencesUtils.putString(mContext, DbConstants.INVOICETYPE, "");

        PreferencesUtils.putString(mContext, DbConstants.INVOICE_COMPANY, "");
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_TAXRECOGNITION, "");

        PreferencesUtils.putString(mContext, DbConstants.INVOICE_COMPANYPHONE, "");
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_COMPANYADDRESS, "");
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_DEPOISTBANK, "");
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_ACOUNT, "");

        PreferencesUtils.putString(mContext, DbConstants.TAXRECOGNITIONNOMAL, "");
        PreferencesUtils.putString(mContext, DbConstants.INVOICETYPENEW, "");

        PreferencesUtils.putString(mContext, DbConstants.CLASSIFY, "");
        PreferencesUtils.putString(mContext, "email", "");
    }

    /**
     * The argument must be non-null. Each field is stored under its DbConstants key, including the
     * company fields that only company users fill in.
     */
    public void saveInvoiceInfo(InvoiceSendInfo info) {
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_ADDRESS, info.getAddress());
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_DETAILEDADDRESS, info.getDetailedAddress());
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_RECEIVER, info.getReceiver());
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_RECEIVERPHONE, info.getReceiverPhone());
        PreferencesUtils.putString(mContext, DbConstants.INVOICEHEADER, info.getInvoiceHeader());
        PreferencesUtils.putString(mContext, DbConstants.INVOICETYPE, info.getInvoiceType());
        PreferencesUtils.putString(mContext, DbConstants.CLASSIFY, info.getClassify());
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_EMAIL, info.getMailBox());

        // 企业用户的
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_COMPANY, info.getCompany());
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_TAXRECOGNITION, info.getTaxRecognition());

        PreferencesUtils.putString(mContext, DbConstants.INVOICE_COMPANYPHONE, info.getCompanyPhone());
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_COMPANYADDRESS, info.getCompanyAddress());
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_DEPOISTBANK, info.getDepoistBank());
        PreferencesUtils.putString(mContext, DbConstants.INVOICE_ACOUNT, info.getAcount());


        PreferencesUtils.putString(mContext, DbConstants.TAXRECOGNITIONNOMAL, info.getTaxRecognitionNomal());
        PreferencesUtils.putString(mContext, DbConstants.INVOICETYPENEW, info.getInvoiceTypeNew());
    }

    /**
     * Returns a new object on each call, built from the stored invoice keys. Keys that were never
     * written come back as the PreferencesUtils.getString default.
     */
    public InvoiceSendInfo getInvoiceInfo() {
        InvoiceSendInfo info = new InvoiceSendInfo();
        info.setAddress(PreferencesUtils.getString(mContext, DbConstants.INVOICE_ADDRESS));
        info.setDetailedAddress(PreferencesUtils.getString(mContext, DbConstants.INVOICE_DETAILEDADDRESS));
        info.setReceiver(PreferencesUtils.getString(mContext, DbConstants.INVOICE_RECEIVER));
        info.setReceiverPhone(PreferencesUtils.getString(mContext, DbConstants.INVOICE_RECEIVERPHONE));
        info.setInvoiceHeader(PreferencesUtils.getString(mContext, DbConstants.INVOICEHEADER));
        info.setInvoiceType(PreferencesUtils.getString(mContext, DbConstants.INVOICETYPE));
        info.setClassify(PreferencesUtils.getString(mContext, DbConstants.CLASSIFY));
        info.setMailBox(PreferencesUtils.getString(mContext, DbConstants.INVOICE_EMAIL));

        info.setCompany(PreferencesUtils.getString(mContext, DbConstants.INVOICE_COMPANY));
        info.setTaxRecognition(PreferencesUtils.getString(mContext, DbConstants.INVOICE_TAXRECOGNITION));
        info.setInvoiceTypeNew(PreferencesUtils.getString(mContext, DbConstants.INVOICETYPENEW));
        info.setTaxRecognitionNomal(PreferencesUtils.getString(mContext, DbConstants.TAXRECOGNITIONNOMAL));

        return info;
    }


    /**
     * Blanks invoice keys first, then the profile keys, then reloads. Keys not listed here, such
     * as rfID, lastStatus, canUseCar and the verify statuses, keep their stored values and
     * reappear in the reloaded profile.
     */
    public void cleanUserInfo() {

        cleanInvoiceInfo();

        PreferencesUtils.putString(mContext, "user_id", "");
        PreferencesUtils.putString(mContext, "phone", "");
        PreferencesUtils.putString(mContext, "userName", "");
        PreferencesUtils.putString(mContext, "nickname", "");
        PreferencesUtils.putString(mContext, "realname", "");
        PreferencesUtils.putString(mContext, "headImg", "");
        PreferencesUtils.putString(mContext, "headTime", "");


        PreferencesUtils.putString(mContext, "has_band_phonenumber", "");
        PreferencesUtils.putString(mContext, "has_upload_cert", "");
        PreferencesUtils.putString(mContext, "has_charge_desposit", "");
        PreferencesUtils.putString(mContext, "has_do_real_auth", "");

        // Reset to "1" rather than "", so the reloaded profile gets the same user type as a fresh
        // install.
        PreferencesUtils.putString(mContext, "user_type", "1");

        PreferencesUtils.putBoolean(mContext, "is_new_regist_user", false);
        // Blanked here even though this class never writes that key.
        PreferencesUtils.putString(mContext, "user_has_long_rent_order_key", "");

        // 预授权状态信息
        PreferencesUtils.putString(mContext, "preauthStatus", "");
        PreferencesUtils.putString(mContext, "preauthSwitch", "");

        // 支付宝预授权信息
        PreferencesUtils.putString(mContext, "alipayPreauthStatus", "");
        PreferencesUtils.putString(mContext, "alipayPreauthSwith", "");

        // 用户email信息
        PreferencesUtils.putString(mContext, "email", "");

        // queryUserInfo reuses the cached object, so anyone holding the old UserInfo reference now
        // sees the blanked fields.
        userInfo = queryUserInfo();
    }
}
