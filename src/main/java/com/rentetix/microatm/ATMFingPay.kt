/*
 * Runs a micro ATM transaction flow: it reads a service type, remark, mobile number, outlet id and
 * coordinates from the launching intent, makes sure the runtime permissions are granted, then
 * builds a JSON order request, encrypts it with a key held by DBHelper, Base64-encodes it and
 * posts it to the backend in an AsyncTask. The reply fills order_id, mid, password,
 * SUPER_MERCHANT_ID and callback. It then either starts the transaction screen for result under
 * CODE or opens the history screen. A successful result is shown on a receipt card, broadcast
 * locally and kept in resultData for button_finish to hand back. Control runs onCreate,
 * checkPermissions, mTransationType, mCallOrderIDDATA, mGetOrderId, mCallServices,
 * onActivityResult and mShowStatus in that order, and the fields carry state between these steps.
 */
package com.rentetix.microatm

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.rentetix.microatm.Detailsdata.CustomeAlertProgressBar
import com.rentetix.microatm.Detailsdata.DBHelper
import com.rentetix.microatm.Detailsdata.UTLsData
import com.rentetix.microatm.utils.Constants
import com.rentetix.microatm.utils.Utils

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.InvalidParameterSpecException
import java.util.ArrayList
import java.util.Random

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

import org.json.JSONException
import org.json.JSONObject

/**
 * Activity started for result by the rest of the app; it ends with RESULT_OK and the transaction
 * screen's intent through button_finish, or with RESULT_CANCELED and a "message" extra on back
 * press, a cancelled child screen or a server message.
 */
class ATMFingPay : AppCompatActivity() {
    /**
     * Request code for the transaction screen; onActivityResult reads transaction extras only when
     * RESULT_OK arrives under this code.
     */
    var CODE = 1
    lateinit var dbHelper: DBHelper
    /**
     * Service type from the "service" extra, compared against Constants values; it stays 0 when
     * the extra is absent.
     */
    var TYPE = 0
    /**
     * Filled from the "super_mid" key of the order response and forwarded to both the transaction
     * and history screens.
     */
    var SUPER_MERCHANT_ID = ""
    lateinit var context: Context
    lateinit var merchIdEt: EditText
    lateinit var passwordEt: EditText
    lateinit var mobileEt: EditText
    lateinit var amountEt: EditText
    lateinit var remarksEt: EditText
    lateinit var radioGroup: RadioGroup
    lateinit var fingPayBtn: Button
    lateinit var historyBtn: Button
    lateinit var respTv: TextView
    /**
     * Private preferences where checkPermissions records that a request was made; nothing in this
     * class reads the flag back.
     */
    lateinit var permissionStatus: SharedPreferences
    /**
     * Request code for the bulk permission request; onRequestPermissionsResult acts only on this
     * code.
     */
    var PERMISSION_CALLBACK_CONSTANT = 100
    val REQUEST_PERMISSION_SETTING = 101
    /**
     * Requested together at start-up; the first entry's name is also the key checkPermissions
     * writes to permissionStatus.
     */
    var permissionsRequired = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE
    )
    /**
     * order_id, mid and password are empty until the order response arrives, and are then sent on
     * to the transaction or history screen.
     */
    var order_id = ""
    var mid = ""
    var password = ""
    lateinit var ll_amount: LinearLayout

    lateinit var edittext_amount: EditText
    lateinit var textview_amount: TextView
    lateinit var button_next: Button
    /**
     * amount is set in onCreate, but remark, mobile and outlet_id are set only when the launching
     * intent carries them, while mCallOrderIDDATA and mCallServices read them, so callers must
     * supply those extras.
     */
    lateinit var amount: String
    lateinit var remark: String
    lateinit var mobile: String
    lateinit var outlet_id: String
    /**
     * Default coordinates that mCallServices sends when the intent has no "lat" or "lng" extra.
     */
    var lat = 17.4442015
    var lng = 78.4808421
    lateinit var ll_status: LinearLayout
    lateinit var textview_status: TextView
    lateinit var textview_balance: TextView
    lateinit var textview_txn_type: TextView
    lateinit var textview_txnid: TextView
    lateinit var textview_bank_rrn: TextView
    lateinit var textview_description: TextView
    lateinit var textview_contact: TextView
    lateinit var button_finish: Button
    lateinit var button_share: Button
    lateinit var cardview_receipt: CardView
    /**
     * Receipt image written by mSaveFile; null means no file was saved, and the share action then
     * stops.
     */
    var file: File? = null
    lateinit var resultData: Intent
    /**
     * Built in onCreate from DBHelper's stored secret; mCallOrderIDDATA needs it to be set before
     * it can encrypt.
     */
    lateinit var secretKey: SecretKey
    /**
     * Device identifier filled by getImei once an order response is parsed; the button listener
     * sends it as "IMEI".
     */
    var mimei = ""
    /**
     * Value of the response's "callback" key, echoed in the local broadcast from mShowStatus.
     */
    var callback = ""


    /**
     * Reads the launch extras and binds every view before checkPermissions runs, because
     * checkPermissions may go straight into mTransationType, which touches ll_amount and the
     * request fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_a_t_m_fing_pay)

        // Installs a VM policy with no detections, replacing whatever VM policy was active for the
        // process.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder()
                .build())
        dbHelper = DBHelper(this)

        // This amount is sent for every TYPE except CASH_WITHDRAWAL and CASH_DEPOSIT, where
        // mTransationType replaces it with the entered value.
        amount = "10"

        // Turns the stored secret into the SecretKey used to encrypt the order request; on failure
        // only a stack trace is printed.
        try {
            secretKey = UTLsData.generateKey(dbHelper.mGetSecretKey())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        }

        // Each key is read only when present, so a missing "lat" keeps the field's default rather
        // than the 0.0 fallback.
        val extras = intent.extras
        if (extras != null) {
            if (extras.containsKey("service")) {
                TYPE = extras.getInt("service")
            }

            if (extras.containsKey("remark")) {
                remark = extras.getString("remark","")
            }
            if (extras.containsKey("mobile")) {
                mobile = extras.getString("mobile","")
            }
            if (extras.containsKey("outlet_id")) {
                outlet_id = extras.getString("outlet_id","")
            }
            if (extras.containsKey("lat")) {
                lat = extras.getDouble("lat",0.0)
            }
            if (extras.containsKey("lng")) {
                lng = extras.getDouble("lng",0.0)
            }
        }

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        permissionStatus = getSharedPreferences("matm_sample", Context.MODE_PRIVATE)
        context = this

        merchIdEt = findViewById<View>(R.id.et_merch_id) as EditText
        passwordEt = findViewById<View>(R.id.et_merch_pin) as EditText
        mobileEt = findViewById<View>(R.id.et_mobile) as EditText
        amountEt = findViewById<View>(R.id.et_amount) as EditText
        remarksEt = findViewById<View>(R.id.et_remarks) as EditText
        radioGroup = findViewById<View>(R.id.rg_type) as RadioGroup
        fingPayBtn = findViewById<View>(R.id.btn_fingpay) as Button
        fingPayBtn.setOnClickListener(listener)
        historyBtn = findViewById<View>(R.id.btn_history) as Button
        historyBtn.setOnClickListener(listener)
        respTv = findViewById<View>(R.id.tv_transaction) as TextView


        ll_amount = findViewById(R.id.ll_amount) as LinearLayout
        edittext_amount = findViewById(R.id.edittext_amount) as EditText
        button_next = findViewById(R.id.button_next) as Button
        // The mobile field is prefilled from the number stored by DBHelper.
        mobileEt.setText(dbHelper.mGetMobile())

        ll_status = findViewById(R.id.ll_status) as LinearLayout
        textview_amount = findViewById(R.id.textview_amount) as TextView
        textview_status = findViewById(R.id.textview_status) as TextView
        textview_balance = findViewById(R.id.textview_balance) as TextView
        textview_txn_type = findViewById(R.id.textview_txn_type) as TextView
        textview_txnid = findViewById(R.id.textview_txnid) as TextView
        textview_bank_rrn = findViewById(R.id.textview_bank_rrn) as TextView
        textview_description = findViewById(R.id.textview_description) as TextView
        textview_contact = findViewById(R.id.textview_contact) as TextView
        button_finish = findViewById(R.id.button_finish) as Button
        button_share = findViewById(R.id.button_share) as Button
        cardview_receipt = findViewById(R.id.cardview_receipt) as CardView


        // Hands the transaction screen's own result intent back to the caller; resultData must
        // already hold a successful result, or reading the lateinit field throws.
        button_finish.setOnClickListener(View.OnClickListener {
            setResult(RESULT_OK, resultData)
            finish()
        })

        // Saves the receipt card as a JPEG and offers it through a FileProvider URI, which needs a
        // provider declared with the authority packageName + ".fileprovider".
        button_share.setOnClickListener(View.OnClickListener {
            if (mCheckWriteStorage()) {
                val bm = loadBitmapFromView(cardview_receipt)
                if (bm != null) {
                    mSaveFile(bm)
                }
                if (file == null)
                    return@OnClickListener
                val sentImg = Intent(android.content.Intent.ACTION_SEND)
                sentImg.type = "image/*"
                sentImg.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, packageName + ".fileprovider", file!!))
                sentImg.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(sentImg, "Share Receipt"))
                // Finishing here without setResult leaves the default RESULT_CANCELED with no data
                // for the caller, unlike button_finish.
                finish()
            } else {
                // Nothing is shared on this tap; after granting, the user has to tap share again.
                mRequestWriteStorage()
            }
        })


        // Runs last, after all views exist; when every permission is already granted it starts the
        // order flow immediately.
        checkPermissions()
    }

    /**
     * Returns true only for a non-null string holding at least one non-whitespace character, so
     * both " " and null give false.
     */
    fun isValidString(str: String?): Boolean {
        return if (str!=null) {
            str.trim().length > 0
        } else {
            false
        }
    }

    /**
     * Only RESULT_OK under CODE with a non-blank MESSAGE extra updates the screen; an OK result
     * with null data or a blank message leaves the activity open and unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == CODE) {
            if (data != null) {
                val b = data.extras
                Utils.logD(b.toString())
                // These locals feed only the log text below; mShowStatus reads the extras again on
                // its own.
                var status = false
                var message: String? = null
                var creditAmount = 0.0
                var availableBalance = 0.0
                var rrn: String? = null
                var transType: String? = null

                if (data != null) {
                    status = data.getBooleanExtra("TRANS_STATUS", false)
                }
                if (data != null) {
                    message = data.getStringExtra("MESSAGE")
                }
                if (data != null) {
                    creditAmount = data.getDoubleExtra("TRANS_AMOUNT", 0.0)
                }
                if (data != null) {
                    availableBalance = data.getDoubleExtra("BALANCE_AMOUNT", 0.0)
                }
                if (data != null) {
                    rrn = data.getStringExtra("RRN")
                }
                if (data != null) {
                    transType = data.getStringExtra("TRANS_TYPE")
                }
                var type = Constants.CASH_WITHDRAWAL
                if (data != null) {
                    type = data.getIntExtra("TYPE", Constants.CASH_WITHDRAWAL)
                }

                // Blank rrn and transType become empty strings only for the log line.
                if (isValidString(message)) {
                    if (!Utils.isValidString(rrn)) {
                        rrn = ""
                    }

                    if (!Utils.isValidString(transType)) {
                        transType = ""
                    }

                    val s = """
                    Status :$status
                    Message : $message
                    Trans Amount : $creditAmount
                    Balance Amount : $availableBalance
                    Bank RRN : $rrn
                    Trand Type : $transType
                    Type : $type
                    """.trimIndent()
                    Utils.logD("micro atm result s:$s")

                    if (data != null) {
                        // button_finish returns resultData to the caller, and resultData is
                        // assigned only here.
                        resultData = data!!
                    }
                    // mShowStatus gets the same intent, so the screen, the broadcast and
                    // resultData all come from one result.
                    mShowStatus(data)
                }
            }

        } else if (requestCode == REQUEST_PERMISSION_SETTING) {

            ActivityCompat.checkSelfPermission(this, permissionsRequired[0])

        }
        else if (resultCode == RESULT_CANCELED) {
            // Reached for any cancelled result whose request code is not
            // REQUEST_PERMISSION_SETTING, including a cancelled transaction under CODE and a
            // cancelled history screen; the caller then gets RESULT_CANCELED with "cancelled by
            // user".
            Toast.makeText(context, "cancelled", Toast.LENGTH_SHORT).show()
            val returnIntent = Intent()
            returnIntent.putExtra("message", "cancelled by user")
            setResult(Activity.RESULT_CANCELED, returnIntent)
            finish()
        }
    }

    /**
     * Returns the telephony device id when READ_PHONE_STATE is granted; without it, it asks for
     * permissions again and returns an empty string. Only when reading the id throws does it fall
     * back to ANDROID_ID and log the value. On newer Android versions deviceId throws for ordinary
     * apps, so there the fallback is the usual path.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(): String {
        var imeiStr = ""
        try {
            val telephonyManager = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Here checkPermissions finds READ_PHONE_STATE missing, so it issues a request instead
            // of restarting the order flow.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                checkPermissions()
                return ""
            }
            // A null device id also lands in the catch, because Kotlin checks a platform value
            // assigned to the non-null imeiStr.
            imeiStr = telephonyManager.deviceId
        } catch (e: Exception) {
            Utils.logE(e.toString())
            if (!Utils.isValidString(imeiStr)) {
                imeiStr = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }
            Utils.logD("IMEI: $imeiStr")
        }

        return imeiStr
    }

    /**
     * Handles the two manual buttons; btn_fingpay starts the transaction screen straight from the
     * form fields without an order request, so TXN_ID and SUPER_MERCHANTID carry whatever the last
     * order response left, or empty strings.
     */
    val listener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            Log.e("imei", "data " + mimei)
            when (view.id) {
                R.id.btn_fingpay -> {
                    val merchantId = merchIdEt.text.toString().trim { it <= ' ' }
                    val password = passwordEt.text.toString().trim { it <= ' ' }
                    val mobile = mobileEt.text.toString().trim { it <= ' ' }
                    val amount = amountEt.text.toString().trim { it <= ' ' }
                    val remarks = remarksEt.text.toString().trim { it <= ' ' }
                    // Merchant id is checked before password, so with both empty only the merchant
                    // id toast appears.
                    if (isValidString(merchantId)) {
                        if (isValidString(password)) {
                            Utils.dissmissKeyboard(merchIdEt)
                            val intent = Intent(this@ATMFingPay, MicroAtmLoginScreen::class.java)
                            intent.putExtra("MERCHANT_USERID", merchantId)
                            intent.putExtra("MERCHANT_PASSWORD", password)
                            intent.putExtra("AMOUNT", amount)
                            intent.putExtra("REMARKS", remarks)
                            intent.putExtra("MOBILE_NUMBER", mobile)
                            intent.putExtra("AMOUNT_EDITABLE", false)
                            intent.putExtra("TXN_ID", order_id)
                            Utils.logD(order_id)
                            intent.putExtra("SUPER_MERCHANTID", SUPER_MERCHANT_ID)
                            intent.putExtra("IMEI", mimei)
                            // These locals shadow the lat and lng fields, so this path always
                            // sends these fixed values, never coordinates from the launching
                            // intent.
                            val lat = 17.4442015
                            val lng = 78.4808421
                            intent.putExtra("LATITUDE", lat)
                            intent.putExtra("LONGITUDE", lng)
                            // When no radio button is checked, no TYPE extra is added.
                            val selectedId = radioGroup.checkedRadioButtonId
                            if (selectedId == R.id.rb_cw) {
                                intent.putExtra("TYPE", Constants.CASH_WITHDRAWAL)
                            } else if (selectedId == R.id.rb_cd) {
                                intent.putExtra("TYPE", Constants.CASH_DEPOSIT)
                            } else if (selectedId == R.id.rb_be) {
                                intent.putExtra("TYPE", Constants.BALANCE_ENQUIRY)
                            } else if (selectedId == R.id.rb_ms) {
                                intent.putExtra("TYPE", Constants.MINI_STATEMENT)
                            } else if (selectedId == R.id.rb_rp) {
                                intent.putExtra("TYPE", Constants.PIN_RESET)
                            } else if (selectedId == R.id.rb_cp) {
                                intent.putExtra("TYPE", Constants.CHANGE_PIN)
                            } else if (selectedId == R.id.rb_ca) {
                                intent.putExtra("TYPE", Constants.CARD_ACTIVATION)
                            }

                            startActivityForResult(intent, CODE)
                        } else {
                            Toast.makeText(context, "Please enter the password", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(context, "Please enter the merchant id", Toast.LENGTH_SHORT).show()
                    }
                }
                // No validation on this path; empty merchant id and password are passed on as they
                // are.
                R.id.btn_history -> {
                    val mId = merchIdEt.text.toString().trim { it <= ' ' }
                    val pswd = passwordEt.text.toString().trim { it <= ' ' }
                    Utils.dissmissKeyboard(merchIdEt)
                    val intentA = Intent(this@ATMFingPay, HistoryScreen::class.java)
                    intentA.putExtra("MERCHANT_USERID", mId)
                    intentA.putExtra("MERCHANT_PASSWORD", pswd)
                    intentA.putExtra("SUPER_MERCHANTID", SUPER_MERCHANT_ID)
                    intentA.putExtra("IMEI", mimei)
                    startActivity(intentA)
                }
            }
        }
    }

    /**
     * Collects, in permissionsRequired order, each permission not yet granted; an empty list means
     * all are granted.
     */
    fun getUngrantedPermissions():List<String>{
        val permissions = ArrayList<String>()

        for (aPermissionsRequired in permissionsRequired) {
            if (ContextCompat.checkSelfPermission(context, aPermissionsRequired) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(aPermissionsRequired)
            }
        }

        return permissions
    }

    /**
     * Either requests the missing permissions, so the flow continues in
     * onRequestPermissionsResult, or, when none are missing, starts mTransationType directly.
     */
    fun checkPermissions(){
        val permissions = getUngrantedPermissions()
        if (permissions.isNotEmpty()){
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), PERMISSION_CALLBACK_CONSTANT)
            val editor = permissionStatus.edit()
            editor.putBoolean(permissionsRequired[0], true)
            editor.apply()
        }else{
            mTransationType()
        }
    }

    /**
     * Continues the order flow only when every entry in grantResults is granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            // Check for ActivityCompat#requestPermissions call
            var allgranted = false

            // Example: [GRANTED, DENIED] sets true, then false, and breaks, so the dialog path
            // runs; an empty array, which Android delivers when the request is interrupted, leaves
            // allgranted false.
            for (aGrantResult in grantResults) {
                if (aGrantResult == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true
                } else {
                    allgranted = false
                    break
                }
            }

            if (allgranted) {
                mTransationType()
            } else {
                // Re-checks the real grant state; the Grant button asks again for the whole array,
                // and Android returns already granted entries without prompting.
                val permissions = getUngrantedPermissions()
                if (Utils.isValidArrayList(permissions)){
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(getString(R.string.need_permissions))
                    builder.setMessage(getString(R.string.device_permission))
                    builder.setPositiveButton(getString(R.string.grant)) { dialog, which ->
                        dialog.cancel()
                        // Show permission dialog
                        ActivityCompat.requestPermissions(this@ATMFingPay, permissionsRequired, PERMISSION_CALLBACK_CONSTANT)
                    }
                    builder.setNegativeButton(getString(R.string.cancel_btn)) { dialog, which ->
                        dialog.cancel()
                    }
                    builder.show()
                }else{
                    // Reached when no permission is missing but some result was not granted, for
                    // example after an interrupted request; mTransationType is not started on this
                    // path.
                    Toast.makeText(baseContext, getString(R.string.unable_toget_permission), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Used only by mLaunchHistory. From API 28 it returns ANDROID_ID; below that it returns the
     * telephony device id, falling back to ANDROID_ID when that is null, or an empty string
     * without READ_PHONE_STATE.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getDeviceId(context: Context): String? {
        val deviceUniqueIdentifier: String?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            deviceUniqueIdentifier = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } else {
            val mTelephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return ""
            }

            deviceUniqueIdentifier = if (mTelephony.deviceId != null) {
                mTelephony.deviceId
            } else {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }
        }
        return deviceUniqueIdentifier
    }

    /**
     * Up navigation finishes without setResult, so the caller sees RESULT_CANCELED with no data,
     * unlike onBackPressed, which adds a message.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }



    /**
     * Posts the encrypted order payload in a local AsyncTask while a progress dialog covers the
     * screen, then on the main thread parses the reply into the order fields and picks the next
     * screen.
     */
    private fun mGetOrderId(data: String) {

        class OrderIdTask : AsyncTask<String, String, String>() {

            val progressBar = CustomeAlertProgressBar()

            override fun onPreExecute() {
                super.onPreExecute()
                progressBar.mShowProgressBar(this@ATMFingPay, "Please wait \n Transaction initiating...")
            }

            /**
             * Returns the whole body with line breaks removed, or null when the URL, protocol or
             * connection fails; a non-200 reply is read from the error stream and later parsed
             * like a success.
             */
            override fun doInBackground(vararg params: String): String? {
                var result: String? = null
                try {

                    // The endpoint is DBHelper's base URL with "v1/outletapi" appended directly,
                    // so the stored base URL must end with a slash.
                    val url = URL(dbHelper.mBaseURL() + "v1/outletapi")

                    /**
                     * open a HttpURLConnection to url and set up the request
                     */
                    val conn = url.openConnection() as HttpURLConnection
                    // 40-second limits apply to both connecting and reading.
                    conn.readTimeout = 40000 /* milliseconds */
                    conn.connectTimeout = 40000 /* milliseconds */
                    conn.requestMethod = "POST"
                    conn.setRequestProperty("Authorization", "Bearer ")
                    conn.setRequestProperty("Accept", "application/json")
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    conn.doInput = true
                    conn.doOutput = true
                    // Form-encodes a single json_data field; Uri.Builder percent-encodes the '+',
                    // '/', '=' and line breaks the Base64 text may contain, so they reach the
                    // server intact.
                    val builder = Uri.Builder()
                            .appendQueryParameter("json_data", data)
                    val query = builder.build().encodedQuery
                    /**
                     * get OutputStream and open an OutputStreamWriter to support UTF-8
                     */
                    val os = conn.outputStream
                    val writer = BufferedWriter(OutputStreamWriter(os, "UTF-8"))
                    writer.write(query!!)
                    writer.flush()
                    var stream: InputStream?
                    val reader: BufferedReader

                    val responseCode = conn.responseCode
                    /**
                     * on HTTP_OK read the body from the input stream,
                     * otherwise from the error stream
                     */
                    stream = if (responseCode == HttpURLConnection.HTTP_OK) {
                        conn.inputStream
                    } else {
                        conn.errorStream

                    }
                    /**
                     * open an InputStreamReader on the chosen stream
                     */

                    reader = BufferedReader(InputStreamReader(stream!!))
                    /**
                     * invoked readLine() from reader to get each String, append
                     * each String to stringBuffer
                     */
                    val stringBuffer = StringBuffer()

                    var line:String? = null
                    // Reads a line, stores it in line and returns it, so the loop can test and
                    // keep the line in one step.
                    fun nextLine():String? = (reader.readLine().also { line = it })

                    while (nextLine() != null) {
                        stringBuffer.append(line)
                    }
                    result = stringBuffer.toString()

                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                } catch (e: ProtocolException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }


                return result
            }

            /**
             * Runs on the main thread; the dialog is dismissed first so it closes on every
             * outcome, including a null or empty response, which otherwise does nothing and leaves
             * the screen waiting.
             */
            override fun onPostExecute(response: String?) {

                if (progressBar.AlertDialogShowing())
                    progressBar.alert.dismiss()

                if (response != null && !response.equals("")) {
                    try {
                        var message = ""
                        val jsonObject = JSONObject(response)
                        // Every key is optional; an absent key leaves the field's previous value,
                        // which is empty on the first request.
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message")
                        }

                        if (jsonObject.has("order_id")) {
                            order_id = jsonObject.getString("order_id")
                        }

                        if (jsonObject.has("super_mid")) {
                            SUPER_MERCHANT_ID = jsonObject.getString("super_mid")
                        }

                        if (jsonObject.has("mid")) {
                            mid = jsonObject.getString("mid")
                        }

                        if (jsonObject.has("password")) {
                            password = jsonObject.getString("password")
                        }

                        if (jsonObject.has("callback")) {
                            callback = jsonObject.getString("callback")
                        }
                        // mimei stays empty until an order-id response has been parsed, so a tap
                        // before then sends an empty IMEI, which the next screen rejects.
                        mimei = getImei()

                        // Any non-empty "message" counts as failure, even when an order_id is
                        // present.
                        if (message == "") {
                            // TYPE HISTORY opens history instead of a transaction. mLaunchHistory
                            // uses request code HISTORY, not CODE, so its result reaches
                            // onActivityResult only through the RESULT_CANCELED branch.
                            if (TYPE != Constants.HISTORY) {
                                // Passes the response's mid as the merchant id; password and
                                // order_id reach mCallServices through the fields.
                                mCallServices(mid, amount, remark, mobile, mimei)
                            } else {
                                mLaunchHistory()
                            }

                        } else {
                            Toast.makeText(applicationContext, "$message\nUnable to initialize transaction", Toast.LENGTH_SHORT).show()
                            val returnIntent = Intent()
                            returnIntent.putExtra("message", message)
                            setResult(Activity.RESULT_CANCELED, returnIntent)
                            finish()
                        }


                    } catch (e: JSONException) {
                        // A reply that is not valid JSON is only logged; the screen stays open
                        // with no further step.
                        e.printStackTrace()
                    }

                }


            }
        }

        // Starts the task; the payload comes from the enclosing data parameter, not from execute's
        // arguments.
        OrderIdTask().execute()


    }

    /**
     * Base64.DEFAULT breaks lines every 76 characters and ends with a newline, which the form
     * encoding in mGetOrderId sends as %0A.
     */
    protected fun mEncodByteToStringBase64(value: ByteArray):String {
        return Base64.encodeToString(value, Base64.DEFAULT)

    }

    /**
     * Decides whether an amount must be entered before the order request. Cash withdrawal and
     * deposit show the amount panel and wait for button_next; every other type hides it and
     * requests the order at once with the default amount.
     */
    protected fun mTransationType(){

        Log.e("TYPE", "data "+TYPE)
        if (TYPE == Constants.CASH_WITHDRAWAL || TYPE == Constants.CASH_DEPOSIT) {
            ll_amount.visibility = View.VISIBLE
            button_next.setOnClickListener(View.OnClickListener {
                // Only a completely empty field is rejected, so text such as " " is accepted as
                // the amount; each tap sends a new order request.
                if (edittext_amount.text.toString().equals("")) {
                    Toast.makeText(
                        applicationContext,
                        "Please enter amount",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    amount = edittext_amount.text.toString()

                    mCallOrderIDDATA()
                }
            })
        }
        else{
            ll_amount.visibility = View.GONE
            mCallOrderIDDATA()
        }
    }


    /**
     * Builds the order request JSON from the launch extras and amount, encrypts it with secretKey
     * through UTLsData and hands the Base64 text to mGetOrderId. Any crypto or JSON failure prints
     * a stack trace and sends nothing, so the screen stays as it is.
     */
    protected fun mCallOrderIDDATA() {


        try {
            // For an amount of 500 the plaintext is
            // {"outlet_id":…,"mobile_number":…,"payment_id":"3","amount":"500","provider_id":"225"}.
            val jsonObj = JSONObject()
            jsonObj.put("outlet_id", outlet_id)
            jsonObj.put("mobile_number", mobile)
            jsonObj.put("payment_id", "3")
            jsonObj.put("amount", amount)
            jsonObj.put("provider_id", "225")

            try {
                val encryptString = UTLsData.encryptMsg(jsonObj.toString(), secretKey)

                // encryptMsg's result is asserted non-null, so a null return throws here and
                // nothing is sent.
                mGetOrderId(mEncodByteToStringBase64(encryptString!!))

            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: NoSuchPaddingException) {
                e.printStackTrace()
            } catch (e: InvalidKeyException) {
                e.printStackTrace()
            } catch (e: InvalidParameterSpecException) {
                e.printStackTrace()
            } catch (e: IllegalBlockSizeException) {
                e.printStackTrace()
            } catch (e: BadPaddingException) {
                e.printStackTrace()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }



    }


    /**
     * Starts the transaction screen for result under CODE so its answer returns to
     * onActivityResult. Only merchantId, amount, remarks, mobile and imei come from parameters;
     * password, order_id, SUPER_MERCHANT_ID, lat and lng are read from fields set earlier.
     */
    protected fun mCallServices(merchantId: String, amount: String, remarks: String, mobile: String, imei: String) {
        val intent = Intent(this, MicroAtmLoginScreen::class.java)
        intent.putExtra("MERCHANT_USERID", merchantId)
        intent.putExtra("MERCHANT_PASSWORD", password)
        intent.putExtra("MICROATM_MANUFACTURER", Constants.MoreFun)
        intent.putExtra("AMOUNT", amount)
        intent.putExtra("REMARKS", remarks)
        intent.putExtra("MOBILE_NUMBER", mobile)
        intent.putExtra("AMOUNT_EDITABLE", false)
        intent.putExtra("TXN_ID", order_id)
        Utils.logD(order_id)
        intent.putExtra("SUPER_MERCHANTID", SUPER_MERCHANT_ID)
        intent.putExtra("IMEI", imei)
        intent.putExtra("LATITUDE", lat)
        intent.putExtra("LONGITUDE", lng)
        // TYPE is passed through unchanged from the launching intent's "service" extra.
        intent.putExtra("TYPE", TYPE)
        startActivityForResult(intent, CODE)
    }

    /**
     * Opens the history screen with the response's mid and password; the IMEI here comes from
     * getDeviceId rather than mimei, so from API 28 it is ANDROID_ID.
     */
    protected fun mLaunchHistory(){
        val imei = getDeviceId(this@ATMFingPay)
        val intent = Intent(this, HistoryScreen::class.java)
        intent.putExtra("MERCHANT_USERID", mid)
        intent.putExtra("MERCHANT_PASSWORD", password)
        intent.putExtra("SUPER_MERCHANTID", SUPER_MERCHANT_ID)
        intent.putExtra("IMEI", imei)
        startActivityForResult(intent, Constants.HISTORY)
    }

    /**
     * Absent extras fall back to TRANS_STATUS false, amounts 0.0 and TYPE CASH_WITHDRAWAL. These
     * values are both displayed and broadcast.
     */
    protected fun mShowStatus(data: Intent?) {

        // Each extra is read only when data is non-null; with null data every value stays null,
        // and the views show "null" for status and amounts.
        if (data != null) {
            val b = data.extras

            Utils.logD(b.toString())
        }
        var status: Boolean? = null
        if (data != null) {
            status = data.getBooleanExtra("TRANS_STATUS", false)
        }
        var message: String? = null
        if (data != null) {
            message = data.getStringExtra("MESSAGE")
        }
        var creditAmount: Double? = null
        if (data != null) {
            creditAmount = data.getDoubleExtra("TRANS_AMOUNT", 0.0)
        }
        var availableBalance: Double? = null
        if (data != null) {
            availableBalance = data.getDoubleExtra("BALANCE_AMOUNT", 0.0)
        }
        var rrn: String? = null
        if (data != null) {
            rrn = data.getStringExtra("RRN")
        }

        var transType: String? = null
        if (data != null) {
            transType = data.getStringExtra("TRANS_TYPE")
        }
        var txnId: String? = null
        if (data != null) {
            txnId = data.getStringExtra("TXN_ID")
        }

        var type: Int? = null
        if (data != null) {
            type = data.getIntExtra("TYPE", Constants.CASH_WITHDRAWAL)
        }


        // Switches the screen from amount entry to the receipt card that button_share captures.
        ll_status.visibility = View.VISIBLE
        ll_amount.visibility = View.GONE
        // Amounts use Kotlin's Double formatting, so 500.0 shows as "Amount \n Rs 500.0".
        textview_amount.text = "Amount \n Rs " + creditAmount
        textview_balance.text = "Rs " + availableBalance
        textview_status.text = status.toString()
        textview_bank_rrn.text = rrn
        textview_txn_type.text = transType
        textview_txnid.text = txnId
        textview_description.text = message


        // Repeats the result under the action "filter_string" to receivers registered through
        // LocalBroadcastManager in this process, and adds callback from the order response.
        val intent = Intent("filter_string")
        intent.putExtra("TRANS_STATUS", status)
        intent.putExtra("MESSAGE", message)
        intent.putExtra("TRANS_AMOUNT", creditAmount)
        intent.putExtra("BALANCE_AMOUNT", availableBalance)
        intent.putExtra("RRN", rrn)
        intent.putExtra("TRANS_TYPE", transType)
        intent.putExtra("TYPE", type)
        intent.putExtra("TXN_ID", txnId)
        intent.putExtra("callback", callback)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent) // BroadcastReceiver instance will be notified.


    }

    /**
     * Captures the view as currently drawn through its drawing cache, which is switched on only
     * for the copy; the view must already be laid out for the cache to hold an image.
     */
    fun loadBitmapFromView(v: View): Bitmap? {
        v.isDrawingCacheEnabled = true
        val b = Bitmap.createBitmap(v.drawingCache)
        v.isDrawingCacheEnabled = false
        return b
    }

    /**
     * Writes the receipt as a JPEG at quality 90 into a folder named after app_name plus
     * "_receipt" at the external storage root, and sets file to the saved file or null.
     */
    fun mSaveFile(bm: Bitmap) {
        val root1 = Environment.getExternalStorageDirectory().toString()
        val myDir = File(root1 + "/" + resources.getString(R.string.app_name) + "_receipt")

        myDir.mkdirs()
        // The name comes from a random number from 0 to 9999, so 4821 gives Image-4821.jpg; a file
        // already using that name is deleted and overwritten.
        val n = Random().nextInt(10000)
        val fname = "Image-$n.jpg"
        file = File(myDir, fname)

        Log.i("Freelinfing", "" + file)
        if (file!!.exists())
            file!!.delete()
        try {
            // A failed write leaves file null, so nothing is shared.
            val out = FileOutputStream(file)
            // A false return from compress also counts as failure, and the stream is still flushed
            // and closed.
            if (!bm.compress(Bitmap.CompressFormat.JPEG, 90, out))
                file = null
            out.flush()
            out.close()
        } catch (e: Exception) {
            file = null
        }
        if (file == null)
            Toast.makeText(this, "Could not save the receipt", Toast.LENGTH_SHORT).show()
        else
            Toast.makeText(this, "Receipt Downloaded " + file.toString(), Toast.LENGTH_SHORT).show()

    }

    /**
     * Checked on each share tap; WRITE_EXTERNAL_STORAGE is not in permissionsRequired, so it is
     * asked for separately.
     */
    fun mCheckWriteStorage(): Boolean {
        return ContextCompat.checkSelfPermission(applicationContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    fun mRequestWriteStorage() {

        // When a rationale is due, the reason is told before the request is made again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Storage permission is needed to save and share the receipt", Toast.LENGTH_SHORT).show()
        }
        // Uses request code 1, which onRequestPermissionsResult does not act on, so a grant has no
        // follow-up and the user taps share again.
        ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
    }

    /**
     * Replaces the default back behaviour so the caller always gets RESULT_CANCELED with
     * "cancelled by user", the same as a cancelled transaction screen.
     */
    override fun onBackPressed() {

        val returnIntent = Intent()
        returnIntent.putExtra("message", "cancelled by user")
        setResult(Activity.RESULT_CANCELED, returnIntent)
        finish()
    }

}
