// Stand-in for the app's backend: image upload (upload.page.image.base64). The app posts JSON
// {app_type, file_name, image_base64} (image_base64 may start with "data:…;base64,"); the stand-in
// decodes the bytes, keeps them in the state's images under /upload/<app_type>/<name> and answers
// their URL in data.pic_url, which the stand-in's image host then serves. Each upload is logged in
// the "uploads" table {path, app_type, file_name, size, user_id}.
package server;

import com.google.gson.JsonObject;

import java.util.Base64;

public class UploadHandlers {

    static final String HOST = "http://203.0.113.1:18080";

    static void register(Router r) {
        r.secured("upload.page.image.base64", UploadHandlers::image);
    }

    static Reply image(Req req, State st) {
        State.Session s = req.session();
        String data = req.str("image_base64");
        if (data == null || data.trim().isEmpty()) {
            return Reply.fail("图片不能为空");
        }
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data.trim());
        } catch (IllegalArgumentException e) {
            return Reply.fail("图片格式不正确");
        }
        if (bytes.length == 0) {
            return Reply.fail("图片不能为空");
        }
        String type = req.str("app_type");
        if (type == null || !type.matches("[A-Za-z0-9_]+")) {
            type = "other";
        }
        String fileName = req.str("file_name");
        String ext = ".jpg";
        if (fileName != null && fileName.lastIndexOf('.') >= 0) {
            String e = fileName.substring(fileName.lastIndexOf('.')).toLowerCase();
            if (e.matches("\\.[a-z0-9]{1,5}")) {
                ext = e;
            }
        }
        String path = "/upload/" + type + "/" + st.randomHex(8) + ext;
        st.putImage(path, bytes);
        JsonObject row = new JsonObject();
        row.addProperty("path", path);
        row.addProperty("app_type", type);
        row.addProperty("file_name", fileName);
        row.addProperty("size", bytes.length);
        row.addProperty("user_id", s.userId);
        st.table("uploads").add(row);
        return Reply.ok().put("pic_url", HOST + path);
    }
}
