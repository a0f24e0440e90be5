package stubs;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the app's backend (Constants.Base_Url, a host that does not exist here): device
 * login, user info and opening VIP, kept in memory. Replies carry code "0" on success, or another
 * code with msg.
 */
public class BackendServer extends StubServer {
    private final Map<String, Integer> idsByDevice = new HashMap<>();
    private final Map<Integer, String> devices = new HashMap<>();
    private final Map<Integer, OffsetDateTime> vipExpiry = new HashMap<>();

    public BackendServer() throws IOException {
        handle("/user/login", params -> {
            String device = params.get("device_info");
            if (device == null || device.isEmpty()) {
                return error("缺少设备信息");
            }
            synchronized (this) {
                Integer id = idsByDevice.get(device);
                if (id == null) {
                    id = devices.size() + 1;
                    idsByDevice.put(device, id);
                    devices.put(id, device);
                }
                return ok("{\"id\":" + id + ",\"is_vip\":" + quote(isVip(id)) + "}");
            }
        });
        handle("/user/info", params -> {
            synchronized (this) {
                Integer id = userId(params);
                if (id == null) {
                    return error("用户不存在");
                }
                OffsetDateTime expiry = vipExpiry.get(id);
                return ok("{\"device_info\":" + quote(devices.get(id)) + ",\"is_vip\":" + quote(isVip(id))
                        + ",\"vip_expire_time\":" + quote(expiry == null ? "" : expiry.toString()) + "}");
            }
        });
        handle("/user/open_vip", params -> {
            synchronized (this) {
                Integer id = userId(params);
                int days;
                try {
                    days = Integer.parseInt(params.get("days"));
                } catch (NumberFormatException e) {
                    days = 0;
                }
                if (id == null || days <= 0) {
                    return error(id == null ? "用户不存在" : "开通天数无效");
                }
                OffsetDateTime now = OffsetDateTime.now(ZoneOffset.ofHours(8)).truncatedTo(ChronoUnit.SECONDS);
                OffsetDateTime from = isVip(id).equals("1") ? vipExpiry.get(id) : now;
                vipExpiry.put(id, from.plusDays(days));
                return ok("{\"is_vip\":\"1\",\"vip_expire_time\":" + quote(vipExpiry.get(id).toString()) + "}");
            }
        });
    }

    private Integer userId(Map<String, String> params) {
        try {
            int id = Integer.parseInt(params.get("user_id"));
            return devices.containsKey(id) ? id : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String isVip(int id) {
        OffsetDateTime expiry = vipExpiry.get(id);
        return expiry != null && expiry.isAfter(OffsetDateTime.now()) ? "1" : "0";
    }

    private static Reply ok(String data) {
        return new Reply(200, "{\"code\":\"0\",\"msg\":\"成功\",\"data\":" + data + "}");
    }

    private static Reply error(String msg) {
        return new Reply(200, "{\"code\":\"1\",\"msg\":" + quote(msg) + "}");
    }
}
