/*
 * Shared row model whose overloaded constructors each fill one group of fields: banners, offers,
 * plans, senders, and two kinds of transaction records. Java picks the constructor by argument
 * count and type, so the count chosen decides the group. Two strings fill banners, four plans,
 * five offers, six senders, nine rr records and twelve mtr records. Fields outside the chosen
 * group stay null, and their getters return null. Nothing checks that a caller reads the same
 * group it filled.
 */
package com.galvevex.mywallet.Models;

public class ArrayList {


    /**
     * Set by the two-String constructor; bannerId is also set by the (String, Integer) one.
     */
    String bannerImage, bannerId;
    /**
     * Boxed Integer, so it is null unless the (String, Integer) constructor was used.
     */
    Integer horiBannerImage;
    String off_image,off_title,off_content,off_start,off_end;
    /**
     * TwoGFragment fills these from the JSON keys "rs", "desc", "validity" and "last_update".
     */
    String plan_rs,plan_disc,plan_validity,plan_date;
    String senderName,senderAccount,senderBank,senderIfs,senderId,senderMobile;
    String rr_id,rr_date,rr_provider,rr_number,rr_taxid,rr_amount,rr_commision,rr_balance,rr_status;
    String mtr_id,mtr_date,mtr_tax,mtr_provider,mtr_name,mtr_acc_no,mtr_bank_name,mtr_ifsc,mtr_amount,mtr_charge,mtr_balance,mtr_status;

        /**
         * Overloads with the (String, Integer) constructor below: a literal null as the second
         * argument would be ambiguous and fail to compile, so a cast is needed to pick one.
         */
        public ArrayList(String bannerImage, String bannerId) {
        this.bannerImage = bannerImage;
        this.bannerId = bannerId;
    }

    public ArrayList(String off_image, String off_title, String off_content, String off_start, String off_end) {
        this.off_image = off_image;
        this.off_title = off_title;
        this.off_content = off_content;
        this.off_start = off_start;
        this.off_end = off_end;
    }

    /**
     * Nine strings, stored in the same order as the rr_ field list.
     */
    public ArrayList(String rr_id, String rr_date, String rr_provider, String rr_number, String rr_taxid, String rr_amount, String rr_commision, String rr_balance, String rr_status) {
        this.rr_id = rr_id;
        this.rr_date = rr_date;
        this.rr_provider = rr_provider;
        this.rr_number = rr_number;
        this.rr_taxid = rr_taxid;
        this.rr_amount = rr_amount;
        this.rr_commision = rr_commision;
        this.rr_balance = rr_balance;
        this.rr_status = rr_status;
    }

    /**
     * Twelve strings, stored in the same order as the mtr_ field list. Callers must pass arguments
     * in exactly this order, since every parameter is a String and the compiler cannot catch a
     * swap.
     */
    public ArrayList(String mtr_id, String mtr_date, String mtr_tax, String mtr_provider, String mtr_name, String mtr_acc_no, String mtr_bank_name, String mtr_ifsc, String mtr_amount, String mtr_charge, String mtr_balance, String mtr_status) {
        this.mtr_id = mtr_id;
        this.mtr_date = mtr_date;
        this.mtr_tax = mtr_tax;
        this.mtr_provider = mtr_provider;
        this.mtr_name = mtr_name;
        this.mtr_acc_no = mtr_acc_no;
        this.mtr_bank_name = mtr_bank_name;
        this.mtr_ifsc = mtr_ifsc;
        this.mtr_amount = mtr_amount;
        this.mtr_charge = mtr_charge;
        this.mtr_balance = mtr_balance;
        this.mtr_status = mtr_status;
    }

    /**
     * Six strings; the six-argument count is what sets this apart from the other String-only
     * constructors.
     */
    public ArrayList(String senderName,String senderAccount,String senderBank,String senderIfs,String senderId,String senderMobile) {
        this.senderName = senderName;
        this.senderAccount = senderAccount;
        this.senderBank = senderBank;
        this.senderIfs = senderIfs;
        this.senderId = senderId;
        this.senderMobile = senderMobile;

    }

    /**
     * TwoGFragment passes rs, desc, validity, last_update in that order, so plan_disc holds the
     * "desc" text and plan_date holds "last_update".
     */
    public ArrayList(String plan_rs, String plan_disc, String plan_validity,String plan_date) {
        this.plan_rs = plan_rs;
        this.plan_disc = plan_disc;
        this.plan_validity = plan_validity;
        this.plan_date = plan_date;

    }

    public String getOff_image() {
        return off_image;
    }

    public String getOff_title() {
        return off_title;
    }

    public String getOff_content() {
        return off_content;
    }

    public String getOff_start() {
        return off_start;
    }

    public String getOff_end() {
        return off_end;
    }

    public String getPlan_rs() {
        return plan_rs;
    }

    public String getPlan_disc() {
        return plan_disc;
    }

    public String getPlan_validity() {
        return plan_validity;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderAccount() {
        return senderAccount;
    }

    public String getSenderBank() {
        return senderBank;
    }

    public String getPlan_date() {
        return plan_date;
    }

    /**
     * Leaves bannerImage null, so a list built with this constructor should be read with
     * getHoriBannerImage, not getBannerImage.
     */
    public ArrayList(String bannerId, Integer horiBannerImage) {
        this.bannerId = bannerId;
        this.horiBannerImage = horiBannerImage;
    }

    public String getRr_id() {
        return rr_id;
    }

    public String getMtr_id() {
        return mtr_id;
    }

    public String getMtr_date() {
        return mtr_date;
    }

    public String getMtr_tax() {
        return mtr_tax;
    }

    public String getMtr_provider() {
        return mtr_provider;
    }

    public String getMtr_name() {
        return mtr_name;
    }

    public String getMtr_acc_no() {
        return mtr_acc_no;
    }

    public String getMtr_bank_name() {
        return mtr_bank_name;
    }

    public String getMtr_ifsc() {
        return mtr_ifsc;
    }

    public String getMtr_amount() {
        return mtr_amount;
    }

    public String getMtr_charge() {
        return mtr_charge;
    }

    public String getMtr_balance() {
        return mtr_balance;
    }

    public String getMtr_status() {
        return mtr_status;
    }

    public String getRr_date() {
        return rr_date;
    }

    public String getRr_provider() {
        return rr_provider;
    }

    public String getRr_number() {
        return rr_number;
    }

    public String getRr_taxid() {
        return rr_taxid;
    }

    public String getRr_amount() {
        return rr_amount;
    }

    public String getRr_commision() {
        return rr_commision;
    }

    public String getRr_balance() {
        return rr_balance;
    }

    public String getRr_status() {
        return rr_status;
    }

    public Integer getHoriBannerImage() {
        return horiBannerImage;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getSenderIfs() {
        return senderIfs;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderMobile() {
        return senderMobile;
    }
}
