/*
 * Provides insert, delete, update, refresh and read calls for the LoginBean table through a
 * greenDAO session obtained from DbManager in the constructor. The session is held in a static
 * field that every constructor call replaces, so an instance must exist before any method runs.
 * Most writes catch exceptions and return false, but insertLoginBean and the refresh method let
 * them propagate.
 */
package com.chinamobile.qt.partybuidmeeting.db;

import android.content.Context;
import android.util.Log;

import com.chinamobile.qt.partybuidmeeting.entity.LoginBean;
import com.chinamobile.qt.partybuidmeeting.gen.DaoSession;

import java.util.List;

public class LoginUserDBUtil {
    private static DaoSession daoSession;
    private String TAG = "flag";

    public LoginUserDBUtil(Context context) {
        // The session is shared across instances, and all of them use the one from the latest
        // constructor call.
        daoSession = DbManager.getDaoSession(context);
    }


    /*---------------------------------------------------- 添加 更新 删除 语句 ---------------------------------------------------*/

    /**
     * 删除一条；
     *
     * @param newsCommentBean
     * @return
     */
    public boolean deleteNewsComment(LoginBean newsCommentBean) {
        boolean flag = false;
        try {
            // Any exception is printed and turned into a false result.
            daoSession.delete(newsCommentBean);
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
            daoSession.deleteAll(LoginBean.class);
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
     * @param newsCommentBean
     * @return
     */
    public boolean insertLoginBean(LoginBean newsCommentBean) {
        Boolean flag = false;
        // An exception from insert is not caught here; a returned row id of -1 is the only case
        // mapped to false.
        long i = daoSession.getLoginBeanDao().insert(newsCommentBean);
        if (i == -1) {
            flag = false;
        } else {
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
    public boolean insertListUser(final List<LoginBean> mList) {
        boolean flag = false;
        try {
            // The whole list goes in one transaction, so a failing insert leaves nothing committed
            // and yields false. A row with an existing key is replaced rather than duplicated.
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (LoginBean loginBean : mList) {
                        daoSession.insertOrReplace(loginBean);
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
     * @param loginBean
     * @return
     */

    public boolean updateNewsComment(LoginBean loginBean) {
        boolean flag = false;
        try {
            // update writes the bean's fields to the stored row that has its key; failures return
            // false.
            daoSession.update(loginBean);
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
     * @param loginBean
     * @return
     */
    public boolean reFreshNewsComment(LoginBean loginBean) {
        boolean flag = false;
        // Returns true once refresh returns; refresh errors are not caught.
        daoSession.refresh(loginBean);
        flag = true;
        return flag;
    }


    /*------------------------------------------------------ 查询 语句 ------------------------------------------------------*/

    /**
     * 查询所有
     *
     * @return
     */
    public List<LoginBean> queryAllLoginBean() {
        List<LoginBean> list = daoSession.loadAll(LoginBean.class);
        return list;
    }


    /**
     * 查询单个对象
     *
     * @param key
     * @return
     */
    public LoginBean queryNewsCommentById(long key) {
        // Returns null if no LoginBean has this key.
        return daoSession.load(LoginBean.class, key);
    }


    /*      查询
     *  queryRaw 通过拼接 SQL 语句来完成原始查询功能。
     **************/

    public List<LoginBean> queryNewsCommentBySql(String where, String[] selectionArg) {
        /*
         * 原始SQL查询，占位符使用selectionArg填充。
         */
        return daoSession.queryRaw(LoginBean.class, where, selectionArg);
    }
}
