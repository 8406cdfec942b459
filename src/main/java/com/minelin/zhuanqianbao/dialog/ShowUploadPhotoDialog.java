/*
 * Offers photo actions (take, select, cancel) in a dialog and forwards every tap, including one on
 * the surrounding layout, to an UploadingPhotoDialog listener. onCreate registers the dialog as
 * click handler on all four views. onClick passes the clicked view on unchanged, so the listener
 * decides by id what to do and whether to dismiss.
 */
package com.minelin.zhuanqianbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.minelin.zhuanqianbao.R;

public class ShowUploadPhotoDialog extends Dialog implements View.OnClickListener {
    Context context;
    private UploadingPhotoDialog listener;
    private Button take_btn;
    private Button select_img;
    private Button cancel_btn;
    private RelativeLayout dialog_layout;

    public ShowUploadPhotoDialog(Context context, UploadingPhotoDialog listener) {
        super(context, R.style.Mydialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);

        take_btn = (Button) findViewById(R.id.take_btn);
        select_img = (Button) findViewById(R.id.select_img);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        dialog_layout = (RelativeLayout) findViewById(R.id.dialog_layout);

        take_btn.setOnClickListener(this);
        select_img.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        dialog_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click is forwarded without a check, so the listener given to the constructor must
        // be non-null.
        listener.onClick(v);
    }

    public interface UploadingPhotoDialog{
        void onClick(View v);
    }
}
