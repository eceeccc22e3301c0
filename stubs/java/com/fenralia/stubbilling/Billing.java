package com.fenralia.stubbilling;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the billing service: nothing has been bought, so every goods id answers unpaid.
 * Tests may add goods ids to paidGoods.
 */
public class Billing {
    public static final Set<String> paidGoods = new HashSet<>();

    public static boolean isPaid(String goodsId) {
        return paidGoods.contains(goodsId);
    }
}
