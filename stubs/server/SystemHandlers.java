// Stand-in for the app's backends: the endpoints of the system jobs, the attachments: the file server's upload
// (UPLOAD_SERVER Files/UploadFiles, multipart) and the e-services' one-file attachment (/SaveRequestAttachment).
// Both keep the file in the store's "attachments" under a reference id that the request then carries.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.ok;

class SystemHandlers {

    static void register(StubServer s) {
        // multipart {ReferenceId, file} -> GenericUploadWebResponse {StatusCode, Data: the reference id, EN/ARStatusMessage}.
        // The first file of a request comes with "" and opens a new reference; the later ones carry it.
        s.on("POST", "/Files/UploadFiles", r -> {
            Map<String, String[]> parts = multipart(r);
            String ref = parts.containsKey("ReferenceId") ? parts.get("ReferenceId")[1].trim() : "";
            String[] file = parts.get("file");
            if (file == null || file[1].isEmpty())
                return status(1, "", "No file was sent", "لم يتم إرسال أي ملف");
            if (!ref.isEmpty() && find(s.list("attachments"), "ReferenceId", ref) == null)
                return status(2, "", "Unknown reference id: " + ref, "الرقم المرجعي غير معروف");
            JsonObject a = keep(s, ref, file[0], file[1].getBytes(StandardCharsets.ISO_8859_1));
            return status(0, a.get("ReferenceId").getAsString(), "File uploaded", "تم رفع الملف");
        });

        // BeanSaveRequestAttachment {ServiceName, AttachmentName, AttachmentContent (Base64), SerialNumber}
        // -> BeanUploadImageWebResponse {ErrorCode, Data: the reference id of the stored file}
        s.on("POST", "/SaveRequestAttachment", r -> {
            byte[] content;
            try {
                content = Base64.getMimeDecoder().decode(r.s("AttachmentContent"));
            } catch (IllegalArgumentException e) {
                content = new byte[0];
            }
            if (content.length == 0 || r.s("AttachmentName").isEmpty())
                return err(1, "The attachment is empty or not Base64", "المرفق فارغ أو غير صالح");
            JsonObject a = keep(s, "", r.s("AttachmentName"), content);
            a.addProperty("ServiceName", r.s("ServiceName"));
            return ok(a.get("ReferenceId"));
        });
    }

    /** Stores the file under the reference (a new one when "") and returns its record. */
    static JsonObject keep(StubServer s, String ref, String name, byte[] content) {
        if (ref.isEmpty()) ref = "REF" + (100000 + s.list("attachments").size() + 1);
        JsonObject a = new JsonObject();
        a.addProperty("ReferenceId", ref);
        a.addProperty("FileName", name);
        a.addProperty("Size", content.length);
        a.addProperty("Content", Base64.getEncoder().encodeToString(content));
        s.list("attachments").add(a);
        return a;
    }

    static JsonObject status(int code, String data, String en, String ar) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", code);
        o.addProperty("Data", data);
        o.addProperty("ENStatusMessage", en);
        o.addProperty("ARStatusMessage", ar);
        return o;
    }

    /** The parts of a multipart/form-data body: name -> {file name ("" for a plain field), content as ISO-8859-1}. */
    static Map<String, String[]> multipart(StubServer.Req r) {
        Map<String, String[]> out = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.type);
        if (!b.find()) return out;
        for (String part : new String(r.raw, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), body = part.substring(h + 4);
            Matcher n = Pattern.compile("; name=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (n.find())
                out.put(n.group(1), new String[]{f.find() ? f.group(1) : "", body.endsWith("\r\n") ? body.substring(0, body.length() - 2) : body});
        }
        return out;
    }
}
