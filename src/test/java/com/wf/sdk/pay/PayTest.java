/*
 * Tests payment end to end under Robolectric. WFPay.pay starts the WfSDKPayActivity cashier, which
 * loads the pay list from the test server and starts one of three channels: 135 for WeChat through
 * XianZai, 136 for Alipay H5 in a WebViewManager, and 137 for XianZai Alipay in a
 * XianZaiPayDialog. Results reach the game as "onResult" lines in ExampleGameActivity.RECEIVED.
 * Helpers run the cashier's controller, wait for dialogs and take order ids from pay URLs. Some
 * tests instead make one channel the pay plugin, which runs it without the cashier, and restore()
 * resets the server's pay types and controls after every test.
 */
package com.wf.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.wf.example.ExampleGameActivity;
import com.wf.sdk.SdkTestBase;
import com.wf.sdk.XianZaiPayDialog;
import com.wf.sdk.account.view.AcWfVerifiedDialog;
import com.wf.sdk.adaimpl.WFSDKAdapter;
import com.wf.sdk.itfaces.WFThirdPay;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.pay.activities.WfSDKPayActivity;
import com.wf.sdk.pay.paybean.PayItem;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.netutil.WFRequestParamUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Pay from the game's front through the cashier, the three channels and the stand-in order server. */
public class PayTest extends SdkTestBase {
    /**
     * Controller of the cashier most recently started by pay(); tests pause, return to or destroy
     * that screen through it.
     */
    private ActivityController<WfSDKPayActivity> cashier;

    @After
    public void restore() {
        // Resets the server so the next test starts with three pay types and all controls at zero.
        server.setPayTypes("135,136,137");
        server.setControls(0, 0, 0);
    }

    /**
     * A new cp order id from nanoTime on each call keeps repeated payments in one test apart; 1234
     * cents shows as "12.34 元".
     */
    private static WFPayParams params(int cents) {
        WFPayParams p = new WFPayParams();
        p.setCpOrderID("cp" + System.nanoTime());
        p.setCpPrice(cents);
        p.setCpProductName("60 gems");
        p.setWfProductId("gems60");
        return p;
    }

    /** The game pays through the front; the cashier it starts is run. */
    private WfSDKPayActivity pay(String payTypes, int cents) {
        server.setPayTypes(payTypes);
        WFPay.getInstance().pay(params(cents));
        // WFPay only sends an intent, and Robolectric does not launch started activities, so the
        // cashier is built from that intent here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WfSDKPayActivity.class.getName(), intent.getComponent().getClassName());
        cashier = Robolectric.buildActivity(WfSDKPayActivity.class, intent).setup();
        return cashier.get();
    }

    private static ListView payList(WfSDKPayActivity c, int rows) {
        ListView list = c.findViewById(id(c, "payListView"));
        // The adapter appears once the pay list reply arrives, so waiting on its row count also
        // waits for that request.
        waitUntil("pay list", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static int id(WfSDKPayActivity c, String name) {
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    private <T extends Dialog> T waitForDialog(Class<T> type) {
        // Both the dialog's type and its showing state are checked, because an earlier dialog of
        // another type may still be the latest.
        waitUntil(type.getSimpleName(), () -> type.isInstance(latestDialog()) && latestDialog().isShowing());
        return type.cast(latestDialog());
    }

    private String orderOf(String payUrl) {
        assertTrue(payUrl, payUrl.startsWith(server.url() + "/pay/page?o="));
        // The order id is everything after the first "o=" in the URL.
        return payUrl.substring(payUrl.indexOf("o=") + 2);
    }

    /** The user leaves for the pay app and comes back to the screen: the cashier, or without one the game. */
    private static void returnTo(ActivityController<?> screen) {
        // The full pause-to-resume cycle is what the channels react to when the user comes back;
        // idle() then runs the work they post.
        screen.pause().stop().restart().start().resume();
        idle();
    }

    private void usePayPlugin(String className) throws Exception {
        // Plugin key "2" set to a channel class, followed by init(), makes WFPay call that channel
        // directly without a cashier.
        WFPluginFactory.getInstance().setPlugins(new JSONObject().put("2", className));
        WFPay.getInstance().init();
    }

    @Test
    public void cashierShowsProductAndPriceListsServerMethodsAndStartsTheChosenOne() {
        WfSDKPayActivity c = pay("135,136,137", 1234);
        assertEquals("60 gems", ((TextView) c.findViewById(id(c, "pay_game_product_name"))).getText().toString());
        // 1234 cents is shown as 12.34 in both the amount and the paid fields.
        assertEquals("12.34 元", ((TextView) c.findViewById(id(c, "pay_game_product_amount"))).getText().toString());
        assertEquals("12.34 元", ((TextView) c.findViewById(id(c, "pay_game_actually_paid"))).getText().toString());
        ListView list = payList(c, 3);
        // Opening the cashier must not send the game a second init result.
        assertEquals("one init result", 1, ExampleGameActivity.RECEIVED.stream().filter(l -> l.startsWith("onInitResult")).count());
        assertEquals(137, ((PayItem) list.getAdapter().getItem(2)).payType);
        int orders = server.hits("/z/order");
        idle();
        // With several methods, no order is created until the player picks one, so the /z/order
        // hit count stays the same after idle().
        assertEquals("several methods wait for a choice", orders, server.hits("/z/order"));

        // Choosing row 2 (type 137) and pressing pay opens the XianZai Alipay dialog.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        c.findViewById(id(c, "pay_game_pay_btn")).performClick();
        waitForDialog(XianZaiPayDialog.class);
    }

    // A single method starts at once
    @Test
    public void alipayH5PageLoadsAndTheReturnQueriesTheOrder() {
        // Runs unpaid and then paid, expecting 11 and then 10 from the order query.
        for (boolean paid : new boolean[] {false, true}) {
            ExampleGameActivity.RECEIVED.clear();
            pay("136", 600);
            WebViewManager dialog = waitForDialog(WebViewManager.class);
            game.pause().stop(); // the game's Activity stops under the cashier
            assertTrue("the cashier keeps its page", dialog.isShowing());
            WebView page = view(dialog, "wvWXPay");
            String order = orderOf(shadowOf(page).getLastLoadedUrl());
            if (paid) {
                assertTrue(server.markPaid(order));
            }
            // The page hands off to Alipay; the paying flag is set 800 ms later.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://mclient.alipay.com/cashier?o=" + order);
            // Moves the clock one second, past the hand-off delay, so the flag is already set when
            // the user returns.
            later(1);
            returnTo(cashier);
            waitUntil("query result", () -> received(paid ? "onResult 10" : "onResult 11"));
            assertFalse(received(paid ? "onResult 11" : "onResult 10"));
            // The cashier finishes once it has reported; the game is resumed so the next round
            // starts from a running game.
            assertTrue(cashier.get().isFinishing());
            game.restart().start().resume();
        }
    }

    @Test
    public void xianZaiWeChatNeedsWeChatThenHandsThePayUrlToTheSystem() {
        WfSDKPayActivity c = pay("135", 600);
        // Without the WeChat package installed, the payment fails at once with 11, a toast and a
        // finished cashier.
        waitUntil("pay fails", () -> received("onResult 11"));
        assertEquals("请先安装微信最新客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());

        install("com.tencent.mm");
        ExampleGameActivity.RECEIVED.clear();
        c = pay("135", 600);
        Intent[] view = new Intent[1];
        // The one-element array lets the lambda pass the captured intent out of waitUntil.
        waitUntil("pay url to the system", () -> (view[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        // The order is marked paid before the return, so the delayed query finds it paid.
        assertTrue(server.markPaid(orderOf(view[0].getDataString())));
        returnTo(cashier);
        later(3); // the query waits 3 s after the return
        waitUntil("pay success", () -> received("onResult 10"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void xianZaiAlipayFinishPayQueriesTheOrder() {
        for (boolean paid : new boolean[] {false, true}) {
            ExampleGameActivity.RECEIVED.clear();
            pay("137", 600);
            XianZaiPayDialog dialog = waitForDialog(XianZaiPayDialog.class);
            WebView page = view(dialog, "wvWXPay");
            String url = shadowOf(page).getLastLoadedUrl();
            if (paid) {
                assertTrue(server.markPaid(orderOf(url)));
            }
            // The finish-pay button stays disabled until the page has loaded and another second
            // has passed.
            assertFalse(view(dialog, "btnFinishPay").isClickable());
            shadowOf(page).getWebViewClient().onPageFinished(page, url);
            later(1);
            assertTrue(view(dialog, "btnFinishPay").isClickable());
            click(dialog, "btnFinishPay");
            waitUntil("query result", () -> received(paid ? "onResult 10" : "onResult 11"));
            // The dialog closes after the query in both outcomes.
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void backInTheCashierCancelsOnceAndStartsNoPayLater() throws Exception {
        WfSDKPayActivity c = pay("135,136,137", 600);
        payList(c, 3);
        c.onBackPressed();
        assertTrue(c.isFinishing());
        cashier.pause().stop().destroy();
        idle();
        // A single back press gives exactly one cancel result, even after the cashier is stopped
        // and destroyed.
        assertEquals(1, ExampleGameActivity.RECEIVED.stream().filter(l -> l.equals("onResult 11 支付取消")).count());

        CountDownLatch listed = new CountDownLatch(1);
        // Occupies AsyncTask.SERIAL_EXECUTOR, so the next cashier's tasks wait in line until
        // listed is counted down.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                listed.await(10, TimeUnit.SECONDS); // the pay list arrives after the back
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The back press happens while the pay list is still held back; only afterwards is the
        // executor released.
        pay("136", 600).onBackPressed();
        listed.countDown();
        for (int i = 0; i < 2; i++) { // the pay list, then an order it would start
            CountDownLatch done = new CountDownLatch(1);
            // A no-op task queued behind the pending work fires its latch only after the earlier
            // serial tasks have run; idle() then runs what they posted to the main thread.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            idle();
        }
        // Had the late pay list started its single method, an Alipay H5 WebViewManager would be
        // showing.
        assertFalse(latestDialog() instanceof WebViewManager);
    }

    // Each channel as the pay plugin, without the cashier
    @Test
    public void xianZaiWeChatAsThePayPluginQueriesOnTheReturnToTheGame() throws Exception {
        // The WeChat package must be present for the XianZai WeChat plugin to reach its pay URL.
        install("com.tencent.mm");
        usePayPlugin("com.wf.sdk.XianZaiPay");
        WFPay.getInstance().pay(params(800));
        Intent[] view = new Intent[1];
        waitUntil("pay url to the system", () -> (view[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertTrue(server.markPaid(orderOf(view[0].getDataString())));
        // The plugin runs without a cashier, so returning to the game is what triggers the query,
        // after the 3 s covered by later(3).
        returnTo(game);
        later(3);
        waitUntil("pay success", () -> received("onResult 10"));
    }

    @Test
    public void alipayH5AsThePayPluginQueriesOnTheReturnToTheGame() throws Exception {
        usePayPlugin("com.wf.sdk.pay.AlipayH5Pay");
        WFPay.getInstance().pay(params(2500));
        WebView page = view(waitForDialog(WebViewManager.class), "wvWXPay");
        String order = orderOf(shadowOf(page).getLastLoadedUrl());
        assertTrue(server.markPaid(order));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://mclient.alipay.com/cashier?o=" + order);
        later(1);
        returnTo(game);
        waitUntil("pay success", () -> received("onResult 10"));
    }

    @Test
    public void xianZaiAlipayAsThePayPluginQueriesOnFinishPayAndAnEarlierCashierGetsNoResult() throws Exception {
        pay("137", 600);
        // A cashier opened before the plugin switch is closed and destroyed, and the checks after
        // the loop make sure it never reports a result.
        waitForDialog(XianZaiPayDialog.class).dismiss();
        cashier.pause().stop().destroy();
        ExampleGameActivity.RECEIVED.clear();
        usePayPlugin("com.wf.sdk.XianZaiAlipayPay");
        for (boolean paid : new boolean[] {false, true}) {
            WFPay.getInstance().pay(params(600));
            XianZaiPayDialog dialog = waitForDialog(XianZaiPayDialog.class);
            if (paid) {
                assertTrue(server.markPaid(orderOf(shadowOf((WebView) view(dialog, "wvWXPay")).getLastLoadedUrl())));
            }
            click(dialog, "btnFinishPay");
            // Run as a plugin, an unpaid finish reports 12, not the cashier's 11.
            waitUntil("pay result", () -> received(paid ? "onResult 10" : "onResult 12"));
        }
        assertFalse(received("onResult 11"));
        // The plugin path never starts a cashier activity.
        assertNull("no cashier", shadowOf(activity).getNextStartedActivity());
    }

    // The control comes with the login reply (user.n), as the login code stores it.
    @Test
    public void unverifiedUserIsAskedForRealNameBeforePaying() {
        // The controls are set before logIn() because they reach the client in the login reply.
        server.setControls(0, 2, 0);
        logIn();

        int orders = server.hits("/z/order");
        WfSDKPayActivity c = pay("136", 600);
        payList(c, 1);
        // The real-name dialog shows as soon as the single method is listed; after it is
        // dismissed, pressing pay shows it again and creates no order.
        assertTrue(latestDialog() instanceof AcWfVerifiedDialog);
        latestDialog().dismiss();
        c.findViewById(id(c, "pay_game_pay_btn")).performClick();
        idle();
        Dialog verify = latestDialog();
        assertTrue(verify instanceof AcWfVerifiedDialog && verify.isShowing());
        assertEquals("no order before real-name", orders, server.hits("/z/order"));

        type(verify, "et_verified_name", "张三");
        type(verify, "et_verified_card", "110101199001011234");
        click(verify, "tv_verified_confirm");
        waitUntil("verified", () -> !verify.isShowing());
        // After verification, the pay button works again and pressing it opens the Alipay H5 page.
        assertTrue("pay button usable again", c.findViewById(id(c, "pay_game_pay_btn")).isClickable());
        c.findViewById(id(c, "pay_game_pay_btn")).performClick();
        waitForDialog(WebViewManager.class);
    }

    // Pay list parsing and its network error
    @Test
    public void payListSkipsUnknownTypesAndANetworkErrorKeepsTheCashierDisabled() {
        // Type 999 is unknown and dropped, leaving two rows in the server's order.
        WfSDKPayActivity c = pay("135,999,136", 600);
        ListView list = payList(c, 2);
        assertEquals(135, ((PayItem) list.getAdapter().getItem(0)).payType);
        assertEquals(136, ((PayItem) list.getAdapter().getItem(1)).payType);
        cashier.pause().stop().destroy();

        // Failing the pay-list request leaves the list without an adapter and the pay button
        // unclickable, with the network error toast shown.
        server.failNext("/z/14");
        WfSDKPayActivity failed = pay("135,136,137", 600);
        String networkError = text("sdk_pay_network_err");
        waitUntil("network error toast", () -> networkError.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) failed.findViewById(id(failed, "payListView"))).getAdapter());
        assertFalse(failed.findViewById(id(failed, "pay_game_pay_btn")).isClickable());
    }

    // Failed order replies and queries of WFSDKAdapter go to the channel's callback, or without one to the game
    @Test
    public void failedOrdersAndQueriesGoToTheCallbackOrTheGame() {
        List<HashMap<String, String>> orders = new ArrayList<>();
        // Collects every reply handed to parseOrderInfo; all requests below fail, so the list must
        // stay empty.
        WFSDKAdapter channel = new WFSDKAdapter() {
            @Override
            public void parseOrderInfo(WFRequestBean requestBean, HashMap<String, String> result) {
                orders.add(result);
            }
        };
        int[] failed = new int[1];
        WFThirdPay.Callback callback = new WFThirdPay.Callback() {
            public void onPaySuccess() { }
            // Counts failures; when a callback is given, it receives the failure instead of the
            // game.
            public void onPayFailed() { failed[0]++; }
        };
        WFPayParams p = params(600);
        WFRequestBean create = WFRequestParamUtil.getPayRequesBeanBySdkName(new JSONObject(), "302", "", "120", 136, p);
        server.failNext("/z/order"); // no reply
        // With a callback, the dropped order reply counts one failure there.
        channel.new GetOrderHttpAsyncTask(activity, create, callback).execute(create);
        waitUntil("callback failure", () -> failed[0] == 1);
        server.failNext("/z/order");
        // With no callback, the same failure reaches the game as "onResult 12 网络异常".
        channel.new GetOrderHttpAsyncTask(activity, create, null).execute(create);
        waitUntil("game failure", () -> received("onResult 12 网络异常"));
        WFRequestBean query = WFRequestParamUtil.getPayRequesBeanBySdkName(new JSONObject(), "302", 136, p);
        query.setUrl(WFRequestParamUtil.getQueryOrderUrl("302")); // a reply with c != 0 and a message
        // The refusal's message is passed on to the game inside the 12 result.
        channel.new GetOrderHttpAsyncTask(activity, query, null).execute(query);
        waitUntil("refused order", () -> received("onResult 12 no such order"));
        assertTrue(orders.isEmpty());

        ProgressDialog loading = ProgressDialog.show(activity, "", "...");
        // The check task closes the loading dialog it is given and reports 12 with 支付失败 to the
        // game.
        channel.new CheckOrderThirPayHttpAsyncTask(activity, 136, p, loading, null).execute(query);
        waitUntil("query failure", () -> received("onResult 12 支付失败"));
        assertFalse(loading.isShowing());
    }
}
