/*
 * Shows one ranking entry from a MyRankingList in a dialog: rank, user code, balance, merchant,
 * shop and brand names, and an avatar. initView runs from onCreate, fills every text field and
 * then decides which optional rows to show. Merchant and shop rows are hidden when their value is
 * null or empty, and the brand row also depends on the current user role. The close icon dismisses
 * the dialog.
 */
package com.minelin.zhuanqianbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.base.ManagerApplication;
import com.minelin.zhuanqianbao.network.MyRankingList;

public class ScoreRankDialog extends Dialog{
    Context context;
    private MyRankingList list;
    public ScoreRankDialog(Context context,MyRankingList list) {
        super(context, R.style.activity_dialog);
        this.context = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_score_rank);
        initView();
    }

    private void initView(){
        TextView rank = (TextView) findViewById(R.id.rank);
        TextView userId = (TextView) findViewById(R.id.userId);
        TextView score = (TextView) findViewById(R.id.score);
        SimpleDraweeView headIcon = (SimpleDraweeView) findViewById(R.id.headIcon);
        View scoreLine = findViewById(R.id.scoreLine);
        TextView merchantName = (TextView) findViewById(R.id.merchantName);
        RelativeLayout merchantLayout = (RelativeLayout) findViewById(R.id.merchantLayout);
        View merchantLine = findViewById(R.id.merchantLine);
        TextView shopName = (TextView) findViewById(R.id.shopName);
        RelativeLayout shopLayout = (RelativeLayout) findViewById(R.id.shopLayout);
        TextView brand = (TextView) findViewById(R.id.brand);
        RelativeLayout brandLayout = (RelativeLayout) findViewById(R.id.brandLayout);
        View shopLine = findViewById(R.id.shopLine);
        ImageView close = (ImageView) findViewById(R.id.close);


        // Appending "" turns the rank number into text, so 3 is displayed as "3".
        rank.setText(list.getNum() + "");
        userId.setText(list.getUserCode());
        score.setText(list.getBalance());
        merchantName.setText(list.getMerchantName());
        shopName.setText(list.getShopName());
        brand.setText(list.getBrandName());

        // A null or empty avatar falls back to the bundled head-portrait drawable; any other
        // string is parsed as a URI and handed to the SimpleDraweeView to load.
        if (list.getAvatar() == null || list.getAvatar().equals("")) {
            headIcon.setImageResource(R.drawable.my_data_bg_head_portrait);
        } else {
            Uri uri = Uri.parse(list.getAvatar());
            headIcon.setImageURI(uri);
        }

        // Both branches set visibility explicitly, so each row is GONE for null or "" and VISIBLE
        // for any other value.
        if (list.getMerchantName() == null || list.getMerchantName().equals("")) {
            merchantLayout.setVisibility(View.GONE);
        } else {
            merchantLayout.setVisibility(View.VISIBLE);
        }

        if (list.getShopName() == null || list.getShopName().equals("")) {
            shopLayout.setVisibility(View.GONE);
        } else {
            shopLayout.setVisibility(View.VISIBLE);
        }

        // The role must be non-null because equals is called on it. Role "2" hides the brand row
        // and its divider even when a brand name exists. For any other role, a brand of null or ""
        // hides both, and a non-empty brand shows both; for example role "1" with brand "" hides
        // them.
        if(ManagerApplication.getInstance().getUserRole().equals("2")){
            brandLayout.setVisibility(View.GONE);
            shopLine.setVisibility(View.GONE);
        }else{
            if (list.getBrandName() == null || list.getBrandName().equals("")) {
                brandLayout.setVisibility(View.GONE);
                shopLine.setVisibility(View.GONE);
            } else {
                brandLayout.setVisibility(View.VISIBLE);
                shopLine.setVisibility(View.VISIBLE);
            }
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
