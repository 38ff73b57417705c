/*
 * Manager settings menu that shows the logged-in store's name, phone and app version, with rows
 * that open other screens or actions. onCreate stores the static context, reads versionName from
 * the package manager and then calls initViews. initViews reads UserSession once, and opens
 * MainActivity and finishes when no one is logged in. The update check shows a progress dialog and
 * hands off to the Umeng update agent with its popup off. doGetNoticeFinished opens Notice with
 * the response text of a notice request.
 */
package com.galrerel.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.domain.base.session.UserSession;
import com.galrerel.ui.MainActivity;
import com.galrerel.ui.Notice;
import com.galrerel.R;
import com.galrerel.util.MessageUtil;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Manager_management extends BaseActivity implements View.OnClickListener {

    private String storeName;
	private String phone;
	private String userId;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView phoneText;
    private LinearLayout cashierItem;
    private LinearLayout managementItem;
    private LinearLayout noticeItem;
    private LinearLayout passwordItem;
    private TextView versionText;
    /**
     * Empty by default, so the version line stays blank if the package lookup fails.
     */
    private String versionName = "";
    /**
     * Set true when an update check starts.
     */
    boolean updating = false;

    private UserAccount session;
    /**
     * Static context set in onCreate; the no-notice toast and the Umeng update call use it.
     */
    static Context context;
    
    Handler handler = new ManagementHandler(this);

    private void initViews() {

        addTitleBar("管理");

        bindBackButton();

        // Name, phone and user ID are read once here; onResume reloads nothing, so later session
        // changes do not reach the page.
        session = UserSession.getCurrentUser();

        if(session != null){
            storeName = session.getCompany();
	        phone = session.getUserAccount();
            userId = session.getUserId();
        }
        else {
            Intent intent = new Intent(this, MainActivity.class);

            startActivity(intent);

            finish();
        }

        avatarImage = (ImageView)findViewById(R.id.iv_menage_head);

        nameText = (TextView)findViewById(R.id.tv_menage_username);

        nameText.setText(storeName);

        phoneText = (TextView)findViewById(R.id.tv_menage_phone);
        phoneText.setText(phone);

        cashierItem = (LinearLayout)findViewById(R.id.ll_management_cashier);
        cashierItem.setOnClickListener(this);

        managementItem = (LinearLayout)findViewById(R.id.ll_management);
        managementItem.setOnClickListener(this);

        passwordItem = (LinearLayout)findViewById(R.id.ll_password);
        passwordItem.setOnClickListener(this);

        noticeItem = (LinearLayout)findViewById(R.id.ll_management_notice);
        noticeItem.setOnClickListener(this);

        versionText = (TextView)findViewById(R.id.tv_version);

        // PackageInfo.versionName may be null; null or empty shows nothing, otherwise the version
        // label is prefixed.
        if (versionName == null || versionName.equals("")) {
            versionText.setText("");
        } else {
            versionText.setText("版本号:" + versionName);
        }
    }

    private void openPasswordManagement (){
        Intent intent = new Intent();

        intent.setClass(this, Manager_PasswordManagement.class);

        startActivity(intent);
    }

    private void openCashierManagement() {
        Intent intent = new Intent();

        intent.setClass(this, Manager_cashierManagerment.class);

        startActivity(intent);
    }

    private void checkForUpdate(){

        // Marks the check as running and shows a progress dialog before handing off; the agent is
        // reset with setDefault before startUpdate applies this page's own settings.
        updating = true;
        myShowDialog(R.string.manager_checkforupdate);

        //友盟更新代码
        UmengUpdateAgent.setDefault();
        startUpdate();
    }

    private void showNoticeUnavailable(){
        Toast.makeText(context, "暂无通知", Toast.LENGTH_SHORT).show();
    }

    public void doGetNoticeFinished (HttpReturnResult result) {

        myCancleDialog();

        // On success, the raw response text goes to Notice under the key "result".
        if (result.isSuccess()) {

        	Log.e("mylog", "最后一步获取成功：" + result.getInfo());

            String res = result.getInfo();

            Intent intent = new Intent();
            intent.putExtra("result", res);
            intent.setClass(Manager_management.this, Notice.class);

            startActivity(intent);

        }
        else {

        	// Used when the error body is not JSON or has no ResponseInfo, since JSONException is
        	// caught in both cases.
        	String msg = "获取失败！";
        	
        	try {
				JSONObject jo = new JSONObject(result.getError());
				msg = jo.getString("ResponseInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
            MessageUtil.showMessage(this, msg);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseApp.getInstance().addActivity(this);

        setContentView(R.layout.activity_manager_management);

        // Set before any tap can reach showNoticeUnavailable or startUpdate, which read it.
        context = this;
        
        // Read before initViews, which displays it.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cashier row opens password management, the management row opens cashier management,
        // the notice row starts the update check and the password row shows the no-notice toast.
        switch (id){

            case R.id.ll_management_cashier:
            	openPasswordManagement();

                break;
                
            case R.id.ll_management:
            	openCashierManagement();
                break;
                
            case R.id.ll_management_notice:
                checkForUpdate();
                break;
                
            case R.id.ll_password:
                showNoticeUnavailable();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {

        super.onResume();

    }
    
    /**
     * Turns the agent's automatic popup off and registers ManagementUpdateListener before update
     * is called, so the listener is in place when the check reports back.
     */
    public void startUpdate(){
    	
    	UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new ManagementUpdateListener(this));
        UmengUpdateAgent.update(context);
    	
    }
}
