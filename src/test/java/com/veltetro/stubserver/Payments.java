package com.veltetro.stubserver;

import com.google.gson.JsonObject;

/**
 * Test side only: pays a recharge order on the running stand-in, as the payment provider would,
 * which credits the buyer's balance. The stand-in itself never pays an order.
 */
public final class Payments {

    private Payments() {
    }

    public static void pay(long orderId) {
        Store store = LavaServer.running.store;
        synchronized (store) {
            JsonObject order = store.orders.get(orderId);
            order.addProperty("paid", 1);
            store.users.get(order.get("uid").getAsLong()).balance += order.get("amount").getAsDouble();
        }
    }
}
