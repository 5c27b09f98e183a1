package aeps.core.data;

/**
 * Stand-in for the AEPS partner SDK's receipt-side agent details (aeps.core.data.AgentDetails; the
 * SDK is not served): agent id and BC name filled by com.rentetix.aeps.AEPS_Service, and the bank
 * last picked in the SDK's bank sheet, which ReceiptTest shows.
 */
public class AgentDetails {

    public static String agentId = "";
    public static String bcName = "";
    public static String bankName = "";
}
