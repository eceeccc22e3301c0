package com.fenralia.stubbilling;

/**
 * Stand-in for the billing service: nothing has been bought, so every goods id answers unpaid.
 */
public class Billing {
    public static boolean isPaid(String goodsId) {
        return false;
    }
}
