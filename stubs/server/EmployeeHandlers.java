// Stand-in for the app's backends: the employee endpoints (directory login, employee directory record).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.ok;
import static server.StubServer.plain;
import static server.StubServer.text;

class EmployeeHandlers {

    static void register(StubServer s) {
        // BeanEmployeeUserLoginAES {payload: AES of {ADShortName, password}, SerialNumber} -> LoginWebResponse
        // {ErrorCode 0, Data: the employee id as text | "" (password does not match) | the directory's reason}
        s.on("POST", "/v4.0/AuthenticateUserInAD", r -> {
            JsonObject cred = s.decrypt(r.s("payload"));
            if (cred == null)
                return err(1, "The login request could not be read", "تعذرت قراءة طلب الدخول");
            JsonObject e = find(s.list("employees"), "ADShortName", text(cred.get("ADShortName")));
            if (e == null)
                return ok("No such user name in the directory");
            String pw = cred.has("password") ? cred.get("password").getAsString() : "";
            return ok(e.get("Password").getAsString().equals(pw) ? text(e.get("YAAN8")) : "");
        });

        // BeanEmpDirInfo {empID} -> EmpDirInfoWebResponse {ErrorCode, HasRows, Data [EmpInfo]}
        s.on("POST", "/GETEMPLOYEEDIRECTORYINFO_V1", r -> {
            if (r.s("empID").isEmpty())
                return err(1, "The employee id is missing", "رقم الموظف مفقود");
            JsonObject e = find(s.list("employees"), "YAAN8", r.s("empID"));
            JsonArray rows = new JsonArray();
            if (e != null) {
                JsonObject d = plain(e, "Password");
                JsonObject boss = find(s.list("employees"), "YAAN8", text(e.get("SUPER_NO")));
                if (boss != null) d.add("SUPER", boss.get("ENG_NAME"));
                rows.add(d);
            }
            JsonObject o = ok(rows);
            o.addProperty("HasRows", e != null);
            if (e == null) {
                o.addProperty("ENErrorMessage", "No employee with this id");
                o.addProperty("ARErrorMessage", "لا يوجد موظف بهذا الرقم");
            }
            return o;
        });
    }
}
