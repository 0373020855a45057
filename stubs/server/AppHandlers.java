// Stand-in for the app's backends: the endpoints of the start (flags, device serial, ads, device configuration).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.ok;
import static server.StubServer.text;

class AppHandlers {

    static void register(StubServer s) {
        // CustomerData {CustomerNo, EmployeeNo, SerialNumber, CustomerQID} -> ApplicationFlag {ErrorCode, Data: the flags}
        s.on("POST", "/EServices/GetFlags", r -> {
            JsonObject d = s.store().getAsJsonObject("flags").deepCopy();
            JsonObject cfg = s.store().getAsJsonObject("config");
            for (String k : new String[]{"Android_Version", "Version", "Days_Left_Justify", "Justification_Allowed_Days"})
                d.add(k, cfg.get(k));
            d.addProperty("CustomerNo", r.s("CustomerNo"));
            d.addProperty("EmployeeNo", r.s("EmployeeNo"));
            JsonObject c = find(s.list("customers"), "CustomerNumber", r.s("CustomerNo"));
            if (c == null) c = find(s.list("customers"), "QID", r.s("CustomerQID"));
            JsonObject e = find(s.list("employees"), "YAAN8", r.s("EmployeeNo"));
            JsonObject who = c != null ? c : e;
            d.addProperty("NotificationCount", who == null ? 0 : unread(who));
            if (c != null) // "OB": other (outstanding) bills unpaid, "DB": due bills unpaid
                d.addProperty("PendingPaymentType", unpaid(c, "OtherBills") > 0 ? "OB" : unpaid(c, "Bills") > 0 ? "DB" : "");
            if (e != null) {
                d.addProperty("Grievance_Submitted", "Y".equals(text(e.get("GRIEVANCE_SUBMITTED"))));
                d.addProperty("Grievance_Enabled", "Y".equals(text(e.get("GRIEVANCE_ENABLED"))));
                d.addProperty("Grievance_Date", text(e.get("GRIEVANCE_DATE")));
            }
            return ok(d);
        });

        // -> BeanCustomerNonLoggedInStatus {ErrorCode, Data {ENABLE_MOVEIN}}
        s.on("GET", "/EServices/GetEnableDisableNonLoggedInCustomer", r -> {
            JsonObject d = new JsonObject();
            d.add("ENABLE_MOVEIN", s.store().getAsJsonObject("config").get("ENABLE_MOVEIN"));
            return ok(d);
        });

        // -> BeanSerialNumberInfo {ErrorCode, Data: a new serial registered for the device}
        s.on("GET", "/AppConfig/GetSerialNumber/{devicename}", r -> {
            JsonArray devices = s.list("devices");
            JsonObject d = new JsonObject();
            String serial = String.format("SN%06d", devices.size() + 1);
            d.addProperty("SerialNumber", serial);
            d.addProperty("DeviceName", r.p.get("devicename"));
            devices.add(d);
            return ok(serial);
        });

        // -> AdvertisementListWebResponse {ErrorCode, Data [ {Title, ImageUrl: this server's /AdImage/{Id}} ]} in that language
        s.on("GET", "/GetAdvertismentList/{lang}", r -> {
            String lang = r.p.get("lang").toLowerCase();
            if (!lang.equals("en") && !lang.equals("ar"))
                return err(1, "Unknown language: " + lang, "لغة غير معروفة");
            JsonArray out = new JsonArray();
            for (JsonElement a : s.list("ads")) {
                JsonObject ad = a.getAsJsonObject(), o = new JsonObject();
                o.add("Title", ad.get(lang.equals("en") ? "TitleEn" : "TitleAr"));
                o.addProperty("ImageUrl", s.url() + "/XCServices/AdImage/" + text(ad.get("Id")));
                out.add(o);
            }
            return ok(out);
        });

        // GET /AdImage/{Id}: the ad's picture, a plain PNG of its colour
        s.on("GET", "/AdImage/{Id}", r ->
                EmployeeHandlers.png("", Integer.decode(text(find(s.list("ads"), "Id", r.p.get("Id")).get("Colour")))));

        // BeanAppCusConfigUpdate / BeanAppEmpConfigUpdate {SerialNumber, QID, CustomerNumber, StaffNo, TokenId, Language,
        // versionNumber, DeviceOS, DeviceModel}: stores what is sent on the device of that serial.
        s.on("POST", "/AppConfig/Update", r -> {
            JsonObject d = find(s.list("devices"), "SerialNumber", r.s("SerialNumber"));
            if (d == null)
                return err(1, "Unknown device serial number", "الرقم التسلسلي للجهاز غير معروف");
            for (String k : r.body.keySet())
                if (!r.body.get(k).isJsonNull()) d.add(k, r.body.get(k));
            return ok(true);
        });
    }

    static int unread(JsonObject who) {
        int n = 0;
        if (who.has("Notifications"))
            for (JsonElement e : who.getAsJsonArray("Notifications"))
                if (!e.getAsJsonObject().get("Read").getAsBoolean()) n++;
        return n;
    }

    static int unpaid(JsonObject c, String list) {
        int n = 0;
        for (JsonElement e : c.getAsJsonArray(list))
            if (!e.getAsJsonObject().get("Paid").getAsBoolean()) n++;
        return n;
    }
}
