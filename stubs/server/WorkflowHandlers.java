// Stand-in for the app's backends: the endpoints of the workflow jobs (see StubServer): the manager's inbox of
// the store's "requests" (pending and completed lists, the permission-formatted list, decisions, attachments).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.ok;
import static server.StubServer.text;

class WorkflowHandlers {

    static final String LISTED = "LDEOH", PERMISSIONS = "PAJ";
    static final int PERMISSION_MINUTES = 480; // a month's permission allowance

    static void register(StubServer s) {
        // BeanWorkflowEmployeeProcess {StaffId: the manager, WorkFlowType, IsPending}, or the search's
        // BeanWorkflowSearchEmployeeProcess {+ EmployeeId: one of the staff, Department} -> WorkflowProcessListWebResponse
        // {Data {Count, Requests [{RequestName: type, Requests [request]}]}} of the types L D E O H
        s.on("POST", "/GetEmployeeProcessList_V1", r -> {
            if (r.s("StaffId").isEmpty())
                return err(1, "The employee id is missing", "رقم الموظف مفقود");
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject q : inbox(s, r, LISTED)) {
                JsonObject d = detail(s, q);
                groups.computeIfAbsent(text(q.get("Type")), k -> new JsonArray()).add(d);
            }
            return answer(groups);
        });

        // The same bean -> the same response for the types P and A (a request per employee and month, its
        // permissions in TransactionDetails, with the month's minutes: Personal, Offical asked, PRCONSUMED, ORCONSUMED
        // approved, Flag left of the allowance) and J (a request each)
        s.on("POST", "/GetEmployeeProcessList_PermissionsFormatted", r -> {
            if (r.s("StaffId").isEmpty())
                return err(1, "The employee id is missing", "رقم الموظف مفقود");
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            Map<String, JsonObject> months = new LinkedHashMap<>();
            for (JsonObject q : inbox(s, r, PERMISSIONS)) {
                String type = text(q.get("Type"));
                JsonArray g = groups.computeIfAbsent(type, k -> new JsonArray());
                if (type.equals("J")) {
                    g.add(detail(s, q));
                    continue;
                }
                String key = type + text(q.get("EmpID")) + month(q);
                JsonObject m = months.get(key);
                if (m == null) {
                    months.put(key, m = detail(s, q));
                    m.add("TransactionDetails", new JsonArray());
                    minutes(s, q, m);
                    g.add(m);
                }
                m.getAsJsonArray("TransactionDetails").add(detail(s, q));
            }
            return answer(groups);
        });

        // WorkFlowProcessListBulkBean / WorkFlowProcessListAttendanceBean {ProcessName, ProcessDetails [{ADShortName,
        // ApprovalFlag, StepName, StrNotes, StrTaskID, ...}]} -> BulkRequestWebResponse {Data [{TaskId, Status "1" |
        // "-1", Message}]}; each decided request leaves the pending list for the completed one
        s.on("POST", "/SubmitMobileSupervisorApprovals_V1", r -> {
            JsonElement list = r.body.get("ProcessDetails");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0)
                return err(1, "Choose at least one request", "اختر طلبًا واحدًا على الأقل");
            JsonArray out = new JsonArray();
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                String task = text(p.get("StrTaskID"));
                JsonObject q = find(s.list("requests"), "RequestID", task.replaceFirst("^TSK-", ""));
                JsonObject boss = find(s.list("employees"), "ADShortName", text(p.get("ADShortName")));
                String why = q == null || !task.startsWith("TSK-") ? "No such task: " + task
                        : boss == null || !text(q.get("ManagerID")).equals(text(boss.get("YAAN8"))) ? "Task " + task + " is not in your inbox"
                        : !text(q.get("Status")).equals("Pending") ? "Task " + task + " is already " + text(q.get("Status")).toLowerCase() : null;
                JsonObject o = new JsonObject();
                o.addProperty("TaskId", task);
                if (why == null) {
                    boolean yes = p.has("ApprovalFlag") && p.get("ApprovalFlag").getAsBoolean();
                    q.addProperty("Status", yes ? "Approved" : "Rejected");
                    q.addProperty("DecidedBy", text(p.get("ADShortName")));
                    q.addProperty("DecisionDate", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
                    q.addProperty("Notes", text(p.get("StrNotes")));
                }
                o.addProperty("Status", why == null ? "1" : "-1");
                o.addProperty("Message", why == null ? text(q.get("Status")) : why);
                out.add(o);
            }
            return ok(out);
        });

        // GetUltimusAttachment {DocumentPath: a request's FilePath} -> the file (an image drawn for .jpg/.png, else a PDF);
        // a path to no attachment gets the server's error status, which the app's callbacks take as a failure
        s.on("POST", "/GetUltimusAttachment_V1", r -> {
            String[] path = r.s("DocumentPath").split("/");
            JsonObject q = path.length == 4 ? find(s.list("requests"), "RequestID", path[2]) : null;
            if (q == null || !path[3].equals(text(q.get("Attachment"))))
                throw new FileNotFoundException("No attachment at " + r.s("DocumentPath"));
            String about = "Request " + path[2] + ": " + path[3];
            if (!path[3].matches("(?i).*\\.(jpe?g|png)")) return BillHandlers.pdf(about);
            BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 320, 200);
            g.setColor(Color.BLACK);
            g.drawString(about, 10, 100);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        });
    }

    /** The manager's requests of these types, pending or decided as the request asks, narrowed by the search's fields. */
    static List<JsonObject> inbox(StubServer s, StubServer.Req r, String types) {
        boolean pending = !r.body.has("IsPending") || r.body.get("IsPending").getAsBoolean();
        String type = r.s("WorkFlowType"), staff = r.s("EmployeeId"), dept = r.s("Department");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("requests")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject emp = find(s.list("employees"), "YAAN8", text(q.get("EmpID")));
            String t = text(q.get("Type"));
            if (text(q.get("ManagerID")).equals(r.s("StaffId")) && types.contains(t)
                    && text(q.get("Status")).equals("Pending") == pending
                    && (type.isEmpty() || type.equalsIgnoreCase(t)) && (staff.isEmpty() || staff.equals(text(q.get("EmpID"))))
                    && (dept.isEmpty() || emp != null && dept.equalsIgnoreCase(text(emp.get("DEPT_DESC")))))
                out.add(q);
        }
        return out;
    }

    static JsonObject answer(Map<String, JsonArray> groups) {
        JsonArray all = new JsonArray();
        int n = 0;
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("RequestName", g.getKey());
            o.add("Requests", g.getValue());
            all.add(o);
            n += g.getValue().size();
        }
        JsonObject data = new JsonObject();
        data.addProperty("Count", String.valueOf(n));
        data.add("Requests", all);
        JsonObject o = ok(data);
        if (n == 0) {
            o.addProperty("ENErrorMessage", "There are no requests");
            o.addProperty("ARErrorMessage", "لا توجد طلبات");
        }
        return o;
    }

    /** A stored request as the app's WorkFlowRequestDetail, with its employee's name, department and contacts. */
    static JsonObject detail(StubServer s, JsonObject q) {
        JsonObject d = new JsonObject(), emp = find(s.list("employees"), "YAAN8", text(q.get("EmpID")));
        String id = text(q.get("RequestID")), type = text(q.get("Type")), status = text(q.get("Status"));
        d.addProperty("RequestID", q.get("RequestID").getAsInt());
        d.addProperty("IncidentNo", id + ".0");
        d.addProperty("TaskID", "TSK-" + id);
        d.addProperty("StepName", "Supervisor Approval");
        d.addProperty("ProcessName", process(type));
        d.addProperty("WType", type);
        d.addProperty("StaffID", q.get("EmpID").getAsInt());
        if (emp != null) {
            d.add("EmployeeName", emp.get("ENG_NAME"));
            d.add("DepartmentName", emp.get("DEPT_DESC"));
            d.add("Employee_Nationality", emp.get("EMPLOYEENATIONALITY"));
            d.add("Emp_MobileNo", emp.get("MOBILE"));
        }
        copy(q, d, "RequestDate", "RequestDate", "LeaveType", "Leavetype", "StartDate", "StartDate", "EndDate", "EndDate",
                "Days", "LeaveCount", "DelegateStaffNo", "DelegateStaffNo", "ExitPermitType", "ExitPermitType",
                "TravelDate", "TravelDate", "Destination", "Destination", "ExitPort", "Emp_ExitPort",
                "MobileOnLeave", "MobileOnLeave", "AddressOnLeave", "AddressOnLeave", "Date", "PermissionDate",
                "FromTime", "FromTime", "ToTime", "ToTime", "Minutes", "Duration", "PermissionType", "PermissionType",
                "Reason", "PermissionReason", "AvgActual", "AVGACTUAL", "AvgTotal", "AVGTOTAL", "Year", "HR_YEARNO",
                "Year", "OT_Year", "Month", "OT_Month", "Description", "OT_DESC", "Amount", "OT_OTAAmount",
                "Justification", "OT_Justification", "AvgHours", "HR_AVERAGEHOURSTR", "TotalDays", "HR_TOTALFINALDAYS",
                "Justification", "HR_FPJUSTIFICATION", "ActualJustification", "HR_FPAJUSTICATION");
        if (!q.has("Date") && q.has("Year"))
            d.addProperty("PermissionDate", String.format("%s-%02d-01T00:00:00", text(q.get("Year")), q.get("Month").getAsInt()));
        if (q.has("PermissionType"))
            d.addProperty("PermissionTypeAR", text(q.get("PermissionType")).equals("Official") ? "رسمي" : "شخصي");
        if (!month(q).isEmpty()) {
            d.addProperty("HR_MONTHNOINT", month(q) + ".0");
            d.addProperty("HR_MONTHNO", Month.of(Integer.parseInt(month(q))).getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        }
        JsonObject bal = emp == null ? null : emp.getAsJsonObject("LeaveBalance");
        if (bal != null && q.has("LeaveType") && bal.has(text(q.get("LeaveType"))))
            d.addProperty("LeaveBalance", (int) bal.get(text(q.get("LeaveType"))).getAsDouble());
        if (!status.equals("Pending")) {
            d.addProperty("IsApproved", status);
            d.addProperty("SupervisorDecision", status);
            d.add("SupervisorComments", q.get("Notes"));
        }
        if (q.has("Attachment")) {
            JsonObject f = new JsonObject();
            f.add("FileName", q.get("Attachment"));
            f.addProperty("FilePath", "/Attachments/" + id + "/" + text(q.get("Attachment")));
            JsonArray a = new JsonArray();
            a.add(f);
            d.add("AttachmentFiles", a);
        }
        return d;
    }

    /** The month's minutes of an employee's permissions of this type: asked in this list, approved, and left. */
    static void minutes(StubServer s, JsonObject q, JsonObject into) {
        int[] m = new int[4]; // personal, official: asked in this list (same status), then approved
        for (JsonElement e : s.list("requests")) {
            JsonObject o = e.getAsJsonObject();
            if (!text(o.get("Type")).equals(text(q.get("Type"))) || !text(o.get("EmpID")).equals(text(q.get("EmpID")))
                    || !month(o).equals(month(q))) continue;
            int i = text(o.get("PermissionType")).equals("Official") ? 1 : 0, min = o.has("Minutes") ? o.get("Minutes").getAsInt() : 0;
            if (text(o.get("Status")).equals(text(q.get("Status")))) m[i] += min;
            if (text(o.get("Status")).equals("Approved")) m[i + 2] += min;
        }
        into.addProperty("Personal", m[0]);
        into.addProperty("Offical", m[1]);
        into.addProperty("PRCONSUMED", m[2]);
        into.addProperty("ORCONSUMED", m[3]);
        into.addProperty("Flag", PERMISSION_MINUTES - m[2] - m[3]);
    }

    /** The request's month: of its Date for P and A, its Month for J, O and H; "" if none. */
    static String month(JsonObject q) {
        if (q.has("Month")) return text(q.get("Month"));
        return q.has("Date") ? String.valueOf(Integer.parseInt(text(q.get("Date")).substring(5, 7))) : "";
    }

    static String process(String type) {
        switch (type) {
            case "L": return "NewLeaveFix";
            case "D": return "NewDutyResumption";
            case "E": return "NewExitPermit";
            case "P": return "AttendancePermission";
            case "A": return "AbsentJustification";
            case "J": return "AverageJustification";
            case "O": return "Overtime";
            default: return "MonthlyAttendance";
        }
    }

    /** Copies the stored fields present (as text) under the app's names: pairs of store name, app name. */
    static void copy(JsonObject from, JsonObject to, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2)
            if (from.has(pairs[i])) to.addProperty(pairs[i + 1], text(from.get(pairs[i])));
    }
}
