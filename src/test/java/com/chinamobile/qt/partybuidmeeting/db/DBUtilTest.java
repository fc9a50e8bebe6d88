/*
 * Exercises the two local database helpers on the Robolectric application context. One test runs
 * insert, read, update, query and delete for login users and for class info. Another writes a
 * version-1 database under the same name by hand and checks that opening it through the helpers
 * keeps the old row, with the missing column read as null. The last checks that refreshing a
 * stored user reports success.
 */
package com.chinamobile.qt.partybuidmeeting.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.qt.partybuidmeeting.entity.ClassInfoBean;
import com.chinamobile.qt.partybuidmeeting.entity.LoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savesReadsUpdatesAndDeletes() {
        LoginUserDBUtil users = new LoginUserDBUtil(context);
        // A null id lets the database assign the key, which the update and delete below read back
        // from the queried bean.
        assertTrue(users.insertLoginBean(new LoginBean(null, "张三", "13800000000", "1")));
        LoginBean user = users.queryAllLoginBean().get(0);
        user.setUserType("2");
        assertTrue(users.updateNewsComment(user));
        assertEquals("2", users.queryNewsCommentById(user.getId()).getUserType());
        // The clause is passed to the helper with the name bound through the argument array rather
        // than written into the SQL.
        assertEquals(1, users.queryNewsCommentBySql("where USER_NAME = ?", new String[]{"张三"}).size());
        assertTrue(users.deleteNewsComment(user));
        assertNull(users.queryNewsCommentById(user.getId()));

        ClassInfoDBUtil classes = new ClassInfoDBUtil(context);
        assertTrue(classes.insertClassInfo(new ClassInfoBean(5L, 7)));
        // Id 5 is inserted again here with tab 8, and the tab-8 query below expects two rows, so
        // the list insert has to accept an id that already exists.
        assertTrue(classes.insertListClassInfo(java.util.Arrays.asList(new ClassInfoBean(5L, 8), new ClassInfoBean(6L, 8))));
        assertEquals(2, classes.queryClassInfoByQueryBuilder(8).size());
        ClassInfoBean info = classes.queryClassInfoById(6L);
        info.setTabid(9);
        assertTrue(classes.updateClassInfo(info));
        assertEquals(9, classes.queryClassInfoById(6L).getTabid());
        assertTrue(classes.deleteAll());
        assertTrue(classes.queryAllClassInfo().isEmpty());
    }

    @Test
    public void upgradeFromOlderSchemaKeepsData() {
        // A plain helper at version 1 under the production database name leaves a pre-upgrade file
        // on disk that LoginUserDBUtil then opens and must carry row 3 over from.
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, DbManager.DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // This old table has no user type column, which is why getUserType is expected to
                // be null after the helpers open it.
                db.execSQL("CREATE TABLE LOGIN_BEAN (_id INTEGER PRIMARY KEY, USER_NAME TEXT, MOBILE_TYPE TEXT)");
                db.execSQL("INSERT INTO LOGIN_BEAN VALUES (3, '李四', '13900000000')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening writably is what runs onCreate and writes the file; closing releases it before
        // the helpers open the same database.
        old.getWritableDatabase();
        old.close();

        LoginBean user = new LoginUserDBUtil(context).queryNewsCommentById(3);
        assertEquals("李四", user.getUserName());
        assertNull(user.getUserType());
        // A null-id insert shows the class info table is usable in the opened database as well.
        assertTrue(new ClassInfoDBUtil(context).insertClassInfo(new ClassInfoBean(null, 1)));
    }

    @Test
    public void refreshingAStoredLoginReportsSuccess() {
        LoginUserDBUtil users = new LoginUserDBUtil(context);
        users.insertLoginBean(new LoginBean(null, "王五", "13700000000", "1"));
        assertTrue(users.reFreshNewsComment(users.queryAllLoginBean().get(0)));
    }
}
