/*
 * Entry point the UI calls to start background requests. start spins up PullThread and waits for
 * its handler, and each request method then queues a message with a ClientMessage code on that
 * handler, so start must run before any request method. Requests whose input is a UserAccount pass
 * it through UserSession's pending user instead of the message obj.
 */
package com.galrerel.thread;

import android.os.Message;

import com.galrerel.domain.base.session2.AddCashier;
import com.galrerel.domain.base.session2.Deductions;
import com.galrerel.domain.base.session2.QueryCashierSummary;
import com.galrerel.domain.base.session2.QueryTransaction;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.util.ViewUtil;

/**
 * 线程控制器,提供所有按钮事件 对应http方法的调用
 * 提供控制的所有类通过调用此类中的方法控制线程
 * 注意: 实现线程同步的类 都离不开子线程的存活
 *
 */
public class ThreadController {
    private static PullThread pullThread;
    private static PullHandler pullHandler;

    public static void start() {
        MessageDispatcher callback = new MessageDispatcher();
        pullThread = new PullThread(callback);
        pullThread.start();

        // Polls every 100 ms because the handler is created inside run on the new thread. Without
        // the wait, pullHandler could still be null and the first send would throw a
        // NullPointerException. An interrupt is printed and the loop continues.
        while (pullThread.getPullHandler() == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        pullHandler = pullThread.getPullHandler();
    }

    /**
     * Hides the keyboard on the calling thread, then queues the code on PullThread. The call
     * returns at once, and the outcome arrives later as a finish or error code on the dispatcher.
     */
    private static void send(int what) {
        ViewUtil.hideKeyboard();
        Message msg = pullHandler.obtainMessage();
        msg.what = what;
        msg.sendToTarget();
    }

    private static void send(int what, Object obj) {
        ViewUtil.hideKeyboard();
        Message msg = pullHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    //修改收银员详细信息提交
    public static void changeCashierInfo(AddCashier cashier){
        send(ClientMessage.DO_CHANGECASHIER_INFO, cashier);
    }
    //扣款支付
    public static void cardCollection(Deductions deductions){
        send(ClientMessage.DO_CARD_COLLECTION, deductions);
    }
    //扣款支付收银员操作列表
    public static void cashierSummaryList(QueryCashierSummary queryCashierSummary){
        send(ClientMessage.DO_CASHIERSUMMARY_LIST, queryCashierSummary);
    }
    //交易流水
    public static void transactionRecordsList(QueryTransaction queryTransaction){
        send(ClientMessage.DO_TRANSACTION_RECORDS_LIST, queryTransaction);
    }
    //登录请求
    public static void login(UserAccount userAccount){
        // The account is stored as the pending user before the message is queued, so it is in
        // place when PullHandler reads it on the other thread.
        UserSession.setPendingUser(userAccount);
        send(ClientMessage.DO_MNG_LOGIN);
    }
    //获取收银员列表请求
    public static void cashierList(String managerId){
        send(ClientMessage.DO_GETCASHIER_LIST, managerId);
    }
    //获取轮播图列表
    public static void galleryImageList(){
        send(ClientMessage.DO_MNGGALLERYIMG_LIST);
    }
    //删除收银员
    public static void deleteCashier(AddCashier cashier){
        send(ClientMessage.DO_DELETECASHIER, cashier);
    }
    //扣款支付收银员操作详情
    public static void cashierSummaryDetailList(QueryCashierSummary queryCashierSummary){
        send(ClientMessage.DO_CASHIERSUMMARYDETAILS_LIST, queryCashierSummary);
    }

    public static void changePassword(UserAccount userAccount) {
        UserSession.setPendingUser(userAccount);
        send(ClientMessage.DO_MNG_CHANGEPSW);
    }

    public static void addCashier(UserAccount userAccount) {
        UserSession.setPendingUser(userAccount);
        send(ClientMessage.DO_ADD_CASHIER);
    }

    public static void activateAccount(UserAccount userAccount) {
        UserSession.setPendingUser(userAccount);
        send(ClientMessage.DO_CASHIER_ACTIVATE_ACCOUNT);
    }
}
