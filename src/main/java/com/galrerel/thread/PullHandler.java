/*
 * Executes queued requests on the PullThread looper. handleMessage maps each request code to a
 * private method, which makes the blocking CashierApi call and then posts the matching finish code
 * to the MessageDispatcher it was built with, with the HttpReturnResult as obj. Login and password
 * change post the finish code without obj because CashierApi leaves their result in ShareData. An
 * exception in any call is printed and turned by handleError into one error-code message. Each
 * request that reaches its private method therefore yields exactly one reply.
 */
package com.galrerel.thread;

import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Message;

import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.AddCashier;
import com.galrerel.domain.base.session2.Deductions;
import com.galrerel.domain.base.session2.QueryCashierSummary;
import com.galrerel.domain.base.session2.QueryTransaction;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.http.request.CashierApi;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 用于处理来自于pullthread中的 同步消息
 *  注意：此消息运行于Pullthread中
 */
public class PullHandler extends Handler {
	
	/**
	 * Handler on the receiving side; every reply message is obtained from it, so replies run on
	 * that handler's thread rather than on PullThread.
	 */
	private MessageDispatcher callback;
	
	public PullHandler(MessageDispatcher callback) {
		this.callback = callback;
	}

    //登录
    private void login() {
		try {
            // The account is not in the message; ThreadController.login stored it with
            // UserSession.setPendingUser before sending the code.
            UserAccount userAccount = UserSession.getPendingUser();
			CashierApi.getInstance().login(userAccount);
			// Sent only after login returns, by which time ShareData already holds the result.
			post(ClientMessage.DO_MNG_LOGIN_FINISHED);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(ex);
		}
	}
    //修改商户收银员用户信息
    private void changeCashierInfo(AddCashier cashier) {
        try {
            HttpReturnResult result = CashierApi.getInstance().editCashier(cashier);
            post(ClientMessage.DO_CHANGECASHIER_INFO_FINISHED, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(ex);
        }
    }
    //扣款支付
    private void cardCollection(Deductions deductions) {
        try {
            HttpReturnResult result = CashierApi.getInstance().payment(deductions);
            post(ClientMessage.DO_CARD_COLLECTION_FINISHED, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(ex);
        }
    }
    //交易流水
    private void transactionRecordsList(QueryTransaction queryTransaction) {
        try {
            HttpReturnResult result = CashierApi.getInstance().getTransactionRecords(queryTransaction);
            post(ClientMessage.DO_TRANSACTION_RECORDS_LIST_FINISHED, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(ex);
        }
    }
    //获取收银员汇总列表
    private void cashierSummaryList(QueryCashierSummary queryCashierSummary) {
        try {
            HttpReturnResult result = CashierApi.getInstance().getCashierSummary(queryCashierSummary);
            post(ClientMessage.DO_CASHIERSUMMARY_LIST_FINISHED, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(ex);
        }
    }
	/**
	 * Maps the exception type to an error code. A timeout is reported as ServerNotExist rather
	 * than as a network error. ConnectException is a SocketException, so it and other socket
	 * failures both end as NetwokError. Anything not listed, including runtime exceptions, becomes
	 * UnknownError.
	 */
	private void handleError(Exception ex){
		if(ex instanceof SocketTimeoutException)
			post(ClientMessage.ServerNotExist);
		else if(ex instanceof ConnectException)
			post(ClientMessage.NetwokError);
		else if(ex instanceof SocketException)
			post(ClientMessage.NetwokError);
		else if(ex instanceof ParserConfigurationException)
			post(ClientMessage.XmlError);
		else if(ex instanceof SAXException)
			post(ClientMessage.XmlError);
		else if(ex instanceof SQLiteException)
			post(ClientMessage.SqliteError);
		else
            post(ClientMessage.UnknownError);
	}
    //获取商户收银员用户列表
    private void cashierList(String managerId) {
        try {
            HttpReturnResult result = CashierApi.getInstance().getCashierList(managerId);
            post(ClientMessage.DO_GETCASHIER_LIST_FINISHED, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(ex);
        }
    }
    /**
     * Reads the pending account set by ThreadController.changePassword; the result is in
     * ShareData, so only the code is posted.
     */
    private void changePassword() {
        try {
            UserAccount account = UserSession.getPendingUser();
            CashierApi.getInstance().changePassword(account);
            post(ClientMessage.DO_MNG_CHANGEPSW_FINISHED);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(ex);
        }
    }

    private void deleteCashier(AddCashier cashier) {
        try {
            HttpReturnResult result = CashierApi.getInstance().deleteCashier(cashier);
            post(ClientMessage.DO_DELETECASHIER_FINISHED, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(ex);
        }
    }
    //扣款支付收银员操作详情
    private void cashierSummaryDetailList(QueryCashierSummary queryCashierSummary) {
        try {
            HttpReturnResult result = CashierApi.getInstance().getCashierSummaryDetail(queryCashierSummary);
            post(ClientMessage.DO_CASHIERSUMMARYDETAILS_LIST_FINISHED, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(ex);
        }
    }

    private void addCashier() {
        try {
            // addCashier and activateAccount pass the pending account straight to CashierApi and
            // post the result it returns.
            HttpReturnResult result = CashierApi.getInstance().addCashier(UserSession.getPendingUser());
            post(ClientMessage.DO_ADD_CASHIER_FINISHED, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(ex);
        }
    }
    //激活收银员帐号
    private void activateAccount() {
        try {
            HttpReturnResult result = CashierApi.getInstance().activateCashier(UserSession.getPendingUser());
            post(ClientMessage.DO_CASHIER_ACTIVATE_ACCOUNT_FINISHED, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(ex);
        }
    }
    //获取公告
    private void noticeInfo() {
        try {
            HttpReturnResult result = CashierApi.getInstance().getNotice();
            post(ClientMessage.DO_NOTICE_INFO_FINISHED, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(ex);
        }
    }
//获取界面操作显示轮播图
    private void galleryImageList() {
        try {
            HttpReturnResult result = CashierApi.getInstance().getGalleryImages();
            post(ClientMessage.DO_MNGGALLERYIMG_LIST_FINISHED, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(ex);
        }
    }


	
	/**
	 * Reply without a payload. The message is obtained from the callback, so it is delivered to
	 * the callback handler's thread, not to this one.
	 */
	public void post(int what) {
	    Message out = callback.obtainMessage();
	    out.what = what;
	    out.sendToTarget();
	}
	/**用于向回调handler中发送消息，包括消息编号和结果对象*/
	public void post(int what, Object obj) {
	    Message out = callback.obtainMessage();
	    out.what = what;
	    out.obj = obj;
	    out.sendToTarget();
	}
	
	@Override
	public void handleMessage(Message msg) {
        // Each case casts msg.obj to the type its method expects. The cast runs before that
        // method's try block, so a message with the wrong obj type throws here instead of
        // producing an error reply. Codes not listed, including finish codes, are ignored.
        super.handleMessage(msg);
		switch(msg.what) {
            case ClientMessage.DO_MNG_LOGIN:
                login();
                break;
            case ClientMessage.DO_MNG_CHANGEPSW:
                changePassword();
                break;
            case ClientMessage.DO_ADD_CASHIER:
                addCashier();
                break;
            case ClientMessage.DO_GETCASHIER_LIST:
                cashierList((String)msg.obj);
                break;
            case ClientMessage.DO_CHANGECASHIER_INFO:
                changeCashierInfo((AddCashier)msg.obj);
                break;
            case ClientMessage.DO_DELETECASHIER:
                deleteCashier((AddCashier)msg.obj);
                break;
            case ClientMessage.DO_CARD_COLLECTION:
                cardCollection((Deductions)msg.obj);
                break;
            case ClientMessage.DO_TRANSACTION_RECORDS_LIST:
                transactionRecordsList((QueryTransaction)msg.obj);
                break;
            case ClientMessage.DO_CASHIER_ACTIVATE_ACCOUNT:
                activateAccount();
                break;
            case ClientMessage.DO_NOTICE_INFO:
                noticeInfo();
                break;
            case ClientMessage.DO_CASHIERSUMMARY_LIST:
                cashierSummaryList((QueryCashierSummary)msg.obj);
                break;
            case ClientMessage.DO_CASHIERSUMMARYDETAILS_LIST:
                cashierSummaryDetailList((QueryCashierSummary)msg.obj);
                break;
            case ClientMessage.DO_MNGGALLERYIMG_LIST:
                galleryImageList();
                break;
		}
	}
	
}
