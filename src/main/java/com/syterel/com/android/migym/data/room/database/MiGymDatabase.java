/*
 * Declares the Room database with fourteen entity tables and fifteen abstract DAO getters that
 * Room implements; eventDao and favoriteDao both work on the events table. One shared instance is
 * kept in a static field. getDatabase builds it on first use and resetDatabase closes and clears
 * it, and both are synchronized on the class so they cannot interleave. DAOs obtained before a
 * reset stay bound to the closed instance, so callers need getDatabase again afterwards. The
 * schema is version 1 and exportSchema is off.
 */
package com.syterel.com.android.migym.data.room.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.syterel.com.android.migym.data.room.dao.ArticleDao;
import com.syterel.com.android.migym.data.room.dao.BookItDao;
import com.syterel.com.android.migym.data.room.dao.ChainFeatureDao;
import com.syterel.com.android.migym.data.room.dao.EventDao;
import com.syterel.com.android.migym.data.room.dao.FavoriteDao;
import com.syterel.com.android.migym.data.room.dao.FreeTrialPassDao;
import com.syterel.com.android.migym.data.room.dao.GymDao;
import com.syterel.com.android.migym.data.room.dao.HomeScreenImageDao;
import com.syterel.com.android.migym.data.room.dao.HomeTileDao;
import com.syterel.com.android.migym.data.room.dao.MembershipCardDao;
import com.syterel.com.android.migym.data.room.dao.MembershipDataDao;
import com.syterel.com.android.migym.data.room.dao.NewsAndInfoCategoryDao;
import com.syterel.com.android.migym.data.room.dao.NotificationDao;
import com.syterel.com.android.migym.data.room.dao.PhoneDao;
import com.syterel.com.android.migym.data.room.dao.PromotionDao;
import com.syterel.com.android.migym.data.room.entity.Article;
import com.syterel.com.android.migym.data.room.entity.BookIt;
import com.syterel.com.android.migym.data.room.entity.ChainFeature;
import com.syterel.com.android.migym.data.room.entity.Event;
import com.syterel.com.android.migym.data.room.entity.FreeTrialPass;
import com.syterel.com.android.migym.data.room.entity.Gym;
import com.syterel.com.android.migym.data.room.entity.HomeScreenImage;
import com.syterel.com.android.migym.data.room.entity.HomeTile;
import com.syterel.com.android.migym.data.room.entity.MembershipCard;
import com.syterel.com.android.migym.data.room.entity.MembershipData;
import com.syterel.com.android.migym.data.room.entity.NewsAndInfoCategory;
import com.syterel.com.android.migym.data.room.entity.Notification;
import com.syterel.com.android.migym.data.room.entity.Phone;
import com.syterel.com.android.migym.data.room.entity.Promotion;

/**
 * The app's Room database. Screens read it on the main thread, as the repository's callers do.
 */
@Database(entities = {Article.class, BookIt.class, ChainFeature.class, Event.class, FreeTrialPass.class, Gym.class,
        HomeScreenImage.class, HomeTile.class, MembershipCard.class, MembershipData.class, NewsAndInfoCategory.class,
        Notification.class, Phone.class, Promotion.class}, version = 1, exportSchema = false)
public abstract class MiGymDatabase extends RoomDatabase {
    // Shared instance; null before the first getDatabase call and after resetDatabase.
    private static MiGymDatabase database;

    // Room generates the implementation behind each abstract DAO getter and binds it to this
    // database instance.
    public abstract ArticleDao articleDao();

    public abstract MembershipDataDao membershipDataDao();

    public abstract BookItDao bookItDao();

    public abstract ChainFeatureDao chainFeatureDao();

    public abstract EventDao eventDao();

    // Queries the same events table as eventDao, split by the isSaved flag.
    public abstract FavoriteDao favoriteDao();

    public abstract FreeTrialPassDao freeTrialPassDao();

    public abstract GymDao gymDao();

    public abstract HomeScreenImageDao homeScreenImageDao();

    public abstract MembershipCardDao membershipCardDao();

    public abstract NewsAndInfoCategoryDao newsAndInfoCategoryDao();

    public abstract NotificationDao notificationDao();

    public abstract PromotionDao promotionDao();

    public abstract HomeTileDao homeTileDao();

    public abstract PhoneDao phoneDao();

    // Being synchronized means two threads calling at the same time still build only one database.
    public static synchronized MiGymDatabase getDatabase(Context context) {
        if (database == null) {
            // Builds on the application context, so the instance holds no Activity.
            // allowMainThreadQueries stops Room from throwing when a query runs on the main
            // thread. The name migym.db fixes which file on disk is opened.
            database = Room.databaseBuilder(context.getApplicationContext(), MiGymDatabase.class, "migym.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return database;
    }

    /** Closes the database and forgets it, so the next getDatabase opens it again. */
    public static synchronized void resetDatabase() {
        if (database != null) {
            // Closing and then nulling the field makes the next getDatabase open a fresh instance
            // on the same file; the data on disk is kept.
            database.close();
            database = null;
        }
    }
}
