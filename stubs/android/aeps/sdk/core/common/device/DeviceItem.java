package aeps.sdk.core.common.device;

/**
 * Stand-in for the AEPS partner SDK's device list entry (aeps.sdk.core.common.device; the SDK is not
 * served): an RD-service device's name, its app's package, and the screen that lists it.
 */
public class DeviceItem {

    public String name;
    public String packageName;
    public String activity;
}
