/*
 * Sends HTTP requests to a caller-supplied URL, each carrying the same headers: device IMEI, the
 * session id and token stored in shared preferences, a local timestamp, SDK version values, the
 * app name and the super merchant id. getInputStreamFromUrl issues a GET, postData sends an
 * encrypted body and returns the raw reply stream, and postTransactionData sends an encrypted body
 * and parses the reply into a caller-chosen class. The first two store the reply's token header
 * and JSESSIONID cookie, so later calls send the renewed values. A non-200 status yields null with
 * the reason in Globals.lastErrMsg; exceptions become FingPayException.
 */
package com.rentetix.microatm.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.rentetix.microatm.R;
import com.rentetix.microatm.datacache.DataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;

import org.bouncycastle.util.encoders.Base64;

public class HttpRequest {

    private static final String CONTENT_TYPE = "application/json";
    private static Gson gson = new Gson();

    /**
     * Returns the body stream of a GET to url, or null when the status is not 200. No request
     * method is set, so HttpURLConnection's default GET applies.
     */
    public static InputStream getInputStreamFromUrl(String url, Context context, String imei, String superMerchId) throws FingPayException {
        InputStream is = null;


        Utils.logD(url);
        try {
            URL u = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();
            // Built per call from context; its shardPreferences holds the SESSION_ID and TOKEN
            // values that are read here and overwritten in the success branch, the same keys the
            // two POST methods use.
            DataSource dataSource = new DataSource(context);

            // A null, empty or whitespace-only IMEI is not sent at all, since isValidString
            // rejects it.
            if (Utils.isValidString(imei)) {
                urlConnection.setRequestProperty("deviceIMEI", imei);
            }

            String sessionId = dataSource.shardPreferences.getValue("SESSION_ID");
            if (Utils.isValidString(sessionId)) {
                urlConnection.setRequestProperty("JSESSIONID", sessionId);
            }

            String token = dataSource.shardPreferences.getValue("TOKEN");
            if (Utils.isValidString(token)) {
                urlConnection.setRequestProperty("token", token);
            }


            // Device-local time as day/month/year with a 24-hour clock; both POST methods send the
            // same pattern.
            String time = Utils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss");
            urlConnection.setRequestProperty("trnTimestamp", time);
            Utils.logD("Time : " + time);


            // Utils.getVersion and getVersionName return the fixed strings "1" and "1.0", so both
            // version headers are always sent.
            String str = Utils.getVersion(context);
            if (Utils.isValidString(str)) {
                urlConnection.setRequestProperty("sdKVersionCode", str);
                Utils.logD("Version : " + str);
            }

            urlConnection.setRequestProperty("sdkType", "Android-SDK");

            str = Utils.getVersionName(context);
            if (Utils.isValidString(str)) {
                urlConnection.setRequestProperty("sdkVersion", str);
            }

            urlConnection.setRequestProperty("appName", context.getString(R.string.app_name));

            urlConnection.setRequestProperty("superMerchantId", superMerchId);


            // getResponseCode sends the request if needed and blocks until the status arrives, so
            // every header must already be set above this line.
            int statusCode = urlConnection.getResponseCode();
            Utils.logD("Status Code : " + statusCode);


            if (statusCode == HttpURLConnection.HTTP_OK) {
                // Only a 200 reply can renew the stored token; a missing or blank header leaves
                // the previous token in place for the next call.
                String tokenVal = urlConnection.getHeaderField("token");
                if (Utils.isValidString(tokenVal)) {
                    dataSource.shardPreferences.set("TOKEN", tokenVal);
                    Utils.logD("Token Val : " + tokenVal);
                }

                // getHeaderField returns only the last Set-Cookie when several are sent. Example:
                // "JSESSIONID=abc123; Path=/; HttpOnly" splits to "JSESSIONID=abc123", then loses
                // its prefix to give "abc123"; a cookie of another name is stored as-is up to its
                // first semicolon.
                str = urlConnection.getHeaderField("Set-Cookie");
                if (Utils.isValidString(str)) {
                    String sess = str.split(";")[0];
                    sess = sess.replace("JSESSIONID=", "");
                    dataSource.shardPreferences.set("SESSION_ID", sess);
                    Utils.logD("Sess : " + sess);
                }


                is = urlConnection.getInputStream();
            } else {
                // 400 maps to bad_req, 500 to internal_error, and every other non-200 code, such
                // as 404 or 503, to server_issue.
                if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    Globals.lastErrMsg = context.getString(R.string.bad_req);
                } else if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    Globals.lastErrMsg = context.getString(R.string.internal_error);
                } else {
                    Globals.lastErrMsg = context.getString(R.string.server_issue);
                }

                is = null;
            }
        } catch (UnknownHostException e) {

            // An unresolvable host gets the connectivity text; any other failure, including a
            // malformed URL or an I/O error, falls to the generic network text below.
            Globals.lastErrMsg = context.getString(R.string.device_connectivity);
            throw new FingPayException(Globals.lastErrMsg, "");
        } catch (Exception e) {

            Globals.lastErrMsg = context.getString(R.string.network_error);
            throw new FingPayException(Globals.lastErrMsg, "");
        }

        return is;
    }

    /**
     * POSTs data after encrypting it and returns the raw reply stream on 200, or null otherwise.
     * Headers, preference updates and error mapping match getInputStreamFromUrl, with deviceMac,
     * hash and eskey added.
     */
    public static InputStream postData(String restAPIPath, String data,
                                       Context context, String imei, String superMerchId) throws FingPayException {

        Utils.logD(restAPIPath);
        Utils.logD(data);

        InputStream inputStream = null;
        try {
            URL url = new URL(restAPIPath);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE);
            DataSource dataSource = new DataSource(context);

            // Stays empty when data is null or blank, so such a call sends a zero-length body and
            // no hash or eskey header.
            String encryptData = "";
            if (Utils.isValidString(data)) {
                // A new session key per request encrypts the body; the same key goes through
                // encryptUsingPublicKey, and that result travels in the eskey header.
                byte[] skey = EncrptionMethodV2.generateSessionKey();
                encryptData = EncrptionMethodV2.encryptUsingSessionKey(skey, data.getBytes());

                HashGenerator generator = new HashGenerator();
                // The hash is computed over the plain body bytes, not the encrypted text, and then
                // Base64-encoded. data.getBytes() uses the platform default charset, while the
                // body below is encoded as UTF-8.
                String hash = new String(Base64.encode(generator.generateSha256Hash(data.getBytes())));
                urlConnection.setRequestProperty("hash", hash);
                String encryptUsingPublicKeyData = EncrptionMethodV2.encryptUsingPublicKey(skey, context);
                urlConnection.setRequestProperty("eskey", encryptUsingPublicKeyData);
            }


            urlConnection.setRequestProperty("trnTimestamp", Utils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss"));
            // Wi-Fi MAC or Android ID from Utils.getUniqueDeviceId, which never returns null.
            urlConnection.setRequestProperty("deviceMac", Utils.getUniqueDeviceId(context));
            Utils.logD("imei: " + imei);
            if (Utils.isValidString(imei)) {
                urlConnection.setRequestProperty("deviceIMEI", imei);
            }

            String sessionId = dataSource.shardPreferences.getValue("SESSION_ID");
            if (Utils.isValidString(sessionId)) {
                urlConnection.setRequestProperty("JSESSIONID", sessionId);
            }

            String token = dataSource.shardPreferences.getValue("TOKEN");
            if (Utils.isValidString(token)) {
                Utils.logD("Token : " + token);
                urlConnection.setRequestProperty("token", token);
            }


            String str = Utils.getVersion(context);
            if (Utils.isValidString(str)) {
                urlConnection.setRequestProperty("sdKVersionCode", str);
            }

            urlConnection.setRequestProperty("sdkType", "Android-SDK");
            str = Utils.getVersionName(context);
            if (Utils.isValidString(str)) {
                urlConnection.setRequestProperty("sdkVersion", str);
            }

            urlConnection.setRequestProperty("appName", context.getString(R.string.app_name));
            urlConnection.setRequestProperty("superMerchantId", superMerchId);

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            // The encrypted text is written as UTF-8; when encryptData is empty no bytes are
            // written, but the POST is still made.
            byte[] outputInBytes = encryptData.getBytes("UTF-8");
            // Request properties can no longer be added once getOutputStream is called, so every
            // setRequestProperty call must stay above this line.
            OutputStream os = urlConnection.getOutputStream();

            os.write(outputInBytes);
            os.close();

            // The reply is read here, after the body stream has been closed.
            int statusCode = urlConnection.getResponseCode();
            Utils.logD("Status Code " + statusCode);


            if (statusCode == HttpURLConnection.HTTP_OK) {

                String tokenVal = urlConnection.getHeaderField("token");
                if (Utils.isValidString(tokenVal)) {
                    dataSource.shardPreferences.set("TOKEN", tokenVal);
                    Utils.logD("Renewed Token Val : " + tokenVal);
                }

                str = urlConnection.getHeaderField("Set-Cookie");

                if (Utils.isValidString(str)) {
                    String arr[] = str.split(";");
                    String sess = arr[0];
                    sess = sess.replace("JSESSIONID=", "");
                    dataSource.shardPreferences.set("SESSION_ID", sess);
                    Utils.logD("Sess : " + sess);
                }
                inputStream = urlConnection.getInputStream();

            } else {
                if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    Globals.lastErrMsg = context.getString(R.string.bad_req);
                } else if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    Globals.lastErrMsg = context.getString(R.string.internal_error);
                } else {
                    Globals.lastErrMsg = context.getString(R.string.server_issue);
                }
                inputStream = null;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // Globals.lastErrMsg gets the network-error text, while the thrown exception carries
            // the connectivity text.
            Globals.lastErrMsg = context.getString(R.string.network_error);
            throw new FingPayException(context.getString(R.string.device_connectivity), "");
        } catch (Exception e) {
            e.printStackTrace();
            Globals.lastErrMsg = context.getString(R.string.network_error);
            throw new FingPayException(context.getString(R.string.network_error), "");
        }
        return inputStream;
    }

    /**
     * Always encrypts and sends data, raises the connect timeout, maps 504 to its own message, and
     * on 200 parses the body with Utils.parseResponse into classOfT rather than returning the
     * stream. The stored token and session id are sent, but they are not updated from this reply.
     */
    public static Object postTransactionData(String restAPIPath, String data,
                                             Context context, Class classOfT, String imei, String superMerchId)
            throws FingPayException {

        try {

            Utils.logD(restAPIPath);
            Utils.logD(data);

            URL url = new URL(restAPIPath);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            // 92 * 1000 = 92000 ms to establish the connection. No read timeout is set, so waiting
            // for the reply uses HttpURLConnection's default of 0, meaning no limit.
            urlConnection.setConnectTimeout(92 * 1000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE);

            // data is not checked here: a null data throws NullPointerException at getBytes, which
            // the last catch turns into the network-error exception.
            byte[] skey = EncrptionMethodV2.generateSessionKey();
            String encryptData = EncrptionMethodV2.encryptUsingSessionKey(skey, data.getBytes());
            String encryptUsingPublicKeyData = EncrptionMethodV2.encryptUsingPublicKey(skey, context);
            urlConnection.setRequestProperty("eskey", encryptUsingPublicKeyData);

            HashGenerator generator = new HashGenerator();
            String hash = new String(Base64.encode(generator.generateSha256Hash(data.getBytes())));
            urlConnection.setRequestProperty("hash", hash);
            urlConnection.setRequestProperty("trnTimestamp", Utils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss"));
            urlConnection.setRequestProperty("deviceMac", Utils.getUniqueDeviceId(context));

            DataSource dataSource = new DataSource(context);


            if (Utils.isValidString(imei)) {
                urlConnection.setRequestProperty("deviceIMEI", imei);
            }

            String sessionId = dataSource.shardPreferences.getValue("SESSION_ID");
            if (Utils.isValidString(sessionId)) {
                urlConnection.setRequestProperty("JSESSIONID", sessionId);
                Utils.logD("JSESSIONID : " + sessionId);
            }
            String token = dataSource.shardPreferences.getValue("TOKEN");
            if (Utils.isValidString(token)) {
                urlConnection.setRequestProperty("token", token);
                Utils.logD("token : " + token);
            }

            String str = Utils.getVersion(context);
            if (Utils.isValidString(str)) {
                urlConnection.setRequestProperty("sdKVersionCode", str);
            }

            urlConnection.setRequestProperty("sdkType", "Android-SDK");
            str = Utils.getVersionName(context);
            if (Utils.isValidString(str)) {
                urlConnection.setRequestProperty("sdkVersion", str);
            }


            urlConnection.setRequestProperty("appName", context.getString(R.string.app_name));

            urlConnection.setRequestProperty("superMerchantId", superMerchId);


            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            byte[] outputInBytes = encryptData.getBytes("UTF-8");
            Utils.logD("Output bytes : " + outputInBytes);

            Utils.logD(urlConnection.getConnectTimeout() + "");



            // As in postData, every header must already be set before the output stream is opened.
            OutputStream os = urlConnection.getOutputStream();

            os.write(outputInBytes);
            os.close();

            Utils.logD("After execute");

            int statusCode = urlConnection.getResponseCode();
            Utils.logD("Status Code " + statusCode);

            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream stream = urlConnection.getInputStream();


                // Reads the open stream to the end and returns whatever Gson builds from it as
                // classOfT.
                return Utils.parseResponse(stream, classOfT, context);
            } else {
                if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    Globals.lastErrMsg = context.getString(R.string.bad_req);
                } else if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    Globals.lastErrMsg = context.getString(R.string.internal_error);
                } else if (statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    // A 504 shares the timeout text with a SocketTimeoutException.
                    Globals.lastErrMsg = context.getString(R.string.timeout);
                } else {
                    Globals.lastErrMsg = context.getString(R.string.server_issue);
                }
                return null;
            }
        } catch (SocketTimeoutException e) {
            // Caught ahead of the generic handler so that an expired timeout reports the timeout
            // text rather than the network text.
            Utils.logE(e.toString());
            Globals.lastErrMsg = context.getString(R.string.timeout);
            throw new FingPayException(Globals.lastErrMsg, "");

        } catch (UnknownHostException e) {
            Utils.logE(e.toString());
            // Globals.lastErrMsg is not updated on this path; only the exception carries the
            // connectivity text.
            throw new FingPayException(context.getString(R.string.device_connectivity), "");
        } catch (Exception e) {
            Utils.logE(e.toString());
            Globals.lastErrMsg = context.getString(R.string.network_error);
            throw new FingPayException(context.getString(R.string.network_error), "");
        }
    }
}
