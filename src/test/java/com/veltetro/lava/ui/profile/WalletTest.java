package com.veltetro.lava.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.stubserver.Payments;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The wallet shows the balance; a withdrawal over it is refused, one under it goes through; after
 * two withdrawals the list shows the two records, each once.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void theBalanceIsShownAndOnlyWhatItHoldsIsWithdrawn() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000251");
        // Withdrawals go to a bound WeChat account; the balance comes from a paid recharge.
        app.getLavaApi().bindWechatByCode(1, 1, "wx-wallet").blockingFirst();
        Payments.pay(Long.parseLong(app.getHttpApi().createRechargeOrder(2, 1, 50f).blockingFirst()
                .getData().get("wx_order").getOrder_id()));

        ActivityController<?> controller = AppDriver.open(new Intent(app, MyWalletActivity.class));
        MyWalletActivity wallet = (MyWalletActivity) controller.get();
        TextView money = wallet.findViewById(R.id.money_count);
        assertTrue(AppDriver.waitFor(() -> "50.00".contentEquals(money.getText()), 5000));
        Views.tap(Views.exactly(wallet.getWindow().getDecorView(), "Withdraw"));
        Intent next = AppDriver.nextStarted(3000);
        WithDrawActivity withdraw = (WithDrawActivity) AppDriver.open(next).get();
        EditText amount = withdraw.findViewById(R.id.with_draw_amount);
        TextView desc = withdraw.findViewById(R.id.with_draw_desc);
        assertNotNull(Views.exactly(withdraw.findViewById(R.id.toolbar), "Withdraw"));
        View button = Views.exactly(withdraw.findViewById(R.id.redraw_money), "Withdraw");
        assertNotNull(Views.exactly(withdraw.getWindow().getDecorView(), "Cancel"));
        amount.setText("60");
        assertTrue(AppDriver.waitFor(() -> withdraw.getString(R.string.with_draw_exceed_limit).contentEquals(desc.getText()), 3000));
        assertFalse(button.isEnabled());
        withdraw(controller, next, withdraw, "20");
        assertTrue(AppDriver.waitFor(() -> "30.00".contentEquals(money.getText()), 5000));
        assertEquals(30f, app.getHttpApi().getBalance().blockingFirst().getData().get("available_balance"), 0.001f);
        RecyclerView records = wallet.findViewById(R.id.wallet_record_list);
        assertTrue(AppDriver.waitFor(() -> Views.row(records, "-20.00") != null, 5000));

        // A second withdrawal: the list starts again at its first page and shows each record once.
        Views.tap(Views.exactly(wallet.getWindow().getDecorView(), "Withdraw"));
        Intent again = AppDriver.nextStarted(3000);
        WithDrawActivity second = (WithDrawActivity) AppDriver.open(again).get();
        // A lone "." is no amount, and what is typed after it is still checked; an amount changed
        // just before the tap is the one withdrawn.
        EditText field = second.findViewById(R.id.with_draw_amount);
        field.setText(".");
        AppDriver.waitFor(() -> false, 400);
        field.setText("12");
        assertTrue(AppDriver.waitFor(second.findViewById(R.id.redraw_money)::isEnabled, 3000));
        withdraw(controller, again, second, "12.5");
        assertTrue(AppDriver.waitFor(() -> "17.50".contentEquals(money.getText()), 5000));
        assertTrue(AppDriver.waitFor(() -> Views.row(records, "-12.50") != null, 5000));
        assertEquals(2, records.getChildCount());
        assertNotNull(Views.text(records.getChildAt(0), "-12.50"));
        assertNotNull(Views.text(records.getChildAt(1), "-20.00"));
    }

    /**
     * Withdraws the amount on the withdraw screen that the wallet started with next, then hands its
     * result back to the wallet and resumes it, as returning to it does.
     */
    private static void withdraw(ActivityController<?> wallet, Intent next, WithDrawActivity withdraw, String amount) {
        ((EditText) withdraw.findViewById(R.id.with_draw_amount)).setText(amount);
        View button = Views.exactly(withdraw.findViewById(R.id.redraw_money), "Withdraw");
        assertTrue(AppDriver.waitFor(button::isEnabled, 3000));
        Views.tap(button);
        assertTrue(AppDriver.waitFor(withdraw::isFinishing, 5000));
        shadowOf(wallet.get()).receiveResult(next, shadowOf(withdraw).getResultCode(), shadowOf(withdraw).getResultIntent());
        wallet.pause().resume();
    }
}
