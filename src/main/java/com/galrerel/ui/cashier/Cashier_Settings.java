/*
 * Runs the cashier settings screen: it titles the page with a cashier name, shows the app version,
 * and routes taps to change password, a notice message or a manual update check. onCreate takes
 * the name and id from intent extras, stores the activity in the static context and reads the
 * version, all before initViews runs. The update check configures the Umeng update agent with its
 * automatic popup turned off and a listener attached. onNoticeResult opens the Notice screen with
 * the server's info or shows the error.
 */
package com.galrerel.ui.cashier;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.ui.MainActivity;
import com.galrerel.ui.Notice;
import com.galrerel.util.MessageUtil;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Cashier_Settings extends BaseActivity implements View.OnClickListener {

    private LinearLayout changePasswordItem;//修改密码
    private LinearLayout noticeItem;//消息通知
    private LinearLayout updateItem;//检查更新
    private TextView versionText;
    private UserAccount currentUser;
    /**
     * Set in onCreate and used by showNoNotice and checkForUpdate, so those calls depend on
     * onCreate having run.
     */
    static Context context;
    private String versionName = "";
    private String cashierName;//收银员昵称
    private String cashierId;//收银员编号
    /**
     * Set to true only by startManualUpdate; nothing in this class resets it or reads it.
     */
    boolean manualUpdate = false;
    Handler handler = new SettingsHandler(this);

    private void initViews() {
        // The name from the extra is used first; otherwise the session user's name is used. With
        // no session user, MainActivity is started and finish is called, but finish does not end
        // this method, so the rest of the setup still runs.
        if ((cashierName!=null)&&(!cashierName.equals(""))) {
            this.addTitleBar(cashierName);
        } else {
            currentUser = UserSession.getCurrentUser();
            if (currentUser != null) {
                cashierName = currentUser.getUserName();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            this.addTitleBar(cashierName);
        }

        bindBackButton();
        setTitleButton(R.string.sz_settings_exit_btn, new SettingsLogoutClickListener(this));
        changePasswordItem = (LinearLayout) findViewById(R.id.bi_menu_titleContentLayoutTwo);
        changePasswordItem.setOnClickListener(this);
        noticeItem = (LinearLayout) findViewById(R.id.cashier_manager_noticeLayout);
        noticeItem.setOnClickListener(this);
        updateItem = (LinearLayout) findViewById(R.id.cashier_manager_checkUpdateLayout);
        updateItem.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.bi_setting_tv_version);
        // versionName stays empty if the package lookup in onCreate failed, and then the label is
        // left blank.
        if (versionName != null && !versionName.equals("")) {
            versionText.setText("版本号:" + versionName);
        } else {
            versionText.setText("");
        }

    }

    // 打开修改密码界面
    private void openChangePassword() {
        Intent intent = new Intent();
        // Passed on as received, so it is null when this screen was opened without a cashierId
        // extra.
        intent.putExtra("cashierId", cashierId);
        intent.setClass(this, Cashier_ChangePassword.class);
        startActivity(intent);

    }

    // 开始手动检查更新
    private void startManualUpdate() {
        manualUpdate = true;
        myShowDialog(R.string.sz_setting_checking_update);
        // Defaults are restored before checkForUpdate applies its own settings, so those settings
        // are not overwritten.
        UmengUpdateAgent.setDefault();
        this.checkForUpdate();
    }

    // 消息通知
    private void showNoNotice() {
        // Shows a fixed toast; no request is made here.
        Toast toast = Toast.makeText(context, "暂无通知", Toast.LENGTH_SHORT);

        toast.show();
    }

    // 获取消息通知返回
    public void onNoticeResult(HttpReturnResult result) {
        myCancleDialog();

        if (result.isSuccess()) {
            String resultData = result.getInfo();
            Intent intent = new Intent();
            intent.putExtra("result", resultData);
            intent.setClass(this, Notice.class);
            startActivity(intent);
        } else {
            String message = "获取失败！";
            try {
                // The error text is expected as JSON with a ResponseInfo field; if parsing fails,
                // the default message is kept.
                JSONObject json = new JSONObject(result.getError());
                message = json.getString("ResponseInfo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MessageUtil.showMessage(Cashier_Settings.this, message);
        }
    }


    // 检查版本更新
    public void checkForUpdate() {
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new SettingsUpdateListener(this));
        UmengUpdateAgent.update(context);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bi_menu_titleContentLayoutTwo:
                this.openChangePassword();
                break;
            case R.id.cashier_manager_checkUpdateLayout:
                this.startManualUpdate();
                break;
            case R.id.cashier_manager_noticeLayout:
                this.showNoNotice();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.getInstance().addActivity(this);
        this.setContentView(R.layout.cashier_manager);
        context = Cashier_Settings.this;
        Intent intent = getIntent();
        cashierName=intent.getStringExtra("cashiername");
        cashierId=intent.getStringExtra("cashierId");
        try {
            // The version lookup happens before initViews, which displays it.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initViews();
    }

}
