package aeps.core.data;

/**
 * Stand-in for the AEPS partner SDK's receipt-side agent details (aeps.core.data.AgentDetails; the
 * SDK is not served): agent id and BC name filled by com.rentetix.aeps.AEPS_Service, and the bank of
 * the receipt shown by ReceiptTest.
 */
public class AgentDetails {

    public static String agentId = "";
    public static String bcName = "";
    public static String bankName = "";
}
