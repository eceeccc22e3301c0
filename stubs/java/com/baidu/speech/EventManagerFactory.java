package com.baidu.speech;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu speech SDK's EventManagerFactory (a device and cloud service, not served).
 * The engine it makes has no microphone: an offline session ("decoder" 2 with a readable grammar,
 * given to asr.start or asr.kws.load; here a text file of phrases, one a line) hears the grammar's
 * first phrase; an online session hears nothing. A session reports asr.ready, asr.begin, one
 * asr.partial per word heard, then on asr.stop the final result, asr.end, asr.finish and asr.exit;
 * asr.cancel, or asr.kws.unload during a session, ends it with asr.exit alone. Events are delivered
 * at once, on the sending thread.
 */
public class EventManagerFactory {

    /**
     * The name is ignored here, so every call gives the same recognition engine; the Baidu SDK
     * chooses the engine by name, such as asr for recognition or wp for wake-up.
     */
    public static EventManager create(Context context, String name) {
        return new Engine();
    }

    private static class Engine implements EventManager {
        private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
        private String loadedGrammar;
        private boolean running;
        private String heard;

        @Override
        public void registerListener(EventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            switch (name) {
                case "asr.start": start(params); break;
                case "asr.stop": stop(); break;
                case "asr.cancel": end("cancelled"); break;
                case "asr.kws.load":
                    loadedGrammar = json(params).optString("grammar", null);
                    emit("asr.loaded", status(readPhrase(loadedGrammar) == null ? 7 : 0, "grammar " + loadedGrammar));
                    break;
                case "asr.kws.unload":
                    loadedGrammar = null;
                    emit("asr.unloaded", status(0, "offline grammar unloaded"));
                    end("engine unloaded");
                    break;
                default: break;
            }
        }

        private void start(String params) {
            JSONObject request = json(params);
            running = true;
            heard = "";
            emit("asr.ready", status(0, "ready"));
            if (request.optInt("decoder") != 2
                    && (request.optString("appid").isEmpty() || request.optString("key").isEmpty()
                    || request.optString("secret").isEmpty())) {
                finish(4, "online recognition needs appid, key and secret");
                return;
            }
            emit("asr.begin", status(0, "speech begins"));
            String phrase = null;
            if (request.optInt("decoder") == 2) {
                phrase = readPhrase(request.optString("grammar", null));
                if (phrase == null) phrase = readPhrase(loadedGrammar);
            }
            if (phrase == null) return;
            String space = phrase.contains(" ") ? " " : "";
            for (String word : phrase.split(space.isEmpty() ? "(?!^)" : " +")) {
                heard = heard.isEmpty() ? word : heard + space + word;
                emit("asr.partial", result(heard, "partial_result"));
            }
        }

        private void stop() {
            if (!running) return;
            if (!heard.isEmpty()) emit("asr.partial", result(heard, "final_result"));
            emit("asr.end", status(0, "speech ends"));
            if (heard.isEmpty()) finish(7, "No recognition result match");
            else finish(0, "Speech Recognize success.");
        }

        private void finish(int error, String desc) {
            emit("asr.finish", status(error, desc));
            running = false;
            emit("asr.exit", status(error, desc));
        }

        private void end(String desc) {
            if (!running) return;
            running = false;
            emit("asr.exit", status(0, desc));
        }

        private void emit(String name, String params) {
            for (EventListener listener : listeners) {
                listener.onEvent(name, params, null, 0, 0);
            }
        }

        private static String readPhrase(String path) {
            if (path == null || !new File(path).canRead()) return null;
            try {
                for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty()) return line.trim();
                }
            } catch (IOException e) {
                return null;
            }
            return null;
        }

        private static JSONObject json(String params) {
            try {
                return new JSONObject(params == null ? "{}" : params);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        private static String status(int error, String desc) {
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("error", error);
            status.put("desc", desc);
            return new JSONObject(status).toString();
        }

        private static String result(String text, String type) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("results_recognition", new JSONArray(Collections.singletonList(text)));
            result.put("result_type", type);
            result.put("best_result", text);
            result.put("error", 0);
            return new JSONObject(result).toString();
        }
    }
}
