/*
 * Builds service endpoint URLs by joining fixed constants with plain string concatenation, with no
 * encoding and no slash handling. The login and session-check URLs use baseUrl directly. Every
 * other getter starts from microAtmBaseUrl followed by microAtmTag, including the two key URLs
 * even though their tags sit beside the login ones. Because the pieces are joined as-is, each base
 * and prefix tag must end in a slash and no path tag may start with one.
 */
package com.rentetix.microatm.data;

public class FingPayUtils {
    /**
     * Only getLoginUrl and getSessionCheckUrl read this base.
     */
    public static final String baseUrl = "https://fingpayap.tapits.in/fpaepsservice/";

    public static final String loginUrlTag = "auth/authenticate/login/v2";

    public static final String appSessionCheckerTag = "auth/authenticate/sessionCheck";

    /**
     * Ends in a slash because getKeysUrl appends the serial number straight after it; a null
     * serial is appended as the text null.
     */
    public static final String keysUrlTag = "keys/getkeys/";

    public static final String keyVerUrlTag = "keys/verification";

    public static final String microAtmTag = "microatm/";

    public static final String microAtmBaseUrl = "https://fpma.tapits.in/fpcardwebservice/api/";

    public static final String microAtmManufacturerListUrlTag = "mposmanufacturermaster/getmposmanufacturermaster/request";

    public static final String microAtmEmvAidParamsUrlTag = "aidemv/getemvaidparams/request";

    public static final String microAtmLimitsUrlTag = "txnamountlimts/gettxnamountlimts/request";

    public static final String microAtmCwUrlTag = "cashwithdrawal/request";

    public static final String microAtmCdUrlTag = "cashdeposit/request";

    public static final String microAtmBiUrlTag = "balanceinquiry/request";

    public static final String microAtmMsUrlTag = "ministatement/request";

    /**
     * Ends in a slash because the from value is appended directly after it.
     */
    public static final String microAtmHistoryUrlTag = "transactionhistory/cwcd/";

    public static final String microAtmCardActivationUrlTag = "cardActivation/urn/request";

    public static final String microAtmChangePinUrlTag = "pinchange/request";

    public static final String microAtmPinResetUrlTag = "mpinreset/request";

    public static String getLoginUrl() {
        return baseUrl + loginUrlTag;
    }

    public static String getSessionCheckUrl() {
        return baseUrl + appSessionCheckerTag;
    }

    public static String getMicroAtmManufacturerListUrl() {
        return microAtmBaseUrl + microAtmTag + microAtmManufacturerListUrlTag;
    }

    public static String getKeysUrl(String mposSerialNumber) {
        return microAtmBaseUrl + microAtmTag + keysUrlTag + mposSerialNumber;
    }

    public static String getKeyVerUrl() {
        return microAtmBaseUrl + microAtmTag + keyVerUrlTag;
    }

    public static String getMicroAtmEmvAidUrl() {
        return microAtmBaseUrl + microAtmTag + microAtmEmvAidParamsUrlTag;
    }

    public static String getMicroAtmLimitsUrl() {
        return microAtmBaseUrl + microAtmTag + microAtmLimitsUrlTag;
    }

    public static String getMicroAtmCwUrl() {
        return microAtmBaseUrl + microAtmTag + microAtmCwUrlTag;
    }

    public static String getMicroAtmCdUrl() {
        return microAtmBaseUrl + microAtmTag + microAtmCdUrlTag;
    }

    public static String getMicroAtmBiUrl() {
        return microAtmBaseUrl + microAtmTag + microAtmBiUrlTag;
    }

    public static String getMicroAtmMsUrl() {
        return microAtmBaseUrl + microAtmTag + microAtmMsUrlTag;
    }

    public static String getMicroAtmChangePinUrl() {
        return microAtmBaseUrl + microAtmTag + microAtmChangePinUrlTag;
    }

    public static String getMicroAtmCardActivationUrl() {
        return microAtmBaseUrl + microAtmTag + microAtmCardActivationUrlTag;
    }

    public static String getMicroAtmPinResetUrl() {
        return microAtmBaseUrl + microAtmTag + microAtmPinResetUrlTag;
    }

    // The id goes last in the path, after the from/to range
    public static String getMicroAtmHistoryUrl(String id, String from, String to) {
        // Example: id 7, from A, to B gives microAtmBaseUrl +
        // microatm/transactionhistory/cwcd/A/B/7; a value containing a slash would add extra path
        // segments.
        return microAtmBaseUrl + microAtmTag + microAtmHistoryUrlTag + from + "/" + to + "/" + id;
    }
}
