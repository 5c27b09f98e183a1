package aeps.sdk.core;

/**
 * Stand-in for the AEPS partner SDK's agent details (aeps.sdk.core.AgentDetails; the SDK is not
 * served): the agent that com.rentetix.aeps.AEPS_Service signs in, as AadhaarPay reads it.
 */
public class AgentDetails {

    public static String outletId = "";
    public static String mobileNumber = "";
    public static String bcName = "";
}
