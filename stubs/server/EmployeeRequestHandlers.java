// Stand-in for the app's backends: the employee's requests (leave, loans, permissions and justifications, duty
// resumption, exit permits, attachments) and the appraisal with its grievance. Requests that a manager decides go
// to the store's "requests" list, which WorkflowHandlers' inbox reads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static server.EmployeeHandlers.DMY;
import static server.EmployeeHandlers.SHIFT_END;
import static server.EmployeeHandlers.SHIFT_MINUTES;
import static server.EmployeeHandlers.SHIFT_START;
import static server.EmployeeHandlers.date;
import static server.EmployeeHandlers.emp;
import static server.EmployeeHandlers.onLeave;
import static server.EmployeeHandlers.punch;
import static server.EmployeeHandlers.requests;
import static server.EmployeeHandlers.rows;
import static server.EmployeeHandlers.worked;
import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.ok;
import static server.StubServer.text;

/**
 * Registers handlers on the given StubServer that check each call against the employee record
 * found by emp and answer with err (an English and an Arabic message) or ok. Leave, permission,
 * justification, exit permit and duty resumption calls create entries through request, which
 * numbers each one past the highest RequestID in the list, starting at 5001. Later calls read
 * those entries back to refuse overlapping leave, spend the monthly personal permission balance,
 * hide gaps and absences already asked for, and offer only approved leaves that have begun for
 * resumption, so a leave must be approved before duty can be resumed from it. Loans, appraisal
 * decisions and grievances are written onto the employee object itself, and an appraisal decision
 * or a grievance is accepted once; a bulk permission submission removes the entries it already
 * made when a later item fails.
 */
class EmployeeRequestHandlers {

    static final int PER_REQUEST_HOURS = 2, PER_DAY_HOURS = 4;

    static void register(StubServer s) {
        // BeanUploadImage {ProcessID, ReferenceNo, Base64String, FileName} -> UploadImageWebResponse {Data
        // {ExecutionResult, UploadedPath}}: the file is kept; a request names it by its path
        s.on("POST", "/UPLOADATTACHMENT_V1", r -> {
            JsonObject d = new JsonObject();
            byte[] bytes;
            try {
                bytes = java.util.Base64.getMimeDecoder().decode(r.s("Base64String"));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            String why = bytes.length == 0 ? "The file is empty" : !r.s("FileName").matches("(?i).+\\.(jpe?g|png|pdf)")
                    ? "Only pictures and PDF files can be attached" : bytes.length > 5 << 20 ? "The file is larger than 5 MB" : null;
            d.addProperty("ExecutionResult", why == null);
            d.addProperty("ResultString", why == null ? "" : why);
            if (why == null) {
                JsonArray files = s.list("uploads");
                String path = "/Uploads/" + (files.size() + 1) + "/" + r.s("FileName");
                JsonObject f = new JsonObject();
                f.addProperty("Path", path);
                f.addProperty("ProcessID", r.s("ProcessID"));
                f.addProperty("Size", bytes.length);
                files.add(f);
                d.addProperty("UploadedPath", path);
                d.addProperty("TotalFilesUploaded", "1");
            }
            return ok(d);
        });

        // ---- leave ----

        // GET /GetDelegateStatus -> DelegateWebResponse {Data: whether work is delegated while on leave}
        s.on("GET", "/GetDelegateStatus", r -> ok(s.store().getAsJsonObject("flags").get("Enable_Delegate").getAsBoolean()
                ? "Your work is delegated to your manager while you are on leave" : "Delegation is not available"));

        // BeanGetEmployeeALCount {empId, LeaveStartDate, LeaveEndDate} -> LeaveApplyWebResponse {Data: the annual leave
        // days the range takes: its days less the weekends (Friday, Saturday)}
        s.on("POST", "/getEmployeeALCount", r -> {
            LocalDate from = date(r.s("LeaveStartDate")), to = date(r.s("LeaveEndDate"));
            if (emp(s, r.s("empId")) == null || to.isBefore(from)) return err(1, "The dates are not valid", "التواريخ غير صحيحة");
            int n = 0;
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) if (!weekend(d)) n++;
            return ok(String.valueOf(n));
        });

        // BeanEmpInfoVacation {empId, Vacationtype, LeaveStartDate, leaveDays} -> LeaveAppliedWebResponse {Data {strError,
        // strError_AR: why the leave can't be taken, "" when it can}}
        s.on("POST", "/GetEmployeeInformationForVacation_V1", r -> {
            JsonObject e = emp(s, r.s("empId"));
            if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
            String why = leaveError(s, e, r.s("Vacationtype"), date(r.s("LeaveStartDate")), Integer.parseInt(StubServer.norm(r.s("leaveDays"))));
            JsonObject d = new JsonObject();
            d.addProperty("EmployeeStaffNumber", text(e.get("YAAN8")));
            d.addProperty("LeaveCode", r.s("Vacationtype"));
            d.addProperty("strError", why == null ? "" : why);
            d.addProperty("strError_AR", why == null ? "" : "لا يمكن أخذ هذه الإجازة");
            return ok(d);
        });

        // BeanInitiateLeave {EmployeeStaffNumber, LeaveCode, LeaveStartDate, NoOfDays, uploadedpath [...]} ->
        // LeaveApplyWebResponse {Data: the request number}: a pending L request for the manager
        s.on("POST", "/InitiateLeave_V1", r -> {
            JsonObject e = emp(s, r.s("EmployeeStaffNumber"));
            if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
            LocalDate from = date(r.s("LeaveStartDate"));
            int days = Integer.parseInt(StubServer.norm(r.s("NoOfDays")));
            String why = leaveError(s, e, r.s("LeaveCode"), from, days);
            if (why != null) return err(2, why, "لا يمكن أخذ هذه الإجازة");
            JsonObject q = request(s, e, "L");
            q.addProperty("LeaveType", r.s("LeaveCode"));
            q.addProperty("StartDate", from + "T00:00:00");
            q.addProperty("EndDate", leaveEnd(r.s("LeaveCode"), from, days) + "T00:00:00");
            q.addProperty("Days", days);
            attach(q, r.body.get("uploadedpath"));
            return ok(text(q.get("RequestID")));
        });

        // ---- loans ----

        // BeanLoanEligibility {StaffId} -> LoanEligibilityWebResponse {Data {BasicSalary, Nationality, Is*LoanEligible,
        // *EntitledAmount, *EligibleError, LoanHistory [...]}}: a car loan for all, burden and marriage loans for Qatari
        // staff, each once no loan of its kind is being repaid
        s.on("POST", "/LOANELIGIBILITY_V1", r -> {
            JsonObject e = emp(s, r.s("StaffId"));
            if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
            JsonObject d = new JsonObject();
            double basic = Double.parseDouble(text(e.get("BASIC_SALARY")));
            boolean qatari = text(e.get("EMPLOYEENATIONALITY")).equalsIgnoreCase("QATARI");
            d.addProperty("BasicSalary", text(e.get("BASIC_SALARY")));
            d.addProperty("Nationality", qatari ? "Qatari" : text(e.get("EMPLOYEENATIONALITY")));
            d.addProperty("Error", LocalDate.parse(text(e.get("HireDate"))).plusYears(1).isAfter(LocalDate.now())
                    ? "Loans are open to staff after their first year of service" : "");
            String[][] kinds = {{"Car", "8010", "10"}, {"Burden", "8030", "6"}, {"Marriage", "8015", "5"}};
            for (String[] k : kinds) {
                String why = loanError(e, k[1], qatari);
                String name = k[0].equals("Marriage") ? "Marraige" : k[0];
                d.addProperty("Is" + k[0] + "LoanEligible", why == null);
                d.addProperty(name + "LoanEntitledAmount", String.valueOf(basic * Integer.parseInt(k[2])));
                d.addProperty(k[0] + "LoanEligibleError", why == null ? "" : why);
                d.addProperty(k[0] + "LoanEligibleErrorAR", why == null ? "" : "لست مؤهلاً لهذا القرض");
            }
            JsonArray history = new JsonArray();
            for (JsonElement x : loans(e)) {
                JsonObject l = x.getAsJsonObject().deepCopy();
                LocalDate on = LocalDate.parse(text(l.get("LOAN_DATE")));
                l.addProperty("LoanMonth", on.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH));
                l.addProperty("LoanYear", String.valueOf(on.getYear()));
                l.addProperty("LOAN_TYPE", loanName(text(l.get("LOAN_TYPE"))));
                history.add(l);
            }
            d.add("LoanHistory", history);
            d.addProperty("PreviousLoansCount", String.valueOf(history.size()));
            JsonObject o = ok(d);
            o.addProperty("HasRows", "true");
            return o;
        });

        // BeanLoanSubmit {g_EmployeeID, g_LoanTypeIDStr, g_LoanAmount, g_InstallmentMonths, ...} -> LoanApplyWebResponse
        // {Data: the loan number, ENErrorMessage: what to tell}: the loan joins the employee's loans
        s.on("POST", "/SaveLoan_V1", r -> {
            JsonObject e = emp(s, r.s("g_EmployeeID"));
            if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
            boolean qatari = text(e.get("EMPLOYEENATIONALITY")).equalsIgnoreCase("QATARI");
            String type = r.s("g_LoanTypeIDStr");
            double amount = number(r.s("g_LoanAmount")), months = number(r.s("g_InstallmentMonths"));
            double most = Double.parseDouble(text(e.get("BASIC_SALARY"))) * (type.equals("8010") ? 10 : type.equals("8030") ? 6 : 5);
            String why = loanError(e, type, qatari);
            if (why == null && (amount <= 0 || amount > most)) why = "The amount must be between 1 and " + (long) most;
            if (why == null && (months < 1 || months > 60)) why = "The refund period must be 1 to 60 months";
            if (why == null && type.equals("8015") && r.s("MarriageDate").isEmpty()) why = "The marriage date is needed";
            if (why != null) return err(2, why, "تعذر تقديم طلب القرض");
            JsonArray list = loans(e);
            JsonObject l = new JsonObject();
            l.addProperty("SERIAL", "LN-" + text(e.get("YAAN8")) + "-" + (list.size() + 1));
            l.addProperty("LOAN_TYPE", type);
            l.addProperty("LOAN_DATE", LocalDate.now().toString());
            l.addProperty("LOAN_AMOUNT", String.valueOf((long) amount));
            l.addProperty("REMAINING_AMOUNT", String.valueOf((long) amount));
            l.addProperty("Months", (int) months);
            list.add(l);
            e.add("Loans", list);
            JsonObject o = ok(text(l.get("SERIAL")));
            o.addProperty("ENErrorMessage", "Your " + loanName(type).toLowerCase() + " request " + text(l.get("SERIAL")) + " has been sent");
            o.addProperty("ARErrorMessage", "تم إرسال طلب القرض " + text(l.get("SERIAL")));
            return o;
        });

        // ---- permissions and justifications ----

        // BeanPermissionWebService {StaffID} -> PermissionListWebResponse {Data {missingList (this month's missing
        // times), permissionForJustification (last month's), previousAbsenceJustifications, justificationTransaction,
        // permissionsTransactions, balances, limits}}
        s.on("POST", "/GetAttendanceMissingTimingsCurrentMonth", r -> permissionList(s, r.s("StaffID")));
        s.on("POST", "/GetJustificationMissingTimings", r -> permissionList(s, r.s("StaffID")));

        // BeanValidatePermissionWebService {StaffID, PermissionDate, PermissionHour} -> {Data}: refused beyond the
        // month's personal balance
        s.on("POST", "/ValidatePermissionRequest", r -> {
            JsonObject e = emp(s, r.s("StaffID"));
            if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
            LocalDate d = r.s("PermissionDate").isEmpty() ? LocalDate.now() : date(r.s("PermissionDate"));
            int left = balance(s, e, YearMonth.from(d)), asked = (int) number(r.s("PermissionHour"));
            return asked > left ? err(1, "Only " + left + " minutes of personal permission are left this month", "رصيد الاستئذان لا يكفي")
                    : ok(String.valueOf(left - asked));
        });

        // PermissionProcessListBulkBean {PermissionRequests [{StaffID, RequestType 1 personal | 2 official, PermissionDate,
        // FromTime, ToTime, PermissionHour (minutes), Comments, Attachments, AvgActual, AvgTotal}]} ->
        // BeanPermissionSubmitWebResponse: a pending P request each (J for an average-hours justification)
        s.on("POST", "/Initiate_AttendancePermissionRequest", r -> submit(s, r, false));
        // the same for absent days -> a pending A request each
        s.on("POST", "/Initiate_AbsentJustificationRequest", r -> submit(s, r, true));

        // ---- duty resumption ----

        // BeanGetLeavesForDutyRes {employeeID} -> GetDutyResumWebResponse {Data {lstLeaves, strLVTypes, strLeaveDays,
        // strLeaveREQNOs, strLeaveStartDates, strLeaveEndDates}}: the approved leaves begun and not yet resumed from
        s.on("POST", "/getLeavesForDutyRes_V1", r -> {
            JsonObject e = emp(s, r.s("employeeID"));
            if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
            JsonObject d = new JsonObject();
            String[] keys = {"lstLeaves", "strLVTypes", "strLeaveDays", "strLeaveREQNOs", "strLeaveStartDates", "strLeaveEndDates"};
            for (String k : keys) d.add(k, new JsonArray());
            d.addProperty("employeeID", text(e.get("YAAN8")));
            for (JsonObject q : resumable(s, e)) {
                LocalDate from = LocalDate.parse(text(q.get("StartDate")).substring(0, 10)), to = LocalDate.parse(text(q.get("EndDate")).substring(0, 10));
                String[] v = {text(q.get("LeaveType")) + " " + from.format(DMY) + " - " + to.format(DMY), text(q.get("LeaveType")),
                        text(q.get("Days")), text(q.get("RequestID")), from.format(DMY), to.format(DMY)};
                for (int i = 0; i < keys.length; i++) d.getAsJsonArray(keys[i]).add(v[i]);
            }
            return ok(d);
        });

        // BeanInitiateDutyResumption {EmployeeStaffNumber, LeaveCode, LeaveStartDate, LeaveActualEndDate, LeaveEndDate}
        // (V2: + OverseasTravelled, CountryDetails, ArrivalDate, SymptomsDetails) -> DutyResSubmitWebResponse {Data: the
        // request number, or -10 when the leave ended before its end date, -20 after it}
        s.on("POST", "/InitiateDutyResumption_V1", r -> resume(s, r));
        s.on("POST", "/InitiateDutyResumption_V2", r -> resume(s, r));

        // ---- exit permit ----

        // ExitPermitReasons {empID} -> ExitReasonsWebResponse {Data [{TYPEID, TYPEDESCRIPTION}]}
        s.on("POST", "/EXITPERMITGETREASONS_V1", r -> emp(s, r.s("empID")) == null
                ? err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم") : rows(s.list("exitReasons")));

        // BeanInitiateExitPermits {EmployeeStaffNumber, departureDate, LeaveStartDate, LeaveEndDate, destination, exitPort,
        // mobileOnLeave, travelReasonID, travelReasonName, addressWhileOnLeave, PassportExpiry, QIDExpiry} ->
        // ExitPermitApplyWebResponse {Data: the request number}: a pending E request
        s.on("POST", "/InitiateExitPermits_V1", r -> {
            JsonObject e = emp(s, r.s("EmployeeStaffNumber"));
            if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
            if (text(e.get("EMPLOYEENATIONALITY")).equalsIgnoreCase("QATARI"))
                return err(1, "Qatari staff need no exit permit", "لا يحتاج الموظفون القطريون إلى تصريح خروج");
            LocalDate leave = date(r.s("departureDate"));
            JsonObject reason = find(s.list("exitReasons"), "TYPEID", r.s("travelReasonID"));
            String why = reason == null ? "Choose a travel reason" : leave.isBefore(LocalDate.now()) ? "The departure date has passed"
                    : date(r.s("PassportExpiry")).isBefore(leave.plusMonths(6)) ? "Your passport must be valid for six months after departure"
                    : date(r.s("QIDExpiry")).isBefore(leave) ? "Your QID expires before departure" : null;
            if (why == null && r.s("travelReasonID").equals("2")) {
                LocalDate from = date(r.s("LeaveStartDate")), to = date(r.s("LeaveEndDate"));
                boolean covered = false;
                for (JsonObject q : requests(s, e, "L"))
                    covered |= !text(q.get("Status")).equals("Rejected") && !from.isBefore(LocalDate.parse(text(q.get("StartDate")).substring(0, 10)))
                            && !to.isAfter(LocalDate.parse(text(q.get("EndDate")).substring(0, 10)));
                if (!covered) why = "The dates are not those of a leave you applied for";
            }
            if (why != null) {
                JsonObject o = err(2, why, "تعذر تقديم طلب تصريح الخروج");
                o.add("Data", com.google.gson.JsonNull.INSTANCE);
                return o;
            }
            JsonObject q = request(s, e, "E");
            q.add("ExitPermitType", reason.get("TYPEDESCRIPTION"));
            q.addProperty("TravelDate", leave + "T00:00:00");
            // without leave dates (a business trip) the permit's dates are the departure date, which the inbox shows
            boolean trip = r.s("LeaveStartDate").isEmpty();
            q.addProperty("StartDate", (trip ? leave : date(r.s("LeaveStartDate"))) + "T00:00:00");
            q.addProperty("EndDate", (trip ? leave : date(r.s("LeaveEndDate"))) + "T00:00:00");
            q.addProperty("Days", r.s("LeaveStartDate").isEmpty() ? 0 : java.time.temporal.ChronoUnit.DAYS.between(date(r.s("LeaveStartDate")), date(r.s("LeaveEndDate"))) + 1);
            q.addProperty("Destination", r.s("destination"));
            q.addProperty("ExitPort", r.s("exitPort"));
            q.addProperty("MobileOnLeave", r.s("mobileOnLeave"));
            q.addProperty("AddressOnLeave", r.s("addressWhileOnLeave"));
            return ok(text(q.get("RequestID")));
        });

        // ---- appraisal and grievance ----

        // BeanEmpPerformanceAppraisalInsertNoted {EmployeeID} -> BeanEmpPerformanceAppraisalData {ShowPA, EnablePA,
        // PA_Status (3 under discussion, 4 accepted), PA_ActionDate, Total_PA_Score, ManagerComment, Data [key elements]}
        s.on("POST", "/performance_appraisal/get_data", r -> {
            JsonObject e = emp(s, r.s("EmployeeID"));
            if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
            JsonObject a = e.getAsJsonObject("Appraisal"), o = ok(new JsonArray());
            o.addProperty("ShowPA", a != null);
            o.addProperty("EnablePA", text(e.get("APPERSAL_ALLOWED")).equals("Y"));
            if (a == null) return o;
            JsonArray keys = new JsonArray();
            int[] t = new int[2];
            for (JsonElement x : a.getAsJsonArray("Elements")) {
                JsonObject k = x.getAsJsonObject().deepCopy();
                int[] ks = score(k);
                k.addProperty("KEY_ELEMENT_SCORE_OBTAINED", ks[0]);
                t[0] += ks[0];
                t[1] += k.get("KEY_ELEMENT_SCORE_MAX").getAsInt();
                keys.add(k);
            }
            o.add("Data", keys);
            o.addProperty("Total_PA_Score", String.valueOf(Math.round(100.0 * t[0] / t[1])));
            o.add("ManagerComment", a.get("ManagerComment"));
            o.addProperty("PA_Status", text(a.get("Status")));
            o.addProperty("PA_ActionDate", text(a.get("ActionDate")));
            return o;
        });

        // the same bean -> PerformanceAppraisalDiscussionWebResponse {Data true}: the employee accepts the appraisal
        s.on("POST", "/performance_appraisal/submit/noted", r -> decide(s, r.s("EmployeeID"), "4", null));

        // BeanEmpPerformanceAppraisalInsertDiscussion {EmployeeID, DiscussionPoints [{Key_ElementId, Sub_ElementId,
        // Employee_Remarks}]} -> {Data true}: the employee asks to discuss these points
        s.on("POST", "/performance_appraisal/submit/discussion", r -> decide(s, r.s("EmployeeID"), "3", r.body.get("DiscussionPoints")));

        // BeanEmpPAGrievanceList {EmpCategory, StaffNo} -> EmpGrievanceListWebResponse {Data [key elements with their
        // sub elements, scores, the remarks of a grievance already raised, and whether they are under discussion]}
        s.on("POST", "/EmpPAGrievanceList_V2", r -> {
            JsonObject e = emp(s, r.s("StaffNo"));
            JsonObject a = e == null ? null : e.getAsJsonObject("Appraisal");
            if (a == null) return err(1, "There is no appraisal to raise a grievance on", "لا يوجد تقييم");
            JsonArray out = new JsonArray(), talk = a.has("Discussion") ? a.getAsJsonArray("Discussion") : new JsonArray();
            JsonObject g = a.getAsJsonObject("Grievance");
            for (JsonElement x : a.getAsJsonArray("Elements")) {
                JsonObject k = x.getAsJsonObject(), c = new JsonObject();
                c.add("KEY_ELEMENT_ID", k.get("KEY_ELEMENT_ID"));
                c.add("KEY_ELEMENT_EN", k.get("KEY_ELEMENT_EN"));
                c.add("KEY_ELEMENT", k.get("KEY_ELEMENT"));
                c.addProperty("KEY_ELEMENT_SCORE", text(k.get("KEY_ELEMENT_SCORE_MAX")));
                c.addProperty("OverAll_Obtain_SCORE", String.valueOf(score(k)[0]));
                boolean discussed = find(talk, "Key_ElementId", text(k.get("KEY_ELEMENT_ID"))) != null;
                c.addProperty("Is_UnderDiscussion", discussed ? "Y" : "N");
                c.addProperty("DiscussionMessage", g == null ? "" : text(g.get("GeneralComments")));
                JsonArray subs = new JsonArray();
                for (JsonElement y : k.getAsJsonArray("SubCategory")) {
                    JsonObject sub = y.getAsJsonObject(), o = new JsonObject();
                    o.add("SUB_ELEMENT_ID", sub.get("ELEMENT_ID"));
                    o.add("SUB_ELEMENT_EN", sub.get("SUB_ELEMENT_EN"));
                    o.add("SUB_ELEMENT", sub.get("SUB_ELEMENT"));
                    o.add("ELEMENT_EXPLANATION_EN", sub.get("ELEMENT_EXPLANATION_EN"));
                    o.add("ELEMENT_EXPLANATION", sub.get("ELEMENT_EXPLANATION"));
                    o.addProperty("MAX_SCORE", text(sub.get("SUB_ELEMENT_SCORE_MAX")));
                    o.addProperty("Element_Obtain_SCORE", text(sub.get("SUB_ELEMENT_SCORE_OBTAINED")));
                    JsonObject said = g == null ? null : remark(g, text(sub.get("ELEMENT_ID")));
                    if (said != null) o.add("Employee_Remarks", said.get("Remarks"));
                    subs.add(o);
                }
                c.add("SubCategory", subs);
                out.add(c);
            }
            return ok(out);
        });

        // BeanEmpPAGrievanceInsert {EmployeeID, GeneralComments, OverallRemarks [{Key_Element_ID, Sub_Element_ID,
        // Remarks}]} -> BeanInsertGrievanceWebResponse {Data}: once, with a remark on at least one point
        s.on("POST", "/EmpGrievanceInsert", r -> {
            JsonObject e = emp(s, r.s("EmployeeID"));
            JsonObject a = e == null ? null : e.getAsJsonObject("Appraisal");
            JsonElement points = r.body.get("OverallRemarks");
            String why = a == null ? "There is no appraisal to raise a grievance on"
                    : text(e.get("GRIEVANCE_SUBMITTED")).equals("Y") ? "You have already raised a grievance on this appraisal"
                    : points == null || !points.isJsonArray() || points.getAsJsonArray().size() == 0 ? "Add a remark to at least one point" : null;
            if (why != null) {
                JsonObject o = err(0, why, "تعذر تقديم التظلم");
                o.addProperty("Data", false);
                return o;
            }
            JsonObject g = new JsonObject();
            g.addProperty("GeneralComments", r.s("GeneralComments"));
            g.add("Points", points);
            g.addProperty("Date", LocalDate.now().toString());
            a.add("Grievance", g);
            e.addProperty("GRIEVANCE_SUBMITTED", "Y");
            e.addProperty("GRIEVANCE_DATE", LocalDate.now().toString());
            JsonObject o = ok(true);
            o.addProperty("ENErrorMessage", "Your grievance has been sent");
            o.addProperty("ARErrorMessage", "تم إرسال التظلم");
            return o;
        });

        // BeanEmpPerformanceAppraisalScore {EmployeeID} -> EmpAppraisalSectionScoreWebResponse {Data: the key elements'
        // obtained scores, comma separated}
        s.on("POST", "/EmpPerformanceAppraisalScore_V1", r -> {
            JsonObject e = emp(s, r.s("EmployeeID"));
            JsonObject a = e == null ? null : e.getAsJsonObject("Appraisal");
            if (a == null) return err(1, "There is no appraisal", "لا يوجد تقييم");
            List<String> scores = new ArrayList<>();
            for (JsonElement x : a.getAsJsonArray("Elements")) scores.add(String.valueOf(score(x.getAsJsonObject())[0]));
            return ok(String.join(",", scores));
        });
    }

    // ---- helpers ----

    static boolean weekend(LocalDate d) {
        return d.getDayOfWeek() == DayOfWeek.FRIDAY || d.getDayOfWeek() == DayOfWeek.SATURDAY;
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.replace(",", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A new pending request of the employee for the manager, added to the store's requests. */
    static JsonObject request(StubServer s, JsonObject e, String type) {
        int id = 5001;
        for (JsonElement x : s.list("requests")) id = Math.max(id, x.getAsJsonObject().get("RequestID").getAsInt() + 1);
        JsonObject q = new JsonObject();
        q.addProperty("RequestID", id);
        q.addProperty("Type", type);
        q.addProperty("EmpID", e.get("YAAN8").getAsInt());
        q.addProperty("ManagerID", e.get("SUPER_NO").getAsInt());
        q.addProperty("Status", "Pending");
        q.addProperty("RequestDate", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        s.list("requests").add(q);
        return q;
    }

    /** Names the first uploaded file (its path's last part) as the request's attachment. */
    static void attach(JsonObject q, JsonElement paths) {
        String path = "";
        if (paths != null && paths.isJsonArray() && paths.getAsJsonArray().size() > 0) {
            JsonElement p = paths.getAsJsonArray().get(0);
            path = p.isJsonObject() ? text(p.getAsJsonObject().get("FilePath")) : text(p);
        }
        if (!path.isEmpty() && !path.equals("null")) q.addProperty("Attachment", path.substring(path.lastIndexOf('/') + 1));
    }

    /** The last day of a leave of so many days from the start (annual leave days skip the weekends). */
    static LocalDate leaveEnd(String code, LocalDate from, int days) {
        LocalDate d = from;
        for (int n = code.equals("AL") && weekend(from) ? 0 : 1; n < days || code.equals("AL") && weekend(d); ) {
            d = d.plusDays(1);
            if (!code.equals("AL") || !weekend(d)) n++;
        }
        return d;
    }

    /** Why this leave can't be taken, or null: a known type, days within the balance, no overlap with another leave. */
    static String leaveError(StubServer s, JsonObject e, String code, LocalDate from, int days) {
        JsonObject bal = e.getAsJsonObject("LeaveBalance");
        if (!bal.has(code)) return "You have no balance of this leave type";
        if (days < 1) return "The leave must be at least one day";
        if (days > bal.get(code).getAsDouble()) return "The leave is longer than your balance of " + text(bal.get(code)) + " days";
        if (from.isBefore(LocalDate.now().minusDays(7))) return "A leave can't start more than a week ago";
        LocalDate to = leaveEnd(code, from, days);
        for (JsonObject q : requests(s, e, "L"))
            if (!text(q.get("Status")).equals("Rejected") && !to.isBefore(LocalDate.parse(text(q.get("StartDate")).substring(0, 10)))
                    && !from.isAfter(LocalDate.parse(text(q.get("EndDate")).substring(0, 10))))
                return "You already have leave " + text(q.get("RequestID")) + " in these dates";
        return null;
    }

    static JsonArray loans(JsonObject e) {
        return e.has("Loans") ? e.getAsJsonArray("Loans") : new JsonArray();
    }

    static String loanName(String type) {
        return type.equals("8010") ? "Car Loan" : type.equals("8030") ? "Burden Loan" : type.equals("8015") ? "Marriage Loan" : type;
    }

    /** Why the employee can't take this kind of loan, or null. */
    static String loanError(JsonObject e, String type, boolean qatari) {
        if (!List.of("8010", "8030", "8015").contains(type)) return "Choose a loan type";
        if (!type.equals("8010") && !qatari) return "This loan is for Qatari staff only";
        for (JsonElement x : loans(e)) {
            JsonObject l = x.getAsJsonObject();
            if (text(l.get("LOAN_TYPE")).equals(type) && number(text(l.get("REMAINING_AMOUNT"))) > 0)
                return "You are still repaying a " + loanName(type).toLowerCase() + " (" + text(l.get("SERIAL")) + ")";
        }
        return null;
    }

    /** The missing times of the employee's days with a punch in that month: late arrival and early leave, less those asked for. */
    static JsonArray gaps(StubServer s, JsonObject e, YearMonth m) {
        JsonArray out = new JsonArray();
        for (JsonElement x : e.getAsJsonArray("Attendance")) {
            JsonObject p = x.getAsJsonObject();
            LocalDate d = LocalDate.parse(text(p.get("Date")));
            if (!YearMonth.from(d).equals(m) || d.isAfter(LocalDate.now())) continue;
            LocalTime in = LocalTime.parse(text(p.get("CheckIn")));
            LocalTime out_ = text(p.get("CheckOut")).isEmpty() ? null : LocalTime.parse(text(p.get("CheckOut")));
            int asked = 0;
            for (JsonObject q : requests(s, e, "P"))
                if (text(q.get("Date")).startsWith(d.toString()) && !text(q.get("Status")).equals("Rejected")) asked += q.get("Minutes").getAsInt();
            LocalTime[][] spans = {{SHIFT_START, in}, {out_, SHIFT_END}};
            for (LocalTime[] span : spans) {
                if (span[0] == null || !span[1].isAfter(span[0]) || covered(s, e, d, span[0])) continue;
                int min = (int) java.time.Duration.between(span[0], span[1]).toMinutes();
                JsonObject g = new JsonObject();
                g.addProperty("date", d.format(DMY));
                g.addProperty("intime", d + "T" + span[0] + ":00"); // the permission's start
                g.addProperty("outtime", d + "T" + span[1] + ":00"); // and end
                g.addProperty("employeeShiftCode", "GEN");
                g.addProperty("minutes", min);
                g.addProperty("requiredMinutes", Math.max(0, Math.min(min, SHIFT_MINUTES - worked(p))));
                g.addProperty("requiredworkingHours", SHIFT_MINUTES / 60);
                g.addProperty("todaystotalsubmissions", asked);
                g.addProperty("perRequestMaxPersonalHours", PER_REQUEST_HOURS);
                g.addProperty("perDayMaxPersonalHours", PER_DAY_HOURS);
                g.addProperty("ShiftStartTime", d + "T" + SHIFT_START + ":00");
                g.addProperty("ShiftEndTime", d + "T" + SHIFT_END + ":00");
                g.addProperty("AreDifferentDates", false);
                g.addProperty("isReducedHourEmployee", false);
                out.add(g);
            }
        }
        return out;
    }

    /** True when a permission not rejected already starts at that time of that day. */
    static boolean covered(StubServer s, JsonObject e, LocalDate d, LocalTime from) {
        for (JsonObject q : requests(s, e, "P"))
            if (text(q.get("Date")).startsWith(d.toString()) && text(q.get("FromTime")).equals(from.toString())
                    && !text(q.get("Status")).equals("Rejected")) return true;
        return false;
    }

    /** The minutes of personal permission left in the month (WorkflowHandlers.PERMISSION_MINUTES less those asked). */
    static int balance(StubServer s, JsonObject e, YearMonth m) {
        int used = 0;
        for (JsonObject q : requests(s, e, "P"))
            if (text(q.get("PermissionType")).equals("Personal") && !text(q.get("Status")).equals("Rejected")
                    && text(q.get("Date")).startsWith(m.toString())) used += q.get("Minutes").getAsInt();
        return WorkflowHandlers.PERMISSION_MINUTES - used;
    }

    /** The employee's permissions of the month as the app's PermissionListDetails. */
    static JsonArray history(StubServer s, JsonObject e, YearMonth m) {
        JsonArray out = new JsonArray();
        for (JsonObject q : requests(s, e, "PA")) {
            if (!text(q.get("Date")).startsWith(m.toString())) continue;
            String status = text(q.get("Status")), day = text(q.get("Date")).substring(0, 10);
            JsonObject h = new JsonObject(), t = new JsonObject();
            h.addProperty("from_date", LocalDate.parse(day).format(DMY));
            h.addProperty("to_date", LocalDate.parse(day).format(DMY));
            h.addProperty("from_date_unformated", day + "T00:00:00");
            h.addProperty("to_date_unformated", day + "T00:00:00");
            h.add("from_time", q.get("FromTime"));
            h.add("to_time", q.get("ToTime"));
            h.addProperty("duration", text(q.get("Minutes")));
            h.addProperty("status", status.equals("Pending") ? "In Progress" : status.equals("Approved") ? "Completed" : status);
            h.addProperty("statusAr", status.equals("Pending") ? "قيد التنفيذ" : status.equals("Approved") ? "مكتمل" : "مرفوض");
            h.add("staff_Reason", q.get("Reason"));
            h.addProperty("WorkingDay", day + "T00:00:00");
            boolean absence = text(q.get("Type")).equals("A");
            t.addProperty("ID", absence ? "3" : text(q.get("PermissionType")).equals("Official") ? "2" : "1");
            t.addProperty("Name", absence ? "Absence Justification" : text(q.get("PermissionType")));
            t.addProperty("NameAR", absence ? "تبرير غياب" : text(q.get("PermissionType")).equals("Official") ? "رسمي" : "شخصي");
            h.add("type", t);
            out.add(h);
        }
        return out;
    }

    static JsonObject permissionList(StubServer s, String id) {
        JsonObject e = emp(s, id);
        if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
        YearMonth now = YearMonth.now(), last = now.minusMonths(1);
        JsonObject d = new JsonObject();
        d.add("department", e.get("DEPT_DESC"));
        d.add("section", e.get("SEC_DESC"));
        JsonArray missing = gaps(s, e, now), before = gaps(s, e, last), absences = new JsonArray();
        d.add("missingList", missing);
        d.add("permissionForJustification", before);
        d.add("previousMonthMissingList", before);
        d.add("permissionsTransactions", history(s, e, now));
        d.add("previousPermissionsTransactions", history(s, e, last));
        d.addProperty("personalPermisssionBalance", balance(s, e, now));
        d.addProperty("personalPermisssionBalanceMob", balance(s, e, now));
        d.addProperty("previousMonthPersonalPermisssionBalance", balance(s, e, last));
        d.addProperty("previousMonthPersonalPermisssionBalanceMob", balance(s, e, last));
        d.addProperty("nonappliedPermissionsCount", missing.size());
        d.addProperty("previousMonthNonappliedPermissionsCount", before.size());
        d.addProperty("appliedPermissionsCount", d.getAsJsonArray("permissionsTransactions").size());
        d.addProperty("perMonthmaxPersonalHours", WorkflowHandlers.PERMISSION_MINUTES / 60);
        d.addProperty("perMonthmaxPersonalHoursMob", WorkflowHandlers.PERMISSION_MINUTES / 60);
        d.addProperty("perDayMaxPersonalHours", PER_DAY_HOURS);
        d.addProperty("perRequestMaxPersonalHours", PER_REQUEST_HOURS);
        d.addProperty("isReducedHourEmployee", false);
        d.addProperty("defaultFromTime", SHIFT_START.toString());
        d.addProperty("defaultToTime", SHIFT_END.toString());
        // last month's absent working days not yet justified, and its average if below the shift's
        int sum = 0, n = 0;
        for (LocalDate day = last.atDay(1); !day.isAfter(last.atEndOfMonth()); day = day.plusDays(1)) {
            JsonObject p = punch(e, day);
            if (p != null) {
                sum += worked(p);
                n++;
            } else if (!weekend(day) && !onLeave(s, e, day) && !justified(s, e, day)) {
                JsonObject a = new JsonObject();
                a.addProperty("date", day.format(DMY));
                a.addProperty("dateunformatted", day + "T00:00:00");
                absences.add(a);
            }
        }
        d.add("previousAbsenceJustifications", absences);
        boolean averaged = false;
        for (JsonObject q : requests(s, e, "J")) averaged |= text(q.get("Month")).equals(String.valueOf(last.getMonthValue())) && text(q.get("Year")).equals(String.valueOf(last.getYear()));
        if (n > 0 && sum / n < SHIFT_MINUTES && !averaged) {
            JsonObject j = new JsonObject(), t = new JsonObject();
            j.addProperty("startDate", last.atDay(1).format(DMY));
            j.addProperty("endDate", last.atEndOfMonth().format(DMY));
            j.addProperty("reqAvgHours", SHIFT_MINUTES);
            j.addProperty("reqMonthlyAvgHours", SHIFT_MINUTES);
            j.addProperty("attendanceAverage", sum / n);
            j.addProperty("jdeAverage", sum / n);
            t.addProperty("ID", "4");
            t.addProperty("Name", "Average Hours Justification");
            t.addProperty("NameAR", "تبرير متوسط الساعات");
            j.add("permissionTypes", t);
            d.add("justificationTransaction", j);
        }
        boolean pending = before.size() > 0 || absences.size() > 0 || d.has("justificationTransaction");
        d.addProperty("showPreviousMonthScreen", pending);
        d.addProperty("showPermission", true);
        int days = s.store().getAsJsonObject("config").get("Justification_Allowed_Days").getAsInt();
        d.addProperty("JustificationMessage", pending ? "Justify last month's missing times within " + days + " days of this month" : "");
        d.addProperty("JustificationMessageAr", pending ? "برر الأوقات الناقصة للشهر الماضي خلال " + days + " أيام" : "");
        JsonObject o = ok(d);
        o.addProperty("HasRows", true);
        return o;
    }

    /** True when an absence justification not rejected covers that day. */
    static boolean justified(StubServer s, JsonObject e, LocalDate d) {
        for (JsonObject q : requests(s, e, "A"))
            if (text(q.get("Date")).startsWith(d.toString()) && !text(q.get("Status")).equals("Rejected")) return true;
        return false;
    }

    static JsonObject submit(StubServer s, StubServer.Req r, boolean absence) {
        JsonElement list = r.body.get("PermissionRequests");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0)
            return err(1, "There is nothing to submit", "لا يوجد ما يتم تقديمه");
        List<JsonObject> made = new ArrayList<>();
        for (JsonElement x : list.getAsJsonArray()) {
            JsonObject p = x.getAsJsonObject();
            JsonObject e = emp(s, text(p.get("StaffID")));
            String why = e == null ? "No employee with this id" : text(p.get("Comments")).isEmpty() && absence ? "Give a reason" : null;
            LocalDate d = why == null ? date(text(p.get("PermissionDate"))) : null;
            boolean average = !absence && !text(p.get("AvgActual")).isEmpty();
            int min = average || absence ? SHIFT_MINUTES : (int) number(text(p.get("PermissionHour")));
            boolean official = text(p.get("RequestType")).equals("2");
            if (why == null && !average && !absence) {
                LocalTime from = LocalTime.parse(text(p.get("FromTime"))), to = LocalTime.parse(text(p.get("ToTime")));
                why = min <= 0 || !to.isAfter(from) ? "The permission's times are not valid"
                        : covered(s, e, d, from) ? "You already asked for a permission from " + from + " on " + d.format(DMY)
                        : !official && min > balance(s, e, YearMonth.from(d)) ? "Only " + balance(s, e, YearMonth.from(d)) + " minutes of personal permission are left in " + YearMonth.from(d)
                        : null;
            }
            if (why == null && absence && justified(s, e, d)) why = "This day is already justified";
            if (why != null) {
                for (JsonObject q : made) s.list("requests").remove(q);
                return err(2, why, "تعذر تقديم الطلب");
            }
            JsonObject q = request(s, e, absence ? "A" : average ? "J" : "P");
            if (average) {
                q.addProperty("Month", d.getMonthValue());
                q.addProperty("Year", d.getYear());
                q.addProperty("AvgActual", text(p.get("AvgActual")));
                q.addProperty("AvgTotal", text(p.get("AvgTotal")));
            } else {
                q.addProperty("Date", d + "T00:00:00");
                q.addProperty("FromTime", text(p.get("FromTime")));
                q.addProperty("ToTime", text(p.get("ToTime")));
                q.addProperty("Minutes", min);
                q.addProperty("PermissionType", official ? "Official" : "Personal");
            }
            q.addProperty("Reason", text(p.get("Comments")));
            attach(q, p.get("Attachments"));
            made.add(q);
        }
        List<String> ids = new ArrayList<>();
        for (JsonObject q : made) ids.add(text(q.get("RequestID")));
        JsonObject o = ok(String.join(",", ids));
        o.addProperty("ENErrorMessage", "Your request " + String.join(", ", ids) + " has been sent to your manager");
        o.addProperty("ARErrorMessage", "تم إرسال طلبك " + String.join(", ", ids) + " إلى مديرك");
        return o;
    }

    /** The employee's approved leaves that have begun and have no duty resumption yet. */
    static List<JsonObject> resumable(StubServer s, JsonObject e) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : requests(s, e, "L")) {
            boolean resumed = false;
            for (JsonObject dr : requests(s, e, "D")) resumed |= text(dr.get("LeaveRequestID")).equals(text(q.get("RequestID")))
                    || text(dr.get("StartDate")).equals(text(q.get("StartDate")));
            if (text(q.get("Status")).equals("Approved") && !resumed
                    && !LocalDate.parse(text(q.get("StartDate")).substring(0, 10)).isAfter(LocalDate.now())) out.add(q);
        }
        return out;
    }

    static JsonObject resume(StubServer s, StubServer.Req r) {
        JsonObject e = emp(s, r.s("EmployeeStaffNumber"));
        if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
        JsonObject leave = null;
        for (JsonObject q : resumable(s, e))
            if (LocalDate.parse(text(q.get("StartDate")).substring(0, 10)).format(DMY).equals(r.s("LeaveStartDate"))) leave = q;
        if (leave == null) return err(1, "There is no leave to resume duty from on this date", "لا توجد إجازة بهذا التاريخ");
        LocalDate end = LocalDate.parse(text(leave.get("EndDate")).substring(0, 10));
        LocalDate actual = r.s("LeaveActualEndDate").isEmpty() ? end : date(r.s("LeaveActualEndDate"));
        if (r.body.has("OverseasTravelled") && r.body.get("OverseasTravelled").getAsBoolean() && r.s("CountryDetails").isEmpty())
            return err(2, "Say which countries you travelled to", "اذكر الدول التي سافرت إليها");
        if (actual.isBefore(end)) return ok("-10");
        if (actual.isAfter(end)) return ok("-20");
        JsonObject q = request(s, e, "D");
        q.add("LeaveType", leave.get("LeaveType"));
        q.add("StartDate", leave.get("StartDate"));
        q.add("EndDate", leave.get("EndDate"));
        q.add("Days", leave.get("Days"));
        q.add("LeaveRequestID", leave.get("RequestID"));
        q.addProperty("ResumptionDate", actual.plusDays(1) + "T00:00:00");
        if (r.body.has("OverseasTravelled")) {
            q.add("OverseasTravelled", r.body.get("OverseasTravelled"));
            q.addProperty("CountryDetails", r.s("CountryDetails"));
            q.addProperty("ArrivalDate", r.s("ArrivalDate"));
        }
        return ok(text(q.get("RequestID")));
    }

    /** The key element's obtained score (the sum of its sub elements') and its maximum. */
    static int[] score(JsonObject key) {
        int[] t = new int[2];
        for (JsonElement y : key.getAsJsonArray("SubCategory")) {
            t[0] += y.getAsJsonObject().get("SUB_ELEMENT_SCORE_OBTAINED").getAsInt();
            t[1] += y.getAsJsonObject().get("SUB_ELEMENT_SCORE_MAX").getAsInt();
        }
        return t;
    }

    static JsonObject remark(JsonObject grievance, String subId) {
        for (JsonElement x : grievance.getAsJsonArray("Points"))
            if (text(x.getAsJsonObject().get("Sub_Element_ID")).equals(subId)) return x.getAsJsonObject();
        return null;
    }

    /** The employee accepts (4) or asks to discuss (3) the appraisal, once. */
    static JsonObject decide(StubServer s, String id, String status, JsonElement points) {
        JsonObject e = emp(s, id);
        JsonObject a = e == null ? null : e.getAsJsonObject("Appraisal");
        String why = a == null ? "There is no appraisal" : !text(a.get("ActionDate")).isEmpty()
                ? "You have already " + (text(a.get("Status")).equals("4") ? "accepted" : "asked to discuss") + " this appraisal"
                : status.equals("3") && (points == null || !points.isJsonArray() || points.getAsJsonArray().size() == 0) ? "Choose the points to discuss" : null;
        if (why != null) {
            JsonObject o = err(0, why, "تعذر حفظ القرار");
            o.addProperty("Data", false);
            return o;
        }
        a.addProperty("Status", status);
        a.addProperty("ActionDate", LocalDate.now().format(DMY));
        if (points != null) a.add("Discussion", points);
        e.addProperty("PA_ACTION", status.equals("4") ? "Y" : "D");
        e.addProperty("PA_ACTION_DATE", LocalDate.now().toString());
        return ok(true);
    }
}
