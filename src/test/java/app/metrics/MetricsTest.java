/*
 * Robolectric tests for measurement and settings helpers: settings parsing and expiry, GIF and
 * colour decoding, parcels, priority ordering, task runners that talk to a remote service, config
 * flags, log dispatch and package name lookup. All tests share one MeasurementHost whose config
 * reads the `config` map, and a fake RemoteService that answers from its arguments and records
 * sent properties in `sent`. Tasks that need the service see it only after a test assigns it to
 * the service client's proxy.
 */
package app.metrics;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.os.*;
import android.util.Log;
import app.gif.*;
import app.json.TokenReader;
import app.load.EncodeOptions;
import app.measurement.*;
import app.settings.model.Settings;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MetricsTest {
    /**
     * Config lookups use the key "app/key"; keys not put here return null.
     */
    private final Map<String, String> config = new HashMap<>();
    private final MeasurementHost host =
            new MeasurementHost(new MeasurementConfig((app, key) -> config.get(app + "/" + key)), new AppIdentity("app"));
    private final List<Object> sent = new ArrayList<>();

    /**
     * Answers list requests with one active property built from the given name and origin, with
     * value 2.5. It records every property it is sent and derives the instance id as "id-" plus
     * the app id.
     */
    private final RemoteService service = new RemoteService() {
        public List<ConditionalProperty> listConditionalProperties(String n, String o, AppMetadata m) {
            return Arrays.asList(new ConditionalProperty(m.appId, o, new UserAttributeParcel(n, 1, 2.5, o), 5, true));
        }
        public List<ConditionalProperty> listConditionalPropertiesFor(String a, String n, String o) { return null; }
        public void setConditionalProperty(ConditionalProperty p, AppMetadata m) { sent.add(p); }
        public String getAppInstanceId(AppMetadata m) { return "id-" + m.appId; }
    };

    /**
     * `extra` goes before the "app" member, so a non-empty value must end with a comma.
     */
    private static JSONObject settingsJson(String extra) throws JSONException {
        return new JSONObject("{" + extra + "\"app\":{\"status\":\"s\",\"url\":\"u\",\"reports_url\":\"r\","
                + "\"ndk_reports_url\":\"n\"},\"session\":{},\"features\":{}}");
    }

    /**
     * With no optional members: version 0, cache duration 3600, eight custom exception events,
     * report collection on, ANR collection off, no update required. A document missing "app"
     * throws JSONException.
     */
    @Test public void settingsDefaults() throws Exception {
        Settings st = SettingsParser.INSTANCE.parseSettings(new app.time.TimeSource() {}, settingsJson(""));
        assertEquals(0, st.settingsVersion);
        assertEquals(3600, st.cacheDuration);
        assertEquals(8, st.sessionSettings.maxCustomExceptionEvents);
        assertTrue(st.featureSettings.collectReports);
        assertFalse(st.featureSettings.collectAnrs);
        assertFalse(st.appSettings.updateRequired);
        try {
            SettingsParser.INSTANCE.parseSettings(null, new JSONObject("{\"session\":{},\"features\":{}}"));
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test public void settingsExpiry() throws Exception {
        long before = System.currentTimeMillis();
        Settings st = SettingsParser.INSTANCE.parseSettings(new app.time.TimeSource() {}, settingsJson("\"cache_duration\":10,"));
        // A cache_duration of 10 seconds puts expiry 10,000 ms after parse time, so the result
        // lies between the times taken before and after. An explicit expires_at is used unchanged,
        // even with a null time source.
        assertTrue(st.expiresAtMillis >= before + 10_000 && st.expiresAtMillis <= System.currentTimeMillis() + 10_000);
        assertEquals(1234L, SettingsParser.INSTANCE.parseSettings(null, settingsJson("\"expires_at\":1234,")).expiresAtMillis);
    }

    @Test public void gifEncoderWritesSourceBytes() throws Exception {
        byte[] data = {1, 2, 3, 4};
        GifImage gif = new GifImage(new GifDecoder(ByteBuffer.wrap(data)));
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.gif");
        // The GIF is written back as its source bytes. Writing fails, returning false, when the
        // target sits under a path that is a regular file.
        assertTrue(SettingsParser.INSTANCE.encodeGif((app.engine.ResourceHandle<GifImage>) () -> gif, f, new EncodeOptions()));
        assertArrayEquals(data, Files.readAllBytes(f.toPath()));
        assertFalse(SettingsParser.INSTANCE.encodeGif((app.engine.ResourceHandle<GifImage>) () -> gif,
                new File(f, "no/dir.gif"), new EncodeOptions()));
    }

    /**
     * Fractional components are scaled by 255 with truncation: [1, 0.5, 0, 1] gives 255, 127, 0
     * and alpha 255. [255, 128, 0, 200] is taken as given.
     */
    @Test public void parseColorScalesFractionsOnly() throws Exception {
        assertEquals(Color.argb(255, 255, 127, 0),
                ColorTypeAdapter.INSTANCE.parseColor(new TokenReader(new StringReader("[1, 0.5, 0, 1]")), 1f));
        assertEquals(Color.argb(200, 255, 128, 0),
                ColorTypeAdapter.INSTANCE.parseColor(new TokenReader(new StringReader("[255, 128, 0, 200]")), 1f));
    }

    @Test public void userAttributeParcelRoundTrip() {
        // Long, double, string and null values all survive a parcel round trip, and each read-back
        // reports type 2. An Integer value is rejected with IllegalArgumentException.
        for (Object value : new Object[]{7L, 2.5, "s", null}) {
            Parcel parcel = Parcel.obtain();
            new UserAttributeParcel("name", 42L, value, "origin").writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            UserAttributeParcel q = UserAttributeParcel.CREATOR.createFromParcel(parcel);
            assertEquals(2, q.type);
            assertEquals("name", q.name);
            assertEquals(42L, q.timestamp);
            assertEquals("origin", q.origin);
            assertEquals(value, q.getValue());
            parcel.recycle();
        }
        try {
            new UserAttributeParcel("n", 1, 3, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test public void priorityTasksCriticalFirstThenByIndex() {
        WorkerScheduler ws = new WorkerScheduler(host);
        PriorityTask a = new PriorityTask(ws, () -> {}, false, "a");
        PriorityTask b = new PriorityTask(ws, () -> {}, true, "b");
        PriorityTask c = new PriorityTask(ws, () -> {}, false, "c");
        PriorityTask d = new PriorityTask(ws, () -> {}, true, "d");
        List<PriorityTask> l = new ArrayList<>(Arrays.asList(c, d, a, b));
        Collections.sort(l);
        // Critical tasks sort first, each group keeping creation order: b and d, then a and c.
        assertEquals(Arrays.asList(b, d, a, c), l);
    }

    @Test public void eventRecordCopiesParamsAndPrints() {
        Bundle params = new Bundle();
        params.putString("k", "v");
        EventRecord er = new EventRecord("e", "o", params, 5);
        EventParcel parcel = er.toParcel();
        // The parcel holds a copy of the bundle, so changing the original afterwards leaves "v" in
        // the record read back.
        params.putString("k", "changed");
        EventRecord back = EventRecord.fromParcel(parcel);
        assertEquals("v", back.params.getString("k"));
        assertEquals("origin=o,name=e,params=Bundle[{}]", new EventRecord("e", "o", new Bundle(), 1).toString());
    }

    @Test public void valueFetchReadsConfiguredKeyOrDefault() {
        config.put("app/measurement.first_value", "one");
        AtomicReference<Object> r = new AtomicReference<>();
        // Index 0 returns the value configured for "measurement.first_value"; index 1 has nothing
        // configured and yields an empty string.
        new ValueFetchTask(new EventController(host), r, 0).run();
        assertEquals("one", r.get());
        new ValueFetchTask(new EventController(host), r, 1).run();
        assertEquals("", r.get());
    }

    @Test public void timedResetResetsAndRequestsInstanceId() {
        EventController ec = new EventController(host);
        host.serviceClient().proxy = service;
        // The reset stores the given timestamp and marks data cleared. With a proxy set, it also
        // contacts the service, which stamps lastActivityMillis.
        new TimedResetTask(ec, 99L).run();
        assertEquals(99L, ec.resetTimestamp);
        assertTrue(ec.dataCleared);
        assertTrue(host.serviceClient().lastActivityMillis > 0);
    }

    @Test public void conditionalPropertiesWithoutServiceGiveEmptyList() {
        AtomicReference<Object> res = new AtomicReference<>();
        // Without a proxy, fetching stores an empty list and the list task delivers a single empty
        // list.
        new ConditionalPropertiesFetchTask(host.serviceClient(), res, "n", "o", new AppMetadata("app")).run();
        assertEquals(Collections.emptyList(), res.get());
        List<Object> got = new ArrayList<>();
        new ConditionalPropertyListTask(host.serviceClient(), "p", "n", new AppMetadata("app"), got::add).run();
        assertEquals(Collections.singletonList(Collections.emptyList()), got);
    }

    @SuppressWarnings("unchecked")
    @Test public void conditionalPropertiesFromServiceBecomeBundles() {
        host.serviceClient().proxy = service;
        AtomicReference<Object> res = new AtomicReference<>();
        new ConditionalPropertiesFetchTask(host.serviceClient(), res, "n", "o", new AppMetadata("app")).run();
        assertEquals(1, ((List<?>) res.get()).size());
        List<Object> got = new ArrayList<>();
        // Each ConditionalProperty becomes a Bundle with its name, its value read as a double and
        // its active flag.
        new ConditionalPropertyListTask(host.serviceClient(), "x", "o", new AppMetadata("app"), got::add).run();
        Bundle b = ((List<Bundle>) got.get(0)).get(0);
        assertEquals("x", b.getString("name"));
        assertEquals(2.5, b.getDouble("value"), 0);
        assertTrue(b.getBoolean("active"));
        AtomicReference<Object> id = new AtomicReference<>();
        host.serviceClient().requestAppInstanceId(id);
        assertEquals("id-app", id.get());
    }

    @Test public void sendTaskSendsPropertyUnlessCleared() {
        ConditionalProperty p = new ConditionalProperty("app", "o", new UserAttributeParcel("n", 1, "v", "o"), 1, true);
        // Nothing is sent without a proxy or when the data-cleared flag is true; otherwise the
        // property reaches the service once.
        new ConditionalPropertySendTask(host.serviceClient(), new AppMetadata("app"), false, p, null).run();
        assertTrue(sent.isEmpty());
        host.serviceClient().proxy = service;
        new ConditionalPropertySendTask(host.serviceClient(), new AppMetadata("app"), true, p, null).run();
        assertTrue(sent.isEmpty());
        new ConditionalPropertySendTask(host.serviceClient(), new AppMetadata("app"), false, p, null).run();
        assertEquals(Collections.singletonList(p), sent);
    }

    @Test public void configSuppliersReadCurrentFlags() {
        LimitFlags.HOLDER.set(new LimitFlags(5, 0.5, 7, (1L << 32) + 3, 9));
        ToggleFlags.HOLDER.set(new ToggleFlags(true, "t"));
        // Expected 3, which is what narrowing (1L << 32) + 3 to an int gives.
        assertEquals(3, IntConfigSupplier.INSTANCE.getValue());
        assertEquals(0.5, DoubleConfigSupplier.INSTANCE.getValue());
        assertEquals(7, FloatConfigSupplier.INSTANCE.getValue());
        assertEquals(9, SettingsParser.INSTANCE.getValue());
        assertEquals(5L, ColorTypeAdapter.INSTANCE.getValue());
        assertEquals(true, BooleanConfigSupplier.INSTANCE.getValue());
        assertEquals("t", StringConfigSupplier.INSTANCE.getValue());
        // The holders are static, so they are reset to neutral values for other tests.
        LimitFlags.HOLDER.set(new LimitFlags(0, 0, 0, 0, 0));
        ToggleFlags.HOLDER.set(new ToggleFlags(false, ""));
    }

    @Test public void logDispatchPassesEntryToSink() {
        byte[] payload = {1};
        Throwable cause = new Throwable();
        Object[] got = new Object[5];
        // All five entry values reach the sink unchanged, and a null sink is rejected at
        // construction with NullPointerException.
        new LogDispatchTask("m", (msg, code, c, p, h) -> { got[0] = msg; got[1] = code; got[2] = c; got[3] = p; got[4] = h; },
                3, cause, payload, Collections.emptyMap()).run();
        assertArrayEquals(new Object[]{"m", 3, cause, payload, Collections.emptyMap()}, got);
        try {
            new LogDispatchTask("m", null, 0, null, null, null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test public void exceptionLoggerLogsThreadNameAsError() {
        // The uncaught exception is logged at ERROR under tag "FA", with a message that starts
        // with the given name and then the exception.
        new ExceptionLogger(new WorkerScheduler(host), "worker").uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("FA").get(0);
        assertEquals(Log.ERROR, item.type);
        assertTrue(item.msg, item.msg.startsWith("worker, java.lang.RuntimeException: boom"));
    }

    @Test public void packageNameIsTheAppsResourcePackage() {
        assertEquals("pelmevia.weblong", PackageNameResolver.resolvePackageName(RuntimeEnvironment.getApplication()));
    }
}
