/*
 * Single access point for the app's DAOs. Each field pairs a DAO interface with a supplier that
 * constructs the concrete class. Each getter returns what its LazyValue yields, so callers depend
 * only on the interfaces. The factory itself is created through a holder class on the first
 * getInstance call.
 */
package com.dalsaria.euthenia.database.dao;

import com.dalsaria.euthenia.dao.ArchiveDao;
import com.dalsaria.euthenia.dao.CacheDao;
import com.dalsaria.euthenia.dao.CountDao;
import com.dalsaria.euthenia.dao.FavoriteDao;
import com.dalsaria.euthenia.dao.HistoryDao;
import com.dalsaria.euthenia.dao.ItemDao;
import com.dalsaria.euthenia.dao.ProgressDao;
import com.dalsaria.euthenia.dao.RecordDao;
import com.dalsaria.euthenia.dao.SettingDao;
import com.dalsaria.euthenia.util.callback.LazyValue;
import com.dalsaria.euthenia.util.callback.ResultSupplier;

public final class DaoFactory {
    /**
     * Each supplier builds a new DAO whenever it is called; how often LazyValue calls it depends
     * on LazyValue and its true argument, not on this class.
     */
    private LazyValue<SettingDao> adContentDao = new LazyValue<>(
            true,
            new ResultSupplier<SettingDao>() {
                @Override
                public SettingDao get() {
                    return new AdContentDao();
                }
            });

    private LazyValue<ItemDao> placementDao = new LazyValue<>(
            true,
            new ResultSupplier<ItemDao>() {
                @Override
                public ItemDao get() {
                    return new AdPlacementDao();
                }
            });

    private LazyValue<CountDao> advertisementDao = new LazyValue<>(
            true,
            new ResultSupplier<CountDao>() {
                @Override
                public CountDao get() {
                    return new AdvertisementDao();
                }
            });

    /**
     * Yields a FreqControlDao typed as CacheDao, reached only through getAdSlotDao.
     */
    private LazyValue<CacheDao> adSlotDao = new LazyValue<CacheDao>(
            true,
            new ResultSupplier<CacheDao>() {
                @Override
                public CacheDao get() {
                    return new FreqControlDao();
                }
            });

    /**
     * Yields a MonitorCacheDao typed as FavoriteDao, reached through getAdConfigDao.
     */
    private LazyValue<FavoriteDao> adConfigDao = new LazyValue<FavoriteDao>(
            true,
            new ResultSupplier<FavoriteDao>() {
                @Override
                public FavoriteDao get() {
                    return new MonitorCacheDao();
                }
            });

    private LazyValue<ProgressDao> adLogDao = new LazyValue<>(
            true,
            new ResultSupplier<ProgressDao>() {
                @Override
                public ProgressDao get() {
                    return new MonitorDao();
                }
            });

    /**
     * Yields a TransmitRequestDao typed as ArchiveDao, reached through getAdStateDao.
     */
    private LazyValue<ArchiveDao> adStateDao = new LazyValue<>(
            true,
            new ResultSupplier<ArchiveDao>() {
                @Override
                public ArchiveDao get() {
                    return new TransmitRequestDao();
                }
            });


	private LazyValue<RecordDao> appIconDao = new LazyValue<>(
			true,
			new ResultSupplier<RecordDao>() {
				@Override
				public RecordDao get() {
					return new AppIconDao();
				}
			});

	private LazyValue<HistoryDao> adCacheDao = new LazyValue<>(
			true,
			new ResultSupplier<HistoryDao>() {
				@Override
				public HistoryDao get() {
					return new LocationDao();
				}
			});

    /**
     * INSTANCE is built when InstanceHolder is first initialized, which happens on the first
     * getInstance call, and JVM class initialization runs that creation once even across threads.
     */
    private static class InstanceHolder {
        private static DaoFactory INSTANCE = new DaoFactory();
    }

    public static DaoFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain the factory.
     */
    private DaoFactory() {
    }

    /**
     * Each getter returns its field's LazyValue result typed by interface; for example,
     * getAdLogDao hands out the MonitorDao built by the adLogDao supplier.
     */
    public SettingDao getAdContentDao() {
        return this.adContentDao.get();
    }

    public ItemDao getPlacementDao() {
        return this.placementDao.get();
    }

   public CountDao getAdvertisementDao() {
       return this.advertisementDao.get();
   }

    public CacheDao getAdSlotDao() {
        return this.adSlotDao.get();
    }

    public FavoriteDao getAdConfigDao() {
        return this.adConfigDao.get();
    }

    public ProgressDao getAdLogDao() {
        return this.adLogDao.get();
    }

    public ArchiveDao getAdStateDao() {
        return this.adStateDao.get();
    }

    public RecordDao getAppIconDao() {
        return this.appIconDao.get();
    }

	/**
	 * Returns the LocationDao supplied for adCacheDao, typed as HistoryDao.
	 */
	public HistoryDao getAdCacheDao() {
		return this.adCacheDao.get();
	}
}
