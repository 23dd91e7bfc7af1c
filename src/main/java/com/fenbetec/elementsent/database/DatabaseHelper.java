/*
 * Wraps one ORMLite SQLite database file, named by the constructor argument, and hands out a Dao
 * per model class. onCreate creates tables only when that file is the local message database,
 * making its two message tables; other names get no tables here. Most Dao getters cache the first
 * Dao ORMLite returns and keep returning it, logging and returning null on SQLException;
 * getMessagesDao asks ORMLite on every call. The name constants give the database files used with
 * this helper, and getDBPath picks their directory from the API environment.
 */
package com.fenbetec.elementsent.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.fenbetec.elementsent.model.Category;
import com.fenbetec.elementsent.model.ElementsMessage;
import com.fenbetec.elementsent.model.Event;
import com.fenbetec.elementsent.model.EventSession;
import com.fenbetec.elementsent.model.Gift;
import com.fenbetec.elementsent.model.GiftVoucher;
import com.fenbetec.elementsent.model.KeeweeMessage;
import com.fenbetec.elementsent.model.MallsRewardDao;
import com.fenbetec.elementsent.model.News;
import com.fenbetec.elementsent.model.NewsCategories;
import com.fenbetec.elementsent.model.NewsExtra;
import com.fenbetec.elementsent.model.NewsTiers;
import com.fenbetec.elementsent.model.ReceivedMessage;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.Shop;
import com.fenbetec.elementsent.model.ShopForEarn;
import com.fenbetec.elementsent.model.Zone;
import com.fenbetec.elementsent.utils.ApiManager;
import com.fenbetec.elementsent.utils.Logger;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {


    /**
     * File names passed as appName to the constructor; onCreate compares getDatabaseName() with
     * MESSAGE_DB_LOCAL exactly, so the strings must match.
     */
    public static final String NEWS_DB = "news.db";
    public static final String SHOP_DB = "shop.db";
    public static final String SHOP_FOR_EARN_DB = "shopforearn.db";
    public static final String MESSAGE_DB = "message.db";
    public static final String MESSAGE_DB_LOCAL = "message_local.db";
    public static final String REWARD_DB = "rewards.db";
    public static final String MALLS_REWARD_DB = "mallsreward.db";
    public static final String EVENT_DB = "ecrmevent.db";


    /**
     * Passed to SQLiteOpenHelper; a higher value on an existing file makes the framework call
     * onUpgrade with the old and new versions on the next open.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Dao caches, null until a getter succeeds; a failed getDao leaves the field null, so the next
     * call tries again.
     */
    private Dao<News, Integer> newsDao = null;
    private Dao<NewsCategories, Integer> newsCategoriesDao = null;
    private Dao<NewsTiers, Integer> newsTiersDao = null;

    private Dao<Shop, Integer> shopDao = null;
    private Dao<ShopForEarn, Integer> shopForEarnDao = null;
    private Dao<ElementsMessage, Integer> messagesDao = null;
    private Dao<KeeweeMessage, Integer> keeweeMessageDao = null;
    private Dao<ReceivedMessage, Integer> messagesReadDao = null;
    private Dao<Category, Integer> categoryDao = null;
    private Dao<Zone, Integer> zoneDao = null;
    private Dao<Reward, Integer> rewardDao = null;
    private Dao<Gift, Integer> giftDao = null;
    private Dao<MallsRewardDao, Integer> mallRewardDao = null;
    private Dao<Event, Integer> eventDao = null;
    private Dao<EventSession, Integer> eventSessionDao = null;
    private Dao<GiftVoucher, Integer> giftVoucherDao = null;
    private Dao<NewsExtra, Integer> newsExtraDao = null;

    /**
     * appName becomes the database file name; a null cursor factory selects SQLite's default one.
     */
    public DatabaseHelper(Context context, String appName) {
        super(context, appName, null, DATABASE_VERSION);
    }

    /**
     * Picks the databases directory from the environment string. "prod" selects one directory,
     * while "DEV" and any other value, including "PROD" because equals is case-sensitive, fall
     * back to the default one. Each result ends with a slash, ready for a file name to be
     * appended.
     */
    public static String getDBPath(){
        String enviorment = ApiManager.getEnviorment();
        String preference = "";
        if (enviorment.equals("DEV")) {
            preference =  "/data/data/com.fenbetec.elementsent/databases/";
        } else if (enviorment.equals("prod")) {
            preference =  "/data/data/com.fenbetec.elements/databases/";
        }
        else {
            preference =  "/data/data/com.fenbetec.elementsent/databases/";
        }
        return preference;
    }

    /**
     * Forms the path by plain concatenation, so directory must end with a separator, as
     * getDBPath's values do; it logs and returns whether that file exists.
     */
    private boolean checkDatabase(String directory,String appName) {
        String DB_NAME = directory+appName;
        File dbFile = new File(DB_NAME);
        Logger.Rlog().i(DatabaseHelper.class.getName(),"DB Exist : "+(dbFile.exists()));
        return dbFile.exists();
    }

    /**
     * SQLiteOpenHelper calls this only when the file is first created. Errors are logged, not
     * rethrown, so the open still succeeds even if a table could not be made.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

        if(getDatabaseName().equals(MESSAGE_DB_LOCAL)){
            try {
              TableUtils.createTable(connectionSource,KeeweeMessage.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            } catch (Exception e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }

            // A separate try means a failure on the first table does not stop this one from being
            // created.
            try {
                TableUtils.createTable(connectionSource,ReceivedMessage.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            } catch (Exception e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }

        }

    }

    /**
     * i and i2 are the old and new versions. Statements run in list order. An android SQLException
     * is logged and rethrown as RuntimeException, which fails the open; SQLiteOpenHelper runs
     * onUpgrade in a transaction, so the version number is not advanced.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource source, int i, int i2) {
        try {
            List<String> allSql = new ArrayList<String>();
            for (String sql : allSql) {
                db.execSQL(sql);
            }
        } catch (android.database.SQLException e) {
            Logger.Rlog().e("exception during onUpgrade", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Lazy pattern shared by the getters below: the first call asks ORMLite's getDao; on
     * SQLException the field stays null and null is returned, so callers must check for null.
     */
    public Dao<NewsTiers, Integer> getNewsTiersDao() {
        if (newsTiersDao == null) {
            try {
                newsTiersDao = getDao(NewsTiers.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return newsTiersDao;
    }

    public Dao<NewsCategories, Integer> getNewsCategoriesDao() {
        if (newsCategoriesDao == null) {
            try {
                newsCategoriesDao = getDao(NewsCategories.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return newsCategoriesDao;
    }

    public Dao<News, Integer> getNewsDao() {
        if (newsDao == null) {
            try {
                newsDao = getDao(News.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return newsDao;
    }
    public Dao<NewsExtra, Integer> getNewsExtraDao() {
        if (newsExtraDao == null) {
            try {
                newsExtraDao = getDao(NewsExtra.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return newsExtraDao;
    }

    public Dao<GiftVoucher, Integer> getGiftVoucherDao() {
        if (giftVoucherDao == null) {
            try {
                giftVoucherDao = getDao(GiftVoucher.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return giftVoucherDao;
    }

    public Dao<Shop, Integer> getShopDao(){
        if (shopDao == null) {
            try {
                shopDao = getDao(Shop.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return shopDao;
    }

    public Dao<ShopForEarn, Integer> getShopForEarnDao() {
        if (shopForEarnDao == null) {
            try {
                shopForEarnDao = getDao(ShopForEarn.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return shopForEarnDao;
    }

    /**
     * No null check here: getDao runs on every call and overwrites the field, and on SQLException
     * the Dao from an earlier successful call, or null, is returned.
     */
    public Dao<ElementsMessage, Integer> getMessagesDao() {
        try {
            messagesDao = getDao(ElementsMessage.class);
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
        return messagesDao;
    }

    public Dao<ReceivedMessage, Integer> getReadMessagesDao(){
        // The if without braces covers only the try statement, so the return runs whether or not a
        // Dao was fetched.
        if(messagesReadDao == null)
        try {
            messagesReadDao = getDao(ReceivedMessage.class);
        } catch (SQLException e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
        return messagesReadDao;
    }

    public Dao<Category, Integer> getCategoryDao() {
        if (categoryDao == null) {
            try {
                categoryDao = getDao(Category.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return categoryDao;
    }
    public Dao<Zone, Integer> geZoneDao() {
        if (zoneDao == null) {
            try {
                zoneDao = getDao(Zone.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return zoneDao;
    }

    /**
     * Backs one of the two tables that onCreate makes for the local message database; for other
     * database files that table is not created here.
     */
    public Dao<KeeweeMessage, Integer> getKeeweeMessageDAO() {
        if (keeweeMessageDao == null) {
            try {
                keeweeMessageDao = getDao(KeeweeMessage.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }

        return keeweeMessageDao;
    }

    public Dao<Reward, Integer> getRewardDao(){
        if (rewardDao == null) {
            try {
                rewardDao = getDao(Reward.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return rewardDao;
    }

    /**
     * Here MallsRewardDao is the stored model class, so the result is a Dao over that class with
     * Integer ids.
     */
    public Dao<MallsRewardDao, Integer> getMallsRewardDao(){
        if (mallRewardDao == null) {
            try {
                mallRewardDao = getDao(MallsRewardDao.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return mallRewardDao;
    }

    public Dao<Gift, Integer> getGiftDao(){
        if (giftDao == null) {
            try {
                giftDao = getDao(Gift.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return giftDao;
    }

    /**
     * Event and EventSession have separate caches; fetching one does not create the other.
     */
    public Dao<Event, Integer> getEventDao () {
        if (eventDao == null) {
            try {
                eventDao = getDao(Event.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return eventDao;
    }

    /**
     * Same lazy pattern as above, and the last cached getter.
     */
    public Dao<EventSession, Integer> getEventSessionDao() {
        if (eventSessionDao == null) {
            try {
                eventSessionDao = getDao(EventSession.class);
            } catch (SQLException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }
        return eventSessionDao;
    }



}
