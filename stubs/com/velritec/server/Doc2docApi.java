/*
 * Stand-in for the app server's conversion endpoint (part of the server stand-in, see AppServer):
 * doc2doc {url (a file uploaded to this server), from, to} -> {result: URL of the converted file}.
 * jpg/jpeg/png -> txt: text recognition by Debian's tesseract (the `tesseract` command, English data);
 * txt -> docx: a Word document with one paragraph per line, made with Apache POI.
 */
package com.velritec.server;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class Doc2docApi implements AppServer.Module {
    @Override
    public void register(AppServer s) {
        s.route("doc2doc", r -> {
            r.user();
            String url = r.params.optString("url");
            Db.StoredFile f = s.db.files.get(url.substring(url.lastIndexOf('/') + 1));
            if (f == null) throw new AppServer.ApiError(404, "no file " + url);
            String conv = r.params.optString("from") + ">" + r.params.optString("to");
            byte[] out;
            String mime;
            if (conv.matches("(jpg|jpeg|png)>txt")) {
                out = ocr(f.data).getBytes(StandardCharsets.UTF_8);
                mime = "text/plain; charset=utf-8";
            } else if (conv.equals("txt>docx")) {
                out = docx(new String(f.data, StandardCharsets.UTF_8));
                mime = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            } else {
                throw new AppServer.ApiError(400, "cannot convert " + conv);
            }
            String name = UUID.randomUUID().toString().replace("-", "") + "." + r.params.optString("to");
            s.db.files.put(name, new Db.StoredFile(out, mime));
            return new JSONObject().put("result", s.base() + "/files/" + name);
        });
    }

    private static String ocr(byte[] image) throws Exception {
        File in = File.createTempFile("ocr", ".img");
        try {
            Files.write(in.toPath(), image);
            Process p = new ProcessBuilder("tesseract", in.getPath(), "stdout", "-l", "eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new AppServer.ApiError(500, "tesseract failed");
            return text.trim();
        } finally {
            in.delete();
        }
    }

    private static byte[] docx(String text) throws Exception {
        try (XWPFDocument doc = new XWPFDocument()) {
            for (String line : text.split("\r?\n", -1)) doc.createParagraph().createRun().setText(line);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.write(out);
            return out.toByteArray();
        }
    }
}
