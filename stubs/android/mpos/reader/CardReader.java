package mpos.reader;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the micro-ATM card reader: the Bluetooth mPOS device (MoreFun) and its vendor driver,
 * neither of which can be had here. It keeps the keys injected into it and hands the screen that
 * reads a card the card put to it with {@link #present(Card)} (the card, with the PIN the customer
 * types on the reader's pin pad), on the main thread, as the driver's callback would.
 */
public final class CardReader {

    /** A card as the reader reads it, with the PIN (and for a PIN change the new PIN) typed on its pin pad. */
    public static final class Card {
        public final String cardNumber, expiryDate, nameOnTheCard, pin, newPin;

        public Card(String cardNumber, String expiryDate, String nameOnTheCard, String pin, String newPin) {
            this.cardNumber = cardNumber;
            this.expiryDate = expiryDate;
            this.nameOnTheCard = nameOnTheCard;
            this.pin = pin;
            this.newPin = newPin;
        }

        /** Track 2 equivalent data: PAN, separator, YYMM expiry and service code. */
        public String getTrack2Data() {
            return cardNumber + "=" + expiryDate + "101";
        }
    }

    public interface Listener {
        void onCardRead(Card card);
    }

    private static final CardReader READER = new CardReader("MF91900000123", "00:1B:10:A0:00:23");
    private static Card presented;
    private static Listener waiting;

    private final String serialNumber, macAddress;
    private String ipek, ksn;

    private CardReader(String serialNumber, String macAddress) {
        this.serialNumber = serialNumber;
        this.macAddress = macAddress;
    }

    /** The paired reader. */
    public static CardReader connect() {
        return READER;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public synchronized void injectKeys(String ipek, String ksn) {
        this.ipek = ipek;
        this.ksn = ksn;
    }

    public synchronized String getIpek() {
        return ipek;
    }

    public synchronized String getKsn() {
        return ksn;
    }

    /** Waits for a card: the listener gets the card already put to the reader, or the next one. */
    public static synchronized void readCard(Listener listener) {
        if (presented != null) {
            deliver(listener, presented);
            presented = null;
        } else {
            waiting = listener;
        }
    }

    /** The customer puts a card to the reader (and types its PIN). */
    public static synchronized void present(Card card) {
        if (waiting != null) {
            deliver(waiting, card);
            waiting = null;
        } else {
            presented = card;
        }
    }

    private static void deliver(final Listener listener, final Card card) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCardRead(card);
            }
        });
    }
}
