/*
 * Screen with a back button and a share button. Share builds and shows a ShareDialog whose
 * listener dismisses it when either the "layout" or the "cancle" view is clicked. No requests are
 * sent, so the response handler is empty.
 */
package com.minelin.zhuanqianbao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.common.volleywrapper.request.BaseResponseEntity;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.BaseFragmentActivity;
import com.minelin.zhuanqianbao.dialog.ShareDialog;

public class MyGeneralizeActivity extends BaseFragmentActivity {
    private RelativeLayout back, share;
    /**
     * Holds the dialog from the latest share click; the listener reads this field at click time to
     * dismiss it.
     */
    private ShareDialog dialog;
    private ImageView barCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_generalize);

        initView();
    }

    private void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        share = (RelativeLayout) findViewById(R.id.share);
        barCode = (ImageView) findViewById(R.id.barCode);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every share click, replacing the field's previous
                // value.
                dialog = new ShareDialog(MyGeneralizeActivity.this, new ShareDialog.ShareDialogListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            // Both ids dismiss the dialog; clicks on any other id do nothing.
                            case R.id.layout:
                                dialog.dismiss();
                                break;
                            case R.id.cancle:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                // Touching outside the dialog also cancels it.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }

    @Override
    public void handleSuccessResponse(String action, BaseResponseEntity responseEntity) {

    }
}
