/*
 * Runs the two-pass password setup for a cashier account: the user enters a password shown as up
 * to six dots, enters it again, and the confirm button is enabled only when both entries match.
 * onCreate reads the cashier id from the str_cashierId extra before initViews, which shows its
 * last four characters. Confirm calls ThreadController.activateAccount, and onActivateResult
 * either reports the server error or shows a dialog with the login name. submitPassword logs in
 * with the same id and password, and onSubmitResult opens Cashier_WorkPage on success. The step
 * field carries progress from one onPasswordEntered call to the next.
 */
package com.galrerel.ui.cashier;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.galrerel.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Cashier_SetPassword extends BaseActivity implements
        View.OnClickListener {

    // 设置收银员密码过程中调用的变量

    // 说明文字
    private TextView tipText;
    //收银员编号
    private TextView cashierIdLabel;
    /**
     * Holds the first-entry prompt, while the layout below holds the repeat prompt; each code path
     * here makes one visible and the other invisible.
     */
    private LinearLayout firstStepLayout;
    private LinearLayout secondStepLayout;
    private LinearLayout passwordBox;
    // 输入密码
    EditText passwordInput;
    //设置密码不显示
    private TextView dot1;
    private TextView dot2;
    private TextView dot3;
    private TextView dot4;
    private TextView dot5;
    private TextView dot6;
    // 确认按钮
    private Button confirmButton;
    private int screenWidth;
    /**
     * Screen width minus 20 pixels; used as the width of the password box.
     */
    private int buttonWidth;
    private String cashierId;//收银员编号
    private String cashierIdSuffix;//收银员编号后四位
    private String firstPassword;
    private String secondPassword;
    /**
     * 0 waits for the first entry, 1 waits for the repeat, and 2 means both are in; a mismatch
     * sends it back to 0.
     */
    private int step = 0;//表示走到第几步

    /**
     * toggleSoftInput opens the keyboard when it is hidden and closes it when it is shown, so a
     * second tap on the box hides it again.
     */
    private void showKeyboard(View v) {
        Log.e("mylog", "弹出软键盘");
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //  处理点点点
    void updateDotState(int length) {
        // Lengths 0 to 6 map to that many filled dots; any other length leaves the dots as they
        // are, so input longer than six characters is not reflected.
        switch (length) {
            case 0:
                this.clearDots();
                break;
            case 1:
                this.showOneDot();
                break;
            case 2:
                this.showTwoDots();
                break;
            case 3:
                this.showThreeDots();
                break;
            case 4:
                this.showFourDots();
                break;
            case 5:
                this.showFiveDots();
                break;
            case 6:
                this.showSixDots();
                break;
        }
    }

    /**
     * The first call (step 0) keeps the password, clears the field and dots, and switches to the
     * repeat prompt. The second call (step 1) keeps the repeat and moves to step 2. Both calls
     * then reach the comparison below, which only acts at step 2.
     */
    final void onPasswordEntered(String password) {
        if (step == 0) {
            step++;
            firstPassword = password;
            passwordInput.setText("");
            this.updateDotState(0);
            tipText.setText(R.string.sz_password_enter_aganinst);
            firstStepLayout.setVisibility(View.INVISIBLE);
            secondStepLayout.setVisibility(View.VISIBLE);
        } else if (step == 1) {
            step++;
            secondPassword = password;
        }
        // A mismatch resets everything to the first prompt and disables confirm, e.g. "123456"
        // then "123465" starts over. After a match step stays 2, so a later call only compares the
        // same stored pair again and keeps confirm enabled.
        if (step == 2 && (!firstPassword.equals(secondPassword))) {
            ViewUtil.Myalert(this, "两次新密码输入不一致", "确定");
            step = 0;
            passwordInput.setText("");
            firstPassword = "";
            secondPassword = "";
            tipText.setText(R.string.sz_password_enter_new_password);
            firstStepLayout.setVisibility(View.VISIBLE);
            secondStepLayout.setVisibility(View.INVISIBLE);
            // 两次密码输入不一致，确定按钮不能点击
            confirmButton.setClickable(false);
            confirmButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.button_inactive));
        } else if (step == 2 && firstPassword.equals(secondPassword)) {
            // 两次密码一致，确定按钮可以点击
            confirmButton.setClickable(true);
            confirmButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_goon_collection));
        }
    }

    /**
     * Created with this activity during construction, before onCreate runs.
     */
    Handler handler = new SetPasswordHandler(this);

    private void initViews() {

        addTitleBar("设置登录密码");
        bindBackButton();
        tipText = (TextView) findViewById(R.id.cashierIdInLbl);
        cashierIdLabel = (TextView) findViewById(R.id.cashierIdManageLabel);
        // 用于第一次输入密码
        firstStepLayout = (LinearLayout) findViewById(R.id.sz_first_password_layout);
        // 用于输入第二次密码
        secondStepLayout = (LinearLayout) findViewById(R.id.sz_second_password_layout);
        // 显示说明文字
        if (step == 0) {
            // step is still 0 when onCreate calls this method, so this first-prompt branch is the
            // one that runs.
            tipText.setText(R.string.sz_password_enter_new_password);
            firstStepLayout.setVisibility(View.VISIBLE);
            secondStepLayout.setVisibility(View.INVISIBLE);
        } else if (step == 1) {
            tipText.setText(R.string.sz_password_enter_aganinst);
            firstStepLayout.setVisibility(View.INVISIBLE);
            secondStepLayout.setVisibility(View.VISIBLE);
        }
        // Needs a non-null cashierId of at least four characters; e.g. "00121234" yields "1234",
        // which is also the login name shown after activation.
        cashierIdSuffix=cashierId.substring(cashierId.length() - 4, cashierId.length());
        cashierIdLabel.setText("收银员编号："+cashierIdSuffix);

        passwordBox = (LinearLayout) findViewById(R.id.sz_password_box);
        passwordBox.setOnClickListener(this);
        screenWidth = ViewUtil.getScreenWidth();
        // The box is 20 pixels narrower than the screen and one sixth as tall as it is wide, so
        // each of the six cells is roughly square; e.g. a 1080-pixel screen gives 1060 by 176
        // after integer division.
        buttonWidth = screenWidth - 20;
        ViewGroup.LayoutParams lp = passwordBox.getLayoutParams();
        lp.width = buttonWidth;
        lp.height = buttonWidth / 6;
        passwordBox.setLayoutParams(lp);
        passwordInput = (EditText) findViewById(R.id.sz_password_input);
        dot1 = (TextView) findViewById(R.id.sz_first_dot);
        dot2 = (TextView) findViewById(R.id.sz_second_dot);
        dot3 = (TextView) findViewById(R.id.sz_third_dot);
        dot4 = (TextView) findViewById(R.id.sz_fourth_dot);
        dot5 = (TextView) findViewById(R.id.sz_fifth_dot);
        dot6 = (TextView) findViewById(R.id.sz_sixth_dot);
        confirmButton = (Button) findViewById(R.id.sz_btn_confirm);
        confirmButton.setOnClickListener(this);
        // Confirm starts disabled; within this class only onPasswordEntered enables it, after two
        // matching entries.
        confirmButton.setClickable(false);
        confirmButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_inactive));
        passwordInput.addTextChangedListener(new SetPasswordTextWatcher(this));
    }

    /**
     * Called from the confirm button. It sends the full cashier id, not the four-character suffix,
     * together with the repeated password.
     */
    private void activateAccount() {
        UserAccount user = new UserAccount();
        user.setUserAccount(cashierId);
        user.setUserPassword(secondPassword);
        myShowDialog(R.string.sz_doing_activating_account);
        ThreadController.activateAccount(user);
    }

    // 激活账户返回结果
    public void onActivateResult(HttpReturnResult result) {
        // The server error is expected as JSON. message is replaced only if the text parses and
        // contains ResponseInfo; otherwise the default text stays.
        myCancleDialog();
        if (result.isSuccess()) {
            this.showLoginNameDialog();
        } else {
            String message = "账户激活失败！";
            try {
                JSONObject json = new JSONObject(result.getError());
                message = json.getString("ResponseInfo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MessageUtil.showMessage(this, message);
        }
    }

    // 登陆名提示
    private void showLoginNameDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View view = LayoutInflater.from(this).inflate(
                R.layout.midium_alert, null);
        TextView messageText = (TextView) view
                .findViewById(R.id.blueAlertMessageText);
        // Shows the four-character suffix as the login name, which is the same form the login
        // screen places in its name field.
        messageText.setText("登录名：" + cashierIdSuffix + "\n请牢记登录名及6位数字密码");
        TextView confirmButton = (TextView) view
                .findViewById(R.id.blueAlertConfirmButton);
        confirmButton.setText(R.string.sz_change_password_startLogin);
        confirmButton.setOnClickListener(new SetPasswordConfirmListener(this,
                dialog));
        dialog.setContentView(view);
    }

    // 使用新密码登录
    final void submitPassword() {
        UserAccount user = new UserAccount();
        user.setUserAccount(cashierId);
        user.setUserPassword(secondPassword);
        user.setToken("1");
        user.setAutoLogin(true);
        myShowDialog(R.string.sz_doing_login);
        ThreadController.login(user);
    }

    /**
     * Unlike Cashier_Login.onLoginResult, this does not save the account name to preferences
     * before opening Cashier_WorkPage.
     */
    public void onSubmitResult() {
        Log.e("mylog", "发送请求第4步");
        myCancleDialog();
        HttpReturnResult result = ShareData.getHttpReturnResult();
        if (result.isSuccess()) {
            Intent intent = new Intent();
            intent.setClass(this, Cashier_WorkPage.class);
            startActivity(intent);
            UserSession.setCurrentUser(null);
            finish();
        } else {
            MessageUtil.showMessage(this, result.getError());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sz_password_box:
                this.showKeyboard(v);
                break;

            case R.id.sz_btn_confirm:
                this.activateAccount();
                break;
        }
    }


    /**
     * Each dot helper writes all six views, so going from a longer length to a shorter one clears
     * the extra dots.
     */
    private void clearDots() {

        dot1.setText("");
        dot2.setText("");
        dot3.setText("");
        dot4.setText("");
        dot5.setText("");
        dot6.setText("");
    }

    private void showOneDot() {

        dot1.setText("●");
        dot2.setText("");
        dot3.setText("");
        dot4.setText("");
        dot5.setText("");
        dot6.setText("");
    }

    private void showTwoDots() {
        dot1.setText("●");
        dot2.setText("●");
        dot3.setText("");
        dot4.setText("");
        dot5.setText("");
        dot6.setText("");
    }

    private void showThreeDots() {
        dot1.setText("●");
        dot2.setText("●");
        dot3.setText("●");
        dot4.setText("");
        dot5.setText("");
        dot6.setText("");
    }

    private void showFourDots() {
        dot1.setText("●");
        dot2.setText("●");
        dot3.setText("●");
        dot4.setText("●");
        dot5.setText("");
        dot6.setText("");
    }

    private void showFiveDots() {
        dot1.setText("●");
        dot2.setText("●");
        dot3.setText("●");
        dot4.setText("●");
        dot5.setText("●");
        dot6.setText("");
    }

    private void showSixDots() {
        dot1.setText("●");
        dot2.setText("●");
        dot3.setText("●");
        dot4.setText("●");
        dot5.setText("●");
        dot6.setText("●");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.getInstance().addActivity(this);
        this.setContentView(R.layout.cashier_set_password);
        Intent intent = getIntent();
        // Must be read before initViews, which takes the last four characters of this id.
        cashierId = intent.getStringExtra("str_cashierId");
        Log.e("mylog", "收银员的编号str_cashierId="+cashierId);
        initViews();
    }

}
