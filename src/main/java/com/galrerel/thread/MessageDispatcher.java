/*
 * Routes the results of finished background requests to whichever screen is in front when the
 * message arrives. Each case tests the static BaseActivity.currentActivity against the screens
 * that expect that code, casts it and calls the matching callback, so one code can reach different
 * callbacks depending on the screen in front. A message whose code matches while none of its
 * screens is in front is dropped, neither stored nor retried. The listed error codes share one
 * path instead of one case each.
 */
package com.galrerel.thread;

import android.os.Handler;
import android.os.Message;

import com.galrerel.base.BaseActivity;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.ui.Payment;
import com.galrerel.ui.TransactionRecords;
import com.galrerel.ui.Welcome;
import com.galrerel.ui.cashier.Cashier_ChangePassword;
import com.galrerel.ui.cashier.Cashier_Login;
import com.galrerel.ui.cashier.Cashier_SetPassword;
import com.galrerel.ui.cashier.Cashier_Settings;
import com.galrerel.ui.manager.CashierSummary;
import com.galrerel.ui.manager.CashierSummaryDetails;
import com.galrerel.ui.manager.EditorCashier;
import com.galrerel.ui.manager.ManagerLogin;
import com.galrerel.ui.manager.ManagerWorkPage;
import com.galrerel.ui.manager.Manager_AddCashier;
import com.galrerel.ui.manager.Manager_ChangePassword;
import com.galrerel.ui.manager.Manager_cashierManagerment;
import com.galrerel.ui.manager.Manager_management;
import com.galrerel.util.ValueUtil;

/**
 * 消息收发机制：按消息类型分发给当前的Activity
 */
public class MessageDispatcher extends Handler {

	/**
	 * MessageDispatcher declares no constructor, so it uses Handler() and handles messages on the
	 * Looper of the thread that created it; the screen callbacks below therefore run on that
	 * thread too. Routing reads msg.what first and touches msg.obj only inside the cases that pass
	 * a result on.
	 */
	@Override
	public void handleMessage(Message msg) {
		// Handler's own handleMessage does nothing, so this call leaves the routing below
		// unchanged.
		super.handleMessage(msg);
		
		// For the *_FINISHED codes, the sender must put an HttpReturnResult, or null, in msg.obj
		// wherever it is cast below; any other type throws ClassCastException. DO_MNG_LOGIN_FINISHED
		// and DO_MNG_CHANGEPSW_FINISHED never read msg.obj.
		switch (msg.what) {
		// Four screens share this code, and only one callback runs per message, picked by the
		// first matching type in the else-if chain; none of these callbacks is given msg.obj.
		case ClientMessage.DO_MNG_LOGIN_FINISHED:	// 登录
			if (BaseActivity.currentActivity instanceof Welcome) {
				Welcome activity = (Welcome) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)) {
					activity.navigateAfterLogin(); 
				}
			}else if (BaseActivity.currentActivity instanceof ManagerLogin) {	// 管理员登陆
				ManagerLogin activity = (ManagerLogin) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)) {
					activity.onLoginResult();
				}
			}
			// 提交注册 响应
			else if (BaseActivity.currentActivity instanceof Cashier_SetPassword) {
				Cashier_SetPassword activity = (Cashier_SetPassword) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)) {
					activity.onSubmitResult();
				}
			}
			// 收银员登录 响应
			else if (BaseActivity.currentActivity instanceof Cashier_Login){		
				Cashier_Login activity = (Cashier_Login) BaseActivity.currentActivity;
				if(ValueUtil.isNotEmpty(activity)){
					activity.onLoginResult();
				}
			}
			break;
		// The manager and cashier password screens share this code but have differently named
		// callbacks, and neither gets a result object.
		case ClientMessage.DO_MNG_CHANGEPSW_FINISHED:	// 修改密码
			if (BaseActivity.currentActivity instanceof Manager_ChangePassword) {
				Manager_ChangePassword activity = (Manager_ChangePassword) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)) {
					activity.onChangePasswordResult();
				}
			}else if(BaseActivity.currentActivity instanceof Cashier_ChangePassword){
				Cashier_ChangePassword activity = (Cashier_ChangePassword) BaseActivity.currentActivity;
				if(ValueUtil.isNotEmpty(activity)){
					activity.onChangeResult();
				}
			}
			break;
			
		case ClientMessage.DO_ADD_CASHIER_FINISHED:	// 添加员工
			if (BaseActivity.currentActivity instanceof Manager_AddCashier) {
				Manager_AddCashier activity = (Manager_AddCashier) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)) {
					activity.onAddCashierResult((HttpReturnResult) msg.obj);
				}
			}
			break;
			
		case ClientMessage.DO_GETCASHIER_LIST_FINISHED:	// 获取员工列表
			// Manager_cashierManagerment receives both the list result and the delete result
			// (DO_DELETECASHIER_FINISHED).
			if (BaseActivity.currentActivity instanceof Manager_cashierManagerment) {
				Manager_cashierManagerment activity = (Manager_cashierManagerment) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)) {
					activity.doGetCashierListFinished((HttpReturnResult) msg.obj);
				}
			}
			break;
			
		case ClientMessage.DO_CHANGECASHIER_INFO_FINISHED: // 管理员编辑收银员信息
			if (BaseActivity.currentActivity instanceof EditorCashier) {
				EditorCashier activity = (EditorCashier) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)) {
					activity.onSaveResult((HttpReturnResult) msg.obj);
				}
			}
			break;
			
		case ClientMessage.DO_DELETECASHIER_FINISHED: // 删除收银员
			if (BaseActivity.currentActivity instanceof Manager_cashierManagerment) {
				Manager_cashierManagerment activity = (Manager_cashierManagerment) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)) {
					activity.doDeleteCashierFinished((HttpReturnResult) msg.obj);
				}
			}
			break;
		// The cast result goes straight to Payment's deduction handler; if Payment is no longer in
		// front when the reply comes, nothing here keeps it.
		case ClientMessage.DO_CARD_COLLECTION_FINISHED: 	// 扣款结束
			if (BaseActivity.currentActivity instanceof Payment) {
				Payment activity = (Payment) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)) {
					activity.handleDeductionResult((HttpReturnResult) msg.obj);
				}
			}	
			break;
			
		// This is the success path for TransactionRecords; its failure counterpart,
		// doGetTransactionRecordsListError, is called from the shared error cases below.
		case ClientMessage.DO_TRANSACTION_RECORDS_LIST_FINISHED: 	// 交易记录
			if (BaseActivity.currentActivity instanceof TransactionRecords) {
				TransactionRecords activity =
						(TransactionRecords) BaseActivity.currentActivity;
				if(ValueUtil.isNotEmpty(activity)) {
					activity.doGetTransactionRecordsListFinished((HttpReturnResult) msg.obj);
				}
			}
			break;
			
		case ClientMessage.DO_CASHIER_ACTIVATE_ACCOUNT_FINISHED: // 激活收银员 
			// Cashier_SetPassword also handles DO_MNG_LOGIN_FINISHED: submit results arrive on
			// that code and activation results on this one.
			if (BaseActivity.currentActivity instanceof Cashier_SetPassword) {
				Cashier_SetPassword activity = (Cashier_SetPassword) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)) {
					activity.onActivateResult((HttpReturnResult) msg.obj);
				}
			}
			break;
			
		// The notice result is offered to Manager_management first and to Cashier_Settings
		// otherwise, each through its own callback name.
		case ClientMessage.DO_NOTICE_INFO_FINISHED: // 通知中心
			if (BaseActivity.currentActivity instanceof Manager_management) {
				Manager_management activity = (Manager_management) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)){
					activity.doGetNoticeFinished((HttpReturnResult) msg.obj);
				}
			}else if(BaseActivity.currentActivity instanceof Cashier_Settings){
				Cashier_Settings activity = (Cashier_Settings) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)){
					activity.onNoticeResult((HttpReturnResult) msg.obj);
				}
			}
			break;
			
		// CashierSummary and CashierSummaryDetails each have a success callback here and a
		// matching list-error callback in the error cases below, so each screen gets a call
		// whether its list request ends on a finished code or on one of those error codes.
		case ClientMessage.DO_CASHIERSUMMARY_LIST_FINISHED: // 获取分店结算列表
			if (BaseActivity.currentActivity instanceof CashierSummary) {
				CashierSummary activity = (CashierSummary) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)){
					activity.doGetCashierSummaryListFinished((HttpReturnResult) msg.obj);
				}
			}
			break;
			
		case ClientMessage.DO_CASHIERSUMMARYDETAILS_LIST_FINISHED: // 结算详情列表
			if (BaseActivity.currentActivity instanceof CashierSummaryDetails) {
				CashierSummaryDetails activity = (CashierSummaryDetails) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)){
					activity.doGetCashierSummaryDetailsListFinished((HttpReturnResult) msg.obj);
				}
			}
			break;
			
		// The gallery image list is delivered only to ManagerWorkPage.
		case ClientMessage.DO_MNGGALLERYIMG_LIST_FINISHED: // 相册
			if (BaseActivity.currentActivity instanceof ManagerWorkPage) {
				ManagerWorkPage activity = (ManagerWorkPage) BaseActivity.currentActivity;
				if (ValueUtil.isNotEmpty(activity)){
					activity.doGetGalleryImgFinished((HttpReturnResult) msg.obj);
				}
			}
			break;
			
		// These error codes are handled alike. Any current BaseActivity first gets handlerError
		// with the code, and the screens listed below then also get their own follow-up.
		case ClientMessage.UnknownError:	// 请求出错
		case ClientMessage.ServerNotExist:
		case ClientMessage.NetwokError:
		case ClientMessage.SqliteError:
		case ClientMessage.XmlError:
		case ClientMessage.WeiboError:
		case ClientMessage.WeiboRepeatTextError:
		case ClientMessage.WeiboAuthorizationDeleted:
			// currentActivity is read once into current for the null check and the handlerError
			// call, which gets the raw msg.what so it can tell which of the eight codes arrived.
			BaseActivity current = BaseActivity.currentActivity;
			if (current != null) {
				current.handlerError(msg.what);
				
				// Welcome gets goToLogin here and navigateAfterLogin on DO_MNG_LOGIN_FINISHED, so
				// it has a callback on both the success code and these error codes.
				if (current instanceof Welcome) {
					Welcome activity = (Welcome) BaseActivity.currentActivity;
					if (ValueUtil.isNotEmpty(activity)) {
						activity.goToLogin();
					}
				}else if(current instanceof CashierSummary){
					CashierSummary activity  = (CashierSummary) BaseActivity.currentActivity;
					if(ValueUtil.isNotEmpty(activity)){
						activity.doGetCashierSummaryListError();
					}
				}else if(current instanceof CashierSummaryDetails){
					CashierSummaryDetails activity = (CashierSummaryDetails) BaseActivity.currentActivity;
					if(ValueUtil.isNotEmpty(activity)){
						activity.doGetCashierSummaryDetailsListError();
					}
				}else if(current instanceof TransactionRecords){
					TransactionRecords activity = (TransactionRecords) BaseActivity.currentActivity;
					if(ValueUtil.isNotEmpty(activity)){
						activity.doGetTransactionRecordsListError();
					}
				}
			}
			break;
		// Any other what value, including codes with no case above, is ignored.
		default:
			break;
		}
	}

}
