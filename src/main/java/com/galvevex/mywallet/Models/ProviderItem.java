/*
 * Holds either a provider entry, with an optional service, or a bank entry, depending on which
 * constructor built it. Fields of the group not chosen stay null.
 */
package com.galvevex.mywallet.Models;

public class ProviderItem {

    private String mProviderName;

    private String mProviderId;

    private String mServiceName;

    private String mServiceId;

    private String bankName;

    private String bankId;

    private String bankIfsc;

    /**
     * Fills the provider and service fields; the bank fields stay null.
     */
    public ProviderItem(String ProviderName, String ProviderId, String ServiceName, String ServiceId) {
        mProviderName = ProviderName;
        mProviderId = ProviderId;
        mServiceName = ServiceName;
        mServiceId = ServiceId;
    }

    /**
     * Fills only the bank fields, so getmProviderName and the other provider getters return null.
     */
    public ProviderItem(String bankName, String bankId, String bankIfsc) {
        this.bankName = bankName;
        this.bankId = bankId;
        this.bankIfsc = bankIfsc;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankIfsc() {
        return bankIfsc;
    }



    /**
     * Leaves mServiceName and mServiceId null, so getmServiceName and getmServiceId return null
     * for items built this way.
     */
    public ProviderItem(String ProviderName, String ProviderId) {
        mProviderName = ProviderName;
        mProviderId = ProviderId;
    }

    public String getmProviderName() {
        return mProviderName;
    }

    public String getmProviderId() {
        return mProviderId;
    }

    public String getmServiceName() {
        return mServiceName;
    }

    public String getmServiceId() {
        return mServiceId;
    }
}
