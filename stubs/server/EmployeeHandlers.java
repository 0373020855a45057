// Stand-in for the app's backends: the employee endpoints (directory login, employee directory record; the
// dashboard's balances, attendance, check-in, address, bonus and picture).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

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

        staff(s);
        profile(s);
    }

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final LocalTime SHIFT_START = LocalTime.of(7, 0), SHIFT_END = LocalTime.of(14, 0);
    static final int SHIFT_MINUTES = 420;

    /** The dashboard's endpoints and the attendance. */
    static void staff(StubServer s) {
        // BeanEmpDirIdInfo {empID} -> LeaveInfoWebResponse {HasRows, Data [relations for which a leave may be taken]}
        s.on("POST", "/GETLEAVERELATIONGRADES_V1", r -> emp(s, r.s("empID")) == null
                ? err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم") : rows(s.list("leaveRelations")));

        // BeanEmpDirIdInfo {empID} -> LeaveWebResponse {Data [{PropertyName "ALBalance", PropertyValue, PropertyDescription
        // "AL - Annual Leave", PropertyDescriptionAR}]}: the employee's balance of each leave type
        s.on("POST", "/GetALandCLBalance_V1", r -> {
            JsonObject e = emp(s, r.s("empID"));
            if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
            JsonArray out = new JsonArray();
            for (String code : e.getAsJsonObject("LeaveBalance").keySet()) {
                JsonObject t = find(s.list("leaveTypes"), "Code", code), o = new JsonObject();
                o.addProperty("PropertyName", code + "Balance");
                o.addProperty("PropertyValue", text(e.getAsJsonObject("LeaveBalance").get(code)));
                o.addProperty("PropertyDescription", code + " - " + (t == null ? code : text(t.get("EN"))));
                o.addProperty("PropertyDescriptionAR", code + " - " + (t == null ? code : text(t.get("AR"))));
                out.add(o);
            }
            return rows(out);
        });

        // GetAttendanceSummaryRequest {empID, SelectedDateFrom, SelectedDateTo dd/MM/yyyy} -> AttendanceBaseWebResponse
        // {Data {Transaction [a day each, newest first], Average (minutes a worked day), Absent, Late, Early, Leave, ...}}
        s.on("POST", "/GETEMPLOYEEATTENDANCEOVERALLNew_V2", r -> summary(s, r, true));
        s.on("POST", "/GETEMPLOYEEATTENDANCEOVERALLNew_V1", r -> summary(s, r, false));
        // The same request for one day (from = to) -> Data {TransDate, Legend, TotalWorkingHours, ActualHours,
        // ConsideredHours, TotalWorkingHoursWithPermission, Transaction [its punches], permissions [its permissions]}
        s.on("POST", "/GETEMPLOYEEATTENDANCEDAILYDETAIL_V2", r -> detail(s, r));
        s.on("POST", "/GETEMPLOYEEATTENDANCEDAILYDETAIL_V1", r -> detail(s, r));

        // BeanPermissionWebService {StaffID} -> CheckIn {Data {isCheckedIn, considerMinutes worked today, workLocation}}
        s.on("POST", "/SelfCheckInAttendanceSystem/StaffCheckedInDetails", r -> checkIn(s, r.s("StaffID"), false));
        // The same -> CheckOut: checks in when out, out when in (the minutes of the session are added to today's)
        s.on("POST", "/SelfCheckInAttendanceSystem/StaffCheckedInCheckOut", r -> checkIn(s, r.s("StaffID"), true));

        // BeangetEmployeeAddressInfo {ElectricNo} -> EmpAddressInfoWebResponse {HasRows, Data [the premises' address]}
        s.on("POST", "/GETEMPLOYEEADDRESSINFO_V1", r -> {
            for (JsonElement c : s.list("customers"))
                for (JsonElement p : c.getAsJsonObject().getAsJsonArray("Properties")) {
                    JsonObject o = p.getAsJsonObject();
                    if (!text(o.get("ElectricityNo")).equals(r.s("ElectricNo")) || r.s("ElectricNo").isEmpty()) continue;
                    JsonObject a = new JsonObject(), cu = c.getAsJsonObject();
                    a.add("QID", cu.get("QID"));
                    a.addProperty("CUSTNO", text(cu.get("CustomerNumber")));
                    a.add("POBOX", cu.get("POBox"));
                    a.add("NAMEEN", cu.get("NameEn"));
                    a.add("NAMEAR", cu.get("NameAr"));
                    a.add("ZONENO", o.get("Zone"));
                    a.add("STREETNO", o.get("Street"));
                    a.add("BUILDINGNO", o.get("Building"));
                    a.addProperty("UNITNO", o.has("Unit") ? text(o.get("Unit")) : "");
                    a.add("AREANAMEEN", o.get("Area"));
                    a.add("DISTRICTNAMEEN", o.get("Area"));
                    JsonArray one = new JsonArray();
                    one.add(a);
                    return rows(one);
                }
            JsonObject o = err(1, "No premises with this electricity number", "لا يوجد عقار بهذا الرقم");
            o.addProperty("HasRows", false);
            return o;
        });

        // BeanInsertEmpAddressInfo {Emp_ID, ElectricNo, ZoneNo, StreetNo, BuildingNo, UnitNo, Flag "N" confirmed |
        // "Y" reported wrong} -> EmpAddressInsertInfoWebResponse {Data true}; the employee's address is kept
        s.on("POST", "/INSERTEMPADDRESSINFO_V1", r -> {
            JsonObject e = emp(s, r.s("Emp_ID"));
            if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
            if (r.s("ZoneNo").isEmpty() || r.s("StreetNo").isEmpty() || r.s("BuildingNo").isEmpty()) {
                JsonObject o = ok(false);
                o.addProperty("ENErrorMessage", "Zone, street and building numbers are needed");
                o.addProperty("ARErrorMessage", "أرقام المنطقة والشارع والمبنى مطلوبة");
                return o;
            }
            JsonObject a = new JsonObject();
            for (String k : new String[]{"ElectricNo", "ZoneNo", "StreetNo", "BuildingNo", "UnitNo", "Flag"}) a.addProperty(k, r.s(k));
            e.add("Address", a);
            e.addProperty("ADDRESS_SUBMITTED", "Y");
            return ok(true);
        });

        // BeanQatariBounceRequest {empId, Initiator_Notes} -> EmployeeQatariBonusWebResponse {Data {ExecutionResult,
        // IncidentNo, ResultString}, ENErrorMessage: what to tell}; once a year, Qatari staff only
        s.on("POST", "/QatariBounceRequest_V1", r -> {
            JsonObject e = emp(s, r.s("empId"));
            if (e == null || !text(e.get("EMPLOYEENATIONALITY")).equalsIgnoreCase("QATARI"))
                return err(1, "The annual bonus is for Qatari staff only", "المكافأة السنوية للموظفين القطريين فقط");
            JsonObject d = new JsonObject();
            boolean taken = text(e.get("BOUNCE_TAKEN")).equalsIgnoreCase("Y");
            d.addProperty("ExecutionResult", !taken);
            d.addProperty("ResultString", taken ? "Already requested" : "");
            JsonObject o = ok(d);
            if (taken) {
                o.addProperty("ENErrorMessage", "You have already requested this year's bonus");
                o.addProperty("ARErrorMessage", "لقد طلبت مكافأة هذا العام من قبل");
                return o;
            }
            String no = "BON-" + text(e.get("YAAN8")) + "-" + LocalDate.now().getYear();
            d.addProperty("IncidentNo", no);
            e.addProperty("BOUNCE_TAKEN", "Y");
            e.addProperty("BonusNotes", r.s("Initiator_Notes"));
            o.addProperty("ENErrorMessage", "Your bonus request " + no + " has been sent");
            o.addProperty("ARErrorMessage", "تم إرسال طلب المكافأة " + no);
            return o;
        });

        // GET /DownLoadEmpImage/{Img}: the employee's picture (a PNG of the initials)
        s.on("GET", "/DownLoadEmpImage/{Img}", r -> {
            JsonObject e = emp(s, r.p.get("Img"));
            if (e == null) throw new java.io.FileNotFoundException("No picture of " + r.p.get("Img"));
            return png(text(e.get("ENG_NAME")).replaceAll("(\\w)\\w*\\W*", "$1"), 0x6A1B9A);
        });
    }

    /** The HR profile, the directory, payslips, HR certificates, load demand, survey. */
    static void profile(StubServer s) {
        // GetCompensationInfoRequest {empID} -> BaseGetCompensationInfo {Data [{NAME, STAFFNO, PAY_STATUS, SALARYGRADE,
        // NEXT_PROMOTION_DATE, BANK_NAME, BANK_ACCOUNT}]}
        s.on("POST", "/GETEMPLOYEECOMPENSATIONINFO_V1", r -> hr(s, r.s("empID"), "Compensation"));
        // the same -> BasePackageInfo {Data [{PACKAGE_ITEM, AMOUNT, ...}]}: the monthly package
        s.on("POST", "/GETEMPLOYEEPACKAGEINFO_V1", r -> hr(s, r.s("empID"), "Package"));
        // GetAssetsInfoRequest {empID} -> BaseGetAssetsInfo {Data [{ITEM_NUMBER, ITEM_DESCRIPTION, SERIAL_NUMBER, ...}]}
        s.on("POST", "/GETEMPLOYEEASSETINFO_V1", r -> hr(s, r.s("empID"), "Assets"));
        s.on("POST", "/GETEMPLOYEEEDUCATIONINFO_V1", r -> hr(s, r.s("empID"), "Education"));
        s.on("POST", "/GetEmployeeexpinfo_V1", r -> hr(s, r.s("empID"), "Experience"));

        // GetLeaveInfoRequest {empID, year} -> BaseGetLeaveInfo {Data [{DESCRIPTION, FROMDATE, TOIDATE, DURATION, FLAG}]}:
        // the leaves of that year, from the history and the leave requests
        s.on("POST", "/GETEMPLEAVEINFO_V1", r -> {
            JsonObject e = emp(s, r.s("empID"));
            if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray("Leaves")) {
                JsonObject l = x.getAsJsonObject();
                leave(s, out, r.s("year"), text(l.get("LeaveType")), text(l.get("FromDate")), text(l.get("ToDate")), l.get("Days"), text(l.get("Status")));
            }
            for (JsonObject q : requests(s, e, "L"))
                leave(s, out, r.s("year"), text(q.get("LeaveType")), text(q.get("StartDate")), text(q.get("EndDate")), q.get("Days"), text(q.get("Status")));
            return rows(out);
        });

        // the same -> BaseOfficialTripsInfo {Data [{TRIP_TYPE, FROM_DATE, TO_DATE, NO_DAYS, TRIPTO}]}: the trips of that year
        s.on("POST", "/GETEMPLOYEEOFFICIALTRIPINFO_V1", r -> {
            JsonObject e = emp(s, r.s("empID"));
            if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
            JsonArray out = new JsonArray();
            for (JsonElement x : e.has("Trips") ? e.getAsJsonArray("Trips") : new JsonArray()) {
                JsonObject t = x.getAsJsonObject().deepCopy();
                if (!text(t.get("FROM_DATE")).startsWith(r.s("year"))) continue;
                t.addProperty("NO_DAYS", String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(
                        LocalDate.parse(text(t.get("FROM_DATE")).substring(0, 10)), LocalDate.parse(text(t.get("TO_DATE")).substring(0, 10))) + 1));
                out.add(t);
            }
            return rows(out);
        });

        // BeanEmployeeDropDownList -> EmployeeDropDownListResponse {Directorates, Department, Section [{DirID, DeptID,
        // SecID, Description}]}: the units the employees belong to
        s.on("POST", "/EmployeeDropDownList", r -> {
            JsonObject o = ok(new JsonArray());
            o.remove("Data");
            String[][] levels = {{"Directorates", "DIRECT_DESC"}, {"Department", "DEPT_DESC"}, {"Section", "SEC_DESC"}};
            for (String[] l : levels) o.add(l[0], new JsonArray());
            for (JsonElement x : s.list("employees")) {
                JsonObject e = x.getAsJsonObject();
                for (String[] l : levels) {
                    if (find(o.getAsJsonArray(l[0]), "Description", text(e.get(l[1]))) != null) continue;
                    JsonObject u = new JsonObject();
                    u.addProperty("DirID", unit(s, "DIRECT_DESC", text(e.get("DIRECT_DESC"))));
                    u.addProperty("DeptID", l[1].equals("DIRECT_DESC") ? 0 : unit(s, "DEPT_DESC", text(e.get("DEPT_DESC"))));
                    u.addProperty("SecID", l[1].equals("SEC_DESC") ? unit(s, "SEC_DESC", text(e.get("SEC_DESC"))) : 0);
                    u.add("Description", e.get(l[1]));
                    o.getAsJsonArray(l[0]).add(u);
                }
            }
            return o;
        });

        // BeanEmpDirectoryList {Name_EN, Name_AR, StaffNo, OfficePhone, Department, Director, Section (unit ids), Status,
        // PageNo, SearcherID} -> EmployeeDirectoryResponse {ContextID, PageSize, Data [matches of that page]}
        s.on("POST", "/EmpDirectoryList", r -> {
            if (emp(s, r.s("SearcherID")) == null) return err(1, "Log in to search the directory", "سجل الدخول للبحث في الدليل");
            JsonArray all = new JsonArray(), page = new JsonArray();
            for (JsonElement x : s.list("employees")) {
                JsonObject e = x.getAsJsonObject(), d = card(s, e);
                if (has(e, "ENG_NAME", r.s("Name_EN")) && has(e, "ARABIC_NAME", r.s("Name_AR")) && has(e, "YAAN8", r.s("StaffNo"))
                        && has(e, "WORKPHONE", r.s("OfficePhone")) && is(s, e, "DIRECT_DESC", r.s("Director"))
                        && is(s, e, "DEPT_DESC", r.s("Department")) && is(s, e, "SEC_DESC", r.s("Section"))
                        && (r.s("Status").isEmpty() || r.s("Status").equalsIgnoreCase(text(d.get("Status"))))) all.add(d);
            }
            int no = r.s("PageNo").isEmpty() ? 1 : Integer.parseInt(r.s("PageNo"));
            for (int i = (no - 1) * 10; i < Math.min(all.size(), no * 10); i++) page.add(all.get(i));
            JsonArray searches = s.list("directorySearches");
            JsonObject ctx = new JsonObject();
            ctx.addProperty("ContextID", searches.size() + 1);
            ctx.addProperty("SearcherID", r.s("SearcherID"));
            searches.add(ctx);
            JsonObject o = ok(page);
            o.add("ContextID", ctx.get("ContextID"));
            o.addProperty("PageSize", 10);
            return o;
        });

        // BeanEmpDirectoryDetailsList {StaffNo, ContextID of a search} -> EmployeeDirectoryResponse {Data [the record]}
        s.on("POST", "/EmpDirectoryDetail", r -> {
            JsonObject e = emp(s, r.s("StaffNo"));
            if (find(s.list("directorySearches"), "ContextID", r.s("ContextID")) == null)
                return err(1, "Search the directory first", "ابحث في الدليل أولاً");
            JsonArray one = new JsonArray();
            if (e != null) one.add(card(s, e));
            JsonObject o = ok(one);
            o.addProperty("ContextID", r.s("ContextID"));
            return o;
        });

        // BeanPay {empID, month, year ("" = any)} -> PaySlipInfoWebResponse {Data [{MONTH, MONTHNAME, YEAR,
        // TOTALENTITLEMENTS, TOTALDEDCUTION, NETPAY}]}, newest first
        s.on("POST", "/GETEMPLOYEEPAYSLIPINFO_V1", r -> {
            JsonObject e = emp(s, r.s("empID"));
            if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
            JsonArray out = new JsonArray();
            for (JsonObject p : payslips(s, e, r.s("month"), r.s("year"))) {
                double[] t = totals(e, p);
                JsonObject o = new JsonObject();
                o.addProperty("EMPID", text(e.get("YAAN8")));
                o.add("EMPNAME", e.get("ENG_NAME"));
                o.addProperty("MONTH", text(p.get("Month")));
                o.addProperty("MONTHNAME", java.time.Month.of(p.get("Month").getAsInt()).getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH));
                o.addProperty("YEAR", text(p.get("Year")));
                o.addProperty("TOTALENTITLEMENTS", String.valueOf(t[0]));
                o.addProperty("TOTALDEDCUTION", String.valueOf(t[1]));
                o.addProperty("NETPAY", String.valueOf(t[0] - t[1]));
                out.add(o);
            }
            return rows(out);
        });

        // BeanSalary {empID, month, year} -> SalaryInfoWebResponse {Data [a line each: DESCR, AR_DESCR, ENTITLEMENTS,
        // DEDUCTIONS, with the month's TOTALENTITLEMENTS, TOTALDEDCUTION, NETPAY]}: the package, then the deductions
        s.on("POST", "/GETEMPLOYEESALARYINFODETAILS_V1", r -> {
            JsonObject e = emp(s, r.s("empID"));
            java.util.List<JsonObject> one = e == null || r.s("month").isEmpty() ? java.util.List.of() : payslips(s, e, r.s("month"), r.s("year"));
            if (one.isEmpty()) return err(1, "There is no payslip for this month", "لا توجد قسيمة راتب لهذا الشهر");
            double[] t = totals(e, one.get(0));
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray("Package")) line(out, e, x.getAsJsonObject(), true, t);
            for (JsonElement x : one.get(0).getAsJsonArray("Deductions")) line(out, e, x.getAsJsonObject(), false, t);
            return ok(out);
        });

        // BeanInsertCertificate {staffNumber, userName, Language, ORG, CertificateType, ReceiveMethod EM|RE} ->
        // EmployeeCertificateRequestWebResponse {Data: the new request's number (> 0), or "0" when refused}
        s.on("POST", "/InsertCertificate_V1", r -> {
            JsonObject e = emp(s, r.s("staffNumber"));
            String why = e == null || !text(e.get("ADShortName")).equalsIgnoreCase(r.s("userName")) ? "The staff number does not match the user"
                    : r.s("ORG").isEmpty() ? "Say to whom the certificate is addressed"
                    : !java.util.List.of("Salary Details Certificate", "Salary Certificate", "To Whom It May Concern", "Education Voucher").contains(r.s("CertificateType")) ? "Choose a certificate type"
                    : !r.s("ReceiveMethod").matches("EM|RE") ? "Choose how to receive it" : null;
            if (why != null) {
                JsonObject o = err(1, why, "تعذر تقديم الطلب");
                o.addProperty("Data", "0");
                return o;
            }
            JsonArray list = s.list("hrCertificates");
            JsonObject c = new JsonObject();
            c.addProperty("RequestNo", 9001 + list.size());
            for (String k : new String[]{"staffNumber", "Language", "ORG", "CertificateType", "ReceiveMethod"}) c.addProperty(k, r.s(k));
            list.add(c);
            return ok(text(c.get("RequestNo")));
        });

        // GetLoadDemandData -> LoadDemandResponse {Data {Electricity {...}, Water {...}}} from the readings of the store:
        // the last reading, the last day's maximum, the day before's maximum and minimum, the maximum ever
        s.on("POST", "/GetLoadDemandData", r -> {
            JsonObject d = new JsonObject(), el = new JsonObject(), wa = new JsonObject();
            JsonArray er = s.store().getAsJsonObject("loadDemand").getAsJsonArray("Electricity");
            JsonArray wr = s.store().getAsJsonObject("loadDemand").getAsJsonArray("Water");
            JsonObject last = er.get(er.size() - 1).getAsJsonObject(), wLast = wr.get(wr.size() - 1).getAsJsonObject();
            el.addProperty("LastDemand", text(last.get("Demand")));
            el.addProperty("LastPlantOnBar", text(last.get("PlantOnBar")));
            el.addProperty("LastPlantOnBarDate", stamp(last));
            el.addProperty("Frequency", text(last.get("Frequency")));
            el.addProperty("SpinningRes", text(last.get("SpinningRes")));
            peak(el, er, "Demand", null, true, "HistoricalMaximumLoad");
            peak(el, er, "Demand", day(last, 0), true, "TodayMaxLoadDemand");
            peak(el, er, "Demand", day(last, 1), true, "YesterdayMaxLoadDemand");
            peak(el, er, "Demand", day(last, 1), false, "YesterdayMinLoadDemand");
            wa.addProperty("GaugeValue", text(wLast.get("Demand")));
            wa.addProperty("Gauge2Value", text(wLast.get("Production")));
            wa.addProperty("LastDemand", text(wLast.get("Demand")));
            peak(wa, wr, "Demand", day(wLast, 1), true, "YesterdayMaxTotalDistribution");
            peak(wa, wr, "Demand", day(wLast, 1), false, "YesterdayMinTotalDistribution");
            double sum = 0;
            int n = 0;
            for (JsonElement x : wr) if (text(x.getAsJsonObject().get("Time")).startsWith(day(wLast, 1))) { sum += x.getAsJsonObject().get("Demand").getAsDouble(); n++; }
            wa.addProperty("YesterdayAvgTotalDistribution", n == 0 ? "" : String.format(java.util.Locale.US, "%.1f", sum / n));
            wa.addProperty("LastYearAvgTotalDistribution", text(s.store().getAsJsonObject("loadDemand").get("WaterLastYearAverage")));
            d.add("Electricity", el);
            d.add("Water", wa);
            return ok(d);
        });

        // FetchQuestionBean {ListName} -> SurveyFormat {Data [{QuestionId, QuestionEN, QuestionAR}]}
        s.on("POST", "/GetEmpSurveyQuestionNew", r -> {
            JsonObject sv = find(s.list("surveys"), "Name", r.s("ListName"));
            return sv == null ? err(1, "There is no such survey", "لا يوجد استبيان بهذا الاسم") : rows(sv.getAsJsonArray("Questions"));
        });

        // SubmitSurveyBean {UserName, UserPassword, SurveyName, Survey [{QuestionId, Answer}]} -> SubmitSurveyResponse
        // {Data}: one answer a question, once per employee
        s.on("POST", "/SubmitEmpSurveyResponse", r -> {
            JsonObject sv = find(s.list("surveys"), "Name", r.s("SurveyName"));
            JsonObject e = find(s.list("employees"), "ADShortName", r.s("UserName"));
            JsonArray answers = r.body.has("Survey") ? r.body.getAsJsonArray("Survey") : new JsonArray();
            if (sv == null || e == null) return err(1, "There is no such survey", "لا يوجد استبيان بهذا الاسم");
            if (answers.size() != sv.getAsJsonArray("Questions").size())
                return err(2, "Answer every question", "أجب عن كل الأسئلة");
            JsonArray done = sv.has("Responses") ? sv.getAsJsonArray("Responses") : new JsonArray();
            if (find(done, "UserName", r.s("UserName")) != null)
                return err(3, "You have already answered this survey", "لقد أجبت عن هذا الاستبيان من قبل");
            JsonObject a = new JsonObject();
            a.addProperty("UserName", r.s("UserName"));
            a.add("Answers", answers);
            done.add(a);
            sv.add("Responses", done);
            return ok("Thank you");
        });
    }

    /** The employee's list (or record, as a list of one) kept under this key, with the staff number and name. */
    static JsonObject hr(StubServer s, String id, String key) {
        JsonObject e = emp(s, id);
        if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
        JsonElement v = e.get(key);
        JsonArray in = v == null ? new JsonArray() : v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
        if (v != null && v.isJsonObject()) in.add(v);
        JsonArray out = new JsonArray();
        for (JsonElement x : in) {
            JsonObject o = x.getAsJsonObject().deepCopy();
            o.addProperty("STAFFNO", text(e.get("YAAN8")));
            o.add("NAME", e.get("ENG_NAME"));
            out.add(o);
        }
        return rows(out);
    }

    /** Adds a leave of that year as the app's GetLeaveInfo. */
    static void leave(StubServer s, JsonArray out, String year, String code, String from, String to, JsonElement days, String status) {
        if (!from.startsWith(year)) return;
        JsonObject t = find(s.list("leaveTypes"), "Code", code), o = new JsonObject();
        o.addProperty("DESCRIPTION", t == null ? code : text(t.get("EN")));
        o.addProperty("FROMDATE", from.substring(0, 10) + "T00:00:00");
        o.addProperty("TOIDATE", to.isEmpty() ? "" : to.substring(0, 10) + "T00:00:00");
        o.add("DURATION", days);
        o.addProperty("FLAG", status);
        out.add(o);
    }

    /** The id of an organisation unit: its place among the units of that level, in the employees' order. */
    static int unit(StubServer s, String level, String name) {
        java.util.List<String> seen = new java.util.ArrayList<>();
        for (JsonElement x : s.list("employees")) {
            String n = text(x.getAsJsonObject().get(level));
            if (!seen.contains(n)) seen.add(n);
        }
        return seen.indexOf(name) + 1;
    }

    static boolean has(JsonObject e, String field, String part) {
        return part.isEmpty() || text(e.get(field)).toLowerCase().contains(part.trim().toLowerCase());
    }

    static boolean is(StubServer s, JsonObject e, String level, String id) {
        return id.isEmpty() || id.equals("0") || String.valueOf(unit(s, level, text(e.get(level)))).equals(id);
    }

    /** The employee's directory record (EmployeeDirectoryResponse.EmployeeDirectory). */
    static JsonObject card(StubServer s, JsonObject e) {
        JsonObject d = new JsonObject(), boss = emp(s, text(e.get("SUPER_NO")));
        d.addProperty("StaffNo", text(e.get("YAAN8")));
        d.add("Name_EN", e.get("ENG_NAME"));
        d.add("Name_AR", e.get("ARABIC_NAME"));
        d.add("OfficePhone", e.get("WORKPHONE"));
        d.add("MobileNo", e.get("MOBILE"));
        d.add("Fax", e.get("FAX"));
        d.add("Email", e.get("Email"));
        d.add("JobTitle", e.get("POSITIONTITLE"));
        d.add("Director", e.get("DIRECT_DESC"));
        d.add("Department", e.get("DEPT_DESC"));
        d.add("Section", e.get("SEC_DESC"));
        d.add("Nationality", e.get("EMPLOYEENATIONALITY"));
        d.add("OfficeLocation", e.get("OfficeLocation"));
        d.add("hireDate", e.get("HireDate"));
        d.addProperty("SupervisorId", text(e.get("SUPER_NO")));
        d.add("SupervisorName", boss != null ? boss.get("ENG_NAME") : e.get("SUPER"));
        d.addProperty("ImageURL", "/CSTServices/Service.svc/DownLoadEmpImage/" + text(e.get("YAAN8")));
        d.addProperty("Status", onLeave(s, e, LocalDate.now()) ? "On Leave" : "Available");
        return d;
    }

    /** The employee's payslips of that month and year ("" = any), newest first. */
    static java.util.List<JsonObject> payslips(StubServer s, JsonObject e, String month, String year) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement x : e.has("Payslips") ? e.getAsJsonArray("Payslips") : new JsonArray()) {
            JsonObject p = x.getAsJsonObject();
            if ((month.isEmpty() || text(p.get("Month")).equals(StubServer.norm(month).replaceFirst("^0", "")))
                    && (year.isEmpty() || text(p.get("Year")).equals(year))) out.add(p);
        }
        out.sort((a, b) -> b.get("Year").getAsInt() * 12 + b.get("Month").getAsInt() - a.get("Year").getAsInt() * 12 - a.get("Month").getAsInt());
        return out;
    }

    /** The month's entitlements (the package) and deductions. */
    static double[] totals(JsonObject e, JsonObject p) {
        double[] t = new double[2];
        for (JsonElement x : e.getAsJsonArray("Package")) t[0] += x.getAsJsonObject().get("AMOUNT").getAsDouble();
        for (JsonElement x : p.getAsJsonArray("Deductions")) t[1] += x.getAsJsonObject().get("AMOUNT").getAsDouble();
        return t;
    }

    static void line(JsonArray out, JsonObject e, JsonObject item, boolean entitlement, double[] t) {
        JsonObject o = new JsonObject();
        o.addProperty("YAAN8", text(e.get("YAAN8")));
        o.add("YAALPH", e.get("ENG_NAME"));
        o.add(entitlement ? "DESCR" : "Y8DL02", item.get("PACKAGE_ITEM"));
        o.add(entitlement ? "AR_DESCR" : "AR_Y8DL02", item.get("PACKAGE_ITEM_AR"));
        o.addProperty("ENTITLEMENTS", entitlement ? text(item.get("AMOUNT")) : "0");
        o.addProperty("DEDUCTIONS", entitlement ? "0" : text(item.get("AMOUNT")));
        o.addProperty("TOTALENTITLEMENTS", String.valueOf(t[0]));
        o.addProperty("TOTALDEDCUTION", String.valueOf(t[1]));
        o.addProperty("NETPAY", String.valueOf(t[0] - t[1]));
        out.add(o);
    }

    /** A reading's time as the app reads it (dd/MM/yyyy hh:mm:ss AM). */
    static String stamp(JsonObject reading) {
        return LocalDateTime.parse(text(reading.get("Time"))).format(DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm:ss a", java.util.Locale.US));
    }

    /** The date (yyyy-MM-dd) of the reading's day less some days. */
    static String day(JsonObject reading, int less) {
        return LocalDate.parse(text(reading.get("Time")).substring(0, 10)).minusDays(less).toString();
    }

    /** Puts the highest (or lowest) reading of the day (null = any day) under name, and its time under name + "Date". */
    static void peak(JsonObject into, JsonArray readings, String field, String date, boolean max, String name) {
        JsonObject best = null;
        for (JsonElement x : readings) {
            JsonObject o = x.getAsJsonObject();
            if (date != null && !text(o.get("Time")).startsWith(date)) continue;
            if (best == null || (o.get(field).getAsDouble() > best.get(field).getAsDouble()) == max) best = o;
        }
        into.addProperty(name, best == null ? "" : text(best.get(field)));
        into.addProperty(name + "Date", best == null ? "" : stamp(best));
    }

    static JsonObject emp(StubServer s, String id) {
        return find(s.list("employees"), "YAAN8", id);
    }

    /** The success envelope of a list, with HasRows. */
    static JsonObject rows(JsonArray a) {
        JsonObject o = ok(a);
        o.addProperty("HasRows", a.size() > 0);
        return o;
    }

    static LocalDate date(String ddMMyyyy) {
        return LocalDate.parse(ddMMyyyy, DMY);
    }

    static String hms(int minutes) {
        return String.format("%02d:%02d:00", minutes / 60, minutes % 60);
    }

    /** The employee's attendance row of that day, or null. */
    static JsonObject punch(JsonObject e, LocalDate d) {
        return find(e.getAsJsonArray("Attendance"), "Date", d.toString());
    }

    static int worked(JsonObject p) {
        return p == null || text(p.get("CheckOut")).isEmpty() ? 0
                : (int) java.time.Duration.between(LocalTime.parse(text(p.get("CheckIn"))), LocalTime.parse(text(p.get("CheckOut")))).toMinutes();
    }

    /** True when the employee is on an approved leave that day (the leave history or an approved leave request). */
    static boolean onLeave(StubServer s, JsonObject e, LocalDate d) {
        for (JsonElement x : e.getAsJsonArray("Leaves")) {
            JsonObject l = x.getAsJsonObject();
            if (text(l.get("Status")).equals("Approved") && !d.isBefore(LocalDate.parse(text(l.get("FromDate"))))
                    && !d.isAfter(LocalDate.parse(text(l.get("ToDate"))))) return true;
        }
        for (JsonObject q : requests(s, e, "L"))
            if (text(q.get("Status")).equals("Approved") && !d.isBefore(LocalDate.parse(text(q.get("StartDate")).substring(0, 10)))
                    && !d.isAfter(LocalDate.parse(text(q.get("EndDate")).substring(0, 10)))) return true;
        return false;
    }

    /** The employee's stored requests of these types (see WorkflowHandlers). */
    static java.util.List<JsonObject> requests(StubServer s, JsonObject e, String types) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement x : s.list("requests")) {
            JsonObject q = x.getAsJsonObject();
            if (text(q.get("EmpID")).equals(text(e.get("YAAN8"))) && types.contains(text(q.get("Type")))) out.add(q);
        }
        return out;
    }

    /** The approved permissions of the employee on that day, as the app's PermissionsBean. */
    static JsonArray permissions(StubServer s, JsonObject e, LocalDate d) {
        JsonArray out = new JsonArray();
        for (JsonObject q : requests(s, e, "P"))
            if (text(q.get("Date")).startsWith(d.toString())) {
                JsonObject p = new JsonObject(), t = new JsonObject();
                p.addProperty("WorkingDay", d + "T00:00:00");
                p.addProperty("from_date", d.format(DMY));
                p.addProperty("to_date", d.format(DMY));
                p.add("from_time", q.get("FromTime"));
                p.add("to_time", q.get("ToTime"));
                p.addProperty("duration", String.valueOf(q.get("Minutes").getAsInt()));
                p.add("status", q.get("Status"));
                p.add("staff_Reason", q.get("Reason"));
                t.add("Name", q.get("PermissionType"));
                p.add("type", t);
                out.add(p);
            }
        return out;
    }

    /** One day of the employee's attendance as the app's TransactionBean, with its legend. */
    static JsonObject day(StubServer s, JsonObject e, LocalDate d) {
        JsonObject t = new JsonObject(), p = punch(e, d);
        int min = worked(p);
        String legend = p != null ? (permissions(s, e, d).size() > 0 ? "WITHPERMISSION" : min < SHIFT_MINUTES ? "LESSHOUR" : "WORKINGDAY")
                : onLeave(s, e, d) ? "LEAVE" : d.getDayOfWeek() == DayOfWeek.FRIDAY || d.getDayOfWeek() == DayOfWeek.SATURDAY ? "WEEKEND" : "ABSENT";
        t.addProperty("TransDate", d.format(DMY));
        t.addProperty("WorkingDay", d + "T00:00:00");
        t.addProperty("CheckIn", p == null ? "" : d + "T" + text(p.get("CheckIn")) + ":00");
        t.addProperty("CheckOut", p == null || text(p.get("CheckOut")).isEmpty() ? "" : d + "T" + text(p.get("CheckOut")) + ":00");
        t.addProperty("TotalHours", hms(min));
        t.addProperty("Legend", legend);
        t.addProperty("LegendAR", legend);
        t.addProperty("MinimumHoursRequired", hms(SHIFT_MINUTES));
        t.addProperty("ShiftStartTime", d + "T" + SHIFT_START + ":00");
        t.addProperty("ShiftEndTime", d + "T" + SHIFT_END + ":00");
        return t;
    }

    static JsonObject summary(StubServer s, StubServer.Req r, boolean paid) {
        JsonObject e = emp(s, r.s("empID"));
        if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
        LocalDate from = date(r.s("SelectedDateFrom")), to = date(r.s("SelectedDateTo"));
        if (to.isBefore(from)) return err(1, "The end date is before the start date", "تاريخ النهاية قبل تاريخ البداية");
        JsonArray days = new JsonArray();
        int[] n = new int[4]; // worked days, their minutes, absent, leave
        int late = 0, early = 0;
        for (LocalDate d = to; !d.isBefore(from); d = d.minusDays(1)) {
            JsonObject t = day(s, e, d), p = punch(e, d);
            days.add(t);
            String legend = text(t.get("Legend"));
            if (p != null) {
                n[0]++;
                n[1] += worked(p);
                if (LocalTime.parse(text(p.get("CheckIn"))).isAfter(SHIFT_START.plusMinutes(15))) late++;
                if (!text(p.get("CheckOut")).isEmpty() && LocalTime.parse(text(p.get("CheckOut"))).isBefore(SHIFT_END)) early++;
            } else if (legend.equals("ABSENT")) n[2]++;
            else if (legend.equals("LEAVE")) n[3]++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("EmployeeNumber", text(e.get("YAAN8")));
        d.addProperty("HasRows", days.size() > 0);
        d.addProperty("Average", n[0] == 0 ? "" : String.valueOf(n[1] / n[0]));
        d.addProperty("AttendanceStatusEn", n[0] == 0 ? "No attendance" : "");
        d.addProperty("AttendanceStatusAr", n[0] == 0 ? "لا يوجد حضور" : "");
        d.addProperty("Absent", String.valueOf(n[2]));
        d.addProperty("Leave", String.valueOf(n[3]));
        d.addProperty("Late", String.valueOf(late));
        d.addProperty("Early", String.valueOf(early));
        d.addProperty("Training", "0");
        d.add("Transaction", days);
        if (paid) {
            JsonObject w = new JsonObject(), today = punch(e, LocalDate.now());
            w.addProperty("OfficialWorkingHours", SHIFT_START + " - " + SHIFT_END);
            w.addProperty("TodayTotalHours", hms(worked(today)).substring(0, 5));
            w.addProperty("TodayPaidHours", hms(Math.min(worked(today), SHIFT_MINUTES)).substring(0, 5));
            w.addProperty("employeeShiftCode", "GEN");
            w.addProperty("Scholarship", "0");
            d.add("AttendancePaidDetails", w);
        }
        return ok(d);
    }

    static JsonObject detail(StubServer s, StubServer.Req r) {
        JsonObject e = emp(s, r.s("empID"));
        if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
        LocalDate d = date(r.s("SelectedDateFrom"));
        JsonObject t = day(s, e, d), p = punch(e, d), o = new JsonObject();
        int min = worked(p), perm = 0;
        JsonArray perms = permissions(s, e, d);
        for (JsonElement x : perms)
            if (text(x.getAsJsonObject().get("status")).equals("Approved"))
                perm += Integer.parseInt(text(x.getAsJsonObject().get("duration")));
        o.addProperty("TransDate", d.format(DMY));
        o.addProperty("TransDay", d.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH));
        o.addProperty("TransDayAR", d.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, new java.util.Locale("ar")));
        o.add("Legend", t.get("Legend"));
        o.add("LegendAR", t.get("LegendAR"));
        o.addProperty("TotalWorkingHours", hms(min));
        o.addProperty("ActualHours", hms(min));
        o.addProperty("ConsideredHours", hms(Math.min(min, SHIFT_MINUTES)));
        o.addProperty("TotalWorkingHoursWithPermission", hms(Math.min(min + perm, SHIFT_MINUTES)));
        JsonArray one = new JsonArray();
        if (p != null) one.add(t);
        o.add("Transaction", one);
        o.add("permissions", perms);
        return ok(o);
    }

    /** Today's check-in state of the employee; with toggle, checks in or out first. */
    static JsonObject checkIn(StubServer s, String id, boolean toggle) {
        JsonObject e = emp(s, id);
        if (e == null) return err(1, "No employee with this id", "لا يوجد موظف بهذا الرقم");
        LocalDateTime now = LocalDateTime.now();
        JsonObject c = e.has("CheckIns") ? e.getAsJsonObject("CheckIns") : new JsonObject();
        if (!text(c.get("Date")).equals(now.toLocalDate().toString())) {
            c = new JsonObject();
            c.addProperty("Date", now.toLocalDate().toString());
            c.addProperty("Minutes", 0);
            c.addProperty("Since", "");
        }
        String since = text(c.get("Since"));
        int minutes = c.get("Minutes").getAsInt();
        int open = since.isEmpty() ? 0 : (int) java.time.Duration.between(LocalDateTime.parse(since), now).toMinutes();
        if (toggle) {
            c.addProperty("Since", since.isEmpty() ? now.withNano(0).toString() : "");
            c.addProperty("Minutes", minutes += open);
            open = 0;
            since = text(c.get("Since"));
        }
        e.add("CheckIns", c);
        JsonObject d = new JsonObject();
        d.addProperty("isCheckedIn", !since.isEmpty());
        d.addProperty("considerMinutes", minutes + open);
        d.addProperty("workLocation", text(e.get("WorkLocation")));
        return ok(d);
    }

    /** A small PNG picture showing the text on that colour. */
    static byte[] png(String text, int colour) throws java.io.IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(colour));
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.WHITE);
        g.drawString(text, 50, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
