// Stand-in shop server (stubs/shop-server): Img.upload — keeps the image file of the multipart
// request in the state and answers its key, img/<name>, sent as the URL at which this server serves
// it back (imageupload.ImageUploadApi reads data.key).
package shopserver;

import java.util.Map;

final class ImgModule {
    private ImgModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Img.upload", ImgModule::upload);
    }

    /** params file (a file part), bucket. */
    private static Object upload(Call c) throws Call.ApiError {
        byte[] file = c.files.get("file");
        if (file == null || file.length == 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Missing parameter file");
        }
        boolean png = file.length > 4 && (file[0] & 0xff) == 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G';
        String name = "up-" + c.state.newId() + (png ? ".png" : ".jpg");
        c.state.uploads.put(name, file);
        return Json.obj("key", "img/" + name);
    }
}
