package ru.sysavik.client.persistence_impl.db;

import androidx.room.RoomDatabase;

import app.dao.BriveViaDao;
import app.dao.FeatureToggleDao;
import app.dao.OrderStatusDao;
import app.dao.RecentSearchDao;
import app.profile.deps.FeatureDependencies;

/**
 * The app's Room database (tables limit_phone, recent_search_data, feature_toggle, order_status).
 * Room builds {@link AppDatabase_Impl} from this class by name. The graph hands it out as FeatureDependencies.
 */
public abstract class AppDatabase extends RoomDatabase implements FeatureDependencies {

    public abstract OrderStatusDao orderStatusDao();

    public abstract FeatureToggleDao featureToggleDao();

    public abstract BriveViaDao briveViaDao();

    public abstract RecentSearchDao recentSearchDao();

    @Override
    public OrderStatusDao getFeatureApi() {
        return orderStatusDao();
    }

    @Override
    public FeatureToggleDao getRouter() {
        return featureToggleDao();
    }

    @Override
    public BriveViaDao getAnalyticsApi() {
        return briveViaDao();
    }

    @Override
    public RecentSearchDao getResourceProvider() {
        return recentSearchDao();
    }
}
