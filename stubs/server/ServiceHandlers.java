// Stand-in for the app's backends: the endpoints of the other customer services (certificates, tariffs, meter
// reading, properties, service centres, tracking, deals, Ezab, feedback, interruptions, notifications).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.ok;
import static server.StubServer.text;

class ServiceHandlers {

    static void register(StubServer s) {
        certificates(s);
        centres(s);
        tariffs(s);
        meterReading(s);
        properties(s);
        deals(s);
        reports(s);
        notifications(s);
        ezab(s);
        // GET {id} = a service point's MOC number -> ServiceConnectionWebResponse {ErrorCode, Data [ {MOCNumber, MOCType Electricity|Water,
        // MeterNumber, MeterStatus, MeterCompleted, ...} ]}: the meters of that service point in the service-connection applications
        s.on("GET", "/ServiceTracking/GetServicePointDetails/{id}", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement q : s.store().getAsJsonObject("eservice").getAsJsonArray("requests"))
                if (q.getAsJsonObject().has("Connections"))
                    for (JsonElement e : q.getAsJsonObject().getAsJsonArray("Connections")) {
                        JsonObject m = e.getAsJsonObject().deepCopy();
                        m.add("MOCType", m.get("ServiceType"));
                        if (text(m.get("MOCNumber")).equalsIgnoreCase(r.p.get("id"))) out.add(m);
                    }
            return out.size() == 0 ? err(1, "No service point " + r.p.get("id"), "لا توجد نقطة خدمة بهذا الرقم") : ok(out);
        });
    }

    // ---- certificates ----

    static void certificates(StubServer s) {
        // -> BeanCertificateInfo {ErrorCode, Data [ {CertKey, CertEn, CertAr} ]}: the certificates a customer may ask for
        s.on("GET", "/Certificate/GetList", r -> ok(certList(s, "Customer")));
        // the same, those a guest may ask for
        s.on("GET", "/Certificate/GetListNonCustomer", r -> ok(certList(s, "Guest")));

        // BeanDisConnectedMeters {QID} -> BeanDisconnectedMetersWebResponse {ErrorCode, Data [ {MeterNumber, MeterType, CurrentRead} ]}
        s.on("POST", "/GetDisconnectedMeters", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : svc(s).getAsJsonArray("disconnectedMeters"))
                if (text(e.getAsJsonObject().get("QID")).equals(r.s("QID"))) out.add(StubServer.plain(e.getAsJsonObject(), "QID"));
            return ok(out);
        });

        // BeanCertificateRequest {CustomerQID, ElectrictyNumber, CustomerEmail, Language, CertificateType}
        // -> CertificateRequestWebResponse {ErrorCode, Data true}: the certificate is recorded as sent to that e-mail
        s.on("POST", "/SendCertificateViaEmail", r -> {
            JsonObject c = find(s.list("customers"), "QID", r.s("CustomerQID"));
            JsonObject cert = find(svc(s).getAsJsonArray("certificates"), "CertKey", r.s("CertificateType"));
            String elec = r.s("ElectrictyNumber");
            if (c == null) return err(1, "No customer with this QID", "لا يوجد عميل بهذا الرقم الشخصي");
            if (cert == null) return err(1, "Unknown certificate type", "نوع الشهادة غير معروف");
            if (!r.s("CustomerEmail").matches(EMAIL))
                return err(1, "Please enter a valid e-mail address", "يرجى إدخال بريد إلكتروني صحيح");
            boolean disc = "6".equals(text(cert.get("CertKey")));
            if (!elec.isEmpty() && (disc ? disconnected(s, r.s("CustomerQID"), elec) == null : property(c, elec) == null))
                return notHis();
            sent(s, r.s("CustomerQID"), elec, r.s("CustomerEmail"), r.s("Language"), cert);
            return ok(true);
        });

        // AccountStatementRequest {QID, ParentNumber, FromDate d/MM/yyyy, ToDate, Language}
        // -> AccountStatementResponse {ErrorCode, Data: the address of the statement PDF made for that range}
        s.on("POST", "/Certificate/GetAccountStatement", r -> {
            JsonObject c = find(s.list("customers"), "QID", r.s("QID"));
            if (c == null) return err(1, "No customer with this QID", "لا يوجد عميل بهذا الرقم الشخصي");
            if (property(c, r.s("ParentNumber")) == null)
                return notHis();
            int from = month(r.s("FromDate")), to = month(r.s("ToDate"));
            if (from < 0 || to < 0 || from > to)
                return err(1, "Please choose a valid period", "يرجى اختيار فترة صحيحة");
            JsonArray st = svc(s).getAsJsonArray("statements");
            JsonObject o = new JsonObject();
            o.addProperty("Id", st.size() + 1);
            o.addProperty("QID", r.s("QID"));
            o.addProperty("ElectricityNo", r.s("ParentNumber"));
            o.addProperty("From", from);
            o.addProperty("To", to);
            st.add(o);
            return ok(s.url() + "/XCServices/Certificate/Statement/" + st.size());
        });

        // GET: the statement PDF, made from the customer's bills of that meter in that range
        s.on("GET", "/Certificate/Statement/{id}", r -> {
            JsonObject st = find(svc(s).getAsJsonArray("statements"), "Id", r.p.get("id"));
            if (st == null) return err(1, "No such statement", "لا يوجد كشف حساب");
            JsonObject c = find(s.list("customers"), "QID", text(st.get("QID")));
            int from = st.get("From").getAsInt(), to = st.get("To").getAsInt();
            List<String> lines = new ArrayList<>(List.of("Account statement", "Customer: " + text(c.get("NameEn")),
                    "Electricity number: " + text(st.get("ElectricityNo")),
                    "Period: " + (from % 12 + 1) + "/" + from / 12 + " - " + (to % 12 + 1) + "/" + to / 12));
            double total = 0;
            for (JsonElement e : c.getAsJsonArray("Bills")) {
                JsonObject b = e.getAsJsonObject();
                int m = b.get("Year").getAsInt() * 12 + b.get("Month").getAsInt() - 1;
                if (!text(b.get("ElectricityNo")).equals(text(st.get("ElectricityNo"))) || m < from || m > to) continue;
                lines.add("Bill " + text(b.get("BillNo")) + "  " + text(b.get("Month")) + "/" + text(b.get("Year")) + "  "
                        + text(b.get("Amount")) + " QAR  " + (b.get("Paid").getAsBoolean() ? "paid" : "unpaid"));
                total += b.get("Amount").getAsDouble();
            }
            lines.add("Total billed: " + total + " QAR");
            return BillHandlers.pdf(lines.toArray(new String[0]));
        });

        // BeanServiceConnectionCertificateDate {qid, electricity_number, language}
        // -> ServiceConnectionDateResponse {status, message, data {date, condition_msg, condition_msg_ar, payment_made}}
        s.on("POST", "/customer/certificates/service-connection-date-certificate/request-date", r -> {
            JsonObject c = find(s.list("customers"), "QID", r.s("qid"));
            JsonObject p = c == null ? null : property(c, r.s("electricity_number"));
            if (p == null) return status(1, "No premises with this electricity number is registered to this QID");
            if (text(p.get("ConnectionDate")).isEmpty()) return status(0, "No service connection date is recorded for this premises");
            JsonObject o = status(0, "The service connection date was found");
            JsonObject d = new JsonObject();
            d.add("date", p.get("ConnectionDate"));
            String fee = text(svc(s).get("certificateFee"));
            d.addProperty("condition_msg", "A fee of " + fee + " QAR is charged for the certificate.");
            d.addProperty("condition_msg_ar", "يتم تحصيل رسوم قدرها " + fee + " ريال للشهادة.");
            d.addProperty("payment_made", paidCertificate(s, r.s("qid"), r.s("electricity_number")) != null);
            o.add("data", d);
            return o;
        });

        // BeanServiceConnectionCertificatePayment {QID, ElectricityNumber, CustomerNumber, PaymentType, ToWhom}
        // -> ServiceConnectionPaymentResponse {ErrorCode, Data: the payment gateway page of a new batch}
        s.on("POST", "/ServiceConnectionDateCertificate/StartPayment", r -> {
            JsonObject c = find(s.list("customers"), "QID", r.s("QID"));
            if (c == null || property(c, r.s("ElectricityNumber")) == null)
                return err(1, "No premises with this electricity number is registered to this QID", "لا يوجد عقار بهذا الرقم مسجل لهذا الرقم الشخصي");
            if (!r.s("PaymentType").matches("Credit|Debit")) return err(1, "Unknown payment type", "نوع الدفع غير معروف");
            JsonArray pays = svc(s).getAsJsonArray("certificatePayments");
            JsonObject b = new JsonObject();
            String id = String.format("SC%06d", pays.size() + 1);
            b.addProperty("BatchRowId", id);
            b.addProperty("QID", r.s("QID"));
            b.addProperty("ElectricityNo", r.s("ElectricityNumber"));
            b.addProperty("PaymentType", r.s("PaymentType"));
            b.add("Amount", svc(s).get("certificateFee"));
            b.addProperty("Paid", false);
            pays.add(b);
            return ok(s.url() + "/XCServices/PaymentGateway?batch=" + id);
        });

        // GET ?batch=: the payment stand-in page; nothing is paid through it
        s.on("GET", "/PaymentGateway", r -> {
            JsonObject b = find(svc(s).getAsJsonArray("certificatePayments"), "BatchRowId", r.p.get("batch"));
            if (b == null) return BillHandlers.page("Payment not found", "No payment with this reference.");
            return BillHandlers.page("Payment " + text(b.get("BatchRowId")), "<p>Certificate fee: " + text(b.get("Amount"))
                    + " QAR</p><p id=\"status\">Status: " + (b.get("Paid").getAsBoolean() ? "paid" : "not paid") + "</p>");
        });

        // BeanSCCheckPayment {BatchRowId} -> CheckPaymentResponse {ErrorCode, Data: whether the batch is paid}
        s.on("POST", "/ServiceConnectionDateCertificate/CheckPayment", r -> {
            JsonObject b = find(svc(s).getAsJsonArray("certificatePayments"), "BatchRowId", r.s("BatchRowId"));
            if (b == null) return err(1, "Unknown payment batch", "دفعة غير معروفة");
            b.addProperty("Checks", b.has("Checks") ? b.get("Checks").getAsInt() + 1 : 1); // the gateway's inquiry log
            JsonObject o = b.get("Paid").getAsBoolean() ? ok(true) : err(0, "The payment is not completed", "لم يكتمل الدفع");
            o.add("Data", b.get("Paid"));
            return o;
        });

        // BeanServiceConnectionCertificateDownload {qid, parent_number, mode "download"|"email", email, language}
        // -> RequestCertificateResponse {status, message, data {payment_status: the PDF's address, "" when unpaid}}
        s.on("POST", "/customer/certificates/service-connection-date-certificate/request-certificate", r -> {
            JsonObject c = find(s.list("customers"), "QID", r.s("qid"));
            JsonObject p = c == null ? null : property(c, r.s("parent_number"));
            if (p == null) return status(1, "No premises with this electricity number is registered to this QID");
            JsonObject paid = paidCertificate(s, r.s("qid"), r.s("parent_number"));
            JsonObject o = status(0, paid == null ? "The certificate fee is not paid yet" : "The certificate is ready");
            JsonObject d = new JsonObject();
            d.addProperty("payment_status", paid == null ? "" : s.url() + "/XCServices/Certificate/ServiceConnection/" + text(paid.get("BatchRowId")));
            o.add("data", d);
            if (paid != null && "email".equals(r.s("mode"))) {
                if (!r.s("email").matches(EMAIL)) return status(1, "Please enter a valid e-mail address");
                sent(s, r.s("qid"), r.s("parent_number"), r.s("email"), r.s("language"), find(svc(s).getAsJsonArray("certificates"), "CertKey", "5"));
            }
            return o;
        });

        // GET: the service connection date certificate of a paid batch, as a PDF
        s.on("GET", "/Certificate/ServiceConnection/{batch}", r -> {
            JsonObject b = find(svc(s).getAsJsonArray("certificatePayments"), "BatchRowId", r.p.get("batch"));
            if (b == null || !b.get("Paid").getAsBoolean()) return err(1, "The certificate fee is not paid", "لم يتم دفع رسوم الشهادة");
            JsonObject c = find(s.list("customers"), "QID", text(b.get("QID")));
            JsonObject p = property(c, text(b.get("ElectricityNo")));
            return BillHandlers.pdf("Service connection date certificate", "Customer: " + text(c.get("NameEn")),
                    "Electricity number: " + text(p.get("ElectricityNo")), "Connected on: " + text(p.get("ConnectionDate")));
        });
    }

    /** Records a certificate as e-mailed. */
    static void sent(StubServer s, String qid, String elec, String email, String lang, JsonObject cert) {
        JsonObject o = new JsonObject();
        o.addProperty("QID", qid);
        o.addProperty("ElectricityNo", elec);
        o.addProperty("Email", email);
        o.addProperty("Language", lang);
        o.add("CertificateType", cert.get("CertKey"));
        o.add("Certificate", cert.get("CertEn"));
        svc(s).getAsJsonArray("certificatesSent").add(o);
    }

    static JsonArray certList(StubServer s, String who) {
        JsonArray out = new JsonArray();
        for (JsonElement e : svc(s).getAsJsonArray("certificates"))
            if (e.getAsJsonObject().get(who).getAsBoolean()) out.add(StubServer.plain(e.getAsJsonObject(), "Customer", "Guest"));
        return out;
    }

    static JsonObject paidCertificate(StubServer s, String qid, String elec) {
        for (JsonElement e : svc(s).getAsJsonArray("certificatePayments")) {
            JsonObject b = e.getAsJsonObject();
            if (text(b.get("QID")).equals(qid) && text(b.get("ElectricityNo")).equals(elec) && b.get("Paid").getAsBoolean()) return b;
        }
        return null;
    }

    static JsonObject disconnected(StubServer s, String qid, String meter) {
        JsonObject m = find(svc(s).getAsJsonArray("disconnectedMeters"), "MeterNumber", meter);
        return m != null && text(m.get("QID")).equals(qid) ? m : null;
    }

    // ---- service centres ----

    static void centres(StubServer s) {
        // PostServiceCentersRequest {LongitudeIn, LatitudeIn, DistanceOfNearestBranchesToReturnIn, NumberOfNearestBranchesToReturnIn}
        // -> BasePostServiceCentersResponse {ErrorCode, Data: the centres nearest first, each with its Distance in km}
        s.on("POST", "/NearestBrancheLists", r -> {
            double lat, lng, maxKm, max;
            try {
                lat = Double.parseDouble(r.s("LatitudeIn"));
                lng = Double.parseDouble(r.s("LongitudeIn"));
                maxKm = r.s("DistanceOfNearestBranchesToReturnIn").isEmpty() ? 0 : Double.parseDouble(r.s("DistanceOfNearestBranchesToReturnIn"));
                max = r.s("NumberOfNearestBranchesToReturnIn").isEmpty() ? 0 : Double.parseDouble(r.s("NumberOfNearestBranchesToReturnIn"));
            } catch (NumberFormatException e) {
                return err(1, "The location is not valid", "الموقع غير صالح");
            }
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement e : svc(s).getAsJsonArray("centres")) {
                JsonObject c = StubServer.plain(e.getAsJsonObject());
                double km = km(lat, lng, c.get("Latitude").getAsDouble(), c.get("Longitude").getAsDouble());
                c.addProperty("Distance", String.format(java.util.Locale.US, "%.1f", km));
                if (maxKm <= 0 || km <= maxKm) near.add(c);
            }
            near.sort((a, b) -> Double.compare(a.get("Distance").getAsDouble(), b.get("Distance").getAsDouble()));
            JsonObject o = ok(StubServer.GSON.toJsonTree(max > 0 && near.size() > max ? near.subList(0, (int) max) : near));
            o.addProperty("HasRows", !near.isEmpty());
            return o;
        });

        // TakeAppointmentRequest {BranchId} -> BasePostServiceDetails {ErrorCode, Data [ {ValidForAppointment, ValidForWalkIn,
        // ServiceList [ {ServiceId, ServiceNameEN, ServiceNameAR, AverageServiceTime, NumberOfWaitingCustomersForWalkIn, ...} ]} ]}
        s.on("POST", "/ServiceCenterInfoList", r -> {
            JsonObject c = find(svc(s).getAsJsonArray("centres"), "BranchId", r.s("BranchId"));
            if (c == null) return err(1, "Unknown service centre", "مركز خدمة غير معروف");
            JsonArray list = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("Services")) {
                JsonObject sv = e.getAsJsonObject().deepCopy();
                int waiting = appointments(s, r.s("BranchId"), text(sv.get("ServiceId"))).size();
                sv.addProperty("NumberOfWaitingCustomersForWalkIn", String.valueOf(waiting));
                sv.addProperty("AverageWaitingTimeForWalkIn", String.valueOf(waiting * sv.get("AverageServiceTime").getAsInt()));
                list.add(sv);
            }
            JsonObject d = new JsonObject();
            d.addProperty("ValidForAppointment", String.valueOf(list.size() > 0));
            d.addProperty("ValidForWalkIn", String.valueOf(list.size() > 0));
            d.add("ServiceList", list);
            JsonArray data = new JsonArray();
            data.add(d);
            return ok(data);
        });

        // TakeAppointmentRequest {BranchId, BranchName, ServiceId, ServiceName, AppointmentDay dd/MM/yyyy, AppointmentTime HH:mm,
        // Language, CustomerInfo {CustomerId: the mobile}, SerialNumber} -> BaseTakeAppointmentResponse {ErrorCode, Data: the ticket;
        // IsAlreadReserved "true" when that time was taken and the next free one is given instead}
        s.on("POST", "/TakeAppointment", r -> {
            JsonObject c = find(svc(s).getAsJsonArray("centres"), "BranchId", r.s("BranchId"));
            JsonObject sv = c == null ? null : find(c.getAsJsonArray("Services"), "ServiceId", r.s("ServiceId"));
            String who = r.body.has("CustomerInfo") ? text(r.body.getAsJsonObject("CustomerInfo").get("CustomerId")) : "";
            if (sv == null) return err(1, "This service is not offered at this centre", "هذه الخدمة غير متاحة في هذا المركز");
            if (!who.matches(MOBILE)) return badMobile();
            String[] hours = text(c.get("BranchTiming")).split("\\s*-\\s*");
            int t = minutes(r.s("AppointmentTime"));
            if (!r.s("AppointmentDay").matches("\\d{2}/\\d{2}/\\d{4}") || t < minutes(hours[0]) || t >= minutes(hours[1]))
                return err(1, "Please choose a time within the centre's working hours (" + text(c.get("BranchTiming")) + ")",
                        "يرجى اختيار وقت ضمن ساعات عمل المركز");
            List<JsonObject> taken = appointments(s, r.s("BranchId"), r.s("ServiceId"));
            int step = sv.get("AverageServiceTime").getAsInt(), at = t;
            boolean moved = false;
            for (boolean clash = true; clash; ) {
                clash = false;
                for (JsonObject a : taken)
                    if (text(a.get("AppointmentDay")).equals(r.s("AppointmentDay")) && minutes(text(a.get("AppointmentTime"))) == at) {
                        at += step;
                        clash = moved = true;
                    }
            }
            if (at >= minutes(hours[1])) return err(1, "No time is free at this centre today", "لا يوجد وقت متاح في هذا المركز اليوم");
            JsonArray all = svc(s).getAsJsonArray("appointments");
            JsonObject a = new JsonObject();
            a.addProperty("TicketNumber", text(c.get("IdentityName")).charAt(0) + String.format("%03d", all.size() + 1));
            a.add("BranchId", c.get("BranchId"));
            a.add("BranchName", c.get("en".equalsIgnoreCase(r.s("Language")) ? "BranchNameEN" : "BranchNameAR"));
            a.add("ServiceId", sv.get("ServiceId"));
            a.add("ServiceName", sv.get("en".equalsIgnoreCase(r.s("Language")) ? "ServiceNameEN" : "ServiceNameAR"));
            a.addProperty("AppointmentDay", r.s("AppointmentDay"));
            a.addProperty("AppointmentTime", String.format("%02d:%02d", at / 60, at % 60));
            a.addProperty("CustomerId", who);
            a.addProperty("IsAlreadReserved", String.valueOf(moved));
            all.add(a);
            return ok(a);
        });

        // GetCustomerAppointmentRequest {BranchId, CustomerId} -> BoolResponseBean {ErrorCode, Data "true" while that customer holds a ticket there}
        s.on("POST", "/GetCustomerAppointment", r -> {
            for (JsonObject a : appointments(s, r.s("BranchId"), null))
                if (text(a.get("CustomerId")).equals(r.s("CustomerId"))) return ok("true");
            return ok("false");
        });

        // TakeAppointmentRequest {BranchId, ServiceId, AppointmentDay, AppointmentTime, CustomerInfo} -> BoolResponseBean {Data "true" when cancelled}
        s.on("POST", "/DeleteAppointment", r -> {
            String who = r.body.has("CustomerInfo") ? text(r.body.getAsJsonObject("CustomerInfo").get("CustomerId")) : "";
            JsonArray all = svc(s).getAsJsonArray("appointments");
            for (int i = 0; i < all.size(); i++) {
                JsonObject a = all.get(i).getAsJsonObject();
                if (text(a.get("BranchId")).equals(r.s("BranchId")) && text(a.get("ServiceId")).equals(r.s("ServiceId"))
                        && text(a.get("AppointmentDay")).equals(r.s("AppointmentDay")) && text(a.get("AppointmentTime")).equals(r.s("AppointmentTime"))
                        && text(a.get("CustomerId")).equals(who)) {
                    all.remove(i);
                    return ok("true");
                }
            }
            JsonObject e = err(1, "No such appointment", "لا يوجد موعد");
            e.addProperty("Data", "false");
            return e;
        });
    }

    static List<JsonObject> appointments(StubServer s, String branch, String service) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : svc(s).getAsJsonArray("appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (text(a.get("BranchId")).equals(branch) && (service == null || text(a.get("ServiceId")).equals(service))) out.add(a);
        }
        return out;
    }

    /** "HH:mm" as minutes of the day; -1 when it is none. */
    static int minutes(String hhmm) {
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(hhmm.trim());
        return m.matches() ? Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)) : -1;
    }

    /** The great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- tariffs ----

    static void tariffs(StubServer s) {
        // GET -> TarrifMainWebResponse {ErrorCode, Data [ {PremisesId, premisTypeEN, premisTypeAR} ]}
        s.on("GET", "/GetTariffPremisType", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : svc(s).getAsJsonArray("tariffs")) out.add(StubServer.plain(e.getAsJsonObject()));
            return ok(out);
        });

        // BeanGetTariff {PremisesId} -> TariffSummaryWebResponse {ErrorCode, Data [ {TariffFor E|W, SummaryDetails [ {FromValue, ToValue, TariffValue} ]} ]}
        s.on("POST", "/GetTariffSummary", r -> {
            JsonObject t = find(svc(s).getAsJsonArray("tariffs"), "PremisesId", r.s("PremisesId"));
            if (t == null) return err(1, "Unknown premises type", "نوع عقار غير معروف");
            JsonArray out = new JsonArray();
            for (String f : new String[]{"E", "W"}) {
                JsonArray rows = new JsonArray();
                for (JsonElement b : t.getAsJsonArray(f)) {
                    JsonArray band = b.getAsJsonArray();
                    JsonObject o = new JsonObject();
                    o.addProperty("FromValue", band.get(0).getAsInt() == 0 ? "0" : String.valueOf(band.get(0).getAsInt() + 1));
                    o.addProperty("ToValue", band.get(1).isJsonNull() ? "MAX" : band.get(1).getAsString());
                    o.addProperty("TariffValue", band.get(2).getAsString());
                    rows.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("TariffFor", f);
                o.add("SummaryDetails", rows);
                out.add(o);
            }
            return ok(out);
        });

        // BeanGetTariff {PremisesId, ElectConsumption kWh, WaterConsumption m3, BillDate} -> TariffDetailMainWebResponse
        // {ErrorCode, Data [ {TariffFor E|W, TotalAmount, TraiffDetails [ {Layers, TariffValue, Calculation, CalculationDetails} ]} ]}
        s.on("POST", "/GetTariff", r -> {
            JsonObject t = find(svc(s).getAsJsonArray("tariffs"), "PremisesId", r.s("PremisesId"));
            if (t == null) return err(1, "Unknown premises type", "نوع عقار غير معروف");
            JsonArray out = new JsonArray();
            for (String f : new String[]{"E", "W"}) {
                BigDecimal use;
                try {
                    use = new BigDecimal(r.s(f.equals("E") ? "ElectConsumption" : "WaterConsumption"));
                } catch (NumberFormatException e) {
                    return err(1, "Please enter the consumption as a number", "يرجى إدخال الاستهلاك كرقم");
                }
                if (use.signum() < 0) return err(1, "The consumption cannot be negative", "لا يمكن أن يكون الاستهلاك سالبا");
                BigDecimal total = BigDecimal.ZERO;
                JsonArray rows = new JsonArray();
                String unit = f.equals("E") ? "kWh" : "m3";
                int n = 0;
                for (JsonElement b : t.getAsJsonArray(f)) {
                    JsonArray band = b.getAsJsonArray();
                    BigDecimal lo = band.get(0).getAsBigDecimal(), rate = band.get(2).getAsBigDecimal();
                    BigDecimal units = use.subtract(lo);
                    if (!band.get(1).isJsonNull()) units = units.min(band.get(1).getAsBigDecimal().subtract(lo));
                    if (units.signum() <= 0) break;
                    BigDecimal amount = units.multiply(rate).setScale(2, RoundingMode.HALF_UP);
                    total = total.add(amount);
                    JsonObject o = new JsonObject();
                    o.addProperty("Layers", "Layer " + ++n + ": " + (lo.signum() == 0 ? "0" : lo.add(BigDecimal.ONE).toPlainString()) + " - "
                            + (band.get(1).isJsonNull() ? "MAX" : band.get(1).getAsString()) + " " + unit);
                    o.addProperty("TariffValue", rate.toPlainString() + " QAR/" + unit);
                    o.addProperty("Calculation", amount.toPlainString());
                    o.addProperty("CalculationDetails", units.toPlainString() + " x " + rate.toPlainString() + " = " + amount.toPlainString());
                    rows.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("TariffFor", f);
                o.addProperty("TotalAmount", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
                o.add("TraiffDetails", rows);
                out.add(o);
            }
            return ok(out);
        });
    }

    // ---- self meter reading ----

    static void meterReading(StubServer s) {
        // PostMeterReadingInfo {ParentNumber ("-1": every premises), QID} -> BeanMeterReadingInfo {ErrorCode, Data [ {ElecMeterNumber,
        // ElecLastReading, ElecLastDateReading, ..., WatMeterNumber, ...} ]}: the meters of the QID's premises
        s.on("POST", "/MeterReading/PostMeterReadingInfo", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : svc(s).getAsJsonArray("meters")) {
                JsonObject m = e.getAsJsonObject();
                if (text(m.get("QID")).equals(r.s("QID")) && (r.s("ParentNumber").equals("-1") || text(m.get("ParentNumber")).equals(r.s("ParentNumber"))))
                    out.add(StubServer.plain(m, "QID", "ElecMonthly", "WatMonthly"));
            }
            return ok(out);
        });

        // BeanMeterCheck {MeterNumber, MeterType EL|WT} -> MeterCheckWebResponse {ErrorCode, Data {Result A (may read) | P (a reading
        // is pending), NOD: decimals allowed, OldReading, CurrentReading}}
        s.on("POST", "/SelfMeterReading/CheckMeter", r -> {
            String[] k = meterKeys(r.s("MeterType"));
            JsonObject m = k == null ? null : find(svc(s).getAsJsonArray("meters"), k[0] + "MeterNumber", r.s("MeterNumber"));
            if (m == null) return err(1, "Unknown meter", "عداد غير معروف");
            JsonObject pending = find(svc(s).getAsJsonArray("selfReadings"), "MeterNumber", r.s("MeterNumber"));
            JsonObject d = new JsonObject();
            d.addProperty("Result", pending == null ? "A" : "P");
            d.add("NOD", m.get(k[0] + "NoOfDigits"));
            d.add("OldReading", m.get(k[0] + "LastReading"));
            d.add("CurrentReading", pending == null ? m.get(k[0] + "LastReading") : pending.get("Reading"));
            JsonObject o = ok(d);
            if (pending != null) {
                o.addProperty("ENErrorMessage", "Your reading of " + text(pending.get("Reading")) + " sent on " + text(pending.get("ReadingDate")) + " is being reviewed.");
                o.addProperty("ARErrorMessage", "قراءتك " + text(pending.get("Reading")) + " قيد المراجعة.");
            }
            return o;
        });

        // BeanInsertSelfMeter {MeterNumber, MeterType, Reading, ReadingIgnore Y|N, ReadingDate, ImageName, ImageContent (Base64), SerialNumber}
        // -> SelfMeterReadingWebResponse {ErrorCode, Data {Result S (received) | N (unusually high: send again with ReadingIgnore Y)}, messages}
        s.on("POST", "/SelfMeterReading/AddSelfMeterReading", r -> {
            String[] k = meterKeys(r.s("MeterType"));
            JsonObject m = k == null ? null : find(svc(s).getAsJsonArray("meters"), k[0] + "MeterNumber", r.s("MeterNumber"));
            if (m == null) return err(1, "Unknown meter", "عداد غير معروف");
            if (find(svc(s).getAsJsonArray("selfReadings"), "MeterNumber", r.s("MeterNumber")) != null)
                return err(1, "A reading of this meter is already being reviewed", "قراءة هذا العداد قيد المراجعة");
            BigDecimal reading, last = m.get(k[0] + "LastReading").getAsBigDecimal();
            try {
                reading = new BigDecimal(r.s("Reading"));
            } catch (NumberFormatException e) {
                return err(1, "Please enter the reading as a number", "يرجى إدخال القراءة كرقم");
            }
            byte[] photo;
            try {
                photo = Base64.getMimeDecoder().decode(r.s("ImageContent"));
            } catch (IllegalArgumentException e) {
                photo = new byte[0];
            }
            if (photo.length == 0) return err(1, "Please attach a photo of the meter", "يرجى إرفاق صورة العداد");
            if (reading.compareTo(last) < 0)
                return err(1, "The reading cannot be lower than the last reading (" + last + ")", "لا يمكن أن تكون القراءة أقل من القراءة السابقة (" + last + ")");
            BigDecimal use = reading.subtract(last);
            String unit = k[1];
            JsonObject d = new JsonObject();
            if (use.compareTo(m.get(k[0] + "Monthly").getAsBigDecimal().multiply(BigDecimal.valueOf(3))) > 0 && !"Y".equals(r.s("ReadingIgnore"))) {
                d.addProperty("Result", "N");
                JsonObject o = ok(d);
                o.addProperty("ENErrorMessage", "This reading gives a consumption of " + use.toPlainString() + " " + unit + ", far above your usual. Send it anyway?");
                o.addProperty("ARErrorMessage", "هذه القراءة تعطي استهلاكا قدره " + use.toPlainString() + " وهو أعلى بكثير من المعتاد. هل تريد الإرسال؟");
                return o;
            }
            JsonObject rec = fields(r, "MeterNumber", "MeterType", "Reading", "ReadingIgnore", "ReadingDate", "ImageName", "SerialNumber");
            rec.addProperty("ImageBytes", photo.length);
            rec.addProperty("Consumption", use.toPlainString());
            svc(s).getAsJsonArray("selfReadings").add(rec);
            d.addProperty("Result", "S");
            JsonObject o = ok(d);
            o.addProperty("ENErrorMessage", "Your reading of " + reading.toPlainString() + " was received: " + use.toPlainString() + " " + unit + " since the last reading.");
            o.addProperty("ARErrorMessage", "تم استلام قراءتك " + reading.toPlainString() + ": " + use.toPlainString() + " منذ القراءة السابقة.");
            return o;
        });
    }

    /** The field prefix and unit of a meter type: EL -> Elec, kWh; WT -> Wat, m3. */
    static String[] meterKeys(String type) {
        return "EL".equals(type) ? new String[]{"Elec", "kWh"} : "WT".equals(type) ? new String[]{"Wat", "m3"} : null;
    }

    // ---- properties ----

    static void properties(StubServer s) {
        // BeanProperties {CustomerNumber, QID, PageNo, Language, ParentNumber, Area (its name)} -> MyPropertiesWebResponse {ErrorCode,
        // Data: that page (10 a page) of the customer's premises whose electricity number holds ParentNumber and whose area is Area}
        s.on("POST", "/Properties/PostMyList", r -> {
            JsonObject c = CustomerHandlers.customer(s, r.s("CustomerNumber"));
            if (c == null || !text(c.get("QID")).equals(r.s("QID"))) return CustomerHandlers.notFound();
            boolean en = !"ar".equalsIgnoreCase(r.s("Language"));
            int page = r.s("PageNo").matches("\\d+") ? Integer.parseInt(r.s("PageNo")) : 1;
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("Properties")) {
                JsonObject p = e.getAsJsonObject(), a = find(svc(s).getAsJsonArray("areas"), "ID", text(p.get("Zone")));
                String elec = text(p.get("ElectricityNo"));
                if (!elec.contains(r.s("ParentNumber")) || !r.s("Area").isEmpty() && (a == null
                        || !r.s("Area").equalsIgnoreCase(text(a.get("AreaNameEN"))) && !r.s("Area").equals(text(a.get("AreaNameAR"))))) continue;
                boolean owner = "Owner".equals(text(p.get("Relation")));
                boolean livesThere = text(c.get("eserviceAddress")).equals("Zone " + text(p.get("Zone")) + ", Street " + text(p.get("Street")) + ", Building " + text(p.get("Building")));
                JsonObject meter = find(svc(s).getAsJsonArray("meters"), "ParentNumber", elec);
                String bill = "";
                for (JsonElement b : c.getAsJsonArray("Bills"))
                    if (text(b.getAsJsonObject().get("ElectricityNo")).equals(elec) && bill.isEmpty()) bill = text(b.getAsJsonObject().get("BillNo"));
                JsonObject d = description(s, text(c.get("CustomerNumber")), elec);
                JsonObject o = new JsonObject();
                o.addProperty("BillNumber", bill);
                o.addProperty("AreaName", a == null ? text(p.get("Area")) : text(a.get(en ? "AreaNameEN" : "AreaNameAR")));
                o.add("AreaNumber", p.get("Zone"));
                o.addProperty("ElecNo", elec);
                o.addProperty("ElectricityNumber", elec);
                o.addProperty("ParentNumber", elec);
                o.addProperty("IsOwner", owner ? "True" : "False");
                o.addProperty("IsOwnerTenant", owner && livesThere ? "True" : "False");
                o.add("PINNumber", p.get("PIN"));
                o.add("PropertyType", p.get("PremiseType"));
                o.addProperty("premTypeCode", "Commercial".equals(text(p.get("PremiseType"))) ? "2" : "0");
                o.add("QID", c.get("QID"));
                o.add("WaterNumber", p.get("WaterNo"));
                o.addProperty("IsHighConsumption", meter != null && meter.get("ElecMonthly").getAsInt() > 5000 ? "True" : "False");
                o.addProperty("Description", d == null ? "" : text(d.get("Description")));
                o.addProperty("IsExempted", "False");
                o.addProperty("OwnerName", owner ? text(c.get(en ? "NameEn" : "NameAr")) : "");
                o.addProperty("TenantName", !owner || livesThere ? text(c.get(en ? "NameEn" : "NameAr")) : "");
                all.add(o);
            }
            return ok(StubServer.GSON.toJsonTree(all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10))));
        });

        // GET {cid} -> CustomerAreaListWebResponse {ErrorCode, Data [ {ID, AreaNameEN, AreaNameAR} ]}: the areas of the customer's premises
        s.on("GET", "/Properties/GetAreaList/{cid}", r -> {
            JsonObject c = CustomerHandlers.customer(s, r.p.get("cid"));
            if (c == null) return CustomerHandlers.notFound();
            JsonArray out = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("Properties")) {
                JsonObject a = find(svc(s).getAsJsonArray("areas"), "ID", text(e.getAsJsonObject().get("Zone")));
                if (a != null && !out.contains(a)) out.add(a);
            }
            return ok(out);
        });

        // BeanPropertyDescription {ParentNumber, CustomerNumber, MobileSerialNo, Description} -> PropertiesDescriptionWebResponse {ErrorCode, Data}
        s.on("POST", "/Properties/PostMyPropertyDescription", r -> describe(s, r, "add"));
        s.on("POST", "/Properties/UpdateMyPropertyDescription", r -> describe(s, r, "update"));
        s.on("POST", "/Properties/deleteMyPropertyDescription", r -> describe(s, r, "delete"));
    }

    static JsonObject description(StubServer s, String customer, String parent) {
        for (JsonElement e : svc(s).getAsJsonArray("propertyDescriptions")) {
            JsonObject d = e.getAsJsonObject();
            if (text(d.get("CustomerNumber")).equals(customer) && text(d.get("ParentNumber")).equals(parent)) return d;
        }
        return null;
    }

    /** Adds, changes or deletes the customer's own description of one of his premises. */
    static JsonObject describe(StubServer s, StubServer.Req r, String how) {
        JsonObject c = CustomerHandlers.customer(s, r.s("CustomerNumber"));
        if (c == null) return CustomerHandlers.notFound();
        if (property(c, r.s("ParentNumber")) == null)
            return err(1, "This electricity number is not one of your premises", "رقم الكهرباء ليس من عقاراتك");
        JsonObject d = description(s, text(c.get("CustomerNumber")), r.s("ParentNumber"));
        if (!how.equals("delete") && r.s("Description").isEmpty()) return err(1, "Please enter a description", "يرجى إدخال الوصف");
        if (how.equals("add") ? d != null : d == null) {
            JsonObject e = err(0, how.equals("add") ? "This premises already has a description" : "This premises has no description",
                    how.equals("add") ? "لهذا العقار وصف بالفعل" : "لا يوجد وصف لهذا العقار");
            e.addProperty("Data", false);
            return e;
        }
        if (how.equals("delete")) svc(s).getAsJsonArray("propertyDescriptions").remove(d);
        else {
            if (d == null) {
                d = new JsonObject();
                d.addProperty("CustomerNumber", text(c.get("CustomerNumber")));
                d.addProperty("ParentNumber", r.s("ParentNumber"));
                svc(s).getAsJsonArray("propertyDescriptions").add(d);
            }
            d.addProperty("Description", r.s("Description"));
        }
        return ok(true);
    }

    // ---- deals ----

    static void deals(StubServer s) {
        // BeanDealsinfo {MainCategoryId ""} -> DealsWebsResponse {ErrorCode, Data [ {ID, Title, TitleAr, MobileImage, MiniSubCat} ]}: the main categories
        s.on("POST", "/GETDAILYDEALSMAINCATEGORY_V1", r -> ok(dealList(svc(s).getAsJsonArray("deals"))));
        // BeanDealsinfo {MainCategoryId} -> the sub-categories of that main category
        s.on("POST", "/GETDAILYDEALSSUBCATEGORY_V1", r -> dealChildren(s, r.s("MainCategoryId"), "Sub"));
        // BeanSubCategoryDealsinfo {SubCategoryId} -> the mini sub-categories of that sub-category
        s.on("POST", "/GETDAILYDEALSSUBMINICATEGORY_V1", r -> dealChildren(s, r.s("SubCategoryId"), "Mini"));
        // BeanSubCategoryDealsinfo {SubCategoryId} or BeanSubCategoryDetailDealsinfo {SubCategoryId, MiniSubCategoryId}
        // -> DealsDetailWebsResponse {ErrorCode, Data [ {ID, attachment: the address of the offer's PDF} ]}
        s.on("POST", "/GETDAILYDEALSDETAILS_V1", r -> {
            JsonObject d = deal(svc(s).getAsJsonArray("deals"), r.s("MiniSubCategoryId").isEmpty() ? r.s("SubCategoryId") : r.s("MiniSubCategoryId"));
            JsonArray out = new JsonArray();
            if (d != null && d.has("Offer")) {
                JsonObject o = new JsonObject();
                o.add("ID", d.get("ID"));
                o.addProperty("attachment", s.url() + "/XCServices/DownLoadDealsImage_V1/" + text(d.get("ID")));
                out.add(o);
            }
            return ok(out);
        });
        // GET {id} -> the offer of that deal, as a PDF
        s.on("GET", "/DownLoadDealsImage_V1/{id}", r -> {
            JsonObject d = deal(svc(s).getAsJsonArray("deals"), r.p.get("id"));
            if (d == null || !d.has("Offer")) return err(1, "No such offer", "لا يوجد عرض");
            return BillHandlers.pdf("Staff offer: " + text(d.get("Title")), text(d.get("Offer")));
        });
    }

    static JsonArray dealList(JsonArray deals) {
        JsonArray out = new JsonArray();
        for (JsonElement e : deals) {
            JsonObject o = StubServer.plain(e.getAsJsonObject(), "Offer");
            o.addProperty("MobileImage", "");
            o.addProperty("MiniSubCat", e.getAsJsonObject().has("Mini") ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    static JsonObject dealChildren(StubServer s, String id, String kind) {
        JsonObject d = deal(svc(s).getAsJsonArray("deals"), id);
        if (d == null || !d.has(kind)) return err(1, "No deals found", "لا توجد عروض");
        return ok(dealList(d.getAsJsonArray(kind)));
    }

    /** The deal (category, sub-category or mini sub-category) of this id anywhere in the tree. */
    static JsonObject deal(JsonArray deals, String id) {
        for (JsonElement e : deals) {
            JsonObject d = e.getAsJsonObject(), in = null;
            if (text(d.get("ID")).equals(id)) return d;
            for (String k : new String[]{"Sub", "Mini"}) if (in == null && d.has(k)) in = deal(d.getAsJsonArray(k), id);
            if (in != null) return in;
        }
        return null;
    }

    // ---- feedback and service interruptions ----

    static void reports(StubServer s) {
        // BeanInsertContactUs {QID, FileName1, Photodata1 (Base64), Name, Mobile, ElecNumber, WaterNumber, Suggestion, CustomerNumber,
        // Latitude, Longitude, SerialNumber, ReferenceId} -> ContactUsPostWebResponse {ErrorCode, Data: the reference number, "0" when refused}
        s.on("POST", "/InsertContactUs_V1", r -> {
            JsonObject e = r.s("Name").isEmpty() || r.s("Suggestion").isEmpty() ? err(1, "Please fill in all the fields", "يرجى تعبئة جميع الحقول")
                    : !r.s("Mobile").matches(MOBILE) ? badMobile()
                    : owner(s, r.s("ElecNumber")) == null ? err(1, "This electricity number is not registered", "رقم الكهرباء غير مسجل") : null;
            if (e != null) {
                e.addProperty("Data", "0"); // no reference
                return e;
            }
            JsonArray all = svc(s).getAsJsonArray("feedback");
            JsonObject o = fields(r, "QID", "Name", "Mobile", "ElecNumber", "WaterNumber", "Suggestion", "CustomerNumber", "Latitude", "Longitude", "SerialNumber", "ReferenceId");
            o.addProperty("ReferenceNo", String.format("FB%06d", all.size() + 1));
            o.addProperty("PhotoBytes", r.s("Photodata1").isEmpty() ? 0 : Base64.getMimeDecoder().decode(r.s("Photodata1")).length);
            all.add(o);
            return ok(o.get("ReferenceNo"));
        });

        // BeanInsertReportServiceInterruption {InterruptionType ELECTRIC|WATER, ElectricNumber, WaterNumber, CustomerNumber, QID, MobileNo,
        // Description} -> ServiceInterruptionWebResponse {ErrorCode, Data: the reference number, "False" when the QID does not hold that meter}
        s.on("POST", "/InsertReportServiceInterruption", r -> {
            if (!r.s("MobileNo").matches(MOBILE)) return badMobile();
            if (!r.s("InterruptionType").matches("ELECTRIC|WATER")) return err(1, "Unknown interruption type", "نوع انقطاع غير معروف");
            JsonObject c = owner(s, r.s("ElectricNumber"));
            if (c == null || !text(c.get("QID")).equals(r.s("QID"))) return ok("False");
            JsonArray all = svc(s).getAsJsonArray("interruptions");
            JsonObject o = fields(r, "InterruptionType", "ElectricNumber", "WaterNumber", "CustomerNumber", "QID", "MobileNo", "Description");
            o.addProperty("ReferenceNo", String.format("SI%06d", all.size() + 1));
            o.addProperty("Status", "Open");
            all.add(o);
            return ok(o.get("ReferenceNo"));
        });
    }

    /** The customer who holds premises of this electricity number, or null. */
    static JsonObject owner(StubServer s, String elec) {
        for (JsonElement e : s.list("customers"))
            if (property(e.getAsJsonObject(), elec) != null) return e.getAsJsonObject();
        return null;
    }

    // ---- notifications ----

    static void notifications(StubServer s) {
        // NotificationRequestBean {SerialID, UserNo, Sector C|E|N, Language} -> BaseAllPushNotifResponse {ErrorCode, HasRows, Data [ {ID, Title,
        // Subtitle, Description, Date, Status READ|UNREAD, Type, UserNo, ImageUrl, Data {ElecNo}} ]}: the customer's, the employee's or the public notices
        s.on("POST", "/GetNotificationsList", r -> {
            JsonArray list = inbox(s, r.s("Sector"), r.s("UserNo"));
            if (list == null) return err(1, "Unknown user", "مستخدم غير معروف");
            boolean en = !"ar".equalsIgnoreCase(r.s("Language"));
            JsonArray out = new JsonArray();
            for (JsonElement e : list) {
                JsonObject n = e.getAsJsonObject(), o = new JsonObject(), d = new JsonObject();
                o.addProperty("ID", text(n.get("Id")));
                o.add("Title", n.get(en ? "TitleEn" : "TitleAr"));
                o.addProperty("Description", text(n.get(en ? "DescriptionEn" : "DescriptionAr")));
                o.addProperty("Subtitle", text(n.get(en ? "DescriptionEn" : "DescriptionAr")).replaceFirst("(?<=[.!?]) .*", ""));
                o.addProperty("Date", text(n.get("Date")));
                o.addProperty("Status", n.get("Read").getAsBoolean() ? "READ" : "UNREAD");
                o.add("Type", n.get("Type"));
                o.addProperty("UserNo", r.s("UserNo"));
                o.addProperty("ImageUrl", "");
                d.addProperty("ElecNo", text(n.get("ElecNo")));
                o.add("Data", d);
                out.add(o);
            }
            JsonObject o = ok(out);
            o.addProperty("HasRows", String.valueOf(out.size() > 0));
            return o;
        });

        // NotificationUpdateBean {ID, Status READ|DELETE} -> NotificationUpdateResponseData {ErrorCode, Data}: marks it read or deletes it
        s.on("POST", "/UpdateNotification", r -> {
            List<JsonArray> boxes = new ArrayList<>(List.of(svc(s).getAsJsonArray("notices")));
            for (String who : new String[]{"customers", "employees"})
                for (JsonElement e : s.list(who)) if (e.getAsJsonObject().has("Notifications")) boxes.add(e.getAsJsonObject().getAsJsonArray("Notifications"));
            for (JsonArray box : boxes) {
                JsonObject n = find(box, "Id", r.s("ID"));
                if (n == null) continue;
                if ("DELETE".equalsIgnoreCase(r.s("Status"))) box.remove(n);
                else if ("READ".equalsIgnoreCase(r.s("Status"))) n.addProperty("Read", true);
                else return err(1, "Unknown status", "حالة غير معروفة");
                return ok(true);
            }
            return err(1, "No such notification", "لا يوجد إشعار");
        });
    }

    /** The notifications of a customer (C), an employee (E) or the public notices (N); null for an unknown user. */
    static JsonArray inbox(StubServer s, String sector, String user) {
        if ("N".equals(sector)) return svc(s).getAsJsonArray("notices");
        JsonObject who = "C".equals(sector) ? CustomerHandlers.customer(s, user) : "E".equals(sector) ? find(s.list("employees"), "YAAN8", user) : null;
        if (who == null) return null;
        if (!who.has("Notifications")) who.add("Notifications", new JsonArray());
        return who.getAsJsonArray("Notifications");
    }

    // ---- Ezab ----

    static void ezab(StubServer s) {
        // BeanVerificationQIDWithPIN {QID} -> BeanVerificationQIDWithPINWebResponse {ErrorCode, Data {Pin [the PINs of the premises he owns],
        // CustomerID, CustomerName, ContractStartDate, ContractEndDate}}; Data null for a QID with no Ezab contract
        s.on("POST", "/VerificationQIDWithPIN", r -> {
            JsonObject k = find(svc(s).getAsJsonArray("ezabContracts"), "QID", r.s("QID"));
            JsonObject c = find(s.list("customers"), "QID", r.s("QID"));
            if (k == null || c == null) {
                JsonObject e = err(1, "No Ezab contract is registered to this QID", "لا يوجد عقد إزاب مسجل لهذا الرقم الشخصي");
                e.add("Data", com.google.gson.JsonNull.INSTANCE);
                return e;
            }
            JsonObject d = StubServer.plain(k, "QID");
            JsonArray pins = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("Properties"))
                if ("Owner".equals(text(e.getAsJsonObject().get("Relation")))) pins.add(e.getAsJsonObject().get("PIN"));
            d.add("Pin", pins);
            d.add("CustomerName", c.get("NameEn"));
            return ok(d);
        });

        // -> BeanEzabAreaListWebResponse {ErrorCode, Data [ {AreaName_EN, AreaName_AR, ReturnValue} ]}
        s.on("POST", "/EzabAreaList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : svc(s).getAsJsonArray("areas")) {
                JsonObject a = e.getAsJsonObject(), o = new JsonObject();
                o.add("AreaName_EN", a.get("AreaNameEN"));
                o.add("AreaName_AR", a.get("AreaNameAR"));
                o.add("ReturnValue", a.get("ID"));
                out.add(o);
            }
            return ok(out);
        });

        // BeanInsertEzabRequest {QID, Email, CID, ContractStartDate, ContractEndDate, CustomerName, EzabRequestDesc, SewarageConnectionPin,
        // AreaCode, ReportReferenceNo, ConnectionServicesTemplateAR (the two photos' attachment ids), SerialNumber} -> InsertEzabWebResponse {ErrorCode, Data: the request number}
        s.on("POST", "/InsertEzabRequest", r -> {
            JsonObject k = find(svc(s).getAsJsonArray("ezabContracts"), "QID", r.s("QID"));
            JsonObject c = find(s.list("customers"), "QID", r.s("QID"));
            if (k == null || c == null || !text(k.get("CustomerID")).equals(r.s("CID")))
                return err(1, "No Ezab contract is registered to this QID", "لا يوجد عقد إزاب مسجل لهذا الرقم الشخصي");
            JsonObject p = find(c.getAsJsonArray("Properties"), "PIN", r.s("SewarageConnectionPin"));
            if (p == null || !"Owner".equals(text(p.get("Relation")))) return err(1, "This PIN is not one of your premises", "رقم PIN ليس من عقاراتك");
            if (find(svc(s).getAsJsonArray("areas"), "ID", r.s("AreaCode")) == null) return err(1, "Unknown area", "منطقة غير معروفة");
            for (String f : new String[]{"ReportReferenceNo", "ConnectionServicesTemplateAR"})
                if (find(s.list("attachments"), "ReferenceId", r.s(f)) == null)
                    return err(1, "Please attach the photos of the water meter and the water tank", "يرجى إرفاق صور عداد المياه وخزان المياه");
            JsonArray all = svc(s).getAsJsonArray("ezabRequests");
            JsonObject o = fields(r, "QID", "CID", "CustomerName", "EzabRequestDesc", "SewarageConnectionPin", "AreaCode", "ReportReferenceNo", "ConnectionServicesTemplateAR");
            o.addProperty("RequestNo", String.format("EZ%06d", all.size() + 1));
            all.add(o);
            return ok(o.get("RequestNo"));
        });
    }

    // ---- shared helpers ----

    static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+", MOBILE = "(\\+974|00974)?\\d{8}";

    static JsonObject badMobile() {
        return err(1, "Please enter a valid mobile number", "يرجى إدخال رقم جوال صحيح");
    }

    static JsonObject notHis() {
        return err(1, "This electricity number is not registered to this QID", "رقم الكهرباء غير مسجل لهذا الرقم الشخصي");
    }

    /** These fields of the request, as a record to store. */
    static JsonObject fields(StubServer.Req r, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, r.s(k));
        return o;
    }

    static JsonObject svc(StubServer s) {
        return s.store().getAsJsonObject("services");
    }

    /** The customer's premises of that electricity number, or null. */
    static JsonObject property(JsonObject customer, String elec) {
        return customer == null ? null : find(customer.getAsJsonArray("Properties"), "ElectricityNo", elec);
    }

    /** The answer envelope of the newer services: {status, message}. */
    static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** A date "d/MM/yyyy" (or "MM/yyyy") as a month count year * 12 + month - 1; -1 when it is none. */
    static int month(String date) {
        Matcher m = Pattern.compile("(?:\\d{1,2}/)?(\\d{1,2})/(\\d{4})").matcher(date);
        if (!m.matches()) return -1;
        int mm = Integer.parseInt(m.group(1));
        return mm < 1 || mm > 12 ? -1 : Integer.parseInt(m.group(2)) * 12 + mm - 1;
    }
}
