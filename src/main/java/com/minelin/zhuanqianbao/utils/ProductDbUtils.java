/*
 * Singleton wrapper around an xUtils DbManager that stores Product rows in a database named
 * huizhuan, inside a folder of the same name on external storage. getInstance returns the one
 * instance built by the holder class, and that instance's field initializers open the database.
 * Every operation catches DbException, prints the stack trace and falls back to a default: nothing
 * for writes, 0 for the count, null for lookups and lists.
 */
package com.minelin.zhuanqianbao.utils;

import android.os.Environment;

import com.minelin.zhuanqianbao.network.Product;

import java.io.File;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ProductDbUtils {

    /**
     * Read when the singleton is created, so the database folder stays fixed for the life of the
     * process.
     */
    String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("huizhuan")//创建数据库的名称
            .setDbDir(new File(DATABASE_PATH + "/huizhuan")) // 数据库存储地址
            .setDbVersion(1)//数据库版本号
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                }
            });//数据库更新操作
    /**
     * Field order matters: daoConfig is initialized above this line, so it is ready when getDb
     * runs.
     */
    private DbManager db = x.getDb(daoConfig);

    private ProductDbUtils() { }

    public static ProductDbUtils getInstance() {
        return ProductDbUtils.SingletonHolder.instance;
    }


    /**
     * 单例持有者
     */
    private static class SingletonHolder {

        /**
         * The JVM initializes this holder only on the first getInstance call, so the instance is
         * created lazily and only once, even if several threads call at the same time.
         */
        private static ProductDbUtils instance = new ProductDbUtils();

    }

    /**
     * 添加商品或更新商品
     */
    public void addOrUpdateProduct(Product product){
        try {
            // Inserts the product, or updates the row with the same id if one exists.
            db.saveOrUpdate(product);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量添加商品或更新商品
     */
    public void addOrUpdateProduct(List<Product> list){
        // Saves items one by one with no shared transaction; a failing item is logged and the loop
        // continues, so items already saved stay saved.
        for (Product product : list) {
            addOrUpdateProduct(product);
        }
    }

    /**
     * 删除商品
     */
    public void removeProduct(Product product){
        try {
            db.delete(product);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除商品
     */
    public void removeProduct(String productId){
        try {
            // Deletes by primary key; an id with no matching row simply removes nothing.
            db.deleteById(Product.class, productId);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Product总数
     */
    public long getProductCount(){
        long count = 0;
        try {
            // On error the count stays 0, which looks the same as an empty table.
            count = db.selector(Product.class).count();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 通过id查询Product
     */
    public Product getProductById(String productId){
        Product product = null;
        try {
            // Null both when no row has this id and when the query fails.
            product = db.findById(Product.class, productId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return product;
    }

    /**
     * 通过merchantId、startIndex和pageNum获取Product列表
     */
    public List<Product> getAllProduct(String merchantId, int startIndex, int pageNum){
        List<Product> dbModels = null;
        try {
            // offset skips startIndex rows and limit caps the page size: startIndex 20 with
            // pageNum 10 returns at most the 21st to 30th rows for that merchant.
            dbModels = db.selector(Product.class)
                    .where("merchantId","==",merchantId)
                    .limit(pageNum).offset(startIndex)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dbModels;
    }
}
