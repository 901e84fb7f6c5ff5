/*
 * Bundles a payment request into one immutable object sent as event data: the order details, the
 * Activity and the callback for the result. The PaymentInfo is held by reference, so later setter
 * calls on it show through.
 */
package com.rennonix.gamesdk.outer.event;

import android.app.Activity;

import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.model.PaymentInfo;

public class PaymentEvent {

    public static class PaymentParams {
        public final PaymentInfo paymentInfo;
        public final Activity activity;
        public final IOperateCallback callback;

        public PaymentParams(PaymentInfo paymentInfo, Activity activity, IOperateCallback callback) {
            this.paymentInfo = paymentInfo;
            this.activity = activity;
            this.callback = callback;
        }
    }
}
