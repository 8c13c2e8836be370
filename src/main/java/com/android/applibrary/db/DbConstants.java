/*
 * Names the SQLite database and, when the class loads, builds the CREATE TABLE statements for
 * three tables (settings, history_poi and last_location) from public column-name strings. Each
 * statement is assembled in a static block that appends to a public StringBuffer. Static
 * initializers run in textual order, so every name a block reads must be declared above that
 * block, or null would be appended. The class also holds key strings for user and invoice data,
 * but no table is built for them here.
 */
package com.android.applibrary.db;

public class DbConstants {
    public static final String DB_NAME = "ucar.db";// 数据库名字
    public static final int DB_VERSION = 1;// 数据库版本

    /**
     * Appended after the closing parenthesis of each CREATE statement.
     */
    private static final String TERMINATOR = ";";

    /**
     * Keys for user profile values; no CREATE statement in this class uses them.
     */
    public static final String PHONE = "phone";

    public static final String USREID = "user_id";

    public static final String USERNAME = "userName";

    public static final String NICKNAME = "nickname";

    public static final String REALNAME = "realname";

    public static final String EMAIL = "email";

    public static final String LASTSTATUS = "lastStatus";

    public static final String HEADIMGE = "headImg";

    public static final String HEADTIME = "headTime";

    public static final String RFID = "rfID";

    public static final String LICENSEVERIFYSTATUS = "licenseVerifyStatus";

    public static final String IDVERIFYSTATUS = "idverifyStatus";

    public static final String HANDIDVERIFYSTATUS = "handIDVerifyStatus";

    public static final String EMEGENCY_PERSION_NAME = "emegency_persion_name";

    public static final String EMEGENCY_PERSION_PHONE_NUMBER = "emegency_persion_phone_number";

    public static final String EMEGENCY_PERSION_RELATIONSHIP = "emegency_persion_relationship";
    public static final String USER_TYPE = "user_type";

    public static final String PREAUTHSTATUS = "preauthStatus";
    public static final String ALIPAYPREAUTHSTATUS = "alipayPreauthStatus";

    public static final String PREAUTHSWITCH = "preauthSwitch";
    public static final String ALIPAYPREAUTHSWITTH = "alipayPreauthSwith";

    public static final String CANUSRCAR = "canUseCar";

    public static final String USER_HAS_LONG_RENT_ORDER_KEY = "user_has_long_rent_order_key";
    /*是否绑定手机号*/
    public static final String HAS_BAND_PHONENUMBER = "has_band_phonenumber";
    /*是否做过实名认证*/
    public static final String  HAS_DO_REAL_AUTH = "has_do_real_auth";
    /*是否交过充电保证金*/
    public static final String  HAS_CHARGE_DESPOSIT = "has_charge_desposit";
    /*是否上传过行驶证证件照*/
    public static final String  HAS_UPLOAD_CERT = "has_upload_cert";
    /*是否新注册用户*/
    public static final String  IS_NEW_REGIST_USER = "is_new_regist_user";
    /*客服热线*/
    public static final String  SERVICE_PHONE = "service_phone";
    /*企业紧急联系电话*/
    public static final String CH_PHONE = "ch_phone";

    /**
     * Autoincrement primary key column in all three tables. SqliteUtils.queryFirst and
     * insertOrUpdateFirst address the row whose _id is 1.
     */
    public static final String _ID = "_id";

    /**
     * These names are mutable statics, but the CREATE text is built once when the class loads, so
     * reassigning a name later does not change the statement already built.
     */
    public static String SETTINGS_TABLE = "settings";
    public static String SHOW_CAR = "show_car";
    public static String SHOW_CHARGE = "show_charge";
    public static String SHOW_PART = "show_part";

    /**
     * Once the static block has run, the full text is "CREATE TABLE settings (_id integer primary
     * key autoincrement,show_car integer DEFAULT 1,show_charge integer DEFAULT 1,show_part integer
     * DEFAULT 1);". Appending to this buffer again would corrupt that text.
     */
    public static StringBuffer CREARE_SETTINGS_TABLE = new StringBuffer();
    static {
        CREARE_SETTINGS_TABLE.append("CREATE TABLE ").append(SETTINGS_TABLE);
        CREARE_SETTINGS_TABLE.append(" (")
                .append(_ID)
                .append(" integer primary key autoincrement,");

        // DEFAULT 1 fills each flag with 1 when an inserted row leaves that column out.
        CREARE_SETTINGS_TABLE.append(SHOW_CAR).append(" integer DEFAULT 1,");
        CREARE_SETTINGS_TABLE.append(SHOW_CHARGE).append(" integer DEFAULT 1,");
        // The last column carries no trailing comma, because the closing parenthesis is appended
        // next.
        CREARE_SETTINGS_TABLE.append(SHOW_PART).append(" integer DEFAULT 1");

        CREARE_SETTINGS_TABLE.append(")").append(TERMINATOR);
    }

    public static String HISTORY_POI_TABLE = "history_poi";
    public static String POI_ID = "poi_id";
    public static String POI_TYPE = "poi_type";
    public static String POI_TITLE = "poi_title";
    public static String POI_ADDRESS = "poi_address";
    public static String POI_LAT = "poi_lat";
    public static String POI_LON = "poi_lon";
    public static String POI_FAVORITE = "poi_favorite";

    /**
     * Builds "CREATE TABLE history_poi (_id integer primary key autoincrement,poi_id varchar
     * unique,poi_type INT,poi_title varchar,poi_address varchar,poi_lat double,poi_lon
     * double,poi_favorite INT);".
     */
    public static StringBuffer CREARE_HISTORY_POI_TABLE = new StringBuffer();
    static {
        CREARE_HISTORY_POI_TABLE.append("CREATE TABLE ").append(HISTORY_POI_TABLE);
        CREARE_HISTORY_POI_TABLE.append(" (")
                .append(_ID)
                .append(" integer primary key autoincrement,");

        // The unique constraint means a second insert with the same poi_id fails instead of adding
        // a duplicate. SQLiteDatabase.insert reports this by returning -1, so changing an existing
        // entry needs an update.
        CREARE_HISTORY_POI_TABLE.append(POI_ID).append(" varchar unique,");
        CREARE_HISTORY_POI_TABLE.append(POI_TYPE).append(" INT,");
        CREARE_HISTORY_POI_TABLE.append(POI_TITLE).append(" varchar,");
        CREARE_HISTORY_POI_TABLE.append(POI_ADDRESS).append(" varchar,");
        // Latitude and longitude are stored as floating-point doubles.
        CREARE_HISTORY_POI_TABLE.append(POI_LAT).append(" double,");
        CREARE_HISTORY_POI_TABLE.append(POI_LON).append(" double,");
        CREARE_HISTORY_POI_TABLE.append(POI_FAVORITE).append(" INT");

        CREARE_HISTORY_POI_TABLE.append(")").append(TERMINATOR);
    }

    /**
     * Names for the table holding the last known location, built below.
     */
    public static String LAST_LOCATION_TABLE = "last_location";
    public static String LAST_CITY = "last_city";
    public static String LAST_ADDRESS = "last_address";
    public static String LAST_DISTRICT = "last_district";
    /**
     * Unlike the other columns this name is upper case; SQLite compares column names
     * case-insensitively, so lower-case lookups still match it.
     */
    public static String LAST_LOCATION_ACCURACY = "LAST_LOCATION_ACCURACY";
    public static String LAST_LAT = "last_lat";
    public static String LAST_LON = "last_lon";

    /**
     * Builds "CREATE TABLE last_location (_id integer primary key autoincrement,last_city
     * varchar,last_address varchar,last_district varchar,last_lat DOUBLE,LAST_LOCATION_ACCURACY
     * DOUBLE,last_lon DOUBLE);".
     */
    public static StringBuffer CREARE_LAST_LOCATION_TABLE = new StringBuffer();
    static {
        CREARE_LAST_LOCATION_TABLE.append("CREATE TABLE ").append(LAST_LOCATION_TABLE);
        CREARE_LAST_LOCATION_TABLE.append(" (")
                .append(_ID)
                .append(" integer primary key autoincrement,");

        CREARE_LAST_LOCATION_TABLE.append(LAST_CITY).append(" varchar,");
        CREARE_LAST_LOCATION_TABLE.append(LAST_ADDRESS).append(" varchar,");
        CREARE_LAST_LOCATION_TABLE.append(LAST_DISTRICT).append(" varchar,");
        CREARE_LAST_LOCATION_TABLE.append(LAST_LAT).append(" DOUBLE,");
        // Accuracy sits between latitude and longitude in the table, so anything reading these
        // columns by index sees that order.
        CREARE_LAST_LOCATION_TABLE.append(LAST_LOCATION_ACCURACY).append(" DOUBLE,");
        CREARE_LAST_LOCATION_TABLE.append(LAST_LON).append(" DOUBLE");

        CREARE_LAST_LOCATION_TABLE.append(")").append(TERMINATOR);
    }

    /**
     * Invoice field keys; no table in this class is built from them.
     */
    public static String INVOICEHEADER = "invoiceHeader" ;//发票抬头
    public static String INVOICETYPE = "invoiceType" ;//发票类型

    public static String INVOICE_RECEIVER = "receiver";//收件人
    public static String INVOICE_RECEIVERPHONE = "receiverPhone" ;//手机号
    public static String INVOICE_ADDRESS = "address" ;//收件地址
    public static String INVOICE_DETAILEDADDRESS = "detailedAddress" ;//详细地址
    public static String INVOICE_EMAIL = "mailbox" ;//邮箱

    public static String INVOICE_COMPANY = "invoicecompany" ;//公司名称
    public static String INVOICE_TAXRECOGNITION = "invoicetaxrecognition" ;//纳税人识别号
    public static String INVOICE_COMPANYPHONE = "invoicecompanyphone" ;//公司电话
    public static String INVOICE_COMPANYADDRESS = "invoicecompanyaddress" ;//公司地址
    public static String INVOICE_DEPOISTBANK = "invoicedepoistbank" ;//开户银行
    public static String INVOICE_ACOUNT = "invoiceacount" ;//银行账户
    public static String TAXRECOGNITIONNOMAL = "taxRecognitionNomal";//正常纳税人识别号
    public static String INVOICETYPENEW = "invoiceTypeNew";//发票类型
    public static String CLASSIFY = "classify" ;//用户类型
}
