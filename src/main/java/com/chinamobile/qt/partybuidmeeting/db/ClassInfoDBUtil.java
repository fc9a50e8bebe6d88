/*
 * Wraps a greenDAO session for the ClassInfoBean table. The constructor fetches the session from
 * DbManager, the write methods turn most failures into a false return, and the read methods hand
 * the session's results straight back. The session lives in a static field, so every instance uses
 * whichever session the last constructor stored, and an instance must be built before any method
 * runs.
 */
package com.chinamobile.qt.partybuidmeeting.db;

import android.content.Context;
import android.util.Log;

import com.chinamobile.qt.partybuidmeeting.entity.ClassInfoBean;
import com.chinamobile.qt.partybuidmeeting.gen.ClassInfoBeanDao;
import com.chinamobile.qt.partybuidmeeting.gen.DaoSession;

import java.util.List;

public class ClassInfoDBUtil {

    private static DaoSession daoSession;
    private String TAG = "flag";

     public ClassInfoDBUtil(Context context) {
        // Each new instance overwrites the shared static session, including the one that earlier
        // instances use.
        daoSession = DbManager.getDaoSession(context);
    }


    /*---------------------------------------------------- 添加 更新 删除 语句 ---------------------------------------------------*/

    /**
     * 删除一条；
     *
     * @param classInfoBean
     * @return
     */
    public boolean deleteClassInfo(ClassInfoBean classInfoBean) {
        boolean flag = false;
        // Any exception from the delete is printed and reported as false rather than thrown.
        try {
            daoSession.delete(classInfoBean);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /***
     * 删除所有
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            //删除所有执行
            daoSession.deleteAll(ClassInfoBean.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }


    /***
     * 插入一条
     *
     * @param classInfoBean
     * @return
     */
    public boolean insertClassInfo(ClassInfoBean classInfoBean) {
        Boolean flag = false;
        // This call is not in a try block, so an exception from insert reaches the caller; only a
        // returned row id of -1 maps to false.
        long i = daoSession.getClassInfoBeanDao().insert(classInfoBean);
        if(i==-1){
            flag = false;
        }else {
            flag = true;
        }
        Log.i(TAG, "-------插入一条的结果为" + flag);
        return flag;
    }



    /***
     * 批量插入数据
     *
     * @param mList
     * @return
     */
    public boolean insertListClassInfo(final List<ClassInfoBean> mList) {
        boolean flag = false;
        try {
            // All rows go in one transaction, so if any insert throws, runInTx does not commit,
            // the exception is caught below and the method returns false. insertOrReplace
            // overwrites an existing row with the same key, so duplicates in mList end with the
            // last one. An empty list commits nothing and returns true.
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (ClassInfoBean classInfoBean : mList) {
                        daoSession.insertOrReplace(classInfoBean);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /***
     * 更新一条
     *
     * @param classInfoBean
     * @return
     */

    public boolean updateClassInfo(ClassInfoBean classInfoBean) {
        boolean flag = false;
        try {
            daoSession.update(classInfoBean);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 刷新
     *
     * @param classInfoBean
     * @return
     */
    public boolean reFreshClassInfo(ClassInfoBean classInfoBean) {
        boolean flag = false;
        // Reloads the bean's fields from its stored row. The result is always true, and any
        // exception from refresh goes to the caller.
        daoSession.refresh(classInfoBean);
        flag = true;
        return flag;
    }


    /*------------------------------------------------------ 查询 语句 ------------------------------------------------------*/

    /**
     * 查询所有
     *
     * @return
     */
    public List<ClassInfoBean> queryAllClassInfo() {
        List<ClassInfoBean> list = daoSession.loadAll(ClassInfoBean.class);
        return list;
    }


    /**
     * 查询单个对象
     *
     * @param key
     * @return
     */
    public ClassInfoBean queryClassInfoById(long key) {
        // Returns null when no row has this primary key.
        return daoSession.load(ClassInfoBean.class, key);
    }


    /*      查询
     *  queryRaw 通过拼接 SQL 语句来完成原始查询功能。
     **************/

    public List<ClassInfoBean> queryClassInfoBySql(String where, String[] selectionArg) {
        /*
         * 原始SQL查询，占位符使用selectionArg填充。
         */
        return daoSession.queryRaw(ClassInfoBean.class, where, selectionArg);
    }


    /**
     * QueryBuilder 的查询
     *
     * @return
     */
    public List<ClassInfoBean> queryClassInfoByQueryBuilder(long tabId) {
        // Returns every row whose Tabid equals tabId, or an empty list when none match.
        return daoSession.queryBuilder(ClassInfoBean.class)
                .where(ClassInfoBeanDao.Properties.Tabid.eq(tabId))
                .list();
    }
}
