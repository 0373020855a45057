// Stand-in for the app's backends: the customer account endpoints (registration, activation, forgotten and
// changed passwords, contact details, profile update without login, SMS language, premises types).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.CustomerHandlers.RANDOM;
import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.ok;
import static server.StubServer.text;

class AccountHandlers {

    static void register(StubServer s) {
        // BeanUsersCreate {QID, UserName, Password, SerialNumber} -> CreateUserWebResponse {ErrorCode, Data, messages}, for a
        // customer record with no account yet (empty Password, e.g. 1000901 of the seed):
        // 0/true: account made, activation code sent; 7: no mobile on file (update the profile first).
        s.on("POST", "/Users/CreateCustomer", r -> {
            JsonObject c = byQid(s, r.s("QID"));
            if (c == null)
                return err(1, "No customer is registered with this QID", "لا يوجد عميل مسجل بهذا الرقم الشخصي");
            if (!text(c.get("Password")).isEmpty())
                return err(1, "An account already exists for this QID", "يوجد حساب مسجل بهذا الرقم الشخصي");
            if (!text(c.get("Mobile")).matches("\\d{8}"))
                return err(7, "Please update your mobile number first", "يرجى تحديث رقم الجوال أولاً");
            if (!r.s("Password").matches("(?=.*[A-Za-z])(?=.*\\d).{8,}"))
                return msg(ok(false), "The password must have at least 8 characters, with letters and digits",
                        "يجب أن تتكون كلمة المرور من 8 أحرف على الأقل وتحتوي على حروف وأرقام");
            c.addProperty("Password", r.s("Password"));
            c.addProperty("Activated", false);
            return sendActivation(c, ok(true));
        });

        // BeanValidateActivationCode {UserID (the QID), ActivationCode, SerialNumber} -> {ErrorCode, Data: the code matches}
        s.on("POST", "/Registration/ValidateActivationCode", r -> {
            JsonObject c = byQid(s, r.s("UserID"));
            if (c == null) return noQid();
            boolean match = !text(c.get("ActivationCode")).isEmpty() && text(c.get("ActivationCode")).equals(r.s("ActivationCode"));
            c.addProperty("ActivationCodeValid", match);
            return match ? ok(true) : msg(ok(false), "The activation code is not valid", "رمز التفعيل غير صحيح");
        });

        // BeanUserActivate {UserName (the QID), SerialNumber} -> {ErrorCode, Data: activated}; needs a validated code
        s.on("POST", "/Users/Activate", r -> {
            JsonObject c = byQid(s, r.s("UserName"));
            if (c == null) return noQid();
            if (!c.has("ActivationCodeValid") || !c.get("ActivationCodeValid").getAsBoolean())
                return msg(ok(false), "Please enter the activation code first", "يرجى إدخال رمز التفعيل أولاً");
            c.addProperty("Activated", true);
            c.remove("ActivationCode");
            c.remove("ActivationCodeValid");
            return msg(ok(true), "Your account is activated. You can log in now.", "تم تفعيل حسابك. يمكنك تسجيل الدخول الآن.");
        });

        // BeanResendActivationCode {UserName (the QID), ActivatationCode} -> {ErrorCode, Data: a new code was sent}
        s.on("POST", "/Registration/ResendActivationCode", r -> {
            JsonObject c = byQid(s, r.s("UserName"));
            if (c == null) return noQid();
            if (c.get("Activated").getAsBoolean())
                return msg(ok(false), "This account is already activated", "هذا الحساب مفعل مسبقاً");
            return sendActivation(c, ok(true));
        });

        // BeanRegistrationForgetPassword {QID, Email, SMS, Via (Email|SMS), SerialNumber} -> {ErrorCode, Data}:
        // a new password goes to the e-mail or mobile on file when the one given matches it.
        s.on("POST", "/Registration/ForgetPassword", r -> {
            JsonObject c = byQid(s, r.s("QID"));
            if (c == null || text(c.get("Password")).isEmpty()) return noQid();
            boolean sms = r.s("Via").equalsIgnoreCase("SMS");
            String given = sms ? r.s("SMS") : r.s("Email"), held = text(c.get(sms ? "Mobile" : "Email"));
            if (held.isEmpty() || !held.equalsIgnoreCase(given))
                return msg(ok(false), sms ? "The mobile number does not match our records" : "The e-mail does not match our records",
                        sms ? "رقم الجوال لا يطابق سجلاتنا" : "البريد الإلكتروني لا يطابق سجلاتنا");
            c.addProperty("Password", "Km" + String.format("%06d", RANDOM.nextInt(1000000)));
            return msg(ok(true), "A new password was sent to " + given, "تم إرسال كلمة مرور جديدة إلى " + given);
        });

        // BeanGetUserSMSLanguage {UserId, UserType C|E} -> BeanUserSmsLangWebResponse {ErrorCode, Data: a language is chosen}
        s.on("POST", "/GetUserSMSLanguage", r -> {
            JsonObject u = user(s, r.s("UserType"), r.s("UserId"));
            return u == null ? noUser() : ok(u.has("SMSLanguage"));
        });

        // BeanInsertUserSMSLanguage {UserId, UserType, SMSLang EN|AR, SerialNumber} -> {ErrorCode, Data: stored}
        s.on("POST", "/InsertUserSMSLanguage", r -> {
            JsonObject u = user(s, r.s("UserType"), r.s("UserId"));
            if (u == null) return noUser();
            if (!r.s("SMSLang").matches("EN|AR")) return err(1, "Unknown language", "لغة غير معروفة");
            u.addProperty("SMSLanguage", r.s("SMSLang"));
            return ok(true);
        });

        // BeanUpdateCustomerMobileEmail {CustomerNumber, Email, Mobile, QID} -> {ErrorCode, Data}: fills what is sent
        s.on("POST", "/UpdateCustMobileEmail", r -> {
            JsonObject c = CustomerHandlers.customer(s, r.s("CustomerNumber"));
            if (c == null || !text(c.get("QID")).equals(r.s("QID"))) return CustomerHandlers.notFound();
            JsonObject bad = contactError(r.s("Mobile"), r.s("Email"), true);
            if (bad != null) return bad;
            if (!r.s("Mobile").isEmpty()) c.addProperty("Mobile", r.s("Mobile"));
            if (!r.s("Email").isEmpty()) c.addProperty("Email", r.s("Email"));
            return ok(true);
        });

        // BeanUpdateCustomer {QID, NewMobile, NewEmail, NewPOBox, CommLanguage, SerialNumber} -> UpdateInfoWebResponse
        s.on("POST", "/UpdateCustomerInfo", r -> {
            JsonObject c = byQid(s, r.s("QID"));
            if (c == null) return noQid();
            JsonObject bad = contactError(r.s("NewMobile"), r.s("NewEmail"), false);
            if (bad != null) return bad;
            c.addProperty("Mobile", r.s("NewMobile"));
            c.addProperty("Email", r.s("NewEmail"));
            c.addProperty("POBox", r.s("NewPOBox"));
            c.addProperty("PreferedLanguage", r.s("CommLanguage").toLowerCase());
            return ok(true);
        });

        // BeanChangePassword {UserName (the QID), CurrentPassword, NewPassword, SerialNumber} -> UpdateInfoWebResponse
        s.on("POST", "/Users/ChangePassword", r -> {
            JsonObject c = byQid(s, r.s("UserName"));
            if (c == null) return noQid();
            if (!text(c.get("Password")).equals(r.s("CurrentPassword")))
                return err(1, "The current password is not correct", "كلمة المرور الحالية غير صحيحة");
            if (!r.s("NewPassword").matches("(?=.*[A-Za-z])(?=.*\\d).{8,}"))
                return msg(ok(false), "The password must have at least 8 characters, with letters and digits",
                        "يجب أن تتكون كلمة المرور من 8 أحرف على الأقل وتحتوي على حروف وأرقام");
            c.addProperty("Password", r.s("NewPassword"));
            return ok(true);
        });

        // UpdateProfileRequest {QID, ElectNum} -> BaseCustomerInfo {ErrorCode, Data: CustomerInfo} of the customer
        // whose property has that electricity number
        s.on("POST", "/GetCustInfo", r -> {
            JsonObject c = byQid(s, r.s("QID"));
            if (c == null || find(c.getAsJsonArray("Properties"), "ElectricityNo", r.s("ElectNum")) == null)
                return err(1, "The QID and electricity number do not match our records",
                        "رقم البطاقة الشخصية ورقم الكهرباء لا يطابقان سجلاتنا");
            JsonObject d = new JsonObject();
            for (String k : new String[]{"CustomerNumber", "QID", "NameEn", "NameAr", "Mobile", "Email", "POBox"}) d.add(k, c.get(k));
            d.add("HomeAddress", c.get("eserviceAddress"));
            return ok(d);
        });

        // CustomerUpdate {Mobile (the new one), QID} -> {ErrorCode, Data}: a verification code is sent to that mobile
        s.on("POST", "/ValidateCustomerInfo", r -> {
            JsonObject c = byQid(s, r.s("QID"));
            if (c == null) return noQid();
            String mobile = r.s("Mobile").replaceFirst("^(\\+974|00974)", "");
            if (!mobile.matches("\\d{8}")) return err(1, "Please enter a valid mobile number", "يرجى إدخال رقم جوال صحيح");
            s.otps.put(text(c.get("CustomerNumber")), new String[]{String.format("%04d", RANDOM.nextInt(10000)), mobile});
            return ok(true);
        });

        // CustomerInfo {CustomerNumber, QID, Mobile_New, Email_New, POBox_New, OTP, ...} -> {ErrorCode, Data, messages}:
        // the code must be the one sent to the new mobile
        s.on("POST", "/GetCustInfoUpdate", r -> {
            JsonObject c = byQid(s, r.s("QID"));
            if (c == null) return noQid();
            String[] sent = s.otps.get(text(c.get("CustomerNumber")));
            String mobile = r.s("Mobile_New").replaceFirst("^(\\+974|00974)", "");
            if (sent == null || !sent[0].equals(r.s("OTP")) || !sent[1].equals(mobile))
                return err(1, "Invalid verification code", "رمز التحقق غير صحيح");
            s.otps.remove(text(c.get("CustomerNumber")));
            c.addProperty("Mobile", mobile);
            c.addProperty("Email", r.s("Email_New"));
            c.addProperty("POBox", r.s("POBox_New"));
            return msg(ok(true), "Your profile information was updated", "تم تحديث بيانات ملفك الشخصي");
        });

        // GET {language} en|ar -> BeanPremisesType {ErrorCode, Data [PremiseInfo]} in that language
        s.on("GET", "/EServices/GetPremisesType_V1/{language}", r -> {
            String lang = r.p.get("language").toLowerCase();
            if (!lang.matches("en|ar")) return err(1, "Unknown language: " + lang, "لغة غير معروفة");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("premisesTypes")) {
                JsonObject p = e.getAsJsonObject(), o = new JsonObject();
                o.add("PremisesType", p.get(lang.equals("en") ? "TypeEn" : "TypeAr"));
                o.add("PremisesCode", p.get("Code"));
                o.add("PremisesCategory", p.get(lang.equals("en") ? "CategoryEn" : "CategoryAr"));
                o.add("PremisesCategoryCode", p.get("CategoryCode"));
                out.add(o);
            }
            return ok(out);
        });
    }

    static JsonObject byQid(StubServer s, String qid) {
        return find(s.list("customers"), "QID", qid);
    }

    static JsonObject user(StubServer s, String type, String id) {
        return type.equalsIgnoreCase("E") ? find(s.list("employees"), "YAAN8", id) : CustomerHandlers.customer(s, id);
    }

    /** A fresh activation code "sent" to the customer's mobile, kept on the record; the reply says where it went. */
    static JsonObject sendActivation(JsonObject c, JsonObject reply) {
        c.addProperty("ActivationCode", String.format("%04d", RANDOM.nextInt(10000)));
        String to = "XXXX" + text(c.get("Mobile")).substring(4);
        return msg(reply, "An activation code was sent to your mobile " + to, "تم إرسال رمز التفعيل إلى جوالك " + to);
    }

    static JsonObject msg(JsonObject o, String en, String ar) {
        o.addProperty("ENErrorMessage", en);
        o.addProperty("ARErrorMessage", ar);
        return o;
    }

    /** The error answer for a mobile that is not 8 digits or an e-mail that is not one; empty ones pass when optional. */
    static JsonObject contactError(String mobile, String email, boolean optional) {
        if (!(optional && mobile.isEmpty()) && !mobile.matches("\\d{8}"))
            return err(1, "Please enter a valid mobile number", "يرجى إدخال رقم جوال صحيح");
        if (!(optional && email.isEmpty()) && !email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}"))
            return err(1, "Please enter a valid e-mail address", "يرجى إدخال بريد إلكتروني صحيح");
        return null;
    }

    static JsonObject noQid() {
        return err(1, "No customer account with this QID", "لا يوجد حساب عميل بهذا الرقم الشخصي");
    }

    static JsonObject noUser() {
        return err(1, "No user with this id", "لا يوجد مستخدم بهذا الرقم");
    }
}
