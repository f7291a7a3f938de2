// Stand-in shop server (stubs/shop-server): Img.upload — keeps the image file of the multipart
// request in the state and answers its key, img/<name>, sent as the URL at which this server serves
// it back (imageupload.ImageUploadApi reads data.key). The avatar (User.modifyImage, modifyInfo) and
// ID card (Address.uploadIDCardImage) uploads are kept the same way.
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
        return Json.obj("key", keep(c, "up"));
    }

    /** Keeps the file part "file" under a new name of the kind and answers its path, img/<name>. */
    static String keep(Call c, String kind) throws Call.ApiError {
        byte[] file = c.files.get("file");
        if (file == null || file.length == 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Missing parameter file");
        }
        boolean png = file.length > 4 && (file[0] & 0xff) == 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G';
        String name = kind + "-" + c.state.newId() + (png ? ".png" : ".jpg");
        c.state.uploads.put(name, file);
        return "img/" + name;
    }
}
