/*
 * Wraps each server endpoint the app uses as a blocking POST call. A method builds a form-encoded
 * parameter string from a domain object and sends it through HTTPService to a Globle_interface
 * address. It then wraps the raw response in an HttpReturnResult whose success flag comes from
 * ResponseParser.isResponseSuccess; getGalleryImages instead only checks that the body is
 * non-empty. Eleven methods return that result to the caller, while login and changePassword store
 * it in ShareData and also update UserSession, so their callers read ShareData afterwards. Every
 * method blocks on network I/O and lets IOException escape, and PullHandler calls them on
 * PullThread's looper thread.
 */
package com.galrerel.http.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galrerel.base.BaseApp;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.AddCashier;
import com.galrerel.domain.base.session2.Deductions;
import com.galrerel.domain.base.session2.QueryCashierSummary;
import com.galrerel.domain.base.session2.QueryTransaction;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.http.Globle_interface;
import com.galrerel.http.HTTPService;
import com.galrerel.http.ResponseParser;
import com.galrerel.service.ShareData;
import com.galrerel.util.Md5Hex;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * 通过HTTP向服务器发送请求访问POST方法
 */
public class CashierApi {
    /**
     * Private constructor, so the only instance is the one getInstance creates.
     */
    private CashierApi() {}
    /**
     * Lazily created shared instance; it stays null until the first getInstance call.
     */
    private static CashierApi instance;

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each creating an
     * instance. The class keeps no other fields, so callers on different threads share no per-call
     * state through it.
     */
    public static CashierApi getInstance() {
        if (instance == null) {
            synchronized (CashierApi.class) {
                if (instance == null) {
                    instance = new CashierApi();
                }
            }
        }
        return instance;
    }

    /**
     * Posts an empty parameter string to the notice endpoint. On success, only the "CashierList"
     * field of the JSON response is put in info, not the whole body. On failure, the whole raw
     * response becomes the error text.
     */
    public HttpReturnResult getNotice() throws IOException {
        String uri = Globle_interface.GET_NOTICE;
        String param = "";
        String result = HTTPService.singleInstance().sendPost(uri, param);
        HttpReturnResult returnResult = new HttpReturnResult();
        if (ResponseParser.isResponseSuccess(result)) {
            String info = ResponseParser.getJsonField(result, "CashierList");
            returnResult.setSuccess(true);
            returnResult.setInfo(info);
        } else {
            returnResult.setSuccess(false);
            returnResult.setError(result);
        }
        return returnResult;
    }

    /**
     * Sends ManagerID, NewCashierName and CashierID, each encoded through the one-argument
     * URLEncoder.encode, which uses the platform default charset and turns a space into "+": "Li
     * Na" travels as "Li+Na". On success the full response body is returned as info.
     */
    public HttpReturnResult editCashier(AddCashier cashier) throws IOException {
        String uri = Globle_interface.MNG_EDITCASHIERDATA;
        StringBuilder param = new StringBuilder();
        param.append("ManagerID=").append(URLEncoder.encode(cashier.getManagerId()));
        param.append("&NewCashierName=").append(URLEncoder.encode(cashier.getCashierName()));
        param.append("&CashierID=").append(URLEncoder.encode(cashier.getCashierId()));
        String result = HTTPService.singleInstance().sendPost(uri, param.toString());
        HttpReturnResult returnResult = new HttpReturnResult();
        if (ResponseParser.isResponseSuccess(result)) {
            returnResult.setSuccess(true);
            returnResult.setInfo(result);
        } else {
            returnResult.setSuccess(false);
            returnResult.setError(result);
        }
        return returnResult;
    }

    /**
     * Posts a charge for the operator: OperatorID and TransAmt are URL-encoded, while Code is
     * appended as getCode returns it. The caller receives the raw response as info on success or
     * as error text otherwise, so any transaction details must be parsed from that string.
     */
    public HttpReturnResult payment(Deductions deductions) throws IOException{
        String uri = Globle_interface.PAYMENT;
        StringBuilder param = new StringBuilder();
        param.append("OperatorID=").append(URLEncoder.encode(deductions.getOperatorID()));
        param.append("&Code=").append(deductions.getCode());
        param.append("&TransAmt=").append(URLEncoder.encode(deductions.getTransAmt()));
        String result = HTTPService.singleInstance().sendPost(uri, param.toString());
        HttpReturnResult returnResult = new HttpReturnResult();
        if (ResponseParser.isResponseSuccess(result)) {
            returnResult.setSuccess(true);
            returnResult.setInfo(result);
        } else {
            returnResult.setSuccess(false);
            returnResult.setError(result);
        }
        return returnResult;
    }
    //获取收银员汇总信息列表
    public HttpReturnResult getCashierSummary(QueryCashierSummary queryCashierSummary)  throws IOException{
        // Requests one page of per-cashier totals for a manager between StartDate and EndDate.
        // ManagerID is URL-encoded, while the page index, page size and dates are appended as
        // their string forms.
        String uri = Globle_interface.MNG_CashierSummary;
        StringBuilder param = new StringBuilder();
        param.append("ManagerID=").append(URLEncoder.encode(queryCashierSummary.getManagerID()));
        param.append("&PageIndex=").append(queryCashierSummary.getPageIndex());
        param.append("&PageSize=").append(queryCashierSummary.getPageSize());
        param.append("&StartDate=").append(queryCashierSummary.getStartDate());
        param.append("&EndDate=").append(queryCashierSummary.getEndDate());
        String result = HTTPService.singleInstance().sendPost(uri, param.toString());
        HttpReturnResult returnResult = new HttpReturnResult();
        if (ResponseParser.isResponseSuccess(result)) {
            returnResult.setSuccess(true);
            returnResult.setInfo(result);
        } else {
            returnResult.setSuccess(false);
            returnResult.setError(result);
        }
        return returnResult;
    }
    /**
     * Pages through the operator's transaction records with PageIndex and PageSize; unlike the
     * summary queries, it sends no date range.
     */
    public HttpReturnResult getTransactionRecords(QueryTransaction queryTransaction) throws IOException{
        String uri = Globle_interface.TransactionRecords_Query;
        StringBuilder param = new StringBuilder();
        param.append("OperatorID=").append(URLEncoder.encode(queryTransaction.getOperatorID()));
        param.append("&PageIndex=").append(queryTransaction.getPageIndex());
        param.append("&PageSize=").append(queryTransaction.getPageSize());
        String result = HTTPService.singleInstance().sendPost(uri, param.toString());
        HttpReturnResult returnResult = new HttpReturnResult();
        if (ResponseParser.isResponseSuccess(result)) {
            returnResult.setSuccess(true);
            returnResult.setInfo(result);
        } else {
            returnResult.setSuccess(false);
            returnResult.setError(result);
        }
        return returnResult;
    }

    /**
     * The new cashier is described by a UserAccount: its userId is sent as the ManagerID that owns
     * the cashier, and its userName is sent as CashierName.
     */
    public HttpReturnResult addCashier(UserAccount userAccount) throws IOException {
        String uri = Globle_interface.MNG_ADD_CASHIER;
        StringBuilder param = new StringBuilder();
        param.append("ManagerID=").append(URLEncoder.encode(userAccount.getUserId()));
        param.append("&CashierName=").append(URLEncoder.encode(userAccount.getUserName()));
        String result = HTTPService.singleInstance().sendPost(uri, param.toString());
        HttpReturnResult returnResult = new HttpReturnResult();
        if (ResponseParser.isResponseSuccess(result)) {
            returnResult.setSuccess(true);
            returnResult.setInfo(result);
        } else {
            returnResult.setSuccess(false);
            returnResult.setError(result);
        }
        return returnResult;
    }

    /**
     * Handles the reply like getNotice: only the "CashierList" JSON field is returned as info on
     * success, so callers receive the list itself rather than the full response.
     */
    public HttpReturnResult getCashierList(String managerId) throws IOException{
        String uri = Globle_interface.MNG_CASHIER_LIST;
        StringBuilder param = new StringBuilder();
        param.append("ManagerID=").append(URLEncoder.encode(managerId));
        String result = HTTPService.singleInstance().sendPost(uri, param.toString());
        HttpReturnResult returnResult = new HttpReturnResult();
        if (ResponseParser.isResponseSuccess(result)) {
            String info = ResponseParser.getJsonField(result, "CashierList");
            returnResult.setSuccess(true);
            returnResult.setInfo(info);
        } else {
            returnResult.setSuccess(false);
            returnResult.setError(result);
        }
        return returnResult;
    }

    /**
     * Logs in and reports the outcome through ShareData instead of a return value. The password is
     * sent as its MD5 hex digest, not as entered. The caller's token field carries the user type
     * it expects. A successful server reply whose user type differs is still turned into a
     * failure, so signing in with an account of the other type ends with the "登录身份有误！" error.
     */
    public  void login(UserAccount userAccount) throws IOException {
        String uri = Globle_interface.MNG_LANDING;
        StringBuilder param = new StringBuilder();
        param.append("LoginID=").append(URLEncoder.encode(userAccount.getUserAccount()));
        param.append("&Password=").append(Md5Hex.md5Hex(userAccount.getUserPassword()));
        String result = HTTPService.singleInstance().sendPost(uri, param.toString());
        if (ResponseParser.isResponseSuccess(result)) {
            UserAccount account = ResponseParser.parseUserInfo(result);
            // When the types match, the parsed account receives the auto-login flag, login ID and
            // plain password copied from the request. Its token is set to the confirmed user type
            // before the account is saved in UserSession.
            if (account.getUserType().equals(userAccount.getToken())) {
                account.setAutoLogin(userAccount.isAutoLogin());
                account.setUserAccount(userAccount.getUserAccount());
                account.setUserPassword(userAccount.getUserPassword());
                account.setToken(account.getUserType());
                Context context = BaseApp.AppContext;
                // Login details go to the private "GalreRel" preferences file. Type "0" stores the
                // whole login ID as MngAccount, type "1" splits it into two keys, and any other
                // type stores nothing here.
                SharedPreferences preferences = context.getSharedPreferences("GalreRel", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                if (account.getUserType().equals("0")) {
                    editor.putString("MngAccount", userAccount.getUserAccount());
                } else if (account.getUserType().equals("1")) {
                    // A cashier login ID is read as a node number followed by a four-character
                    // cashier name: for "A1234567", NodeNumber becomes "A123" and CashierUserName
                    // becomes "4567". The ID must be at least four characters long; otherwise
                    // substring throws and the exception leaves login.
                    String cashierUserName = userAccount.getUserAccount().substring(userAccount.getUserAccount().length() - 4, userAccount.getUserAccount().length());
                    editor.putString("NodeNumber", userAccount.getUserAccount().substring(0, userAccount.getUserAccount().length() - 4));
                    editor.putString("CashierUserName", cashierUserName);
                }
                // commit writes synchronously and finishes before the session is saved and the
                // result published. Code that reacts after login returns therefore already sees
                // the stored preferences.
                editor.commit();
                UserSession.saveUser(account);
                HttpReturnResult returnResult = new HttpReturnResult();
                returnResult.setInfo(null);
                returnResult.setSuccess(true);
                // The success result carries no info; the logged-in account is read back from
                // UserSession instead.
                ShareData.setHttpReturnResult(returnResult);
            } else {
                HttpReturnResult returnResult = new HttpReturnResult();
                returnResult.setError("登录身份有误！");
                returnResult.setSuccess(false);
                ShareData.setHttpReturnResult(returnResult);
            }

        } else {
            // ResponseParser.parseError turns a failed reply into an HttpReturnResult, which is
            // stored the same way. ShareData thus holds this login's outcome whenever the method
            // returns normally.
            ShareData.setHttpReturnResult(ResponseParser.parseError(result));
        }
    }

    /**
     * Success here means only that the response body is non-empty; isResponseSuccess is not
     * consulted, and the whole body is handed back unparsed as info. An empty body yields a
     * failure whose error text is the empty string.
     */
    public HttpReturnResult getGalleryImages() throws IOException{
        String uri = Globle_interface.MNG_GETGALLERYIMG;
        String param = "";
        String result =HTTPService.singleInstance().sendPost(uri, param);
        Log.e("mylog", "5555555-获取轮播图片返回的信息result："+ result);
        HttpReturnResult returnResult = new HttpReturnResult();
        if (result.length()>0) {
            Log.e("mylog", "6666666--获取轮播图片成功了result："+ result);
            returnResult.setSuccess(true);
            returnResult.setInfo(result);
        } else {
            returnResult.setSuccess(false);
            returnResult.setError(result);
        }
        return returnResult;
    }

    /**
     * Removes the cashier identified by CashierID under the given ManagerID; the reply is returned
     * raw, as info or as error.
     */
    public HttpReturnResult deleteCashier(AddCashier cashier) throws IOException {
        String uri = Globle_interface.MNG_DELETECASHIER;
        StringBuilder param = new StringBuilder();
        param.append("ManagerID=").append(URLEncoder.encode(cashier.getManagerId()));
        param.append("&CashierID=").append(URLEncoder.encode(cashier.getCashierId()));
        String result = HTTPService.singleInstance().sendPost(uri, param.toString());
        HttpReturnResult returnResult = new HttpReturnResult();
        if (ResponseParser.isResponseSuccess(result)) {
            returnResult.setSuccess(true);
            returnResult.setInfo(result);
        } else {
            returnResult.setSuccess(false);
            returnResult.setError(result);
        }
        return returnResult;
    }

    /**
     * Detail counterpart of getCashierSummary: it sends the same paging and date parameters plus a
     * CashierID that narrows the results to one cashier.
     */
    public HttpReturnResult getCashierSummaryDetail(QueryCashierSummary summary) throws IOException{
        String uri = Globle_interface.MNG_CashierSummaryDetail;
        StringBuilder param = new StringBuilder();
        param.append("ManagerID=").append(URLEncoder.encode(summary.getManagerID()));
        param.append("&CashierID=").append(summary.getCashierID());
        param.append("&PageIndex=").append(summary.getPageIndex());
        param.append("&PageSize=").append(summary.getPageSize());
        param.append("&StartDate=").append(summary.getStartDate());
        param.append("&EndDate=").append(summary.getEndDate());
        String result = HTTPService.singleInstance().sendPost(uri, param.toString());
        HttpReturnResult returnResult = new HttpReturnResult();
        if (ResponseParser.isResponseSuccess(result)) {
            returnResult.setSuccess(true);
            returnResult.setInfo(result);
        } else {
            returnResult.setSuccess(false);
            returnResult.setError(result);
        }
        return returnResult;
    }

    /**
     * Activation sends the cashier's login ID as CashierID together with the MD5 hex digest of the
     * chosen password.
     */
    public HttpReturnResult activateCashier(UserAccount userAccount) throws IOException {
        String uri = Globle_interface.CASHIER_ACTIVATE;
        StringBuilder param = new StringBuilder();
        param.append("CashierID=").append(URLEncoder.encode(userAccount.getUserAccount()));
        param.append("&Password=").append(Md5Hex.md5Hex(userAccount.getUserPassword()));
        String result = HTTPService.singleInstance().sendPost(uri, param.toString());
        HttpReturnResult returnResult = new HttpReturnResult();
        if (ResponseParser.isResponseSuccess(result)) {
            returnResult.setSuccess(true);
            returnResult.setInfo(result);
        } else {
            returnResult.setSuccess(false);
            returnResult.setError(result);
        }
        return returnResult;
    }

    /**
     * The account carries the current password in userPassword and the new one in userCode, and
     * both are sent as MD5 hex digests. As with login, the result goes to ShareData rather than
     * being returned.
     */
    public void changePassword(UserAccount account) throws IOException {
        String uri = Globle_interface.MNG_CHANGEPSW;
        StringBuilder param = new StringBuilder();
        param.append("LoginID=").append(URLEncoder.encode(account.getUserAccount()));
        param.append("&Password=").append(Md5Hex.md5Hex(account.getUserPassword()));
        param.append("&NewPassword=").append(Md5Hex.md5Hex(account.getUserCode()));
        String result = HTTPService.singleInstance().sendPost(uri, param.toString());
        if (ResponseParser.isResponseSuccess(result)) {
            // After the server accepts, the current session user, not the passed account, gets the
            // new plain password and is saved again, so the stored session matches the changed
            // password.
            UserAccount userAccount = UserSession.getCurrentUser();
            userAccount.setUserPassword(account.getUserCode());
            UserSession.saveUser(userAccount);
            HttpReturnResult returnResult = new HttpReturnResult();
            returnResult.setInfo(null);
            returnResult.setSuccess(true);
            ShareData.setHttpReturnResult(returnResult);
        } else {
            ShareData.setHttpReturnResult(ResponseParser.parseError(result));
        }
    }
}
