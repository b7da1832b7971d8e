/*
 * Base class for the app's screens. onCreate stores the Application as GlobalData in Cache and
 * creates a BarcodeService, so subclasses must call super.onCreate before using either. It
 * supplies a shared toast, error dialogs, an about dialog, update dialogs, and a password-reset
 * dialog whose fields are later checked by checkReset. It overrides startActivity,
 * startActivityForResult and finish so that every subclass gets CLEAR_TOP and the custom
 * transitions. The dialog id constants here are the ids subclasses pass to showDialog.
 */
package com.cmcc.iot.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.GlobalData;
import com.cmcc.iot.barcode.decode.CaptureActivity;
import com.cmcc.iot.barcode.decode.FinishActivityListener;
import com.cmcc.iot.barcode.model.ScanResult2;
import com.cmcc.iot.barcode.request.BarcodeService;
import com.cmcc.iot.barcode.widget.LoadingDialog;

/**
 * 基础页面，所有Activity都应该继承该页面
 */
public abstract class BaseActivity extends Activity {

    public static final int CODE_IMG_MAX_VALUE = 100;
    /**
     * Dialog ids for showDialog and onCreateDialog in subclasses; Account uses DIALOG_EXIT and
     * DIALOG_MODIFY_PWD. The LABLE_CARD_* values reuse some of these numbers, but they travel as a
     * separate "lable" intent extra.
     */
    public static final int DIALOG_DELETE = 1;
    public static final int DIALOG_EXIT = 0;
    public static final int DIALOG_MODIFY_PWD = 2;
    public static final int DIALOG_RESET_PWD = 3;
    public static final int DIALOG_UPGRADE = 4;
    public static final int DIALOG_UCENTERGUID = 7;
    public static final int DIALOG_DELETE_OLD_VERSION = 5;
    public static final int DIALOG_NOT_SELECTED = 6;// 没有选中项
    public static final int LABLE_CARD_EDIT = 1;
    public static final int LABLE_CARD_NEW = 0;
    public static final int SDCARD_SPACE_LIMITE = 3;
    
    /** service client */
    public BarcodeService client;
    
    /** progressing dialog */
    public LoadingDialog dialog;
    /** toaster */
    public Toast mytoast;
    /** application context */
    public GlobalData Cache;

    /**
     * forgetPwd reassigns these fields each time it builds the reset dialog. checkReset reads
     * them, so forgetPwd must have run first.
     */
    Button verifyButton;
    EditText phoneInput;
    EditText passwordInput;
    EditText confirmPasswordInput;

    EditText captchaInput;
    AppPreferences updatepreference;

    /**
     * Validates the reset form in order and shows a toast for the first problem found. It checks
     * that the phone is not empty, is 11 characters after trimming and passes
     * BarcodeUtils.isMobileNumber. It then checks that the captcha is not empty and that
     * BarcodeUtils.isInvalidPassword accepts the password. Last, the password must equal its
     * confirmation. Example: "1380013800" has 10 characters, so the check stops at
     * mobile_phone_number_length and returns false.
     */
    boolean checkReset() {
        boolean checked = false;

        if (phoneInput.getText().toString().trim().length() == 0) {
            this.setToast(this.getString(R.string.input_mobile_phone_number), 2);
        } else {
            if (phoneInput.getText().toString().trim().length() != 11) {
                this.setToast(this.getString(R.string.mobile_phone_number_length), 2);
            } else {
                if (!BarcodeUtils.isMobileNumber(phoneInput.getText().toString()
                        .trim())) {
                    this.setToast(this.getString(R.string.mobile_phone_number_incorrent), 2);
                } else {
                    if (captchaInput.getText().toString().trim().length() == 0) {
                        this.setToast(this.getString(R.string.input_auth_number), 2);
                    } else {
                        if (BarcodeUtils.isInvalidPassword(passwordInput.getText().toString())) {
                            this.setToast(this.getString(R.string.pw_length), 2);
                        } else {
                            if (!passwordInput.getText().toString().trim()
                                    .equals(confirmPasswordInput.getText().toString().trim())) {
                                this.setToast(this.getString(R.string.password_not_same), 2);
                            } else {
                                checked = true;
                            }
                        }
                    }
                }
            }
        }
        return checked;
    }

    /**
     * Every subclass's finish plays the fade/hold transition.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    /**
     * Builds a new reset dialog on each call and rebinds the shared input fields to it. The phone
     * field is prefilled with the stored user and the cursor is placed at its end.
     */
    public void forgetPwd(String title) {
        AppPreferences ap = new AppPreferences(this);
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.reset_pwd, null);

        phoneInput = (EditText) view.findViewById(R.id.account_text);
        captchaInput = (EditText) view.findViewById(R.id.captcha_input);
        passwordInput = (EditText) view.findViewById(R.id.password_input);
        confirmPasswordInput = (EditText) view
                .findViewById(R.id.confirm_password_input);
        verifyButton = (Button) view.findViewById(R.id.verify_id);
        phoneInput.setText((ap.getUser()));
        int index = phoneInput.getText().length();
        phoneInput.setSelection(index);

        verifyButton.setOnClickListener(new MobileVerifyClickListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setView(view)
                .setOnKeyListener(new BaseKeepDialogOnBackListener(this))
                .setPositiveButton(R.string.confirm,
                        new ResetPasswordListener(this))
                .setNegativeButton(R.string.cancle,
                        new BaseKeepDialogOpenListener(this));
        builder.create().show();
    }

    public boolean getKey() {
        return BarcodeUtils.loadToken(this);
    }

    /**
     * Runs LoginTask2 with a two-element array holding mobile first and type second.
     */
    public void getVerify(String mobile, String type) {
        new LoginTask2(this).execute(new String[] {mobile, type});
    }

    /**
     * go to scanning activity
     */
    public void gotoScanning() {
        Intent openCameraIntent = new Intent(this, CaptureActivity.class);
        startActivity(openCameraIntent);
    }

    /**
     * overridable
     */
    public void onClick() {
        // empty here
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_slide_in, R.anim.anim_slide_out);
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the application object is a GlobalData.
        Cache = (GlobalData) getApplication();
        client = new BarcodeService();
    }

    /**
     * The network, SD-card and product-not-found dialogs each show a title, a message and a single
     * confirm button.
     */
    public void openNetErrDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error_title)
                .setMessage(R.string.net_error_info)
                .setPositiveButton(R.string.confirm,
                        new BaseNoOpClickListener(this));
        builder.create().show();
    }

    public void openSDCardErrDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle(R.string.error_title)
                .setMessage(R.string.mSDcard_mounted)
                .setPositiveButton(R.string.confirm, new BaseNoOpPositiveListener(this));
        build.create().show();
    }

    public void proNotFound() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error_title)
                .setMessage(R.string.product_not_found)
                .setPositiveButton(R.string.confirm,
                        new IgnoreClickListener(this));
        builder.create().show();
    }

    public void setOnClickListener(View button, View.OnClickListener onClick) {
        button.setOnClickListener(onClick);
    }

    /**
     * Both setToast overloads reuse the one Toast in mytoast and create it from the application
     * context on first use. Each call inflates a fresh common_toast view, sets its text, centres
     * it vertically and shows it for Toast.LENGTH_SHORT, whatever duration is passed.
     */
    public void setToast(int resId, int duration) {
        final LayoutInflater inflater = this.getLayoutInflater();
        final View toastRoot = inflater.inflate(R.layout.common_toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        if (mytoast != null) {
            TextView text = (TextView) toastRoot.findViewById(R.id.text);
            mytoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            mytoast.setDuration(Toast.LENGTH_SHORT);
            mytoast.setView(toastRoot);
            text.setText(getResources().getString(resId));
        } else {
            TextView text = (TextView) toastRoot.findViewById(R.id.text);
            mytoast = new Toast(getApplicationContext());
            mytoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            mytoast.setDuration(Toast.LENGTH_SHORT);
            mytoast.setView(toastRoot);
            text.setText(getResources().getString(resId));
        }
        mytoast.show();
    }

    /**
     * Works like the resource-id overload, but takes the text directly.
     */
    public void setToast(String text, int duration) {
        final LayoutInflater inflater = this.getLayoutInflater();
        final View toastRoot = inflater.inflate(R.layout.common_toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        if (mytoast != null) {
            TextView txt = (TextView) toastRoot.findViewById(R.id.text);
            mytoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            mytoast.setDuration(Toast.LENGTH_SHORT);
            mytoast.setView(toastRoot);
            txt.setText(text);
        } else {
            TextView txt = (TextView) toastRoot.findViewById(R.id.text);
            mytoast = new Toast(getApplicationContext());
            mytoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            mytoast.setDuration(Toast.LENGTH_SHORT);
            mytoast.setView(toastRoot);
            txt.setText(text);
        }
        mytoast.show();
    }

    public void showAbout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The {version} placeholder in about_desc is replaced with the value from
        // BarcodeUtils.getAppVersion.
        builder.setTitle(R.string.about)
                .setMessage(
                        getString(R.string.about_desc).replace("{version}",
                                BarcodeUtils.getAppVersion(this)))
                .setPositiveButton(R.string.confirm,
                        new FinishActivityListener2(this));
        builder.create().show();
    }

    /**
     * This update prompt cannot be cancelled. Confirm starts a download of result.code, and the
     * other button finishes through FinishActivityListener. The message is result.createdAt when
     * it is non-empty, otherwise the default updateInfo text.
     */
    public void showEnforceUpdateDialog(ScanResult2 result, boolean prompt) {
        String download = result.code;
        // 更新内容
        String content = null;
        if (result.createdAt != null && result.createdAt.length() > 0) {
            content = result.createdAt;
        } else {
            content = this.getString(R.string.updateInfo);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_upgrade_title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_upgrade_confirm,
                        new DownloadFileListener(this, download))
                .setNegativeButton(R.string.dialog_upgrade_exit,
                        new FinishActivityListener(this));
        builder.create().show();
    }

    /**
     * Optional update prompt that uses the same message rule as showEnforceUpdateDialog.
     * Cancelling passes prompt, result.remark and result.extra to PreferenceUpdateListener.
     */
    public void showUpdateDialog(ScanResult2 result, boolean prompt) {
        String download = result.code;
        // update content
        String content = null;
        if (result.createdAt != null && result.createdAt.length() > 0) {
            content = result.createdAt;
        } else {
            content = this.getString(R.string.updateInfo);
        }
        String remark = result.remark;
        String url = result.extra;
        // Recreated from the application context on each call.
        updatepreference = new AppPreferences(this.getApplicationContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_upgrade_title)
                .setMessage(content)
                .setPositiveButton(R.string.dialog_upgrade_confirm,
                        new DownloadClickListener(this, download))
                .setNegativeButton(R.string.dialog_upgrade_cancel,
                        new PreferenceUpdateListener(this, prompt, remark, url));

        builder.create().show();
    }

    /**
     * override for all components
     */
    @Override
    public void startActivity(Intent intent) {
        // CLEAR_TOP is added to every launch. If the target activity is already in the task, the
        // activities above it are finished rather than another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.startActivity(intent);
    }

    /**
     * override for all components
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The same flag applies to result launches, so Account's Login and Reg requests also clear
        // anything above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.startActivityForResult(intent, requestCode);
    }
}
