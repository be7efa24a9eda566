/*
 * Builds a shared prompt dialog from an inflated layout: a message, an optional title, and either
 * a cancel/confirm button pair or a single confirm button. Each constructor stores its options and
 * then calls setView, which binds the texts and wires both buttons to the OnBottonClickListener
 * callbacks. onCreate later installs the view and the cancelable flag. mCancelable decides whether
 * a button press closes the dialog. mDismissIsdoCancel decides whether dismiss reports a cancel to
 * the listener; a button press clears it first, so cancel is not reported twice.
 */
package com.milevio.bus.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.milevio.bus.R;
import com.milevio.bus.common.utils.StringUtil;

/**
 * 程序公用提示框
 */

public class CustomAlertDialog extends AlertDialog {

    /**
     * Host activity; onCreate edits the attributes of its window, not the dialog's own window.
     */
    private Activity context;
    private TextView mTitleTV;
    private TextView mContent;
    private Button mCancel;
    private Button mSure;
    private View mView;
    /**
     * mCancelableLayout is the two-button row and mSureLayout the single-button row; setView makes
     * exactly one of them visible.
     */
    private View mCancelableLayout, mSureLayout ,mTitleLayout;
    OnBottonClickListener mOnBottonClickListener;

    boolean mCancelable = true;
    boolean mIsShowTitle = false;
    boolean mIsShowCancelBtn = true;
    /**
     * When true, dismiss calls the listener's cancel. Both button handlers clear it before
     * dismissing, so only dismissals that do not come from a button report through it.
     */
    boolean mDismissIsdoCancel = false;
    String mToast = "";
    String mCancelText ;
    String mSureText ;
    String mTitleText ;

    /**
     * This form leaves mDismissIsdoCancel at false, so dismissing never calls cancel by itself.
     */
    public CustomAlertDialog(Activity context, String toastMsg,
                             boolean isCancelable, String cancelText, String sureText, boolean isShowTitle, String titleText, boolean isShowCancelBtn, OnBottonClickListener bottonClickListener) {
        super(context, R.style.alert_dialog_style);
        this.context = context;
        // Inflated without a parent; it is attached only when onCreate calls setContentView.
        this.mView = LayoutInflater.from(context).inflate(
                R.layout.notify_dialog_layout, null);
        mCancelable = isCancelable;
        mIsShowCancelBtn = isShowCancelBtn;
        mToast = toastMsg;
        this.mCancelText = cancelText;
        this.mSureText = sureText;
        this.mTitleText = titleText;
        this.mIsShowTitle = isShowTitle;
        this.mOnBottonClickListener = bottonClickListener;
        setView();
    }

    /**
     * Same as the first constructor, but the caller also chooses mDismissIsdoCancel.
     */
    public CustomAlertDialog(Activity context, String toastMsg,
                             boolean isCancelable, String cancelText, String sureText, boolean isShowTitle, String titleText, boolean isShowCancelBtn, boolean mDismissIsdoCancel, OnBottonClickListener bottonClickListener) {
        super(context, R.style.alert_dialog_style);
        this.context = context;
        this.mView = LayoutInflater.from(context).inflate(
                R.layout.notify_dialog_layout, null);
        mCancelable = isCancelable;
        mIsShowCancelBtn = isShowCancelBtn;
        this.mDismissIsdoCancel =mDismissIsdoCancel;
        mToast = toastMsg;
        this.mCancelText = cancelText;
        this.mSureText = sureText;
        this.mTitleText = titleText;
        this.mIsShowTitle = isShowTitle;
        this.mOnBottonClickListener = bottonClickListener;
        setView();
    }

    /**
     * Reads every option field, so it must run after the constructors assign them. The title row
     * shows only when mIsShowTitle is true and StringUtil.isShow accepts mTitleText.
     */
    private void setView(){

        mTitleLayout =  mView.findViewById(R.id.alert_dialog_title_layout);
        if(mIsShowTitle && StringUtil.isShow(mTitleText)){
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitleTV = (TextView) mView.findViewById(R.id.tv_alert_dialog_title);
            mTitleTV.setText(mTitleText);
        }else{
            mTitleLayout.setVisibility(View.GONE);
        }

        mCancelableLayout = mView.findViewById(R.id.alert_dialog_cancelable_layout);
        mSureLayout = mView.findViewById(R.id.alert_dialog_uncancelable_layout);
        mCancel = (Button) mView.findViewById(R.id.bt_cancelable_cancel);
        mContent = (TextView) mView.findViewById(R.id.tv_alert_dialog_content);
        mContent.setText(mToast);
        // mSure is bound to the confirm button of whichever row is visible, so the text and click
        // handler below reach the button that is shown. mCancel always comes from the two-button
        // row.
        if(mIsShowCancelBtn){
            mCancelableLayout.setVisibility(View.VISIBLE);
            mSureLayout.setVisibility(View.GONE);
            mSure = (Button) mView.findViewById(R.id.bt_cancelable_sure);
        }else{
            mCancelableLayout.setVisibility(View.GONE);
            mSureLayout.setVisibility(View.VISIBLE);
            mSure = (Button) mView.findViewById(R.id.bt_uncancelable_sure);
        }
        // When StringUtil.isShow rejects a text, that button keeps the label from the layout.
        if(StringUtil.isShow(mCancelText)){
            mCancel.setText(mCancelText);
        }
        if(StringUtil.isShow(mSureText)){
            mSure.setText(mSureText);
        }
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnBottonClickListener!=null){
                    mOnBottonClickListener.cancel();
                }
                mDismissIsdoCancel = false;
                // With mCancelable false, the cancel button reports to the listener but leaves the
                // dialog open.
                if(mCancelable){
                    CustomAlertDialog.this.dismiss();
                }
            }
        });
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnBottonClickListener!=null){
                    mOnBottonClickListener.commit();
                }
                mDismissIsdoCancel = false;
                if(mCancelable){
                    CustomAlertDialog.this.dismiss();
                }else{
                    mSure.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window w = context.getWindow();
        // The content view and cancelable flag are applied only when the window and its attributes
        // are both non-null.
        if(w != null){
            WindowManager.LayoutParams lp = w.getAttributes();
            if(lp != null){
                lp.dimAmount = 0f;
                w.setAttributes(lp);
                this.setCancelable(mCancelable);
                setContentView(mView);
            }
        }

    }

    /**
     * 接受关闭事件和提交事件
     */
    public  interface OnBottonClickListener{
        /**提交事件*/
        void commit();
        /**关闭事件*/
        void cancel();
    }

    @Override
    public void dismiss() {
        // Skipped after a button press, because both handlers clear the flag before calling
        // dismiss.
        if(mOnBottonClickListener!=null&&mDismissIsdoCancel){
            mOnBottonClickListener.cancel();
        }
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key and every other key both go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }
}
