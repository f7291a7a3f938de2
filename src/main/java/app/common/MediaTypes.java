/*
 * Holds shared OkHttp media types for JPEG, PNG and octet-stream bodies, parsed once in the static
 * initializer; the other parsed types are discarded.
 */
package app.common;

import okhttp3.MediaType;

public class MediaTypes {

  public static final MediaType JPEG;
  public static final MediaType PNG;
  public static final MediaType OCTET_STREAM;

  static {
    MediaType.parse("application/json; charset=utf-8");
    JPEG = MediaType.parse("image/jpeg");
    MediaType.parse("image/webp");
    PNG = MediaType.parse("image/png");
    OCTET_STREAM = MediaType.parse("application/octet-stream");
    MediaType.parse("application/x-www-form-urlencoded");
  }
}
