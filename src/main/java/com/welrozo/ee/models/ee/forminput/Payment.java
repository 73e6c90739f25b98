package com.welrozo.ee.models.ee.forminput;

/**
 * The payment part of the form content: vendor (e.g. STRIPE), amount and the vendor's token.
 */
public class Payment {
    public String vendor;
    public double amount;
    public String nonce;

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
