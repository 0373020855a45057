// Stand-in for the app's backends: the endpoints of the bill jobs (see StubServer): due bills, a bill's
// details and PDF, the payment gateway (a plain page that answers unpaid), outstanding and other bills,
// payment history and receipts.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.ok;
import static server.StubServer.text;

/**
 * Answers the bill, outstanding-amount, payment and receipt endpoints from the customers held in
 * the StubServer's store; register attaches every handler and calls registerOther first. Each
 * request finds its customer (through owner, by customer number, checked against the QID when one
 * is given), filters that customer's Bills, OtherBills, ServiceConnections or Receipts, and builds
 * the response with due amounts in whole riyals and other amounts to two decimals. The
 * start-payment handlers add up what is due and pass it to startPayment, which appends a payment
 * with status Unpaid to the shared "payments" list and returns the address of the gateway page.
 * The GET gateway handler then shows that payment from the same list. Bill and receipt PDFs are
 * built by hand as one-page Helvetica documents.
 */
class BillHandlers {

    static final int PAGE = 10; // due bills a page

    static void register(StubServer s) {
        registerOther(s);
        // GET {qid} -> BillPaymentWebResponse {ErrorCode, Data: the customer number of that QID}
        s.on("GET", "/Registration/GetCustomerNumber/{qid}", r -> {
            JsonObject c = find(s.list("customers"), "QID", r.p.get("qid"));
            return c == null ? err(1, "No customer with this QID", "لا يوجد عميل بهذا الرقم الشخصي")
                    : ok(text(c.get("CustomerNumber")));
        });

        // BeanPostDueBillsList {QID, ElectricityNumber, CustomerNumber, Month, Year, PageNo, Language}
        // -> PostBillsWebResponse {ErrorCode, Data [BillDetail]}: the customer's bills (of that meter, month,
        // year when given), newest first, PAGE a page; an empty page past the end.
        s.on("POST", "/PostDueBillsList_V1", r -> {
            JsonObject c = owner(s, r.s("CustomerNumber"), r.s("QID"));
            if (c == null) return noCustomer();
            String elec = r.s("ElectricityNumber"), month = r.s("Month"), year = r.s("Year");
            if (!elec.isEmpty() && find(c.getAsJsonArray("Properties"), "ElectricityNo", elec) == null)
                return err(1, "No bills for this electricity number", "لا توجد فواتير لرقم الكهرباء هذا");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("Bills")) {
                JsonObject b = e.getAsJsonObject();
                if ((elec.isEmpty() || text(b.get("ElectricityNo")).equals(elec))
                        && (month.isEmpty() || month.equals("0") || text(b.get("Month")).equals(month))
                        && (year.isEmpty() || year.equals("0") || text(b.get("Year")).equals(year))) found.add(b);
            }
            found.sort((a, b) -> period(b) - period(a));
            int page = Math.max(1, r.body.has("PageNo") ? r.body.get("PageNo").getAsInt() : 1);
            JsonArray out = new JsonArray();
            for (JsonObject b : found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE))) {
                JsonObject p = find(c.getAsJsonArray("Properties"), "ElectricityNo", text(b.get("ElectricityNo")));
                JsonObject o = new JsonObject();
                o.addProperty("BillNumber", text(b.get("BillNo")));
                o.addProperty("BillDate", billDate(b));
                o.addProperty("BillMonth", text(b.get("Month")));
                o.addProperty("BillYear", text(b.get("Year")));
                o.addProperty("ElecNumber", text(b.get("ElectricityNo")));
                o.addProperty("ParentNumber", text(b.get("ElectricityNo")));
                o.addProperty("LocationDesc", p == null ? "" : text(p.get("Area")));
                o.addProperty("OverallTotal", whole(due(b)));
                o.addProperty("isPaid", paid(b) ? "P" : "U");
                o.addProperty("Exempted", "False");
                o.addProperty("IsHighConsumption", String.valueOf(high(c, b, "ElecReading")));
                o.addProperty("FF_EXIST", feesAndFines(c, text(b.get("ElectricityNo"))).signum() > 0 ? "YES" : "NO");
                out.add(o);
            }
            return ok(out);
        });

        // BeanPostBillDetails {QID, BillNumber, CustomerNumber, ElectricityNumber, BillMonth, BillYear, Language,
        // QRCodeVersion, BillId} -> DueBillsDetailsWebResponse {ErrorCode, Data: the bill with its split, its
        // meter's earlier bills as charts and its PDF link}. By bill number (of the customer), by the number a
        // bill's QR code carries (BillId), or by meter, month and year.
        s.on("POST", "/PostBillDetails_V1", r -> {
            JsonObject c = null, b = null;
            String no = !r.s("BillNumber").isEmpty() ? r.s("BillNumber") : r.s("BillId");
            for (JsonElement e : s.list("customers")) {
                JsonObject cc = e.getAsJsonObject();
                if (!r.s("BillNumber").isEmpty() && !text(cc.get("CustomerNumber")).equals(StubServer.norm(r.s("CustomerNumber"))))
                    continue;
                for (JsonElement x : cc.getAsJsonArray("Bills")) {
                    JsonObject bb = x.getAsJsonObject();
                    if (no.isEmpty() ? text(cc.get("CustomerNumber")).equals(StubServer.norm(r.s("CustomerNumber")))
                            && text(bb.get("ElectricityNo")).equals(r.s("ElectricityNumber"))
                            && text(bb.get("Month")).equals(r.s("BillMonth")) && text(bb.get("Year")).equals(r.s("BillYear"))
                            : text(bb.get("BillNo")).equalsIgnoreCase(no)) {
                        c = cc;
                        b = bb;
                    }
                }
            }
            if (b == null) return err(1, "No bill found", "لم يتم العثور على فاتورة");
            return ok(detail(s, c, b));
        });

        // GET -> the bill of that customer, meter, month and year as a PDF file
        s.on("GET", "/GenerateCustomerBillPDF/{custNum}/{elecNum}/{month}/{year}", r -> {
            JsonObject c = CustomerHandlers.customer(s, r.p.get("custNum"));
            for (JsonElement e : c == null ? new JsonArray() : c.getAsJsonArray("Bills")) {
                JsonObject b = e.getAsJsonObject();
                if (text(b.get("ElectricityNo")).equals(r.p.get("elecNum")) && text(b.get("Month")).equals(r.p.get("month"))
                        && text(b.get("Year")).equals(r.p.get("year")))
                    return pdf("Electricity and water bill " + text(b.get("BillNo")),
                            "Customer " + text(c.get("CustomerNumber")) + "  " + text(c.get("NameEn")),
                            "Electricity number " + text(b.get("ElectricityNo")) + "  period " + text(b.get("Month")) + "/" + text(b.get("Year")),
                            "Electricity " + money(b.get("ElectricityAmount")) + " QAR  Water " + money(b.get("WaterAmount")) + " QAR",
                            "Total " + money(b.get("Amount")) + " QAR  " + (paid(b) ? "Paid" : "Due by " + text(b.get("DueDate"))));
            }
            return err(1, "No bill found", "لم يتم العثور على فاتورة");
        });

        // PaymentMethodBeans {} -> PaymentMethodWebResponse {ErrorCode, Data {EnableCreditCard, EnableDebitCard}}
        s.on("POST", "/GetPaymentMethods", r -> ok(s.store().getAsJsonObject("paymentMethods")));

        // BeanStartPayment {BillsNumber, CustomerNumber, QID, SerialNumber} (the bills in full), or PartialPaymentBean
        // {.., FinalTotal, PaymentMethod} (part of their due total) -> {ErrorCode, Data: the gateway page's address}
        s.on("POST", "/StartPayment_V1", r -> {
            JsonObject c = owner(s, r.s("CustomerNumber"), r.s("QID"));
            if (c == null) return noCustomer();
            JsonArray bills = r.body.has("BillsNumber") && r.body.get("BillsNumber").isJsonArray() ? r.body.getAsJsonArray("BillsNumber") : new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            JsonArray unpaid = new JsonArray(); // paid bills (0 due) among them are left out
            for (JsonElement e : bills) {
                JsonObject b = find(c.getAsJsonArray("Bills"), "BillNo", e.getAsString());
                if (b == null) return err(1, "Bill " + e.getAsString() + " is not a bill of this customer", "الفاتورة " + e.getAsString() + " ليست من فواتير هذا العميل");
                if (!paid(b)) unpaid.add(e);
                total = total.add(new BigDecimal(whole(due(b)))); // as the list showed it
            }
            if (unpaid.size() == 0) return err(1, "Please select a bill that is due", "يرجى اختيار فاتورة مستحقة");
            return startPayment(s, r, c, r.s("FinalTotal").isEmpty() ? total : new BigDecimal(r.s("FinalTotal")), total, unpaid);
        });

        // GET -> the gateway's page for a payment: the amount and the bills, and that it is not paid
        s.on("GET", "/PaymentGateway/{id}", r -> {
            JsonObject p = find(s.list("payments"), "Id", r.p.get("id"));
            if (p == null) return page("Payment not found", "No payment with this reference.");
            StringBuilder items = new StringBuilder();
            for (JsonElement e : p.getAsJsonArray("Bills")) items.append("<li>").append(e.getAsString()).append("</li>");
            return page("Payment " + text(p.get("Id")), "<p>Amount: " + p.get("Amount").getAsString() + " QAR</p><p>Card: "
                    + text(p.get("Method")) + "</p><ul>" + items + "</ul><p id=\"status\">Status: " + text(p.get("Status")) + "</p>");
        });
    }

    static void registerOther(StubServer s) {
        // BeanOutstanding {QID, Parent_Number (a meter, or "" for all), Customer_Number, Mode, Index (the last meter
        // of the page before, 0 first), Records} -> BeanOutStandingResponse {ErrorCode, Data: what each meter owes}
        s.on("POST", "/GetCustOutStandingAmounts_V1", r -> {
            JsonObject c = owner(s, r.s("Customer_Number"), r.s("QID"));
            if (c == null) return noCustomer();
            List<JsonObject> props = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("Properties")) props.add(e.getAsJsonObject());
            props.sort((a, b) -> text(a.get("ElectricityNo")).compareTo(text(b.get("ElectricityNo"))));
            JsonArray out = new JsonArray();
            for (JsonObject p : props) {
                String elec = text(p.get("ElectricityNo"));
                BigDecimal owed = feesAndFines(c, elec);
                String latest = "";
                for (JsonElement e : c.getAsJsonArray("Bills"))
                    if (text(e.getAsJsonObject().get("ElectricityNo")).equals(elec) && !paid(e.getAsJsonObject())) {
                        owed = owed.add(new BigDecimal(whole(due(e.getAsJsonObject()))));
                        latest = text(e.getAsJsonObject().get("BillNo"));
                    }
                if (owed.signum() == 0 || Long.parseLong(elec) <= r.body.get("Index").getAsLong()
                        || (!r.s("Parent_Number").isEmpty() && !r.s("Parent_Number").equals(elec)) || out.size() >= r.body.get("Records").getAsInt())
                    continue;
                JsonObject o = new JsonObject();
                o.addProperty("BillNo", latest);
                o.addProperty("ParentNumber", elec);
                o.addProperty("CustomerNumber", text(c.get("CustomerNumber")));
                o.addProperty("QID", text(c.get("QID")));
                o.addProperty("Pin", text(p.get("PIN")));
                o.addProperty("PremiseType_EN", text(p.get("PremiseType")));
                o.addProperty("AreaName_EN", text(p.get("Area")));
                o.addProperty("AreaName_AR", text(p.get("Area")));
                o.addProperty("Amount", whole(owed));
                o.addProperty("OutstandingAmount", whole(owed));
                o.addProperty("Remark", "");
                out.add(o);
            }
            return ok(out);
        });

        // OutStandingPartialPaymentBean {CustomerNumber, QID, FinalTotal, PaymentMethod, OutStandingPaymentsList, ..}
        // -> {ErrorCode, Data: the gateway page}: part or all of what the listed meters owe
        s.on("POST", "/StartOutStandingPayment", r -> {
            JsonObject c = owner(s, r.s("CustomerNumber"), r.s("QID"));
            if (c == null) return noCustomer();
            BigDecimal owed = BigDecimal.ZERO;
            JsonArray meters = new JsonArray();
            for (JsonElement e : r.body.getAsJsonArray("OutStandingPaymentsList")) {
                String elec = text(e.getAsJsonObject().get("ParentNumber"));
                if (find(c.getAsJsonArray("Properties"), "ElectricityNo", elec) == null)
                    return err(1, "Electricity number " + elec + " is not registered to this customer", "رقم الكهرباء " + elec + " غير مسجل لهذا العميل");
                owed = owed.add(feesAndFines(c, elec));
                for (JsonElement b : c.getAsJsonArray("Bills"))
                    if (text(b.getAsJsonObject().get("ElectricityNo")).equals(elec)) owed = owed.add(new BigDecimal(whole(due(b.getAsJsonObject()))));
                meters.add(elec);
            }
            if (meters.size() == 0) return err(1, "Please select a bill to pay", "يرجى اختيار فاتورة للدفع");
            return startPayment(s, r, c, r.s("FinalTotal").isEmpty() ? owed : new BigDecimal(r.s("FinalTotal")), owed, meters);
        });

        // BeanFinalBillGetBills / BeanDepositPostBills {CustomerNumber, QID, ParentNumber, PageNo}
        // -> PostOutstandingBillsWebResponse {ErrorCode, Data: the unpaid final bills / deposits (of that meter)}
        for (String type : new String[]{"Final", "Deposit"})
            s.on("POST", type.equals("Final") ? "/FinalBill/GetBills" : "/Deposit/PostBills", r -> {
                JsonObject c = owner(s, r.s("CustomerNumber"), r.s("QID"));
                if (c == null) return noCustomer();
                JsonArray out = new JsonArray();
                if (!firstPage(r)) return ok(out);
                for (JsonObject b : other(c, type, r.s("ParentNumber"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("RequestNo", text(b.get("BillNo")));
                    o.addProperty("BatchRowId", text(b.get("BillNo")));
                    o.addProperty("ParentNumber", text(b.get("ElectricityNo")));
                    o.addProperty("CustomerNumber", text(c.get("CustomerNumber")));
                    o.addProperty("QID", text(c.get("QID")));
                    o.addProperty("DocumentType", type);
                    o.addProperty(type.equals("Final") ? "FinalEAmount" : "DepositE", whole(due(b)));
                    o.addProperty(type.equals("Final") ? "FinalWAmount" : "DepositW", "0");
                    o.addProperty("TotalAmount", whole(due(b)));
                    o.addProperty("Paid", "N");
                    out.add(o);
                }
                return ok(out);
            });

        // BeanDepositStartPayment {QID, CustomerNumber, ElectNumbers, SerialNumber} -> {ErrorCode, Data: the gateway
        // page}: the final bills / deposits of those meters
        for (String type : new String[]{"Final", "Deposit"})
            s.on("POST", "/" + (type.equals("Final") ? "FinalBill" : "Deposit") + "/StartPayment", r -> {
                JsonObject c = owner(s, r.s("CustomerNumber"), r.s("QID"));
                if (c == null) return noCustomer();
                BigDecimal total = BigDecimal.ZERO;
                JsonArray items = new JsonArray();
                for (JsonElement e : r.body.getAsJsonArray("ElectNumbers"))
                    for (JsonObject b : other(c, type, e.getAsString())) {
                        total = total.add(new BigDecimal(whole(due(b))));
                        items.add(text(b.get("BillNo")));
                    }
                if (items.size() == 0) return err(1, "No unpaid bill for the selected electricity numbers", "لا توجد فواتير مستحقة لأرقام الكهرباء المختارة");
                return startPayment(s, r, c, total, total, items);
            });

        // BeanFeesAndFines {CustomerNumber} -> FeesAndFinesBillsWebResponse {ErrorCode, Data: unpaid fees (FE), fines (FN)}
        s.on("POST", "/GetFeesFines", r -> {
            JsonObject c = CustomerHandlers.customer(s, r.s("CustomerNumber"));
            if (c == null) return CustomerHandlers.notFound();
            JsonArray out = new JsonArray();
            for (String type : new String[]{"Fee", "Fine"})
                for (JsonObject b : other(c, type, "")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("InvoiceNo", text(b.get("BillNo")));
                    o.addProperty("BatchRowId", text(b.get("BillNo")));
                    o.addProperty("DocumentType", type.equals("Fee") ? "FE" : "FN");
                    o.addProperty("ElecNumber", text(b.get("ElectricityNo")));
                    o.addProperty("CustomerNumber", text(c.get("CustomerNumber")));
                    o.addProperty("QID", text(c.get("QID")));
                    o.addProperty("Amount", whole(due(b)));
                    o.addProperty("EFinalAmount", whole(due(b)));
                    o.addProperty("WFinalAmount", "0");
                    o.addProperty("Description", type);
                    out.add(o);
                }
            return ok(out);
        });

        // BeanFeeNFine {CustomerNumber, QID, SelectedFeesOrFinesList [{InvoiceNo, ..}], SerialNumber} -> {ErrorCode, Data}
        s.on("POST", "/FeesORFines/StartFeesOrFinesPayment", r -> {
            JsonObject c = owner(s, r.s("CustomerNumber"), r.s("QID"));
            if (c == null) return noCustomer();
            BigDecimal total = BigDecimal.ZERO;
            JsonArray items = new JsonArray();
            for (JsonElement e : r.body.getAsJsonArray("SelectedFeesOrFinesList")) {
                JsonObject b = find(c.getAsJsonArray("OtherBills"), "BillNo", text(e.getAsJsonObject().get("InvoiceNo")));
                if (b == null || paid(b)) return err(1, "This fee or fine is not due", "هذه الرسوم أو الغرامة غير مستحقة");
                total = total.add(new BigDecimal(whole(due(b))));
                items.add(text(b.get("BillNo")));
            }
            if (items.size() == 0) return err(1, "Please select a bill to pay", "يرجى اختيار فاتورة للدفع");
            return startPayment(s, r, c, total, total, items);
        });

        // BeanServiceConnectionPostFees {QID, CustomerNumber, InNumber, ConnectionType, PageNo}
        // -> PostOutstandingSCBillsWebresponse {ErrorCode, Data: the unpaid fees of the customer's connection applications}
        s.on("POST", "/ServiceConnection/PostFees", r -> {
            JsonObject c = owner(s, r.s("CustomerNumber"), r.s("QID"));
            if (c == null) return noCustomer();
            JsonArray out = new JsonArray();
            if (firstPage(r))
                for (JsonObject f : fees(c, r.s("InNumber"), "")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("BillNumber", text(f.get("BillNo")));
                    o.addProperty("DocumentNumber", text(f.get("BillNo")));
                    o.addProperty("BatchRowId", text(f.get("BillNo")));
                    o.addProperty("INNumber", text(f.get("InNumber")));
                    o.addProperty("InstallationNumber", text(f.get("InNumber")));
                    o.addProperty("Item", text(f.get("Item")));
                    o.addProperty("Description", text(f.get("Item")));
                    o.addProperty("DocumentType", "SC");
                    o.addProperty("BillDate", text(f.get("BillDate")));
                    o.addProperty("Amount", whole(due(f)));
                    o.addProperty("Paid", "N");
                    o.addProperty("CustomerNumber", text(c.get("CustomerNumber")));
                    o.addProperty("QID", text(c.get("QID")));
                    out.add(o);
                }
            return ok(out);
        });

        // BeanServiceConnectionStartPayment {CustomerNumber, InNumber, QID, BillNumber, SerialNumber} -> {ErrorCode, Data}
        s.on("POST", "/ServiceConnection/StartPayment", r -> {
            JsonObject c = owner(s, r.s("CustomerNumber"), r.s("QID"));
            List<JsonObject> f = c == null ? List.of() : fees(c, r.s("InNumber"), r.s("BillNumber"));
            if (f.isEmpty()) return err(1, "No unpaid fee with this number", "لا توجد رسوم مستحقة بهذا الرقم");
            JsonArray items = new JsonArray();
            items.add(text(f.get(0).get("BillNo")));
            BigDecimal amount = new BigDecimal(whole(due(f.get(0))));
            return startPayment(s, r, c, amount, amount, items);
        });

        // BeanServiceConnectionSendInvoice {CustomerNumber, InNumber, QID, BillNumber, email} -> {ErrorCode, Data "true"}:
        // the fee's certificate is recorded as sent to that e-mail
        s.on("POST", "/SendServiceConnectionFeesCertificateViaEmail", r -> {
            JsonObject c = owner(s, r.s("CustomerNumber"), r.s("QID"));
            List<JsonObject> f = c == null ? List.of() : fees(c, r.s("InNumber"), r.s("BillNumber"));
            if (f.isEmpty()) return err(1, "No fee with this number", "لا توجد رسوم بهذا الرقم");
            if (!r.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return err(1, "Please enter a valid e-mail address", "يرجى إدخال بريد إلكتروني صحيح");
            JsonObject sent = new JsonObject();
            sent.addProperty("BillNo", text(f.get(0).get("BillNo")));
            sent.addProperty("Email", r.s("email"));
            s.list("feeCertificatesSent").add(sent);
            return ok("true");
        });

        // BeanPaymentHistory {CustomerNumber} -> PaymentHistoryWebResponse {ErrorCode, Data: the customer's receipts}
        s.on("POST", "/GetPaymentHistory", r -> {
            JsonObject c = CustomerHandlers.customer(s, r.s("CustomerNumber"));
            if (c == null) return CustomerHandlers.notFound();
            JsonArray out = new JsonArray();
            for (JsonElement e : c.has("Receipts") ? c.getAsJsonArray("Receipts") : new JsonArray()) {
                JsonObject t = e.getAsJsonObject(), o = new JsonObject();
                JsonObject p = find(c.getAsJsonArray("Properties"), "ElectricityNo", text(t.get("ElectricityNo")));
                o.addProperty("ReceiptNumber", text(t.get("ReceiptNo")));
                o.addProperty("InvoiceNumber", text(t.get("InvoiceNo")));
                o.addProperty("ParentNumber", text(t.get("ElectricityNo")));
                o.addProperty("CustomerNumber", text(c.get("CustomerNumber")));
                o.addProperty("Amount", money(t.get("Amount")));
                LocalDate d = LocalDate.parse(text(t.get("PaidOn")));
                o.addProperty("PaymentDate", String.format("%02d/%02d/%d", d.getMonthValue(), d.getDayOfMonth(), d.getYear()));
                for (String[] k : new String[][]{{"Type", "Type"}, {"PaymentType", "Method"}, {"Source", "Source"}})
                    for (String l : new String[]{"En", "Ar"}) o.addProperty(k[0] + "_" + l, text(t.get(k[1] + l)));
                o.addProperty("Location_En", p == null ? "" : text(p.get("Area")));
                o.addProperty("Location_Ar", p == null ? "" : text(p.get("Area")));
                out.add(o);
            }
            return ok(out);
        });

        // BeanPaymentHistoryPdf {CustomerNumber, ParentNumber, ReceiptNumber} -> {ErrorCode, Data: the receipt PDF, Base64}
        s.on("POST", "/DownloadPaymentHistoryPdf", r -> {
            JsonObject c = CustomerHandlers.customer(s, r.s("CustomerNumber"));
            JsonObject t = c == null || !c.has("Receipts") ? null : find(c.getAsJsonArray("Receipts"), "ReceiptNo", r.s("ReceiptNumber"));
            if (t == null || !text(t.get("ElectricityNo")).equals(r.s("ParentNumber")))
                return err(1, "No receipt with this number", "لا يوجد إيصال بهذا الرقم");
            return ok(java.util.Base64.getEncoder().encodeToString(pdf("Payment receipt " + text(t.get("ReceiptNo")),
                    "Customer " + text(c.get("CustomerNumber")) + "  " + text(c.get("NameEn")),
                    "Electricity number " + text(t.get("ElectricityNo")) + "  invoice " + text(t.get("InvoiceNo")),
                    "Paid " + money(t.get("Amount")) + " QAR on " + text(t.get("PaidOn")) + " by " + text(t.get("MethodEn")) + " (" + text(t.get("SourceEn")) + ")")));
        });
    }

    /** The customer's unpaid other bills of this type (of this meter when one is given). */
    static List<JsonObject> other(JsonObject c, String type, String elec) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("OtherBills")) {
            JsonObject b = e.getAsJsonObject();
            if (!paid(b) && text(b.get("Type")).equals(type) && (elec.isEmpty() || text(b.get("ElectricityNo")).equals(elec))) out.add(b);
        }
        return out;
    }

    /** The customer's unpaid service-connection fees (of this application, this fee number, when given). */
    static List<JsonObject> fees(JsonObject c, String in, String billNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.has("ServiceConnections") ? c.getAsJsonArray("ServiceConnections") : new JsonArray()) {
            JsonObject f = e.getAsJsonObject();
            if (!paid(f) && (in.isEmpty() || text(f.get("InNumber")).equals(in)) && (billNo.isEmpty() || text(f.get("BillNo")).equals(billNo))) out.add(f);
        }
        return out;
    }

    // ---- payments ----

    /** Records a payment of the amount (at most the due total) and answers the address of its gateway page. */
    static JsonObject startPayment(StubServer s, StubServer.Req r, JsonObject c, BigDecimal amount, BigDecimal dueTotal, JsonArray items) {
        if (amount.signum() <= 0) return err(1, "Please enter a valid amount", "يرجى إدخال مبلغ صحيح");
        if (amount.compareTo(dueTotal) > 0)
            return err(1, "The amount is more than the due total of " + money(dueTotal) + " QAR", "المبلغ أكبر من الإجمالي المستحق " + money(dueTotal));
        JsonObject p = new JsonObject();
        p.addProperty("Id", "PAY" + (1001 + s.list("payments").size()));
        p.addProperty("CustomerNumber", text(c.get("CustomerNumber")));
        p.addProperty("Amount", money(amount));
        p.addProperty("Method", r.s("PaymentMethod").isEmpty() ? "Credit" : r.s("PaymentMethod"));
        p.add("Bills", items);
        p.addProperty("Status", "Unpaid"); // the stand-in gateway takes no money
        s.list("payments").add(p);
        return ok(s.url() + "/XCServices/PaymentGateway/" + text(p.get("Id")));
    }

    static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---- bills ----

    /** The customer of this number whose QID is this one (when a QID is given). */
    static JsonObject owner(StubServer s, String number, String qid) {
        JsonObject c = CustomerHandlers.customer(s, number);
        return c == null || (!qid.isEmpty() && !text(c.get("QID")).equals(qid)) ? null : c;
    }

    static JsonObject noCustomer() {
        return err(1, "No customer with this customer number and QID", "لا يوجد عميل بهذا الرقم والرقم الشخصي");
    }

    static boolean paid(JsonObject b) {
        return b.get("Paid").getAsBoolean();
    }

    static BigDecimal due(JsonObject b) {
        return paid(b) ? BigDecimal.ZERO : b.get("Amount").getAsBigDecimal();
    }

    /** Whole riyals: the app sums and pays due amounts as whole numbers. */
    static String whole(BigDecimal v) {
        return v.setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    static String money(Object v) {
        BigDecimal d = v instanceof BigDecimal ? (BigDecimal) v : ((JsonElement) v).getAsBigDecimal();
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static int period(JsonObject b) {
        return b.get("Year").getAsInt() * 12 + b.get("Month").getAsInt();
    }

    static String billDate(JsonObject b) {
        return LocalDate.of(b.get("Year").getAsInt(), b.get("Month").getAsInt(), 1).plusMonths(1).minusDays(1).toString();
    }

    /** The bills of the same meter before this one, oldest first. */
    static List<JsonObject> earlier(JsonObject c, JsonObject b) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("Bills")) {
            JsonObject o = e.getAsJsonObject();
            if (text(o.get("ElectricityNo")).equals(text(b.get("ElectricityNo"))) && period(o) < period(b)) out.add(o);
        }
        out.sort((x, y) -> period(x) - period(y));
        return out;
    }

    /** Units used in the bill's period: present minus previous reading of "ElecReading" or "WaterReading". */
    static BigDecimal units(JsonObject b, String reading) {
        JsonArray r = b.getAsJsonArray(reading);
        return r == null ? null : r.get(1).getAsBigDecimal().subtract(r.get(0).getAsBigDecimal());
    }

    /** High consumption: more than half again the units of the meter's bill before. */
    static boolean high(JsonObject c, JsonObject b, String reading) {
        List<JsonObject> before = earlier(c, b);
        BigDecimal now = units(b, reading), last = before.isEmpty() ? null : units(before.get(before.size() - 1), reading);
        return now != null && last != null && now.compareTo(last.multiply(new BigDecimal("1.5"))) > 0;
    }

    /** Unpaid fees and fines charged on this meter (other bills of type Fee or Fine). */
    static BigDecimal feesAndFines(JsonObject c, String elec) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : c.getAsJsonArray("OtherBills")) {
            JsonObject o = e.getAsJsonObject();
            if (!paid(o) && text(o.get("ElectricityNo")).equals(elec) && text(o.get("Type")).matches("Fee|Fine"))
                sum = sum.add(o.get("Amount").getAsBigDecimal());
        }
        return sum;
    }

    static JsonObject detail(StubServer s, JsonObject c, JsonObject b) {
        String elec = text(b.get("ElectricityNo"));
        JsonObject p = find(c.getAsJsonArray("Properties"), "ElectricityNo", elec);
        List<JsonObject> before = earlier(c, b);
        JsonObject d = new JsonObject();
        d.addProperty("BillNumber", text(b.get("BillNo")));
        d.addProperty("BillDate", billDate(b));
        d.addProperty("BillMonth", text(b.get("Month")));
        d.addProperty("BillYear", text(b.get("Year")));
        d.addProperty("CustomerNumber", text(c.get("CustomerNumber")));
        d.addProperty("QId", text(c.get("QID")));
        d.addProperty("ElecNumber", elec);
        d.addProperty("ParentNumber", elec);
        d.addProperty("WaterNumber", p == null ? "" : text(p.get("WaterNo")));
        d.addProperty("LocationDesc", p == null ? "" : text(p.get("Area")) + ", zone " + text(p.get("Zone")) + ", street "
                + text(p.get("Street")) + ", building " + text(p.get("Building")));
        d.addProperty("PremisesId", p == null ? "" : text(p.get("TariffId"))); // the tariff of the premises
        d.addProperty("IsPaid", paid(b) ? "P" : "U");
        d.addProperty("IsExempted", "False");
        d.addProperty("DiscStatus", "");
        d.addProperty("MinAmount", "0");
        boolean newer = false; // a later bill of the same meter: this one is a previous bill
        for (JsonElement o : c.getAsJsonArray("Bills"))
            newer |= text(o.getAsJsonObject().get("ElectricityNo")).equals(elec) && period(o.getAsJsonObject()) > period(b);
        d.addProperty("IsPreviousBill", String.valueOf(newer));
        d.addProperty("BillTotalAmount", money(b.get("Amount")));
        d.addProperty("OverallTotal", whole(due(b)));
        d.addProperty("PayableAmount", whole(due(b)));
        for (String[] k : new String[][]{{"Elec", "ElectricityAmount", "ElecReading", "Electric"}, {"Water", "WaterAmount", "WaterReading", "Water"}}) {
            BigDecimal arrears = BigDecimal.ZERO, lastPaid = null;
            for (JsonObject o : before) {
                if (!paid(o)) arrears = arrears.add(o.get(k[1]).getAsBigDecimal());
                else lastPaid = o.get(k[1]).getAsBigDecimal();
            }
            JsonArray reading = b.getAsJsonArray(k[2]);
            if (reading != null) {
                d.addProperty(k[0] + "PreviousReading", text(reading.get(0)));
                d.addProperty(k[0] + "PresentReading", text(reading.get(1)));
                d.addProperty(k[0] + "ConsumptionUnits", units(b, k[2]).toPlainString());
            }
            d.addProperty(k[0] + "ConsumptionAmount", money(b.get(k[1])));
            d.addProperty(k[0] + "MeterRent" + (k[0].equals("Elec") ? "Amount" : "Aount"), "0.00");
            d.addProperty(k[0] + "OtherChargeAmount", "0.00");
            d.addProperty(k[0] + "ArrearsAmount", money(arrears));
            d.addProperty(k[0] + "TotalAmount", money(b.get(k[1]).getAsBigDecimal().add(arrears)));
            d.addProperty(k[0] + "LastPaidAmount", lastPaid == null ? "" : money(lastPaid));
            d.addProperty("Is" + k[0] + "HighConsumption", String.valueOf(high(c, b, k[2])));
            d.addProperty(k[3] + "Fee", "0.00");
        }
        BigDecimal ff = feesAndFines(c, elec);
        d.addProperty("ElectricFine", money(ff));
        d.addProperty("WaterFine", "0.00");
        d.addProperty("FF_EXIST", ff.signum() > 0 ? "YES" : "NO");
        d.addProperty("FeesAndFinesTotal", money(ff));
        d.addProperty("BillPDFUrl", s.url() + "/XCServices/GenerateCustomerBillPDF/" + text(c.get("CustomerNumber")) + "/" + elec
                + "/" + text(b.get("Month")) + "/" + text(b.get("Year")));
        JsonArray charts = new JsonArray();
        before.add(b);
        for (JsonObject o : before) {
            JsonObject ch = new JsonObject();
            ch.addProperty("Month", text(o.get("Month")));
            ch.addProperty("ElecAmount", text(o.get("ElectricityAmount")));
            ch.addProperty("WaterAmount", text(o.get("WaterAmount")));
            ch.addProperty("TotalAmount", text(o.get("Amount")));
            ch.addProperty("ElecUnit", units(o, "ElecReading") == null ? "0" : units(o, "ElecReading").toPlainString());
            ch.addProperty("WaterUnit", units(o, "WaterReading") == null ? "0" : units(o, "WaterReading").toPlainString());
            charts.add(ch);
        }
        d.add("BillCharts", charts);
        return d;
    }

    // ---- files ----

    /** A one-page PDF showing these lines of text. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL");
        for (String l : lines) text.append(" (").append(l.replaceAll("[()\\\\]", "\\\\$0")).append(") Tj T*");
        text.append(" ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objs.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Whether the list request asks for its first page ("0" or "1"): one page holds them all. */
    static boolean firstPage(StubServer.Req r) {
        return r.s("PageNo").equals("1") || r.s("PageNo").equals("0");
    }
}
