/*
 * Collects shared constants: int codes for three device makers, string keys whose values repeat
 * their names, transaction-type codes, short service codes, number and date patterns, and long
 * status codes. Nothing here is computed; each value is a literal, so changing one changes it
 * everywhere it is read and in anything already stored or sent under it.
 */
package com.rentetix.microatm.utils;

public class Constants {

    /**
     * Three consecutive int codes, 1 to 3, one per device maker.
     */
    public static final int Pax = 1;
    public static final int MoreFun = 2;
    public static final int NewLand = 3;

    public static final String LOG_TAG = "FingPay";

    public static final String RRN = "RRN";
    public static final String TXN_ID = "TXN_ID";
    public static final String FP_TRANS_ID = "FP_TRANS_ID";
    public static final String REMARKS = "REMARKS";
    public static final String TRANS_AMOUNT = "TRANS_AMOUNT";
    public static final String BALANCE_AMOUNT = "BALANCE_AMOUNT";
    public static final String TRANS_STATUS = "TRANS_STATUS";

    /**
     * Text flags holding the upper-case names of the two booleans.
     */
    public static final String FALSE = "FALSE";
    public static final String TRUE = "TRUE";

    public static final String DEVICE_MAC = "DEVICE_MAC";
    public static final String EMV_TAG_PREF = "EMV_TAG_PREF";
    public static final String DOWNLOAD_AID_PREF = "DOWNLOAD_AID_PREF";
    public static final String MICROATM_DATE_PREF = "MICROATM_DATE_PREF";
    public static final String GZIP_ENABLED = "GZIP_ENABLED";

    public static final String AMOUNT = "AMOUNT";
    public static final String AMOUNT_EDITABLE = "AMOUNT_EDITABLE";

    public static final String MICROATM_MANUFACTURER = "MICROATM_MANUFACTURER";


    /**
     * These are not a contiguous range: HISTORY sits far from the others, and no constant here
     * uses 1, 5 or 6.
     */
    public static final int CASH_WITHDRAWAL = 2;
    public static final int CASH_DEPOSIT = 3;
    public static final int BALANCE_ENQUIRY = 4;
    public static final int HISTORY = 1421;
    public static final int MINI_STATEMENT = 7;
    public static final int CHANGE_PIN = 8;
    public static final int CARD_ACTIVATION = 9;
    public static final int PIN_RESET = 10;

    /**
     * Lower-case two-letter service codes; each is a separate string with no mapping in this class
     * to the int type codes above.
     */
    public static final String MICROATM_CW = "cw";
    public static final String MICROATM_CD = "cd";
    public static final String MICROATM_BI = "bi";
    public static final String MICROATM_RP = "rp";
    public static final String MICROATM_PC = "pc";
    public static final String MICROATM_CA = "ca";

    public static final String MICROATM_MS = "ms";

    public static final String MOBILE_NUMBER = "MOBILE_NUMBER";
    public static final String MERCHANT_ID = "MERCHANT_ID";
    public static final String IMEI = "IMEI";
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";

    /**
     * Decimal patterns with two fixed fraction digits; in java.text.DecimalFormat pattern syntax
     * the '#' digits of PRICE_FORMAT2 are optional, so zero formats as .00 with no leading digit.
     */
    public static final String PRICE_FORMAT = "#,##,##,##0.00";
    public static final String PRICE_FORMAT2 = "#####.00";
    /**
     * Starts with a space before the digits.
     */
    public static final String ZERO_AMOUNT = " 0.00";

    public static final String LIST = "LIST";

    /**
     * Date patterns in SimpleDateFormat syntax: single letters such as d, M, H and m print without
     * zero padding, while doubled letters pad to two digits.
     */
    public static final String DATE_FORMAT = "d/M/yyyy H:m:s";
    public static final String DATE_FORMAT_HISTORY = "dd-MM-yyyy";
    public static final String DATE_FORMAT2 = "yyyy-MM-dd";
    public static final String DATE_FORMAT_NEW = "dd/MM/yyyy HH:mm:ss";
    public static final String DATE_FORMAT_NEW_HISTORY = "dd-MM-yyyy HH:mm:ss";
    public static final String DATE_FORMAT_MINISTATEMENT = "dd/MM/yyyy";
    /**
     * The doubled single quote prints one literal apostrophe before the two-digit year.
     */
    public static final String DATE_FORMAT_MINISTATEMENTUI = "d MMM ''yy";


    public static final String TRANS_TYPE = "TRANS_TYPE";
    public static final String TYPE = "TYPE";
    public static final String TRANS_ID = "TRANS_ID";
    public static final String ERROR_MSG = "ERROR_MSG";
    public static final String USERNAME = "USERNAME";
    public static final String MERCHANT_USERID = "MERCHANT_USERID";
    public static final String MERCHANT_PASSWORD = "MERCHANT_PASSWORD";
    public static final String MESSAGE = "MESSAGE";
    public static final String SESSION_ID = "SESSION_ID";
    public static final String SUPER_MERCHANTID = "SUPER_MERCHANTID";
    public static final String MERCHANT_DATA = "MERCHANT_DATA";
    public static final String MERCHANT_PERMISSION_DATA = "MERCHANT_PERMISSION_DATA";
    public static final String TOKEN = "TOKEN";

    /**
     * Status codes run one apart from 10000 for success through 10006, and are long so they
     * compare directly with long values.
     */
    public static final long CORRECT_STATUS_CODE = 10000;
    public static final long ERROR_TRANSACTION_LIMIT_STATUS_CODE = 10001;
    public static final long INVALID_STATUS_CODE = 10002;
    public static final long SERVER_TIME_OUT_STATUS_CODE = 10003;
    public static final long EXCEPTION_IN_SERVER_STATUS_CODE = 10004;
    public static final long ERROR_INCOMPLETE_DATA_STATUS_CODE = 10005;
    public static final long ERROR_INVAILD_SESSION_STATUS_CODE = 10006;
}
