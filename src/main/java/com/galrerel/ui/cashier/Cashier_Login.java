/*
 * Runs the cashier login screen. It restores the last cashier name and node number from the shared
 * preferences file and shows the last four characters of that name. On submit it validates the
 * inputs and hands a UserAccount to ThreadController.login while a progress dialog shows.
 * onLoginResult then reads the outcome from ShareData; on success it saves the combined account
 * name, opens Cashier_WorkPage and clears the current session user before closing. onCreate must
 * load the preferences before initViews, which reads cashierName, and one click handler serves the
 * back, more, help and login controls.
 */
package com.galrerel.ui.cashier;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.service.ShareData;
import com.galrerel.thread.ThreadController;
import com.galrerel.util.MessageUtil;
import com.galrerel.util.ValueUtil;
import com.galrerel.util.ViewUtil;

public class Cashier_Login extends BaseActivity implements
        View.OnClickListener {

    private Button backButton;//返回
    private ImageView moreButton;//更多，弹出菜单
    private TextView helpText;//帮助
    Button submitButton;//提交登陆
    private LinearLayout menuItemOne;
    private LinearLayout menuItemTwo;
    private SharedPreferences sharedPreferences;
    /**
     * Node number prefix loaded from preferences; it is put in front of the cashier name to form
     * the account that is sent to the server and saved back.
     */
    private String nodeNumber;
    private EditText cashierIdInput;//收银员编号
    private EditText passwordInput;//收银员密码
    private String cashierName;//收银员名称,存在手机本地
    private String password;
    private LayoutInflater layoutInflater;
    private View popupView;
    /**
     * Built once in initViews; showPopupMenu only shows or dismisses this same window.
     */
    PopupWindow popupWindow;


    /**
     * Toggles the popup 3 pixels below the given view, and a tap while it is showing dismisses it.
     * The two menu rows get new listeners on every call, including the call that dismisses the
     * popup.
     */
    private void showPopupMenu(View v) // 更多
    {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // 如果popwind不为空并且没显示，显示在此按钮的下面
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(v, 0, 3);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        menuItemOne = (LinearLayout) popupView.findViewById(R.id.cashier_login_menuContentLayoutOne);
        menuItemTwo = (LinearLayout) popupView.findViewById(R.id.cashier_login_menuContentLayouTwo);
        menuItemOne.setOnClickListener(new LoginActivateClickListener(this));
        menuItemTwo.setOnClickListener(new LoginDismissListener(this));
    }

    private void initViews()
    {
        layoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.cashier_login_menu, null);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点击外面的控件也可以使得PopUpWindow dimatch
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        // 获取焦点，否则无法点击
        popupWindow.setFocusable(true);
        backButton = (Button) this.findViewById(R.id.cashierLoginBackButton);
        backButton.setOnClickListener(this);
        moreButton = (ImageView) this.findViewById(R.id.cashierLoginMoreButton);
        moreButton.setOnClickListener(this);
        cashierIdInput = (EditText) this.findViewById(R.id.cashierLoginNameInput);
        // Preferences store the node number plus the cashier name, so only the last four
        // characters are shown; e.g. a saved "00121234" appears as "1234". An empty saved name
        // leaves the field blank.
        if(!cashierName.equals("")) {
            if (cashierName.length() > 4) {
                cashierName = cashierName.substring(cashierName.length() - 4, cashierName.length());
            }
            cashierIdInput.setText(cashierName);
        }
        passwordInput = (EditText) this.findViewById(R.id.cashierLoginPasswordInput);
        helpText = (TextView) this.findViewById(R.id.cashierLoginHelpText);
        helpText.setOnClickListener(this);
        submitButton = (Button) this.findViewById(R.id.cashierLoginLoginButton);
        submitButton.setOnClickListener(this);
        // Starts unclickable and greyed out; nothing in this class sets it clickable again, so
        // that is left to the watcher attached below.
        submitButton.setClickable(false);//登陆按钮不可点击
        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_inactive));
        //根据输入框内容控制登陆按钮是否可以点击
        passwordInput.addTextChangedListener(new LoginPasswordTextWatcher(this));
    }

    //帮助提示
    private void showHelpDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();

        dialog.show();

        View view = LayoutInflater.from(this).inflate(R.layout.short_alert,
                null);
        TextView contentText = (TextView) view.findViewById(R.id.blueAlertContentText);
        contentText.setText(R.string.sz_login_notice);
        TextView confirmButton = (TextView) view.findViewById(R.id.blueAlertRightText);
        confirmButton.setText(R.string.sz_alert_btn_gotit);
        confirmButton.setOnClickListener(new LoginScanClickListener(this, dialog));
        dialog.setContentView(view);
    }


    /**
     * The checks run in order and only the first failure is reported: empty name, missing node
     * number with a four-character name, empty password, then a password shorter than 6
     * characters. A name of any other length passes the node-number check even when nodeNumber is
     * empty.
     */
    private void login() {
        cashierName = cashierIdInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        if (ValueUtil.isStrEmpty(cashierName)) {
            MessageUtil.showMessage(this, R.string.sz_notice_enter_cashierid);
        }
        else if(ValueUtil.isStrEmpty(nodeNumber)&&cashierName.length()==4){
            MessageUtil.showMessage(this,R.string.sz_cashier_manager_nodeNumber_error);
        }
        else if (ValueUtil.isStrEmpty(password)) {
            MessageUtil.showMessage(this, R.string.sz_notice_enter_password);
        } else if (password.length() < 6) {
            MessageUtil.showMessage(this, R.string.sz_notice_enter_6digits_password);
        } else {
            UserAccount user = new UserAccount();
            user.setToken("1");
            // The account is a plain concatenation, e.g. nodeNumber "0012" and name "1234" give
            // "00121234"; the token is fixed at "1".
            user.setUserAccount(nodeNumber+cashierName);
            user.setUserPassword(password);
            user.setAutoLogin(true);
            // onLoginResult closes this dialog with myCancleDialog.
            myShowDialog(R.string.sz_doing_login);
            ThreadController.login(user);
        }
    }

    // 处理登陆结果
    public void onLoginResult() {
        Log.e("mylog", "发送请求第4步");
        myCancleDialog();
        UserSession.getCurrentUser();
        // The outcome is read from ShareData rather than passed in, so it must be stored there
        // before this runs.
        HttpReturnResult result = ShareData.getHttpReturnResult();
        if (result.isSuccess()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("CashierUserName", nodeNumber + cashierName);
            // commit writes synchronously, so the name is saved before the next screen starts.
            editor.commit();// 提交修改
            Intent intent = new Intent();
            intent.setClass(this, Cashier_WorkPage.class);
            startActivity(intent);
            // The session user is cleared after the work page is started, not before.
            UserSession.setCurrentUser(null);
            finish();
        } else {
            MessageUtil.showMessage(this, result.getError());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled; an OK result there shows an alert, and every other code
        // or result is ignored.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    ViewUtil.Myalert(this, "二维码异常", "确定");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cashierLoginBackButton:
                finish();
                break;
            case R.id.cashierLoginMoreButton:
                showPopupMenu(v);
                break;
            case R.id.cashierLoginHelpText:
                this.showHelpDialog();
                break;
            case R.id.cashierLoginLoginButton:
                this.login();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.getInstance().addActivity(this);
        this.setContentView(R.layout.cashier_login);
        // Cashier_Login uses the same "GalreRel" file for both keys.
        sharedPreferences = BaseApp.AppContext.getSharedPreferences("GalreRel", Context.MODE_PRIVATE);
        // Both values default to empty, so initViews and login never see null here.
        cashierName=sharedPreferences.getString("CashierUserName", "");
        nodeNumber=sharedPreferences.getString("NodeNumber", "");
        initViews();
    }

}
