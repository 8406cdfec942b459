/*
 * Account page: inflates a layout of five clickable rows and sends every tap to this fragment's
 * onClick. A tap on the shop, cashier or generalize row starts its own activity through an
 * explicit intent built from the host activity. Any other row id matches no case, so nothing
 * happens for it. The row references are filled once in onCreateView and are used there only to
 * attach the listener.
 */
package com.minelin.zhuanqianbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.minelin.zhuanqianbao.R;
import com.minelin.zhuanqianbao.ui.MyCashiserActivity;
import com.minelin.zhuanqianbao.ui.MyGeneralizeActivity;
import com.minelin.zhuanqianbao.ui.MyShopActivity;

public class MyFragment extends Fragment implements View.OnClickListener {

    private View view;
    private RelativeLayout myShop;
    private RelativeLayout myCashier;
    private RelativeLayout myGeneralize;
    private RelativeLayout myScore;
    private RelativeLayout myMessage;

    public MyFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, null);

        // Each lookup assumes fragment_my holds the id; a missing one returns null, and the
        // setOnClickListener call below then throws.
        myShop = (RelativeLayout) view.findViewById(R.id.myShop);
        myCashier = (RelativeLayout) view.findViewById(R.id.myCashier);
        myGeneralize = (RelativeLayout) view.findViewById(R.id.myGeneralize);
        myScore = (RelativeLayout) view.findViewById(R.id.myScore);
        myMessage = (RelativeLayout) view.findViewById(R.id.myMessage);

        // Registering this fragment on every row sends all taps to one handler, which tells them
        // apart by view id.
        myShop.setOnClickListener(this);
        myCashier.setOnClickListener(this);
        myGeneralize.setOnClickListener(this);
        myScore.setOnClickListener(this);
        myMessage.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // One variable is shared by the branches; each case builds a fresh intent before starting
        // it.
        Intent intent;
        switch (v.getId()) {
            case R.id.myShop:
                intent = new Intent(getActivity(), MyShopActivity.class);
                startActivity(intent);
                break;
            case R.id.myCashier:
                intent = new Intent(getActivity(), MyCashiserActivity.class);
                startActivity(intent);
                break;
            case R.id.myGeneralize:
                intent = new Intent(getActivity(), MyGeneralizeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
