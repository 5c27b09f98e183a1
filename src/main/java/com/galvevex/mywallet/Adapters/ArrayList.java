/*
 * Wraps one product name string, fixed by the constructor and returned unchanged.
 */
package com.galvevex.mywallet.Adapters;

public class ArrayList {
    String productName;

    public ArrayList(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }
}
