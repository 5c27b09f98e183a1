/*
 * Keeps the app's shared state as public static fields: session details, fixed operation codes,
 * server base addresses with the endpoint strings built from them, and values for two sets of
 * receipts. No method reads, guards or resets these fields. Any class can read or overwrite one,
 * and every later reader sees the last write. Endpoint strings are concatenated once, in
 * declaration order, when the class is initialized. After that they stay fixed unless assigned
 * directly.
 */
package com.galvevex.mywallet.Controllers;

/**
 * Has no instance state and no methods, so every caller shares one copy of each field per class
 * loader. Nothing here is volatile or synchronized, so access from several threads is not
 * coordinated.
 */
public class Utilitys {

    /**
     * These session fields are neither final nor initialized, so the Strings start as null and the
     * ints start as 0 until some caller assigns them.
     */
    public static String BankName;
    public static String userName;
    public static String userAccount;
    public static String toolbarName;
    public static String dashboardBalance;
    public static String demo_text;
    /**
     * Unlike the session strings around them, these two start empty, so a read before any
     * assignment gives "" rather than null.
     */
    public static String demo_provider = "";
    public static String demo_provider_id = "";
    public static int serviceId;
    public static String newSenderName;
    public static String newSenderMobileNumber;
    public static String newSenderLimit;
    public static String QR_code_mobile;
    public static int customerId_wallet;
    /**
     * Static final ints with literal values are compile-time constants, so they can serve as
     * switch case labels. Each value in this group differs from the others, so a code maps back to
     * exactly one name.
     */
    public static final int BALANCE_ENQUIRY = 4;
    public static final int CASH_DEPOSIT = 3;
    public static final int CASH_WITHDRAWAL = 2;
    public static final int MINI_STATEMENT = 7;
    public static final int CHANGE_PIN = 8;
    public static final int CARD_ACTIVATION = 9;
    public static final int PIN_RESET = 10;
    public static final int HISTORY = 1421;
    /**
     * These string codes are also compile-time constants. A String built at run time must be
     * compared to them with equals rather than ==.
     */
    public static final String AEPS_WITHDRAW = "cw";
    public static final String AEPS_Enquiry = "be";
    public static final String AEPS_Mini_Statement = "mst";
    public static final String AEPS_Aadhar = "ap";

    public static int ProvideId_AO;
    public static String ProvideName_AO;
    public static String user_ifsc_code;

    //Server Url
    public static String ServerUrl = "https://api.wallet-service.example/api/v1";
    /**
     * Each base address below feeds one group of endpoints further down. The bases differ only in
     * their path prefix.
     */
    public static String MoneyTransferUrl = "https://api.wallet-service.example/app/v3";
    /**
     * MoneyDepositUrl and BankNameUrl hold the same text but are separate fields, so reassigning
     * one leaves the other unchanged.
     */
    public static String MoneyDepositUrl = "https://api.wallet-service.example/app/v2";
    public static String BankNameUrl = "https://api.wallet-service.example/app/v2";
    public static String NewLogInUrl = "https://api.wallet-service.example/application/v2";

    /**
     * Each endpoint is concatenated once, during class initialization, from the base's value at
     * that moment. Reassigning NewLogInUrl later leaves Login and the rest of this group
     * unchanged, so changing a base only takes effect if the endpoints are rebuilt too. The base
     * fields must stay declared above these lines, because naming a static field that is declared
     * later in an initializer is an illegal forward reference.
     */
    public static String Login = NewLogInUrl + "/login";
    public static String validateLogin = NewLogInUrl + "/validate-login";
    public static String pinGenerationOTP = NewLogInUrl + "/pin-generate-otp";
    public static String transactionPinGeneration = NewLogInUrl + "/change-transaction-pin";
    public static String MyOffer = NewLogInUrl + "/my-offers";
    public static String Aeps_Registration = NewLogInUrl + "/aeps-agent-onboarding";
    public static String KYC_Upload_Pancard = NewLogInUrl + "/upload-pancard";
    public static String KYC_AadharCard = NewLogInUrl + "/upload-aadhar-card";
    public static String KYC_Passport_Size_Photo = NewLogInUrl + "/upload-passport-size-photo";
    public static String KYC_GST_REgistration = NewLogInUrl + "/upload-gst-registration";
    public static String KYC_Cancelled_Cheque = NewLogInUrl + "/upload-cancelled-cheque";
    public static String KYC_Shop_Photo = NewLogInUrl + "/upload-shop-photo";



    /**
     * The same rule applies to ServerUrl: CheckBalance, for example, is ServerUrl's text followed
     * by /check-balance, fixed at initialization.
     */
    public static String CheckBalance = ServerUrl + "/check-balance";
    public static String Registration = ServerUrl + "/sign-up";
    public static String Forgot_Password = ServerUrl + "/forgot-password";
    public static String Forgot_Password_Confirm = ServerUrl + "/forgot-password-store";
    public static String Get_Provider = ServerUrl + "/get-providers";
    public static String Get_Circle = ServerUrl + "/get-circles";
    public static String Get_Recharge = ServerUrl + "/recharge";
    public static String Get_DTH_CUST_INFO = ServerUrl + "/dth-customer-info";
    public static String Get_Mobile_Plan = ServerUrl + "/mobile-plan";
    public static String Get_Pancard = ServerUrl + "/purchase-pancard-coupon";
    public static String Get_Recharge_Report = ServerUrl + "/recharge-report";
    public static String Get_AEPS_Report = ServerUrl + "/aeps-report";
    public static String Get_Settlement_Report = ServerUrl + "/settlement-report";
    public static String Get_Account_Statement = ServerUrl + "/account-statement";
    public static String Get_MT_Commission = ServerUrl + "/my-commission";
    public static String Get_MT_Transfer_Report = ServerUrl + "/money-transfer-report";
    public static String Get_AEPS_TO_WALLET = ServerUrl + "/aeps-to-wallet";
    public static String Get_Payout_Ben_Name = ServerUrl + "/payout-beneficiary-list";
    public static String Get_Payout_Transfer = ServerUrl + "/payout-transfer-now";
    public static String Get_Payout_Delete = ServerUrl + "/delete-payout-beneficiary";
    public static String Get_Payout_Add_Beneficiary = ServerUrl + "/payout-add-beneficiary";
    public static String Get_Payout_Bank_List = ServerUrl + "/payout-bank-list";
    public static String Get_Wallet_to_Wallet_Verification = ServerUrl + "/wallet-to-wallet-verification";
    public static String Get_Wallet_to_Wallet_Transfer = ServerUrl + "/wallet-to-wallet-transfer";
    public static String Get_Auto_Select_Operator = ServerUrl + "/auto-select-operator";
    public static String Get_Verify_Electric_User = ServerUrl + "/check-electricity-bill";
    public static String Get_Page_Content = ServerUrl + "/page-content";
    public static String Get_Help_Desk = ServerUrl + "/help-desk";
    public static String Get_Fund_Bank_Name = ServerUrl + "/get-company-bank";
    public static String Get_Fund_Report = ServerUrl + "/payment-report";
    public static String Get_Payment_Request = ServerUrl + "/payment-request";
    public static String Get_Pan_Agent_Registration = ServerUrl + "/pancard-agent-onboarding";
    public static String Get_AddMembers = ServerUrl + "/add-member";
    public static String Get_Roles = ServerUrl + "/down-roles";


    //MT URL
    public static String Get_MT_Customer_Mobile = MoneyTransferUrl + "/get-customer";
    public static String Get_MT_Add_Sender = MoneyTransferUrl + "/add-sender";
    public static String Get_MT_Add_Sender_Confirmation = MoneyTransferUrl + "/add-sender-confirmation";
    public static String Get_MT_ALL_BENIFICIARY = MoneyTransferUrl + "/get-all-beneficiary";
    public static String Get_MT_ADD_BENIFICIARY = MoneyTransferUrl + "/add-beneficiary";
    public static String Get_MT_CHECK_BENIFICIARY = MoneyTransferUrl + "/check-beneficiary-name";
    public static String Get_MT_Delete_BENIFICIARY = MoneyTransferUrl + "/delete-beneficiary";
    public static String Get_MT_TRANSFER = MoneyTransferUrl + "/transfer-now";


    //MD URL
    public static String Get_D_Customer_Mobile = MoneyDepositUrl + "/get-customer";
    /**
     * This group uses the same eight path suffixes as the money transfer group above, in the same
     * order. Only the base differs: MoneyDepositUrl instead of MoneyTransferUrl.
     */
    public static String Get_D_Add_Sender = MoneyDepositUrl + "/add-sender";
    public static String Get_D_Add_Sender_Confirmation = MoneyDepositUrl + "/add-sender-confirmation";
    public static String Get_D_ALL_BENIFICIARY = MoneyDepositUrl + "/get-all-beneficiary";
    public static String Get_D_ADD_BENIFICIARY = MoneyDepositUrl + "/add-beneficiary";
    public static String Get_D_CHECK_BENIFICIARY = MoneyDepositUrl + "/check-beneficiary-name";
    public static String Get_D_Delete_BENIFICIARY = MoneyDepositUrl + "/delete-beneficiary";
    public static String Get_D_TRANSFER = MoneyDepositUrl + "/transfer-now";


    //BankName url
    public static String Get_BankName = BankNameUrl + "/bank-list";


    //Receipt fields
    public static String recp_date_rc = "";
    /**
     * Every receipt field starts as an empty string, so reading one before it is filled yields
     * blank text rather than null. Because these are plain statics, values from one transaction
     * stay until the next assignment overwrites them.
     */
    public static String receipt_benename = "";
    public static String remiter_number = "";
    public static String recp_bank_name_rc = "";
    public static String recp_mode_rc = "";
    public static String recp_account_rc = "";
    public static String recp_ifsc_rc = "";
    public static String receipt_totalamount = "";
    public static String agent_name = "";
    public static String agent_mobile = "";
    public static String outlet_name = "";
    public static String outlet_address = "";
    public static String recp_id_rc = "";
    public static String receipt_bank_ref = "";
    public static String recp_status_rc = "";
    public static String recp_profilt_rc = "";
    public static String recp_amount_rc = "";
    /**
     * pageName, payid and the status and message fields share the same empty start and the same
     * lifetime as the receipt fields above.
     */
    public static String pageName = "";
    public static String payid = "";
    public static String operator_ref = "";
    public static String status_gen = "";
    public static String message_gen = "";
    public static String txstatus_desc = "";


    /**
     * The _rrl fields are separate storage from the set above, even where the names match apart
     * from the suffix. Writing agent_name never changes agent_name_rrl, and the reverse also
     * holds.
     */
    public static String agent_name_rrl = "";
    public static String agent_mobile_rrl = "";
    public static String outlet_name_rrl = "";
    public static String outlet_address_rrl = "";
    public static String id_rrl = "";
    public static String number_rrl = "";
    public static String provider_rrl = "";
    public static String profit_rrl = "";
    public static String amount_rrl = "";
    public static String date_rrl = "";
    public static String status_rrl = "";
    public static String pageName_rrl = "";

}
