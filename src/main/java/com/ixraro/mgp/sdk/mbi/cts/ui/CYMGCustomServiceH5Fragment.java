/*
 * Shows an in-app customer-service web page in a WebView and opens it with a signed query string
 * built from the user's, role's and app's data. The fragment arguments choose the debug or live
 * base URL and supply the role fields. The WebView callbacks drive a modal waiting dialog and swap
 * between the page and a network-error view. The isError flag links them: page start clears it, an
 * error sets it, and page finish reads it. The back button and the host activity's back callback
 * both step back through WebView history and finish the activity when none is left.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.entity.AppInfo;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.channel.impl.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SignUtils;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CYMGCustomServiceH5Fragment extends BaseFragment implements View.OnClickListener , CYMGCustomerServiceActivity.CYMGCtsActivityBackListener {
    /**
     * Used only as the last part of the string that is hashed into the validate value; it is never
     * placed in the query itself.
     */
    private static final String KEY = "SIGN_KEY_PLACEHOLDER";

    /**
     * Both base URLs end in "?", so the generated parameters are appended directly to form the
     * query string.
     */
    private String H5_url = "https://gm.example/sy/accessEntrance/gmcy.do?";
    private String H5_test_url = "http://203.0.113.10:8080/sy/accessEntrance/gmcy.do?";//测试

    /**
     * Set in onAttach and used for the dialog, resources, the file chooser and finishing, so it
     * must be set before onCreateView runs.
     */
    private Activity mActivity;
    private WebView mWebView;
    private View mTitle;
    private ImageButton mBackIBtn;
    private TextView mTitleTv;
    private Button mqueryBtn;// 查询HTML5客服界面，看不到
    private ImageButton mCloseIBtn;
    private Bundle mBundle;
    /**
     * Built once in initData and reused by the refresh button, so a refresh resends the same
     * appDate and validate rather than a new timestamp.
     */
    private String mParams;
    private  NetErrorView mNetErrorView;
    private Button mRefreshBtn;
    private ProgressDialog mWaitingDialog;
    /**
     * Holds the most recent upload callback handed to openFileChooser; this class never invokes
     * it.
     */
    public ValueCallback<Uri> mUploadMessage;
    private CYLog log=CYLog.getInstance();
    private boolean isDebug=false;
    /**
     * Cleared in onPageStarted when online, set by onReceivedError, and read in onPageFinished to
     * pick the view to show.
     */
    private boolean isError=false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("mgp_onlineserver_h5"), container, false);

        // The order matters: the dialog, the error view and the refresh button must exist before
        // initData starts loading and the callbacks use them.
        initPage(view);//初始化界面
        initWaitingDialog();//初始化等待对话框
        initWebView(view);//初始化WebView
        initData();//初始化数据
        initEvent();//初始化事件
        return view;
    }

    private void initWaitingDialog() {
        mWaitingDialog= new ProgressDialog(mActivity);
        // Because the user cannot cancel it, the dialog closes only through dismiss in
        // onPageFinished, onReceivedError or onDestroy.
        mWaitingDialog.setCancelable(false);
        mWaitingDialog.setCanceledOnTouchOutside(false);
        mWaitingDialog.setMessage(mActivity.getString(ResourcesUtil.getString("mgp_loading")));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View view) {
        mWebView = view.findViewById(ResourcesUtil.getId("mgp_onlineserver_H5_webview"));
        WebSettings webSettings = mWebView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setBuiltInZoomControls(true);//设置缩放按钮  true
        // The wide viewport together with overview mode makes the page fit the screen width at
        // first load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);//缓存
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                log.d("onPageStarted="+url);
                // When offline, the error view is shown at once and isError is left as it was; the
                // later onReceivedError and onPageFinished calls settle the final view.
                if(!NetWorkUtils.isNetworkConnected(mActivity)){
                showNetErrorView();
                }else{
                    isError=false;
                    //弹出等待框
                    mWaitingDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                log.d("onPageFinished="+url);
                //取消等待框
                mWaitingDialog.dismiss();
               // For example, a failed load runs onReceivedError (isError=true) and then
               // onPageFinished, which shows the error view; a clean load shows the WebView.
               if(isError){
                   showNetErrorView();
               }else{
                   showWebView();
               }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                log.d("onReceivedError");
                //取消等待框
                mWaitingDialog.dismiss();
                isError=true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                log.d("openFileChooser");
                // Callback function to support file upload in HTML file
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // The chooser is started from the activity rather than the fragment, so the result
                // arrives in the activity's onActivityResult with request code 1.
                mActivity.startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), 1);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                log.d("openFileChooser");
                // Callback function to support file upload in HTML file
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                mActivity.startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), 1);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                log.d("openFileChooser");
                // Callback function to support file upload in HTML file
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                mActivity.startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), 1);
            }
        });

        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    private void initPage(View view) {
        mTitle = view.findViewById(ResourcesUtil.getId("mgp_onlineserver_H5_title"));
        // The title-bar widgets are looked up inside the included title view, not in the whole
        // layout.
        mBackIBtn = mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        mTitleTv = mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        mqueryBtn = mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_btn"));
        mCloseIBtn = mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_imgbtn"));
        mCloseIBtn.setImageDrawable(mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_title_close_pic")));
        // The right text button is hidden and the close image button is shown in its place.
        mqueryBtn.setVisibility(View.GONE);
        mCloseIBtn.setVisibility(View.VISIBLE);
        mTitleTv.setText(ResourcesUtil.getString("mgp_title_tv_onlineserver_h5"));


        mNetErrorView = view.findViewById(ResourcesUtil.getId("mgp_onlineserver_H5_error_ll"));
        mNetErrorView.setVisibility(View.GONE);
        // The refresh button belongs to the error view; initEvent wires it to reload the same URL.
        mRefreshBtn = mNetErrorView.getRefreshBtn();
    }

    @Override
    protected void initData() {
        // The arguments must not be null, or getBoolean throws; if "debug" is absent it reads as
        // false and the live URL is used.
        mBundle = getArguments();
        isDebug = mBundle.getBoolean("debug");
        // Clearing the history first means goBack finishes the activity once the user is back at
        // this first page.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mParams = createParams(mBundle);
        String url=isDebug?H5_test_url:H5_url;
        mWebView.loadUrl(url + mParams);
    }

    /**
     * Builds appDate=<timestamp>&data=<URL-encoded JSON>&validate=<hash>. Only data is
     * URL-encoded, and validate is the MD5 of token, login name, server name, role name, app key,
     * appDate and KEY, joined in that order.
     */
    private String createParams(Bundle bundle) {
        StringBuffer params=new StringBuffer();
        try {
            // The pattern gives a 14-digit local timestamp, from year down to second, which is
            // both sent and hashed, so the two always match.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
            String appDate = sdf.format(new Date());

            JSONObject jsonObject = new JSONObject();

            AppInfo appInfo = SystemUtils.getAppInfo(mActivity);

            String token = UserInfoSPUtil.getToken(mActivity);//用户token
            String gameName =appInfo.getAppName();//游戏名
            String loginName = UserInfoSPUtil.getUsername(mActivity);//用户的登录账号
            String uid = bundle.getString("uid");//角色的用户ID
            String serverName = bundle.getString("serverName");//服务器名
            String serverId = bundle.getString("serverId");//服务器ID
            String roleName = bundle.getString("roleName");//角色名称
            String roleId = bundle.getString("roleId");//角色ID
            String roleGrade = bundle.getString("roleGrade");//角色等级
            String vipGrade = bundle.getString("vipGrade");//vip等级
            String downLoadChannel = MetaDataValueUtils.getChannelID(mActivity);//渠道号
            String gameVersion = appInfo.getVersionName();//游戏版本信息
            String curNetwork= NetWorkUtils.getNetType(mActivity);//当前网络
            String appKey = MetaDataValueUtils.getAppKey(mActivity);//游戏key
            String systemType = "A";//终端类型

            // With org.json, putting a null value leaves that key out, so a missing bundle field
            // is simply absent from data.
            jsonObject.put("token",token);
            jsonObject.put("gameName",gameName);
            jsonObject.put("loginName",loginName);
            jsonObject.put("accountId",uid);
            jsonObject.put("serverName",serverName);
            jsonObject.put("serverId",serverId);
            jsonObject.put("roleName",roleName);
            jsonObject.put("roleId",roleId);
            jsonObject.put("roleGrade",roleGrade);
            jsonObject.put("vipGrade",vipGrade);
            jsonObject.put("downLoadChannel",downLoadChannel);
            jsonObject.put("gameVersion",gameVersion);
            jsonObject.put("curNetwork",curNetwork);
            jsonObject.put("appKey",appKey);
            jsonObject.put("systemType",systemType);

            String data = jsonObject.toString();

            StringBuffer sb=new StringBuffer();
            // StringBuffer writes a null as the text "null", so a missing token or role name still
            // adds four characters to the hashed string.
            sb.append(token)
              .append(loginName)
              .append(serverName)
              .append(roleName)
              .append(appKey)
              .append(appDate).append(KEY);//手游加签规则：token+用户账号+服务器名+角色名+appkey+appDate+KEY

             String validate = SignUtils.stringToMD5(sb.toString());
            // params is written only in this final statement, so an exception in any earlier step
            // leaves it empty and the bare base URL is loaded.
            params.append("appDate").append("=").append(appDate).append("&")
                  .append("data").append("=").append(URLEncoder.encode(data, "utf-8")).append("&")
                  .append("validate").append("=").append(validate);
        } catch (JSONException e) {
            log.e(e);
        } catch (PackageManager.NameNotFoundException e) {
            log.e(e);
        } catch (Exception e) {
            log.e(e);
        }
        try {
            URLEncoder.encode(params.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            log.e(e);
        }
        return params.toString();
    }

    /**
     * Moves one step back in page history; with no history left, it closes the whole activity.
     */
    private void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mActivity.finish();
        }
    }
    @Override
    protected void initEvent() {
        mBackIBtn.setOnClickListener(this);
        mCloseIBtn.setOnClickListener(this);
        mRefreshBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackIBtn) {
            goBack();
        } else if (v == mCloseIBtn) {
            mActivity.finish();
        }else if(v==mRefreshBtn){
            // Reloads the same parameters built in initData, and the page callbacks then switch
            // back to the WebView if the load succeeds.
            final String url=isDebug?H5_test_url:H5_url;
            mWebView.loadUrl(url + mParams);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the WebView is destroyed, so a dialog still showing
        // mid-load is not left open on the window.
        mWaitingDialog.dismiss();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBack() {
        goBack();
    }

    /**
     * The two views are shown in turn, so exactly one of them is visible at any time.
     */
    private void showNetErrorView(){
        mWebView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.VISIBLE);
    }

    private void showWebView(){
        mWebView.setVisibility(View.VISIBLE);
        mNetErrorView.setVisibility(View.GONE);
    }

}
