package com.dalsaria.euthenia.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentValues;

import com.dalsaria.euthenia.ad.base.core.AdPosition;
import com.dalsaria.euthenia.ad.base.exception.ApiException;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.ad.model2.Advertisement;
import com.dalsaria.euthenia.ad.model2.FreqControl;
import com.dalsaria.euthenia.ad.model2.TransmitRequest;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.util.TimeUtil;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the ad jobs rest on: which placements are eligible, frequency counting, the DAOs' upsert and delete. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class) // the SDK alone, without the app's start-up sync
public class AdRulesTest {

    /**
     * One day in milliseconds.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final DaoFactory daos = DaoFactory.getInstance();
    private long now;

    @Before
    public void setUp() {
        DalsariaAdManager.getInstance().createSplashAdContainer(RuntimeEnvironment.getApplication());
        now = System.currentTimeMillis();
    }

    /** One splash placement for ad 1 with the given window, expiry and caps (scope 1: per app). */
    private void store(long open, long close, Long expiry, int daily, int total) throws Throwable {
        Advertisement ad = new Advertisement();
        ad.setAdId(1L);
        ad.setAdPosition(AdPosition.SPLASH.getValue());
        ad.setOpenDate(open);
        ad.setCloseDate(close);
        // Despite the name, this stores the ad by its key. A second store updates the same row, as
        // upsertUpdatesByKeyAndKeepsDisplayCounts shows.
        daos.getAdvertisementDao().deleteEntity(ad);
        AdPlacement placement = new AdPlacement();
        placement.setPlacementId(10L);
        placement.setAdId(1L);
        placement.setAdKey("K");
        placement.setFreqScope(1);
        placement.setPTime(now);
        // A null expiry or one in the past leaves the placement eligible. An expiry still ahead
        // makes it ineligible.
        placement.setTimeStamp(expiry);
        placement.setFromPackageName(DalsariaAdManager.getInstance().getPackageName());
        daos.getPlacementDao().deleteEntity(placement);
        FreqControl freq = new FreqControl();
        freq.setAdId(1L);
        freq.setFreqScope(1);
        freq.setDailyFreq(daily);
        freq.setTotalFreq(total);
        daos.getAdSlotDao().deleteEntity(freq);
    }

    private int eligible() throws Throwable {
        return daos.getPlacementDao().queryByPosition(AdPosition.SPLASH).size();
    }

    private void display(int times) throws Throwable {
        for (int i = 0; i < times; i++) {
            // Each removeById(10L) counts one display of placement 10 and throws ApiException once
            // a cap is reached.
            daos.getAdSlotDao().removeById(10L);
        }
    }

    private void assertCapped() throws Throwable {
        try {
            display(1);
            // fail throws AssertionError, which the ApiException catch below does not swallow.
            fail("a display past the cap is refused");
        } catch (ApiException expected) {
        }
    }

    private void nextDay() throws Throwable {
        ContentValues values = new ContentValues();
        // Backdating daily_freq_time by a day makes the stored daily count yesterday's, so today's
        // count starts over. The null clause updates every row.
        values.put("daily_freq_time", TimeUtil.getToday() - DAY);
        daos.getAdSlotDao().updateValues(values, null, null);
    }

    @Test
    public void dailyCapResetsEachDay() throws Throwable {
        // A total cap of 0 sets no total limit: four displays over two days are accepted.
        store(0, now + DAY, null, 2, 0);
        display(2);
        // Two displays reach the daily cap of 2, so the placement drops out until the next day.
        assertEquals(0, eligible());
        assertCapped();
        nextDay();
        assertEquals(1, eligible());
        display(2);
        assertCapped();
    }

    @Test
    public void bothCapsCountEachDisplayOnce() throws Throwable {
        // With caps of 3 per day and 5 in total, day one takes 3 displays and day two only 2. That
        // leaves daily count 2 and total 5, so each display is counted once in each.
        store(0, now + DAY, null, 3, 5);
        display(3);
        assertCapped();
        nextDay();
        display(2);
        assertCapped();
        FreqControl freq = daos.getAdSlotDao().queryFirst(null, null, null, null);
        assertEquals(2, freq.getDailyFreqCountOrDefault(0));
        assertEquals(5, freq.getTotalFreqCountOrDefault(0));
    }

    @Test
    public void onlyPlacementsInsideTheirDateWindowAndPastTheirExpiryAreEligible() throws Throwable {
        // Each store replaces the same ad and placement, so only the latest window and expiry are
        // checked.
        store(now + DAY, now + 2 * DAY, null, 0, 9);
        assertEquals("not open yet", 0, eligible());
        store(0, now - 1, null, 0, 9);
        assertEquals("closed", 0, eligible());
        store(0, now + DAY, now + DAY, 0, 9);
        assertEquals("expiry ahead", 0, eligible());
        store(0, now + DAY, now - 1, 0, 9);
        assertEquals(1, eligible());
    }

    @Test
    public void upsertUpdatesByKeyAndKeepsDisplayCounts() throws Throwable {
        store(0, now + DAY, null, 0, 3);
        display(2);
        // Stored again with a later close date: the ad row is updated, not duplicated, and the two
        // displays counted so far are kept.
        store(0, now + 2 * DAY, null, 0, 3);
        assertEquals(1, daos.getAdvertisementDao().queryList(null, null, null, null).size());
        Advertisement ad = (Advertisement) daos.getAdvertisementDao().queryFirst(null, null, null, null);
        assertEquals(now + 2 * DAY, (long) ad.getCloseDate());
        assertEquals(2, daos.getAdSlotDao().queryFirst(null, null, null, null).getTotalFreqCountOrDefault(0));
    }

    @Test
    public void deleteByKeyRemovesOnlyTheGivenRows() throws Throwable {
        TransmitRequest kept = new TransmitRequest();
        TransmitRequest sent = new TransmitRequest();
        daos.getAdStateDao().insertList(Arrays.asList(kept, sent));
        // Only the row matching the given entity's key is removed, and the count of removed rows
        // is returned.
        assertEquals(1, daos.getAdStateDao().deleteListByKey(Collections.singletonList(sent)));
        assertNull(daos.getAdStateDao().queryByEntity(sent));
        assertEquals(kept.getUuid(), daos.getAdStateDao().queryFirst(null, null, null, null).getUuid());

        store(0, now + DAY, null, 0, 3);
        // Only id 10 exists, so one row is removed and the missing id 11 is ignored.
        assertEquals(1, daos.getPlacementDao().deleteByIds(new Long[]{10L, 11L}));
        assertEquals(0, eligible());
    }
}
