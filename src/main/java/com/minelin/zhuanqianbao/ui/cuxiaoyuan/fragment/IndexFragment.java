/*
 * Shows the promoter home page: a balance total read from the application singleton, entries that
 * open other screens, and an update check started when the view is built. The host activity must
 * be CuXiaoMainActivity, because both visibility changes and resume cast to it and ask it to
 * reload the balance. The host can push a new total back through updateAllBalance, and until then
 * onResume shows whatever balance string the application already holds. The update check stores
 * the SDK's info in a field that the confirm dialog later reads to start the download. When the
 * download completes, the package is installed and the application's new-version flag is cleared.
 */
package com.minelin.zhuanqianbao.ui.cuxiaoyuan.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.ui.WebViewActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoFeedBackActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMainActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.CuXiaoMyGeneralizeActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.MyWorkActivity;
import com.minelin.zhuanqianbao.ui.cuxiaoyuan.ScoreActivity;
import com.minelin.zhuanqianbao.utils.Util;

import java.text.DecimalFormat;

public class IndexFragment extends Fragment implements View.OnClickListener{

    private View view;

    private TextView balance;

    /**
     * Groups thousands and keeps at most two decimals, dropping trailing zeros: 1234567.891 prints
     * as 1,234,567.89, 1234.5 as 1,234.5 and 5 as 5.
     */
    private DecimalFormat df = new DecimalFormat("#,###,##0.##");

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout params from XML are not
        // applied against the container. initView must run after this, because it finds every
        // child through view.
        view = inflater.inflate(R.layout.fragment_index,null);
        initView();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The host must be CuXiaoMainActivity, or the cast throws. Asks it to reload the balance
        // each time this page becomes visible; before the fragment is attached there is no host
        // yet, and onResume asks instead.
        if(isVisibleToUser && getActivity() != null){
            ((CuXiaoMainActivity)getActivity()).getMyBalance();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((CuXiaoMainActivity)getActivity()).getMyBalance();

        // A blank cached balance hides the currency label instead of showing an empty number. A
        // non-blank one must parse as a double, or Double.valueOf throws NumberFormatException.
        if(!Util.isStringBlank(ManagerApplication.getInstance().getAllBalance())){
            Double allBalance = Double.valueOf(ManagerApplication.getInstance().getAllBalance());
            balance.setText(""+df.format(allBalance));
            view.findViewById(R.id.yuan).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.yuan).setVisibility(View.GONE);
        }
    }

    private void initView() {
        RelativeLayout score = (RelativeLayout) view.findViewById(R.id.score);
        RelativeLayout generalize = (RelativeLayout) view.findViewById(R.id.generalize);
        RelativeLayout myWork = (RelativeLayout) view.findViewById(R.id.myWork);
        RelativeLayout rules = (RelativeLayout) view.findViewById(R.id.rules);
        RelativeLayout feedback = (RelativeLayout) view.findViewById(R.id.feedback);

        ImageView myWorkIcon = (ImageView) view.findViewById(R.id.myWorkIcon);
        balance = (TextView) view.findViewById(R.id.balance);

        // The role decides the my-work entry. Role 2 gets the highlighted icon and no click
        // listener. Any other non-empty role gets the normal icon and a listener. A null or empty
        // role sets neither, so the entry never reaches onClick.
        if(ManagerApplication.getInstance().getUserRole() != null && !ManagerApplication.getInstance().getUserRole().equals("")){
            if(ManagerApplication.getInstance().getUserRole().equals("2")){
                myWorkIcon.setImageResource(R.drawable.index_icon_mywork_h);
            }else{
                myWorkIcon.setImageResource(R.drawable.index_icon_mywork);
                myWork.setOnClickListener(this);
            }
        }

        score.setOnClickListener(this);
        generalize.setOnClickListener(this);
        rules.setOnClickListener(this);
        feedback.setOnClickListener(this);

        //检测新版本
        BDAutoUpdateSDK.cpUpdateCheck(getActivity(), new MyCPCheckUpdateCallback());
    }

    /**
     * Called from outside with a new total. It does nothing until initView has assigned balance,
     * so a call made before onCreateView is dropped, not kept. The string must parse as a double.
     */
    public void updateAllBalance(String allBalance) {

        if(balance != null){
            Double money = Double.valueOf(allBalance);
            balance.setText(""+df.format(money));
            view.findViewById(R.id.yuan).setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View view) {
        switch(view.getId()){
            case R.id.score:
                Intent intent = new Intent(getActivity(),ScoreActivity.class);
                startActivity(intent);
                break;
            case R.id.generalize:
                Intent intent1 = new Intent(getActivity(),CuXiaoMyGeneralizeActivity.class);
                startActivity(intent1);
                break;
            case R.id.feedback:
                Intent intent2 = new Intent(getActivity(),CuXiaoFeedBackActivity.class);
                startActivity(intent2);
                break;
            case R.id.myWork:
                // Only role 1 opens the work screen. The listener is registered for every
                // non-empty role except 2, so other roles reach this case and nothing happens.
                if(ManagerApplication.getInstance().getUserRole().equals("1")){
                    Intent intent3 = new Intent(getActivity(),MyWorkActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.rules:
                Intent intent4 = new Intent(getActivity(),WebViewActivity.class);
                // Role 1 gets one help page, and every other role, including null, gets the other.
                // Putting the constant first keeps a null role from throwing.
                if("1".equals(ManagerApplication.getInstance().getUserRole())){
                    intent4.putExtra("url", "http://app.example/help/help.html");
                }else{
                    intent4.putExtra("url", "http://app.example/help/help_syy.html");
                }
                intent4.putExtra("title","赚钱秘籍");
                startActivity(intent4);
                break;
        }
    }

    /**
     * Update info from the latest check. showUpdateDialog and its confirm button both read it, so
     * it must be set before the dialog is shown.
     */
    AppUpdateInfo infos;

    /**
     * Builds a modal update prompt from infos. Because the dialog cannot be cancelled, the user
     * must press a button, and only the positive button starts the download.
     */
    protected void showUpdateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(infos.getAppChangeLog());
        builder.setTitle("更新提示:" + infos.getAppSname() + "V" + infos.getAppVersionName());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BDAutoUpdateSDK.cpUpdateDownload(getActivity(), infos, new UpdateDownloadCallback());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Receives download progress from the SDK. Only start, completion and failure act; completion
     * hands the saved file path to the installer and then clears the new-version flag.
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback{

        @Override
        public void onStart() {
            Toast.makeText(getActivity(), "后台下载请稍后", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
        }

        @Override
        public void onDownloadComplete(String apkPath) {
            BDAutoUpdateSDK.cpUpdateInstall(getActivity(), apkPath);
            ManagerApplication.getInstance().setNewVersion(false);
        }

        @Override
        public void onFail(Throwable error, String content) {
            Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStop() {
        }
    }

    /**
     * 自定义的CPCheckUpdateCallback类
     *
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback{

        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
            // A package that was already downloaded is installed at once, without a prompt.
            // Otherwise, when update info is present, it is kept for the dialog and the
            // application is flagged as having a new version. If neither argument qualifies,
            // nothing happens.
            if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
                BDAutoUpdateSDK.cpUpdateInstall(getActivity(),
                        infoForInstall.getInstallPath());
            } else if (info != null) {
                infos = info;
                showUpdateDialog();
                ManagerApplication.getInstance().setNewVersion(true);
            }
        }
    }
}
