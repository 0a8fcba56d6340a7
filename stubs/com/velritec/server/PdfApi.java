/*
 * Stand-in for the app server's PDF endpoint (part of the server stand-in, see AppServer), made with
 * Apache PDFBox: pdf_make {title, tasks:[{query_data:{img, password?}}]} -> {url}: one page per task
 * image (uploaded files of this server), the page the image's size; encrypted (AES-128) with the
 * password of the first task's query_data when it has one.
 */
package com.velritec.server;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class PdfApi implements AppServer.Module {
    @Override
    public void register(AppServer s) {
        s.route("pdf_make", r -> {
            r.user();
            JSONArray tasks = r.params.optJSONArray("tasks");
            if (tasks == null || tasks.length() == 0) throw new AppServer.ApiError(400, "no pages");
            String password = "";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (PDDocument doc = new PDDocument()) {
                for (int i = 0; i < tasks.length(); i++) {
                    JSONObject q = tasks.getJSONObject(i).optJSONObject("query_data");
                    if (q == null) throw new AppServer.ApiError(400, "no query_data");
                    if (i == 0) password = q.optString("password");
                    String img = q.optString("img");
                    Db.StoredFile f = s.db.files.get(img.substring(img.lastIndexOf('/') + 1));
                    if (f == null) throw new AppServer.ApiError(404, "no image " + img);
                    PDImageXObject image = PDImageXObject.createFromByteArray(doc, f.data, "page" + i);
                    PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
                    doc.addPage(page);
                    try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                        cs.drawImage(image, 0, 0);
                    }
                }
                if (!password.isEmpty()) {
                    StandardProtectionPolicy p = new StandardProtectionPolicy(password, password, new AccessPermission());
                    p.setEncryptionKeyLength(128);
                    doc.protect(p);
                }
                doc.save(out);
            }
            String name = UUID.randomUUID().toString().replace("-", "") + ".pdf";
            s.db.files.put(name, new Db.StoredFile(out.toByteArray(), "application/pdf"));
            return new JSONObject().put("url", s.base() + "/files/" + name);
        });
    }
}
