/*
 * Serves canned weather from a fixed table instead of live data: each request for a city gets the
 * same rows, with dates relabelled from the current day at UTC+8. Any credential parameters that
 * the real services require are ignored, so a request without a key still succeeds.
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Replacement for the weather APIs that YikeWeatherApi and QWeatherApi call (hosts not reachable
 * here). It answers from weather-cities.tsv (stubs/data: seven rows a city, today first):
 * /api?version=v9&city=… gives the seven days, any other version today's conditions;
 * /v7/weather/now?location=… gives today's temp, text and windDir with code "200". An unknown
 * city gets an error reply.
 */
public class WeatherServer extends StubServer {
    private final Map<String, List<Map<String, String>>> days = new LinkedHashMap<>();

    public WeatherServer() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                WeatherServer.class.getResourceAsStream("/weather-cities.tsv"), StandardCharsets.UTF_8))) {
            String[] columns = reader.readLine().split("\t");
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] values = line.split("\t");
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], values[i]);
                }
                days.computeIfAbsent(values[0], city -> new ArrayList<>()).add(row);
            }
        }
        handle("/api", params -> {
            List<Map<String, String>> rows = days.get(params.getOrDefault("city", ""));
            if (rows == null) {
                return new Reply(200, "{\"errcode\":100,\"errmsg\":\"城市不存在\"}");
            }
            String city = "\"city\":" + quote(params.get("city"));
            if ("v9".equals(params.get("version"))) {
                List<String> data = new ArrayList<>();
                LocalDate date = LocalDate.now(ZoneOffset.ofHours(8));
                for (Map<String, String> row : rows) {
                    data.add("{\"date\":" + quote(date.toString()) + ",\"week\":"
                            + quote(date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA))
                            + "," + fields(row, "wea", "wea_img", "tem1", "tem2", "humidity", "win_speed", "air", "air_level")
                            + ",\"tem\":" + quote(middle(row)) + "}");
                    date = date.plusDays(1);
                }
                return new Reply(200, "{" + city + ",\"data\":[" + String.join(",", data) + "]}");
            }
            Map<String, String> today = rows.get(0);
            return new Reply(200, "{" + city + ",\"tem\":" + quote(middle(today)) + ","
                    + fields(today, "wea", "wea_img", "tem1", "tem2", "win", "win_speed", "humidity", "pressure",
                    "visibility", "uvIndex", "air", "air_pm25", "air_level", "air_tips") + "}");
        });
        handle("/v7/weather/now", params -> {
            List<Map<String, String>> rows = days.get(params.getOrDefault("location", ""));
            if (rows == null) {
                return new Reply(200, "{\"code\":\"404\"}");
            }
            Map<String, String> today = rows.get(0);
            return new Reply(200, "{\"code\":\"200\",\"now\":{\"temp\":" + quote(middle(today)) + ",\"text\":"
                    + quote(today.get("wea")) + ",\"windDir\":" + quote(today.get("win")) + "}}");
        });
    }

    /** The temperature now: midway between the day's high and low. */
    private static String middle(Map<String, String> row) {
        return String.valueOf(Math.round((Integer.parseInt(row.get("tem1")) + Integer.parseInt(row.get("tem2"))) / 2.0));
    }

    private static String fields(Map<String, String> row, String... names) {
        List<String> parts = new ArrayList<>();
        for (String name : names) {
            parts.add(quote(name) + ":" + quote(row.get(name)));
        }
        return String.join(",", parts);
    }
}
