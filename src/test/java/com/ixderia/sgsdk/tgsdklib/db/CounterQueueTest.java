/*
 * Checks how CounterQueue, once TGSDK.initialize has run, stores counter requests in a database
 * table and hands them back oldest first. The queue keeps only cacheable requests, drops the
 * oldest row once a row limit read from meta data is reached, and skips a row whose content is not
 * JSON. When the meta value is not a number, the limit falls back to 100.
 */
package com.ixderia.sgsdk.tgsdklib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.ixderia.sgsdk.AdTestSupport;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.request.CounterRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CounterQueueTest {
    private Activity activity;

    @Before
    public void setUp() {
        AdTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static CounterRequest request(int n, boolean cacheable) throws Exception {
        CounterRequest request = new CounterRequest(new JSONObject().put("n", n));
        // Set directly after construction, so each request's cacheable value is exactly what the
        // loop below chooses.
        request.cacheable = cacheable;
        return request;
    }

    @Test
    public void queueKeepsTheNewestUpToItsLimit() throws Exception {
        AdTestSupport.setMeta("counterLimit", "2");
        TGSDK.initialize(activity, "app1", "ch1");
        CounterQueue queue = CounterQueue.getInstance();
        // Requests 1 to 4 are added, and only n = 2 is marked not cacheable.
        for (int n = 1; n <= 4; n++) {
            queue.enqueue(request(n, n != 2));
        }
        // 2 is not cacheable; at the limit of 2 rows, 4 drops 1.
        CounterRequest first = queue.dequeue();
        CounterRequest second = queue.dequeue();
        assertEquals(3, first.content.getInt("n"));
        // Request 3 has id 2 and request 4 has id 3, so the uncacheable request 2 never took a row
        // id.
        assertEquals(2, first.id);
        assertTrue(first.cacheable);
        assertEquals(4, second.content.getInt("n"));
        assertEquals(3, second.id);
        assertNull(queue.dequeue());
        // A row whose content is not JSON is dropped, so the rows after it still come out.
        Field db = CounterQueue.class.getDeclaredField("db");
        db.setAccessible(true);
        ((SQLiteDatabase) db.get(queue)).execSQL("INSERT INTO counter_queue (content) VALUES ('not json')");
        queue.enqueue(request(5, true));
        // This null marks the skipped bad row rather than an empty queue, since the next call
        // still returns request 5.
        assertNull(queue.dequeue());
        assertEquals(5, queue.dequeue().content.getInt("n"));

        AdTestSupport.reset();
        AdTestSupport.setMeta("counterLimit", "many");
        TGSDK.initialize(activity, "app1", "ch1");
        Field limit = CounterQueue.class.getDeclaredField("LIMIT");
        limit.setAccessible(true);
        // LIMIT is static, so it is read with a null target after the second initialize has parsed
        // "many" and fallen back to 100.
        assertEquals(100, limit.get(null));
    }
}
