// Stand-in for the app's backends: the endpoints of the eservice jobs (see StubServer). Their seed is the
// store's "eservice" object: the QID register, vacant premises, lookup lists and the requests filed so far.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.ok;
import static server.StubServer.text;

class EServiceHandlers {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    static void register(StubServer s) {
        // BeanCheckOutStanding {CustomerNumber, ServiceType} -> BeanOutStandingWebResponse: ErrorCode 1 and Data true
        // while the customer has an unpaid other bill (fine, final bill) or a due bill past its due date.
        s.on("POST", "/checkOutStandingPayment", r -> {
            JsonObject c = CustomerHandlers.customer(s, r.s("CustomerNumber"));
            if (c == null) return CustomerHandlers.notFound();
            String today = LocalDate.now().toString();
            int n = AppHandlers.unpaid(c, "OtherBills");
            for (JsonElement b : c.getAsJsonArray("Bills"))
                if (!b.getAsJsonObject().get("Paid").getAsBoolean() && text(b.getAsJsonObject().get("DueDate")).compareTo(today) < 0) n++;
            if (n == 0) return answer(0, false);
            JsonObject e = err(1, "You have " + n + " outstanding bill(s). Please pay them before requesting this service.",
                    "لديك فواتير مستحقة (" + n + "). يرجى سدادها قبل طلب هذه الخدمة.");
            e.addProperty("Data", true);
            return e;
        });

        // BeanCheckOutStanding -> BeanOutStandingWebResponse: ErrorCode 1 and Data true for a customer barred from e-services
        s.on("POST", "/checkDisabledCustomer", r -> {
            if (CustomerHandlers.customer(s, r.s("CustomerNumber")) == null) return CustomerHandlers.notFound();
            for (JsonElement e : es(s).getAsJsonArray("DisabledCustomers"))
                if (text(e).equals(StubServer.norm(r.s("CustomerNumber")))) {
                    JsonObject o = err(1, "E-services are suspended for this account. Please visit a customer service centre.",
                            "الخدمات الإلكترونية موقوفة لهذا الحساب. يرجى مراجعة أحد مراكز خدمة العملاء.");
                    o.addProperty("Data", true);
                    return o;
                }
            return answer(0, false);
        });

        // BeanValidateQid {CustomerNumber, ExpiryDate dd/MM/yyyy, QID} -> BeanValidateQidExemption {Data: the register's
        // Gender, Age, DateOfBirth, Nationality, ExemptionCount and the customer number of that QID ("" for none)}
        s.on("POST", "/GetQID_Details", r -> {
            JsonObject p = find(list(s, "qidRegister"), "QID", r.s("QID"));
            if (p == null) return err(1, "This QID is not registered", "رقم البطاقة الشخصية غير مسجل");
            if (!text(p.get("ExpiryDate")).equals(r.s("ExpiryDate")))
                return err(2, "The QID expiry date does not match the QID", "تاريخ انتهاء البطاقة الشخصية غير مطابق");
            JsonObject d = StubServer.plain(p, "QID", "ExpiryDate");
            d.addProperty("Age", Period.between(LocalDate.parse(text(p.get("DateOfBirth")), DMY), LocalDate.now()).getYears());
            JsonObject c = find(s.list("customers"), "QID", r.s("QID"));
            d.addProperty("CustomerNumber", c == null ? "" : text(c.get("CustomerNumber")));
            return ok(d);
        });

        // BeanElecMeterInfo {CustomerNumber, ParentNumber = electricity number, QID} -> ElecMeterInfoWebResponse:
        // a vacant premise is valid for a move-in; one that a customer holds already is not.
        s.on("POST", "/GetElecMeterInfo", r -> meterInfo(s, r.s("ParentNumber")));

        // -> EServiceTenantTypeWebResponse {Data: [ {TypeCode, TypeNameEn, TypeNameAr} ]}
        s.on("GET", "/GetMoveInRentalTypes", r -> ok(list(s, "rentalTypes")));

        // BeanMoveOutDailyCount {SelectedDate, PIN: [ {PinNo, SelectedElectricityNumbers} ]} -> BeanMoveOutDailyCountResponse:
        // a PIN takes at most MaxMovesPerPinPerDay move-ins and move-outs a day.
        s.on("POST", "/GetMoveOutDailyCount", r -> {
            int max = es(s).get("MaxMovesPerPinPerDay").getAsInt();
            String date = r.s("SelectedDate");
            if (r.body.has("PIN")) for (JsonElement e : r.body.getAsJsonArray("PIN")) {
                String pin = text(e.getAsJsonObject().get("PinNo"));
                int n = 0;
                for (JsonElement q : list(s, "requests")) {
                    JsonObject o = q.getAsJsonObject();
                    if (pin.equals(text(o.get("PIN"))) && date.equals(text(o.get("MoveDate")))) n++;
                }
                if (n >= max) {
                    JsonObject o = err(1, "The moves for this premise are fully booked on " + date + ". Please choose another date.",
                            "الحجوزات لهذا العقار مكتملة في " + date + ". يرجى اختيار تاريخ آخر.");
                    o.addProperty("MaxMoveoutCount", String.valueOf(max));
                    return o;
                }
            }
            JsonObject o = ok("OK");
            o.addProperty("MaxMoveoutCount", String.valueOf(max));
            return o;
        });

        // GET {id} = gender -> ExemptionWebResponse {Data: [ {ID, TitleEn, TitleAr} ]}: the reasons open to that gender
        s.on("GET", "/GetExemptionReasonsList/{id}", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : list(s, "exemptionReasons"))
                if (text(e.getAsJsonObject().get("Gender")).equalsIgnoreCase(r.p.get("id")))
                    out.add(StubServer.plain(e.getAsJsonObject(), "Gender"));
            return out.size() == 0 ? err(1, "No exemption reasons for: " + r.p.get("id"), "لا توجد أسباب إعفاء") : ok(out);
        });

        // BeanMoveIn (no exemption) / BeanMoveInWithQTR -> BeanEserviceWebResponse {Data: the request number}
        s.on("POST", "/DepositPayment_V2", r -> moveIn(s, r));
        s.on("POST", "/SubmitMoveInWithQTR", r -> moveIn(s, r));

        // BeanEservicefollowUp {qid, CustomerNumber, ParentNumber, RequestID, ServiceType, Status, pageNo, lang}
        // -> EserviceFollowupWebResponse {Data: the customer's (or, with no customer number, the QID's) requests
        // matching the filters that are set, newest first, PageSize a page; HasRows}
        s.on("POST", "/EservicefollowUp", r -> {
            String cus = StubServer.norm(r.s("CustomerNumber")), qid = r.s("qid");
            if (cus.isEmpty() && qid.isEmpty() && r.s("RequestID").isEmpty())
                return err(1, "Please enter a request number", "يرجى إدخال رقم الطلب");
            java.util.List<JsonObject> hits = new java.util.ArrayList<>();
            for (JsonElement e : list(s, "requests")) {
                JsonObject q = e.getAsJsonObject();
                if (!cus.isEmpty() && !"0".equals(cus) ? !cus.equals(text(q.get("CustomerNumber"))) : !qid.isEmpty() && !qid.equals(text(q.get("QID"))))
                    continue;
                if (!match(r.s("ParentNumber"), q, "ElectricityNo") || !match(r.s("RequestID"), q, "RequestID")
                        || !match(r.s("ServiceType"), q, "ServiceType_ID") || !match(r.s("Status"), q, "Status_ID")) continue;
                hits.add(0, followUp(s, q, r.s("lang")));
            }
            int size = 10, page = Math.max(1, r.body.has("pageNo") ? r.body.get("pageNo").getAsInt() : 1);
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) out.add(hits.get(i));
            JsonObject o = ok(out);
            o.addProperty("HasRows", out.size() > 0);
            o.addProperty("PageSize", size);
            return o;
        });

        // BeanFollowUpParentNoList {CustomerNumber} -> the customer's meters {ElectricityNo, ParentNo, WaterNo} / request numbers
        s.on("POST", "/FollowUpParentNoList", r -> {
            JsonObject c = CustomerHandlers.customer(s, r.s("CustomerNumber"));
            if (c == null) return CustomerHandlers.notFound();
            JsonArray out = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("Properties")) {
                JsonObject p = e.getAsJsonObject(), o = new JsonObject();
                o.add("ElectricityNo", p.get("ElectricityNo"));
                o.add("ParentNo", p.get("ElectricityNo"));
                o.add("WaterNo", p.get("WaterNo"));
                out.add(o);
            }
            return ok(out);
        });
        s.on("POST", "/FollowUpRequestNumber", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : list(s, "requests"))
                if (text(e.getAsJsonObject().get("CustomerNumber")).equals(StubServer.norm(r.s("CustomerNumber")))) {
                    JsonObject o = new JsonObject();
                    o.add("RequestNumber", e.getAsJsonObject().get("RequestID"));
                    out.add(o);
                }
            return ok(out);
        });

        // -> the request types {RequestTypeID, RequestTypeName_AR, _EN} / the statuses {StatusID, StatusName_AR, _EN}
        s.on("POST", "/FollowUpRequestType", r -> ok(list(s, "requestTypes")));
        s.on("POST", "/FollowUpStatus", r -> ok(list(s, "statuses")));

        // BeanCancelRequest {IncidentNo: request number, MeterNo: its electricity number, Source} -> BeanCancelResponse:
        // a request still open to cancelling becomes Cancelled.
        s.on("POST", "/AbortDisconnectionMobile", r -> {
            JsonObject q = find(list(s, "requests"), "RequestID", r.s("IncidentNo"));
            if (q == null || !text(q.get("ElectricityNo")).equals(r.s("MeterNo")))
                return err(1, "No request " + r.s("IncidentNo") + " on this meter", "لا يوجد طلب بهذا الرقم على هذا العداد");
            if (!q.get("CancelStatus").getAsBoolean())
                return err(2, "This request can no longer be cancelled", "لم يعد بالإمكان إلغاء هذا الطلب");
            q.addProperty("Status_ID", "5");
            q.addProperty("CancelStatus", false);
            JsonObject o = err(0, "Your request " + text(q.get("RequestID")) + " has been cancelled", "تم إلغاء طلبك رقم " + text(q.get("RequestID")));
            o.addProperty("Data", "Cancelled");
            return o;
        });

        // GET {id} = a service-connection request number -> ServiceConnectionWebResponse {Data: its meters (MOC type EN / WN)}
        s.on("GET", "/ServiceTracking/GetServiceConnectionDetails/{id}", r -> {
            JsonObject q = find(list(s, "requests"), "RequestID", r.p.get("id"));
            if (q == null || !q.has("Connections"))
                return err(1, "No service connection application " + r.p.get("id"), "لا يوجد طلب توصيل خدمة بهذا الرقم");
            return ok(q.get("Connections"));
        });

        // BeanCustomerNumber {CustomerNumber} -> CustomerElecWaterPremiseWebResponse {Data: the customer's premises}:
        // every premise the account is billed for; the owned ones; the same with the final-bill meters added.
        s.on("POST", "/TenantElecNumList", r -> premises(s, r, null));
        s.on("POST", "/OwnerTenantElecNumList", r -> premises(s, r, null));
        s.on("POST", "/OwnerElecNumList", r -> premises(s, r, "Owner"));
        s.on("POST", "/TenantElecNumFinalBillList", r -> premises(s, r, "Final"));

        // BeanInsertEService / BeanInsertEServiceExemption {ServiceID: the request type, CustomerNumber, QID,
        // ElectricityNumber, Mobile, VAL1.., attachment reference ids} -> BeanEserviceWebResponse {Data: request number}
        s.on("POST", "/EService/Insert", r -> {
            String type = r.s("ServiceID");
            if (find(list(s, "requestTypes"), "RequestTypeID", type) == null)
                return err(1, "Unknown service: " + type, "خدمة غير معروفة");
            JsonObject c = CustomerHandlers.customer(s, r.s("CustomerNumber"));
            if (c == null && !"2".equals(type)) return CustomerHandlers.notFound();
            JsonObject p = c == null ? null : find(c.getAsJsonArray("Properties"), "ElectricityNo", r.s("ElectricityNumber"));
            if (c != null && p == null)
                return err(1, "This electricity number is not registered to you", "رقم الكهرباء غير مسجل باسمك");
            if (!r.s("Mobile").matches("\\d{8}"))
                return err(1, "Please enter a valid mobile number", "يرجى إدخال رقم جوال صحيح");
            if ("12".equals(type) && (find(list(s, "qidRegister"), "QID", r.s("VAL2")) == null || r.s("VAL2").equals(r.s("QID"))))
                return err(1, "The new owner's QID is not valid", "رقم البطاقة الشخصية للمالك الجديد غير صحيح");
            for (String k : r.body.keySet())
                if (k.matches("(?i)attach(path)?\\d+|.*AttachmentId") && !r.s(k).isEmpty() && attachments(s, r, k) != null)
                    return attachments(s, r, k);
            JsonObject q = file(s, type, r.s("CustomerNumber"), r.s("QID"), r.s("NameEn"), p);
            q.add("Details", r.body);
            return ok(q.get("RequestID").getAsInt());
        });
    }

    /** A request as the tracking list shows it: type and status named in the language, payable while its bill is unpaid. */
    static JsonObject followUp(StubServer s, JsonObject q, String lang) {
        String l = "ar".equalsIgnoreCase(lang) ? "_AR" : "_EN";
        JsonObject o = StubServer.plain(q, "PIN", "MoveDate");
        o.add("ServiceType", find(list(s, "requestTypes"), "RequestTypeID", text(q.get("ServiceType_ID"))).get("RequestTypeName" + l));
        o.add("Status", find(list(s, "statuses"), "StatusID", text(q.get("Status_ID"))).get("StatusName" + l));
        JsonObject c = CustomerHandlers.customer(s, text(q.get("CustomerNumber")));
        JsonObject bill = c == null ? null : find(c.getAsJsonArray("OtherBills"), "BillNo", text(q.get("billNo")));
        o.addProperty("IsPayable", bill != null && !bill.get("Paid").getAsBoolean() ? "Y" : "N");
        return o;
    }

    static JsonObject premises(StubServer s, StubServer.Req r, String which) {
        JsonObject c = CustomerHandlers.customer(s, r.s("CustomerNumber"));
        if (c == null) return CustomerHandlers.notFound();
        JsonArray out = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("Properties")) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            if ("Owner".equals(which) && !"Owner".equals(text(p.get("Relation")))) continue;
            JsonObject t = find(s.list("premisesTypes"), "TypeEn", text(p.get("PremiseType")));
            o.add("ElectricNumber", p.get("ElectricityNo"));
            o.add("ParentNumber", p.get("ElectricityNo"));
            o.add("WaterNumber", p.get("WaterNo"));
            o.add("PremiseType", p.get("PremiseType"));
            o.add("PremiseTypeCode", t == null ? null : t.get("Code"));
            o.add("PremiseCategory", t == null ? null : t.get("CategoryEn"));
            o.add("PremiseCategoryCode", t == null ? null : t.get("CategoryCode"));
            out.add(o);
        }
        if ("Final".equals(which)) for (JsonElement e : c.getAsJsonArray("OtherBills")) {
            JsonObject b = e.getAsJsonObject(), o = new JsonObject();
            if (!"Final".equals(text(b.get("Type"))) || find(c.getAsJsonArray("Properties"), "ElectricityNo", text(b.get("ElectricityNo"))) != null) continue;
            o.add("ElectricNumber", b.get("ElectricityNo"));
            o.add("ParentNumber", b.get("ElectricityNo"));
            o.addProperty("WaterNumber", "");
            out.add(o);
        }
        return ok(out);
    }

    static JsonObject moveIn(StubServer s, StubServer.Req r) throws Exception {
        JsonObject m = find(list(s, "vacantPremises"), "ElectricityNo", r.s("electrcityNumber"));
        if (m == null) return err(1, "This premise is not open for a move-in", "هذا العقار غير متاح للإشغال");
        for (String k : new String[]{"QID", "customerName", "phone", "moveIndate"})
            if (r.s(k).isEmpty()) return err(1, "Missing field: " + k, "حقل مفقود: " + k);
        JsonObject bad = attachments(s, r, "AttachPath1Id", "AttachPath2Id", "AttachPath3Id");
        if (bad != null) return bad;
        JsonObject q = file(s, "16", r.s("CustomerNumber"), r.s("QID"), r.s("customerName"), m);
        q.addProperty("MoveDate", r.s("moveIndate"));
        q.add("Details", r.body);
        return ok(q.get("RequestID").getAsInt());
    }

    /** An error answer when one of the named (required) fields is no reference id of an uploaded file; else null. */
    static JsonObject attachments(StubServer s, StubServer.Req r, String... keys) {
        for (String k : keys)
            if (find(s.list("attachments"), "ReferenceId", r.s(k)) == null)
                return err(1, "Attachment missing or not uploaded: " + k, "المرفق غير موجود: " + k);
        return null;
    }

    /** Files a request of that type for the customer (or guest QID) on that premise, status Submitted; returns it. */
    static JsonObject file(StubServer s, String type, String customerNo, String qid, String name, JsonObject premise) {
        int next = 7000100;
        for (JsonElement e : list(s, "requests")) next = Math.max(next, e.getAsJsonObject().get("RequestID").getAsInt());
        JsonObject q = new JsonObject();
        q.addProperty("RequestID", String.valueOf(next + 1));
        q.addProperty("ServiceType_ID", type);
        q.addProperty("CustomerNumber", "0".equals(StubServer.norm(customerNo)) ? "" : StubServer.norm(customerNo));
        q.addProperty("QID", qid);
        q.addProperty("customerName", name);
        q.addProperty("ElectricityNo", premise == null ? "" : text(premise.get("ElectricityNo")));
        q.addProperty("waterNo", premise == null ? "" : text(premise.has("WaterNo") ? premise.get("WaterNo") : premise.get("WaterNumber")));
        q.addProperty("PIN", premise == null ? "" : text(premise.get("PIN")));
        q.addProperty("Status_ID", "1");
        q.addProperty("CreatedDate", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date()));
        q.addProperty("CancelStatus", true);
        list(s, "requests").add(q);
        return q;
    }

    static JsonObject meterInfo(StubServer s, String elecNo) {
        JsonObject m = find(list(s, "vacantPremises"), "ElectricityNo", elecNo);
        JsonObject d = new JsonObject();
        if (m == null) {
            for (JsonElement c : s.list("customers"))
                if (find(c.getAsJsonObject().getAsJsonArray("Properties"), "ElectricityNo", elecNo) != null) {
                    JsonObject o = err(0, "This premise is registered to a customer. The current customer must move out first.",
                            "هذا العقار مسجل باسم عميل. يجب على العميل الحالي الإخلاء أولاً.");
                    d.addProperty("ElectricNumber", elecNo);
                    d.addProperty("IsValidEN", "N");
                    o.add("Data", d);
                    return o;
                }
            return err(1, "No premise with this electricity number", "لا يوجد عقار بهذا الرقم");
        }
        for (String k : new String[]{"PIN", "PremiseCategoryCode", "PremiseType", "OwnerID", "IsPearl", "WaterNo"})
            d.add(k.equals("WaterNo") ? "WaterNumber" : k, m.get(k));
        d.addProperty("ElectricNumber", elecNo);
        d.addProperty("ParentNumber", elecNo);
        d.addProperty("IsValidEN", "Y");
        d.addProperty("IsPaidDeposit", "N");
        return ok(d);
    }

    /** True when the filter is unset ("", "0", "-1") or equals the record's field. */
    static boolean match(String filter, JsonObject q, String field) {
        String f = StubServer.norm(filter);
        return f.isEmpty() || f.equals("0") || f.equals("-1") || f.equalsIgnoreCase(text(q.get(field)));
    }

    static JsonObject answer(int code, Object data) {
        JsonObject o = ok(data);
        o.addProperty("ErrorCode", code);
        return o;
    }

    static JsonObject es(StubServer s) {
        return s.store().getAsJsonObject("eservice");
    }

    static JsonArray list(StubServer s, String name) {
        return es(s).getAsJsonArray(name);
    }
}
