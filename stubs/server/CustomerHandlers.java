// Stand-in for the app's backends: the customer endpoints (login, dashboard, OTP, customer information).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;

import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.ok;
import static server.StubServer.plain;
import static server.StubServer.text;

class CustomerHandlers {

    static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        // BeanConsumerUserLoginAES {payload: AES of {QID or UserName (the dashboard's check, the credential rebuilt
        // by a password change), Password}, SerialNumber}
        // -> ConValidateWebResponse {ErrorCode 0, Data: customer number} | {ErrorCode 1 or 2 (not activated), messages}
        s.on("POST", "/v4.0/Users/ValidateCustomer", r -> {
            JsonObject cred = s.decrypt(r.s("payload"));
            if (cred == null)
                return err(1, "The login request could not be read", "تعذرت قراءة طلب الدخول");
            JsonObject c = find(s.list("customers"), "QID", text(cred.get(cred.has("QID") ? "QID" : "UserName")));
            String pw = cred.has("Password") ? cred.get("Password").getAsString() : "";
            if (c == null || pw.isEmpty() || !c.get("Password").getAsString().equals(pw))
                return err(1, "Invalid QID or password", "رقم البطاقة الشخصية أو كلمة المرور غير صحيحة");
            if (!c.get("Activated").getAsBoolean())
                return err(2, "Your account is not activated yet. Please activate it with the code sent to your mobile.",
                        "حسابك غير مفعل بعد. يرجى تفعيله بالرمز المرسل إلى هاتفك.");
            return ok(c.get("CustomerNumber"));
        });

        // CustomerData {CustomerNo} -> CustomerBeanData {ErrorCode, Data: CustomerDataProfile}
        s.on("POST", "/EServices/GetCustomerDashboard", r -> {
            JsonObject c = customer(s, r.s("CustomerNo"));
            if (c == null) return notFound();
            JsonObject d = plain(c, "Password", "Activated", "ActivationCode", "CustomerNumber");
            d.addProperty("CustomerNo", text(c.get("CustomerNumber")));
            d.addProperty("DueBillCount", String.valueOf(AppHandlers.unpaid(c, "Bills")));
            d.addProperty("DueBillAmount", unpaidSum(c, "Bills"));
            d.addProperty("OtherBillCount", String.valueOf(AppHandlers.unpaid(c, "OtherBills")));
            d.addProperty("OtherBillAmount", unpaidSum(c, "OtherBills"));
            d.addProperty("PropertyCount", String.valueOf(c.getAsJsonArray("Properties").size()));
            d.addProperty("NotificationCount", String.valueOf(AppHandlers.unread(c)));
            return ok(d);
        });

        // GET {id} = customer number -> ConUserInfoWebResponse {ErrorCode, Data: ConInfo}
        s.on("GET", "/EServices/GetCustomerInformation/{id}", r -> {
            JsonObject c = customer(s, r.p.get("id"));
            if (c == null) return notFound();
            JsonObject d = plain(c, "Password", "Activated", "ActivationCode", "Age", "PreferedLanguage");
            JsonObject cfg = s.store().getAsJsonObject("config");
            for (String k : new String[]{"ENABLE_MOVEIN", "ENABLE_MOVEOUT", "ENABLE_MultiMoveOut", "MULTIATTACHMENTSIZELIMIT"})
                d.add(k, cfg.get(k));
            boolean finalBill = false; // a final bill still unpaid
            for (JsonElement b : c.getAsJsonArray("OtherBills"))
                finalBill |= "Final".equals(text(b.getAsJsonObject().get("Type"))) && !b.getAsJsonObject().get("Paid").getAsBoolean();
            d.addProperty("PendingFB", finalBill ? "Y" : "N");
            return ok(d);
        });

        // CustomerOTP {CustomerNumber, MobileNumber} -> OTPData {ErrorCode, Data: the masked number the code went to}
        s.on("POST", "/GetOTPViaSMS", r -> {
            JsonObject c = customer(s, r.s("CustomerNumber"));
            if (c == null) return notFound();
            String mobile = r.s("MobileNumber");
            if (!mobile.matches("\\d{8}"))
                return err(1, "Please enter a valid mobile number", "يرجى إدخال رقم جوال صحيح");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            s.otps.put(text(c.get("CustomerNumber")), new String[]{code, mobile});
            return ok("XXXX" + mobile.substring(4));
        });

        // ValidateOTP {CustomerNumber, OTP} -> ValidtaeOTPResponse {ErrorCode, Data: true when it is the code sent}
        s.on("POST", "/ValidateOTP", r -> {
            String no = StubServer.norm(r.s("CustomerNumber"));
            String[] sent = s.otps.get(no);
            if (sent == null || !sent[0].equals(r.s("OTP"))) {
                JsonObject e = err(1, sent == null ? "No verification code was sent to this customer" : "Invalid verification code",
                        sent == null ? "لم يتم إرسال رمز تحقق لهذا العميل" : "رمز التحقق غير صحيح");
                e.addProperty("Data", false);
                return e;
            }
            s.otps.remove(no);
            return ok(true);
        });
    }

    static JsonObject customer(StubServer s, String number) {
        return find(s.list("customers"), "CustomerNumber", number);
    }

    static JsonObject notFound() {
        return err(1, "No customer with this customer number", "لا يوجد عميل بهذا الرقم");
    }

    static String unpaidSum(JsonObject c, String list) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : c.getAsJsonArray(list))
            if (!e.getAsJsonObject().get("Paid").getAsBoolean()) sum = sum.add(e.getAsJsonObject().get("Amount").getAsBigDecimal());
        return sum.stripTrailingZeros().toPlainString();
    }
}
