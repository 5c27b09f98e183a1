/*
 * Holds the card-read, PIN and amount data for a single card operation as a Gson-mapped bean. One
 * object can be filled by the setters or the all-args constructor and then serialized, or built by
 * Gson from JSON. Each @SerializedName fixes the JSON key, so renaming a Java field leaves the
 * wire format unchanged while editing an annotation changes it. Nothing is validated or defaulted,
 * so any field that is not set or not present in the JSON stays null.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

public class CardDetails
{
    @SerializedName("cardNumber")
    private String cardNumber;

    @SerializedName("cvv")
    private String cvv;

    @SerializedName("track2Data")
    private String track2Data;

    @SerializedName("chipData")
    private String chipData;

    @SerializedName("posEntryMode")
    private String posEntryMode;

    @SerializedName("expiryDate")
    private String expiryDate;

    @SerializedName("pin")
    private String pin;

    @SerializedName("nameOnTheCard")
    private String nameOnTheCard;

    /**
     * Boxed Double rather than double, so an absent amount stays null instead of 0.0; code that
     * unboxes it into a primitive throws NullPointerException when it is null.
     */
    @SerializedName("amount")
    private Double amount;

    @SerializedName("newPin")
    private String newPin;

    @SerializedName("pansn")
    private String pansn;

    /**
     * Gson can create instances through this no-arg constructor before filling the fields from
     * JSON.
     */
    public CardDetails()
    {
    }

    /**
     * Arguments are assigned in declaration order; ten of the eleven are Strings, so swapping two
     * of them still compiles and silently stores values under the wrong JSON keys.
     */
    public CardDetails(String cardNumber, String cvv, String track2Data, String chipData, String posEntryMode, String expiryDate, String pin, String nameOnTheCard, Double amount, String newPin, String pansn)
    {
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.track2Data = track2Data;
        this.chipData = chipData;
        this.posEntryMode = posEntryMode;
        this.expiryDate = expiryDate;
        this.pin = pin;
        this.nameOnTheCard = nameOnTheCard;
        this.amount = amount;
        this.newPin = newPin;
        this.pansn = pansn;
    }

    public String getCardNumber()
    {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber)
    {
        this.cardNumber = cardNumber;
    }

    public String getCvv()
    {
        return cvv;
    }

    public void setCvv(String cvv)
    {
        this.cvv = cvv;
    }

    public String getTrack2Data()
    {
        return track2Data;
    }

    public void setTrack2Data(String track2Data)
    {
        this.track2Data = track2Data;
    }

    public String getChipData()
    {
        return chipData;
    }

    public void setChipData(String chipData)
    {
        this.chipData = chipData;
    }

    public String getPosEntryMode()
    {
        return posEntryMode;
    }

    public void setPosEntryMode(String posEntryMode)
    {
        this.posEntryMode = posEntryMode;
    }

    public String getExpiryDate()
    {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate)
    {
        this.expiryDate = expiryDate;
    }

    public String getPin()
    {
        return pin;
    }

    public void setPin(String pin)
    {
        this.pin = pin;
    }

    public String getNameOnTheCard()
    {
        return nameOnTheCard;
    }

    public void setNameOnTheCard(String nameOnTheCard)
    {
        this.nameOnTheCard = nameOnTheCard;
    }

    public Double getAmount()
    {
        return amount;
    }

    public void setAmount(Double amount)
    {
        this.amount = amount;
    }

    public String getNewPin()
    {
        return newPin;
    }

    public void setNewPin(String newPin)
    {
        this.newPin = newPin;
    }

    public String getPansn()
    {
        return pansn;
    }

    public void setPansn(String pansn)
    {
        this.pansn = pansn;
    }

    @Override
    public String toString()
    {
        // Prints every field in declaration order and quotes the String ones; amount is left
        // unquoted, and any null appears as the word null.
        return "CardDetails{" +
                "cardNumber='" + cardNumber + '\'' +
                ", cvv='" + cvv + '\'' +
                ", track2Data='" + track2Data + '\'' +
                ", chipData='" + chipData + '\'' +
                ", posEntryMode='" + posEntryMode + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", pin='" + pin + '\'' +
                ", nameOnTheCard='" + nameOnTheCard + '\'' +
                ", amount=" + amount +
                ", newPin='" + newPin + '\'' +
                ", pansn='" + pansn + '\'' +
                '}';
    }
}
