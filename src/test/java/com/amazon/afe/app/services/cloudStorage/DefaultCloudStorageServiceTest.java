package com.amazon.afe.app.services.cloudStorage;

import android.app.Application;
import android.content.Context;

import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.ui.tiles.TileManager;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.util.ImageResourceMap;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultCloudStorageServiceTest {
    private static final String TOKEN = "Atza|token";
    private final Context context = RuntimeEnvironment.getApplication();
    private final TileManager tileManager = new TileManager((text, immediately) -> null);
    private final EnvironmentService environment = (EnvironmentService) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {EnvironmentService.class}, (proxy, method, args) -> "A2MDL5WTJIU8SZ");
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private LocalCloudStorageServer server;
    private DefaultCloudStorageService service;

    @Before
    public void setUp() throws Exception {
        ImageResourceMap.initialize();
        server = LocalCloudStorageServer.start();
        System.setProperty(CloudStorageConstants.URL_PROPERTY, server.getUrl());
        service = new DefaultCloudStorageService(context, tileManager);
    }

    @After
    public void tearDown() {
        System.clearProperty(CloudStorageConstants.URL_PROPERTY);
        server.stop();
    }

    private TTAInputGroup group(int revision) {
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

    @Test
    public void aPatchedGroupIsReadBackByTheNextGet() throws Exception {
        context.getSharedPreferences("CloudStoragePreference", Context.MODE_PRIVATE).edit().putInt("revision", 3).commit();
        assertEquals("get failed", get());
        assertEquals("patched", patch(group(3)));

        List<?> result = (List<?>) get();
        TouchAccessTile tile = (TouchAccessTile) ((List<?>) result.get(0)).get(0);
        assertEquals(150, tile.getTileID());
        assertEquals("Hello", tile.getDisplayText());
        assertEquals("say hello", tile.getUtterance());
        assertEquals(0xff336699, tile.getColor());
        assertEquals(ImageResourceMap.getResourceID(ImageResourceMap.MUSIC_TILE_ICON), tile.getDrawableId());
        assertEquals(Collections.singleton("2"), result.get(1));
        assertEquals(Arrays.asList("13", "150"), result.get(2));
    }

    @Test
    public void anOlderRevisionFailsTheVersionChecks() throws Exception {
        assertEquals("patched", patch(group(3)));
        // with no revision stored here yet, the first GET stores the cloud's revision plus one
        assertEquals("version check failed", get());
        assertEquals(4, context.getSharedPreferences("CloudStoragePreference", Context.MODE_PRIVATE)
                .getInt("revision", 0));
        assertEquals("patch failed", patch(group(3)));
        assertEquals("patched", patch(group(4)));
        assertTrue(get() instanceof List);
    }
}
