/*
 * Shows one product in detail, with a swipeable picture strip over a list of goods passed in the
 * intent. onCreate reads the list under "key" and the start index under "position". initview then
 * sets up the pager at that index and fills the text labels from the item there.
 * MyviewpagerAdapter makes one page per list item and loads its image through the inherited
 * imageLoader, using the options built in initview.
 */
package com.meltavex.miyapay.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.miyapay.R;
import com.meltavex.miyapay.bean.GoodsInfo;
import com.meltavex.miyapay.views.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class ShopInfoActivity extends BaseAcitvity {
    private TextView tv_sp_desc;
    private TextView tv_price;
    private TextView tv_sku;
    private TextView tv_name;
    private TextView tv_count;
    private ArrayList<GoodsInfo> arrayList;
    private int pagerPosition;
    DisplayImageOptions options;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.shopinfodetail_a);
        // The unchecked cast expects a serializable ArrayList of GoodsInfo under "key"; if the
        // extra is missing this gives null, and later calls on arrayList throw.
        arrayList = (ArrayList<GoodsInfo>) getIntent().getSerializableExtra("key");
        // Defaults to 0, the first item; an index past the end of the list makes the arrayList.get
        // calls in initview throw.
        pagerPosition = getIntent().getIntExtra("position", 0);
        System.out.println("==========="+pagerPosition);
        initview();
    }
    private void initview() {
        initviewpager();
        tv_sp_desc = (TextView)findViewById(R.id.tv_sp_desc);
        tv_price = (TextView)findViewById(R.id.price);
        tv_sku = (TextView) findViewById(R.id.tv_sku);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_count = (TextView) findViewById(R.id.tv_count);
        // A missing image URL shows ic_empty and a failed load shows ic_error; RGB_565 uses two
        // bytes per pixel, and each image fades in over 300 ms.
        options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.ic_empty)
        .showImageOnFail(R.drawable.ic_error)
        .resetViewBeforeLoading(true).cacheOnDisc(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300)).build();
       
        // The labels are filled once from the starting item; nothing here updates them when the
        // page changes.
        tv_sp_desc.setText(arrayList.get(pagerPosition).getDescription());
        tv_price.setText("￥"+arrayList.get(pagerPosition).getPrice());
        tv_sku.setText("商品码:"+arrayList.get(pagerPosition).getSku());
        tv_name.setText(arrayList.get(pagerPosition).getName());
        tv_count.setText("数量:"+arrayList.get(pagerPosition).getTotal_count());
    }
    
    private void initviewpager() {
        HackyViewPager vp_baby = (HackyViewPager)findViewById(R.id.vp_baby);
        MyviewpagerAdapter myviewpagerAdapter = new MyviewpagerAdapter();
        vp_baby.setAdapter(myviewpagerAdapter);
        // setCurrentItem opens the pager on the same item that the labels describe.
        vp_baby.setCurrentItem(pagerPosition);
    }
    
    private class MyviewpagerAdapter extends PagerAdapter{

        private LayoutInflater inflater;
        public MyviewpagerAdapter() {
            inflater = getLayoutInflater();
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough to match them.
            return arg0 == (View)arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; addView below attaches it, and destroyItem later removes
            // that same view.
            View view = inflater.inflate(R.layout.viewpagerpic_item, null);
            ImageView pic_item = (ImageView)view.findViewById(R.id.pic_item);
           
            imageLoader.displayImage(arrayList.get(position).getImageurl(),pic_item,options);
            container.addView(view); 
            return view;
            
        }
        
    }

    
}
