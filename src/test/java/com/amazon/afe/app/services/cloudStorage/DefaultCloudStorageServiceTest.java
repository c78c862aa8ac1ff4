/*
 * Tests DefaultCloudStorageService against a LocalCloudStorageServer started for each test, whose
 * URL reaches the service through a system property. One test checks the JSON that Gson makes of a
 * tile group. One checks the revision handshake, where the revision kept in the
 * CloudStoragePreference shared preferences decides whether a get or a patch passes. One runs the
 * app and follows its patches through adding and removing a tile, a newer revision stored from
 * outside and a restart. Callbacks report into one shared queue that the helpers poll.
 */
package com.amazon.afe.app.services.cloudStorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.MainViewModel;
import com.amazon.afe.app.ui.tiles.TileManager;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.util.ImageResourceMap;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class DefaultCloudStorageServiceTest {
    private static final String TOKEN = "Atza|token";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Used only to build tiles for group; its lambda returns null.
     */
    private final TileManager tileManager = new TileManager((text, immediately) -> null);
    /**
     * Answers every method of EnvironmentService with the same fixed id, which the wire format
     * test expects as the tile's deviceTypeId.
     */
    private final EnvironmentService environment = (EnvironmentService) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {EnvironmentService.class}, (proxy, method, args) -> "A2MDL5WTJIU8SZ");
    /**
     * Shared by the patch and get helpers: each call adds one outcome and each helper takes one.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private LocalCloudStorageServer server;
    private DefaultCloudStorageService service;

    @Before
    public void setUp() throws Exception {
        // group looks up the icon's resource id, which needs the map initialized first.
        ImageResourceMap.initialize();
        server = LocalCloudStorageServer.start();
        // Points the service at this test's server; tearDown clears the property and stops the
        // server, so each test has a server of its own.
        System.setProperty(CloudStorageConstants.URL_PROPERTY, server.getUrl());
        service = new DefaultCloudStorageService(context, tileManager);
    }

    @After
    public void tearDown() {
        System.clearProperty(CloudStorageConstants.URL_PROPERTY);
        server.stop();
    }

    private TTAInputGroup group(int revision) {
        // A single-turn tile with id 150, name Hello, utterance say hello and version 2, as the
        // wire format test reads them back.
        TouchAccessTile tile = tileManager.createSingleTurnTile(150, "Hello", "say hello",
                ImageResourceMap.getResourceID(ImageResourceMap.MUSIC_TILE_ICON), 2, 0, 0, false).withColor(0xff336699);
        TTAInputGroup group = new TTAInputGroup();
        group.setTtaInputs(Collections.singletonList(new TTAInput(tile, environment)));
        group.setDisabledTTAInputIds(Collections.singleton("2"));
        TTAInputGroup.Data data = new TTAInputGroup.Data();
        data.setLayout("2");
        data.setOrdering(Arrays.asList("13", "150"));
        TTAInputGroup.Attributes attributes = new TTAInputGroup.Attributes();
        attributes.setSchema("1p.taptoalexa.group");
        attributes.setData(data);
        group.setAttributes(attributes);
        group.setRevision(revision);
        return group;
    }

    /**
     * Returns patched, patch failed, or null if neither callback ran within ten seconds.
     */
    private Object patch(TTAInputGroup group) throws InterruptedException {
        service.patchTilesInCloud(TOKEN, "ATVPDKIKX0DER", group, new CloudStorageService.PatchRequestCallback() {
            @Override
            public void onSuccess() {
                results.add("patched");
            }

            @Override
            public void onError() {
                results.add("patch failed");
            }
        });
        return results.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Returns the tiles, disabled ids and ordering as one list on success, a failure string
     * otherwise, or null after a ten second timeout.
     */
    private Object get() throws InterruptedException {
        service.getTilesFromCloud(TOKEN, "ATVPDKIKX0DER", new CloudStorageService.GetRequestCallback() {
            @Override
            public void onSuccess(List<TouchAccessTile> tiles, Set<String> disabled, List<String> ordering) {
                results.add(Arrays.asList(tiles, disabled, ordering));
            }

            @Override
            public void onVersionCheckFailed(boolean isPatchRequest) {
                results.add("version check failed");
            }

            @Override
            public void onError() {
                results.add("get failed");
            }
        });
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void theGroupIsSentInItsWireFormat() {
        // Checks the JSON names and nesting that a plain Gson gives the group, down to each
        // input's icon, color and deviceTypeId.
        JsonObject json = new Gson().toJsonTree(group(3)).getAsJsonObject();

        assertEquals(3, json.get("revision").getAsInt());
        assertEquals("1p.taptoalexa.group", json.getAsJsonObject("attributes").get("schema").getAsString());
        assertEquals("150", json.getAsJsonObject("attributes").getAsJsonObject("data").getAsJsonArray("ordering")
                .get(1).getAsString());
        assertEquals("2", json.getAsJsonArray("disabledTTAInputIds").get(0).getAsString());
        JsonObject input = json.getAsJsonArray("ttaInputs").get(0).getAsJsonObject();
        assertEquals("150", input.get("ttaInputId").getAsString());
        assertEquals("Hello", input.get("name").getAsString());
        assertEquals(2, input.get("version").getAsInt());
        assertEquals("say hello", input.getAsJsonObject("action").getAsJsonObject("invocationDetails")
                .getAsJsonArray("utterances").get(0).getAsJsonObject().get("text").getAsString());
        JsonObject data = input.getAsJsonObject("attributes").getAsJsonObject("data");
        assertEquals(ImageResourceMap.MUSIC_TILE_ICON, data.get("icon").getAsString());
        assertEquals(0xff336699, data.get("color").getAsInt());
        assertEquals("A2MDL5WTJIU8SZ", data.get("deviceTypeId").getAsString());
    }

    /** The group the local server holds for the device's account, read or written as another device would. */
    private JsonObject cloud(JsonObject patch) throws Exception {
        String token = new TokenManagement(context).getToken(new MAPAccountManager(context).getAccount(), null, null,
                null).get().getString("value_key");
        Request.Builder request = new Request.Builder().url(server.getUrl()).addHeader("Authorization", token);
        // A GET unless a patch is given, which is then sent as the body of a PATCH; an
        // unsuccessful response yields null.
        if (patch != null) {
            request.patch(RequestBody.create(MediaType.parse("application/json"), patch.toString()));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.isSuccessful() ? JsonParser.parseString(response.body().string()).getAsJsonObject() : null;
        }
    }

    private String cloud() {
        try {
            // String.valueOf turns a null result into "null", which cloudRevision parses as JSON
            // null.
            return String.valueOf(cloud(null));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private int cloudRevision() {
        JsonElement group = JsonParser.parseString(cloud());
        // -1 when the request failed and cloud returned null.
        return group.isJsonNull() ? -1 : group.getAsJsonObject().get("revision").getAsInt();
    }

    private static List<String> ordering(JsonObject group) {
        List<String> ordering = new ArrayList<>();
        group.getAsJsonObject("attributes").getAsJsonObject("data").getAsJsonArray("ordering")
                .forEach(id -> ordering.add(id.getAsString()));
        return ordering;
    }

    /** Runs the main looper until the database and network threads have done what the condition waits for. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds; the assertion after the loop turns a
        // timeout into a failure.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void addingAndRemovingATilePatchesTheNextRevisionAndAStartReadsTheGroupBack() throws Exception {
        MainActivity main = (MainActivity) AppStart.launch("other");
        MainViewModel viewModel = main.getViewModel();
        SharedPreferences revisions = context.getSharedPreferences("CloudStoragePreference", Context.MODE_PRIVATE);
        // the first layout of the tiles patches them
        waitFor(() -> cloudRevision() == revisions.getInt("revision", 0));
        // The revision the app and the server agree on, the base for the later revisions expected
        // below.
        int revision = cloudRevision();

        // what the add-tile dialog's done button calls
        viewModel.onCreateTileSet("Hello", "say hello", ImageResourceMap.getResourceID(ImageResourceMap.MUSIC_TILE_ICON),
                0xff336699, false);
        // Each change goes out as one patch with the next revision, so adding the tile moves the
        // server to this revision plus one.
        waitFor(() -> cloudRevision() == revision + 1);
        JsonObject group = cloud(null);
        // The added tile is read from the first input, and its id must be the last one in the
        // ordering.
        JsonObject input = group.getAsJsonArray("ttaInputs").get(0).getAsJsonObject();
        assertEquals("Hello", input.get("name").getAsString());
        String hello = input.get("ttaInputId").getAsString();
        assertEquals(hello, ordering(group).get(ordering(group).size() - 1));

        // Finds the added tile by its id among the view model's tiles and removes it.
        for (TouchAccessTile tile : viewModel.getImmutableTileList()) {
            if (String.valueOf(tile.getTileID()).equals(hello)) {
                viewModel.onTileRemoved(tile, true);
            }
        }
        waitFor(() -> cloudRevision() == revision + 2);
        group = cloud(null);
        assertEquals(0, group.getAsJsonArray("ttaInputs").size());
        assertFalse(ordering(group).contains(hello));

        // another device of the account stores a newer revision: the next start reads it, so the
        // next change goes out with a later one
        group.addProperty("revision", revision + 7);
        cloud(group);
        // Recreating the activity is the next start, which reads the group back; the wait then
        // checks that the stored revision caught up.
        main.recreate();
        waitFor(() -> revisions.getInt("revision", 0) >= revision + 7);
        // recreate replaces the activity, so the view model comes from the one now resumed.
        MainViewModel restarted = ((MainActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next()).getViewModel();
        restarted.onCreateTileSet("Clock", "what time is it",
                ImageResourceMap.getResourceID(ImageResourceMap.MUSIC_TILE_ICON), 0xff336699, false);
        waitFor(() -> cloud().contains("\"Clock\""));
        // A revision above revision plus 7 shows that the patch was built on the revision read
        // back, not on the old local one.
        assertTrue(cloudRevision() > revision + 7);
    }

    @Test
    public void anOlderRevisionFailsTheVersionChecks() throws Exception {
        assertEquals("patched", patch(group(3)));
        // with no revision stored here yet, the first GET stores the cloud's revision plus one
        assertEquals("version check failed", get());
        assertEquals(4, context.getSharedPreferences("CloudStoragePreference", Context.MODE_PRIVATE)
                .getInt("revision", 0));
        // 3 is below the stored 4, so this patch is refused; 4 equals it and passes.
        assertEquals("patch failed", patch(group(3)));
        assertEquals("patched", patch(group(4)));
        // With the revisions now agreeing, a get delivers the tiles, disabled ids and ordering.
        assertTrue(get() instanceof List);
    }
}
