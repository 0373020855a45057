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

        // BeanNLoginQidValidation {QID, ParentNumber} -> MoveInParentNQidWebResponse {Data: IsQIDExist (the QID is in the
        // register), IsQIDaCustomer (a customer holds it already, so a guest move-in is not for it)} and the refusal's message
        s.on("POST", "/MoveInNonLoginQIDValidation", r -> {
            boolean customer = find(s.list("customers"), "QID", r.s("QID")) != null;
            JsonObject d = new JsonObject();
            d.addProperty("IsQIDExist", find(list(s, "qidRegister"), "QID", r.s("QID")) == null ? "N" : "Y");
            d.addProperty("IsQIDaCustomer", customer ? "Y" : "N");
            JsonObject o = customer ? err(0, "This QID is already a customer. Please log in to request a move-in.",
                    "رقم البطاقة الشخصية مسجل لعميل. يرجى تسجيل الدخول لطلب خدمة الانتقال.")
                    : err(0, "This QID is not registered", "رقم البطاقة الشخصية غير مسجل");
            o.add("Data", d);
            return o;
        });

        // -> EServiceTenantTypeWebResponse {Data: [ {TypeCode, TypeNameEn, TypeNameAr} ]}
        s.on("GET", "/GetMoveInRentalTypes", r -> ok(list(s, "rentalTypes")));

        // BeanMoveOutDailyCount {SelectedDate, PIN: [ {PinNo, SelectedElectricityNumbers} ]} -> BeanMoveOutDailyCountResponse:
        // a PIN takes at most MaxMovesPerPinPerDay move-ins and move-outs a day.
        s.on("POST", "/GetMoveOutDailyCount", r -> {
            int max = es(s).get("MaxMovesPerPinPerDay").getAsInt();
            String date = r.s("SelectedDate");
            if (r.body.has("PIN")) for (JsonElement e : r.body.getAsJsonArray("PIN")) {
                if (moves(s, text(e.getAsJsonObject().get("PinNo")), date) >= max) {
                    JsonObject o = booked(date);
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

        // BeanEservicefollowUp {qid, CustomerNumber, ParentNumber, RequestID, ServiceType (the type's name in lang), Status, pageNo, lang}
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
                JsonObject f = followUp(s, q, r.s("lang"));
                if (!match(r.s("ParentNumber"), q, "ElectricityNo") || !match(r.s("RequestID"), q, "RequestID")
                        || !match(r.s("ServiceType"), f, "ServiceType") || !match(r.s("Status"), q, "Status_ID")) continue;
                hits.add(0, f);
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
            if (c == null && !"1".equals(type)) return CustomerHandlers.notFound();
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

        // BeanCustomerNumber {CustomerNumber} -> CustomerElecWaterPremiseWebResponse: the premises an exemption may be asked for
        s.on("POST", "/ExemptablePropertyList", r -> premises(s, r, null));

        // BeanElecMeterInfo {CustomerNumber, ParentNumber = electricity number, QID} -> ElecMeterInfoWebResponseExemption
        // {Data: the meter's numbers, premise type and category, TanentQID: the QID of the customer holding it;
        // IsValidEN "N" while an exemption request on it is open}
        s.on("POST", "/GetElecMeterInfoForExemption", r -> {
            String no = r.s("ParentNumber");
            JsonObject c = holder(s, no);
            if (c == null) return err(1, "No premise with this electricity number", "لا يوجد عقار بهذا الرقم");
            JsonObject p = find(c.getAsJsonArray("Properties"), "ElectricityNo", no), d = new JsonObject();
            JsonObject t = find(s.list("premisesTypes"), "TypeEn", text(p.get("PremiseType")));
            d.addProperty("ElectricNumber", no);
            d.addProperty("ParentNumber", no);
            d.add("WaterNumber", p.get("WaterNo"));
            d.add("TanentQID", c.get("QID"));
            d.add("PremiseCategoryCode", p.get("PremiseCategoryCode"));
            d.add("PremiseType", t == null ? null : t.get("Code"));
            d.addProperty("IsValidEN", open(s, "1", no) ? "N" : "Y");
            return ok(d);
        });

        // BeanMultipleElectricityList {CustomerNumber, Language} -> EserviceMultipleElectricityListWebResponse {Data: the
        // customer's meters with no move-out open}; the same for one PIN or one zone; their PINs; their zones.
        s.on("POST", "/GetMoveOutElectNumbers", r -> meters(s, r, null));
        s.on("POST", "/GetElectNumbersByPIN", r -> meters(s, r, "PIN"));
        s.on("POST", "/GetElectNumbersByZone", r -> meters(s, r, "Zone"));
        s.on("POST", "/GetPINNumbers", r -> keys(meters(s, r, null), "PIN"));
        s.on("POST", "/GetZoneNumbers", r -> keys(meters(s, r, null), "Zone"));

        // BeanCustomerBank {CustomerNumber, QID} -> BeanCustomerBankWebResponse {Data: the account saved for refunds (its
        // bank named by the IBAN's bank code), then the choice of another account, whose IBAN ("") the customer types}
        s.on("POST", "/CustomerBank", r -> {
            JsonObject c = CustomerHandlers.customer(s, r.s("CustomerNumber"));
            if (c == null) return CustomerHandlers.notFound();
            String iban = text(c.get("IBAN"));
            JsonObject b = iban.length() > 8 ? find(list(s, "banks"), "Code", iban.substring(4, 8)) : null;
            JsonArray out = new JsonArray();
            if (b != null) out.add(bank(text(b.get("NameEn")), text(b.get("NameAr")), iban));
            out.add(bank("Another account (enter its IBAN)", "حساب آخر (أدخل رقم الآيبان)", ""));
            return ok(out);
        });

        // BeanValidateIBAN {IBAN} -> BeanIBANValidationWebResponse {Data: whether it is a Qatari IBAN with right check digits}
        s.on("POST", "/ValidateIBAN", r -> ibanValid(r.s("IBAN")) ? ok(true) : badIban());

        // BeanValidateEasyMoveOut {SerialNumber, electricitynumber} -> BeanMultipleEMoveOutValidationWebResponse {Data: per
        // meter its PIN, premise, area and, as the estimate of its final bill, its last bill's consumption and amounts;
        // IsEasyMoveOutAllowed while the meter has no unpaid bill}
        s.on("POST", "/ValidateEasyMoveOut", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : r.body.getAsJsonArray("electricitynumber")) {
                JsonObject c = holder(s, text(e));
                if (c == null) return err(1, "No premise with this electricity number: " + text(e), "لا يوجد عقار بهذا الرقم");
                JsonObject p = find(c.getAsJsonArray("Properties"), "ElectricityNo", text(e)), o = new JsonObject(), last = null;
                JsonObject t = find(s.list("premisesTypes"), "TypeEn", text(p.get("PremiseType")));
                boolean due = false;
                for (String l : new String[]{"Bills", "OtherBills"})
                    for (JsonElement b : c.getAsJsonArray(l)) {
                        JsonObject x = b.getAsJsonObject();
                        if (!text(e).equals(text(x.get("ElectricityNo")))) continue;
                        due |= !x.get("Paid").getAsBoolean();
                        if (x.has("Month") && (last == null || x.get("Year").getAsInt() * 12 + x.get("Month").getAsInt()
                                > last.get("Year").getAsInt() * 12 + last.get("Month").getAsInt())) last = x;
                    }
                o.add("ParentNumber", p.get("ElectricityNo"));
                o.add("PIN", p.get("PIN"));
                o.addProperty("IsEasyMoveOutAllowed", !due);
                o.add("PremiseType_EN", t.get("TypeEn"));
                o.add("PremiseType_AR", t.get("TypeAr"));
                o.add("Area_EN", p.get("Area"));
                o.add("Area_AR", p.get("Area"));
                o.addProperty("ConsumptionEL", last == null ? "0" : text(use(last, "ElecReading")));
                o.addProperty("ConsumptionWT", last == null ? "0" : text(use(last, "WaterReading")));
                o.addProperty("ELBillAmount", last == null ? "0" : text(last.get("ElectricityAmount")));
                o.addProperty("WTBillAmount", last == null ? 0 : Math.round(last.get("WaterAmount").getAsDouble()));
                o.addProperty("totalDueAmount", last == null ? "0" : text(last.get("Amount")));
                out.add(o);
            }
            return ok(out);
        });

        // BeanEasyMoveOutDate {SerialNumber, PinNo: PINs, comma separated} -> BeanNextMoveOutDate {Data: dd/MM/yyyy}: the
        // first working day (Sunday to Thursday) after today on which none of the PINs is fully booked
        s.on("POST", "/GetNextWorkingDisconnectionDate", r -> {
            LocalDate d = LocalDate.now().plusDays(1);
            while (d.getDayOfWeek().getValue() == 5 || d.getDayOfWeek().getValue() == 6 || full(s, r.s("PinNo"), d.format(DMY)))
                d = d.plusDays(1);
            return ok(d.format(DMY));
        });

        // BeanMultiMoveOut {CustomerNumber, QID, ElectricityNumber: [..], DisconnectionDate dd/MM/yyyy, IsQTR: "QTR" (a Qatari
        // home: QID copy QIDAttachmentId) or "TRD" (the deposit goes back to IBAN; one not saved needs IBANAttachmentId),
        // EasyMoveOutOpted, readings} -> BeanEserviceWebResponse {Data: the request number, which the message names}: one
        // move-out request for all the meters.
        s.on("POST", "/MultiMoveOutFinalBill_V2", r -> {
            JsonObject c = CustomerHandlers.customer(s, r.s("CustomerNumber"));
            if (c == null) return CustomerHandlers.notFound();
            String date = r.s("DisconnectionDate");
            LocalDate d = date.matches("\\d{2}/\\d{2}/\\d{4}") ? LocalDate.parse(date, DMY) : null;
            if (d == null || !d.isAfter(LocalDate.now()) || d.getDayOfWeek().getValue() == 5 || d.getDayOfWeek().getValue() == 6)
                return err(1, "Please choose a working day after today for the disconnection", "يرجى اختيار يوم عمل بعد اليوم لفصل الخدمة");
            JsonArray meters = new JsonArray(), nos = r.body.getAsJsonArray("ElectricityNumber");
            for (JsonElement e : nos) {
                JsonObject p = find(c.getAsJsonArray("Properties"), "ElectricityNo", text(e));
                if (p == null || open(s, "11", text(e)))
                    return err(1, "Electricity number " + text(e) + " is not open for a move-out", "رقم الكهرباء " + text(e) + " غير متاح للإخلاء");
                if (full(s, text(p.get("PIN")), date)) return booked(date);
                meters.add(p);
            }
            if (meters.size() == 0) return err(1, "Please select the electricity numbers", "يرجى اختيار أرقام الكهرباء");
            boolean qtr = "QTR".equals(r.s("IsQTR")), saved = r.s("IBAN").equals(text(c.get("IBAN")));
            if (!qtr && !ibanValid(r.s("IBAN"))) return badIban();
            JsonObject bad = qtr ? attachments(s, r, "QIDAttachmentId") : saved ? null : attachments(s, r, "IBANAttachmentId");
            if (bad != null) return bad;
            JsonObject q = file(s, "11", r.s("CustomerNumber"), r.s("QID"), text(c.get("NameEn")), meters.get(0).getAsJsonObject());
            q.addProperty("MoveDate", date);
            q.add("Meters", meters);
            q.add("Details", r.body);
            JsonObject o = ok(q.get("RequestID").getAsInt());
            String id = text(q.get("RequestID"));
            o.addProperty("ENErrorMessage", "Your move-out request " + id + " has been submitted. The meters will be disconnected on " + date + ".");
            o.addProperty("ARErrorMessage", "تم تقديم طلب الإخلاء رقم " + id + ". سيتم فصل العدادات في " + date + ".");
            return o;
        });
    }

    /** The customer holding the meter with that electricity number, or null. */
    static JsonObject holder(StubServer s, String elecNo) {
        for (JsonElement c : s.list("customers"))
            if (find(c.getAsJsonObject().getAsJsonArray("Properties"), "ElectricityNo", elecNo) != null) return c.getAsJsonObject();
        return null;
    }

    /** True while a request of that type on that meter (alone or among its meters) is submitted or in progress. */
    static boolean open(StubServer s, String type, String elecNo) {
        for (JsonElement e : list(s, "requests")) {
            JsonObject q = e.getAsJsonObject();
            if (type.equals(text(q.get("ServiceType_ID"))) && text(q.get("Status_ID")).matches("[12]")
                    && (elecNo.equals(text(q.get("ElectricityNo"))) || q.has("Meters") && find(q.getAsJsonArray("Meters"), "ElectricityNo", elecNo) != null))
                return true;
        }
        return false;
    }

    /** The moves (in or out) booked on that date for premises of that PIN. */
    static int moves(StubServer s, String pin, String date) {
        int n = 0;
        for (JsonElement e : list(s, "requests")) {
            JsonObject q = e.getAsJsonObject();
            if (date.equals(text(q.get("MoveDate"))) && (pin.equals(text(q.get("PIN"))) || q.has("Meters") && find(q.getAsJsonArray("Meters"), "PIN", pin) != null))
                n++;
        }
        return n;
    }

    /** True when one of the PINs (comma separated) has all its moves of that date booked. */
    static boolean full(StubServer s, String pins, String date) {
        for (String pin : pins.split(","))
            if (!pin.trim().isEmpty() && moves(s, pin.trim(), date) >= es(s).get("MaxMovesPerPinPerDay").getAsInt()) return true;
        return false;
    }

    static JsonObject booked(String date) {
        return err(1, "The moves for this premise are fully booked on " + date + ". Please choose another date.",
                "الحجوزات لهذا العقار مكتملة في " + date + ". يرجى اختيار تاريخ آخر.");
    }

    /** The customer's meters open to a move-out, those of the PIN or zone the request names when field is set. */
    static JsonObject meters(StubServer s, StubServer.Req r, String field) {
        JsonObject c = CustomerHandlers.customer(s, r.s("CustomerNumber"));
        if (c == null) return CustomerHandlers.notFound();
        JsonObject reg = find(list(s, "qidRegister"), "QID", text(c.get("QID")));
        boolean qatari = reg != null && "QATAR".equals(text(reg.get("Nationality")));
        JsonArray out = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("Properties")) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            if (field != null && !text(p.get(field)).equals(r.s(field)) || open(s, "11", text(p.get("ElectricityNo")))) continue;
            o.add("ElecNumber", p.get("ElectricityNo"));
            o.add("ParentNumber", p.get("ElectricityNo"));
            o.add("WaterNumber", p.get("WaterNo"));
            o.add("PermiseType", p.get("PremiseType"));
            o.add("Area", p.get("Area"));
            o.add("PIN", p.get("PIN"));
            o.add("Zone", p.get("Zone"));
            o.add("TenantName", c.get("NameEn"));
            // a Qatari national's home pays no deposit, so none goes back to a bank account
            o.addProperty("IsQatari", qatari && "Residential".equals(text(p.get("PremiseType"))) ? "Y" : "N");
            o.addProperty("IsPearl", "Y".equals(text(p.get("IsPearl"))) ? "Y" : "N");
            out.add(o);
        }
        return ok(out);
    }

    /** The distinct values of that field over the meters of the answer (or the answer itself when it is an error). */
    static JsonObject keys(JsonObject meters, String field) {
        if (!meters.has("Data")) return meters;
        JsonArray out = new JsonArray();
        for (JsonElement e : meters.getAsJsonArray("Data"))
            if (!out.contains(e.getAsJsonObject().get(field))) out.add(e.getAsJsonObject().get(field));
        JsonObject o = ok(out);
        o.addProperty("HasRows", out.size() > 0);
        return o;
    }

    static JsonObject bank(String en, String ar, String iban) {
        JsonObject o = new JsonObject();
        o.addProperty("BankName_En", en);
        o.addProperty("BankName_Ar", ar);
        o.addProperty("IBAN", iban);
        return o;
    }

    /** A Qatari IBAN (QA, check digits, bank code, 21 characters) whose check digits are right (ISO 13616, mod 97). */
    static boolean ibanValid(String iban) {
        String i = iban.replace(" ", "").toUpperCase(Locale.US);
        if (!i.matches("QA\\d{2}[A-Z]{4}[A-Z0-9]{21}")) return false;
        StringBuilder n = new StringBuilder();
        for (char ch : (i.substring(4) + i.substring(0, 4)).toCharArray()) n.append(Character.digit(ch, 36));
        return new java.math.BigInteger(n.toString()).mod(java.math.BigInteger.valueOf(97)).intValue() == 1;
    }

    static JsonObject badIban() {
        JsonObject o = err(1, "The IBAN is not valid. Please check it and try again.", "رقم الآيبان غير صحيح. يرجى التحقق منه والمحاولة مرة أخرى.");
        o.addProperty("Data", false);
        return o;
    }

    /** The units a bill's readings [previous, current] count. */
    static JsonElement use(JsonObject bill, String readings) {
        JsonArray a = bill.getAsJsonArray(readings);
        return new com.google.gson.JsonPrimitive(a == null ? java.math.BigDecimal.ZERO : a.get(1).getAsBigDecimal().subtract(a.get(0).getAsBigDecimal()));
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
