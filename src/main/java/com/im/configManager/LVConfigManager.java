package com.im.configManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class LVConfigManager {

    private LVConfigManager() {
    }

    /**
     * Reads the configuration JSON file; a file holding several apps' configurations keyed by app id gives
     * the one of appId. Null if the file can't be read or parsed.
     */
    public static LVConfigInfo loadLocalConfig(String jsonFilePath, String appId) {
        if (jsonFilePath == null || jsonFilePath.isEmpty()) {
            return null;
        }
        try {
            String text = new String(Files.readAllBytes(Paths.get(jsonFilePath)), StandardCharsets.UTF_8);
            JsonElement root = JsonParser.parseString(text);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject object = root.getAsJsonObject();
            if (appId != null && object.has(appId) && object.get(appId).isJsonObject()) {
                object = object.getAsJsonObject(appId);
            }
            return new Gson().fromJson(object, LVConfigInfo.class);
        } catch (IOException | JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
