package imageformat;

import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;

import java.io.IOException;
import java.io.InputStream;

/**
 * The format of an image file, read from its header by Fresco's ImageFormatChecker, as an enum
 * value (ordinal + 1, 0 for an unknown format); {@link #extension(int)} gives its file extension.
 */
public final class ImageFormatDetector {
    private static final ImageFormat[] FORMATS = {
            DefaultImageFormats.JPEG, DefaultImageFormats.PNG, DefaultImageFormats.GIF,
            DefaultImageFormats.BMP, DefaultImageFormats.WEBP_SIMPLE, DefaultImageFormats.HEIF,
    };

    private ImageFormatDetector() {
    }

    public static int detect(InputStream in) throws IOException {
        try {
            ImageFormat format = ImageFormatChecker.getImageFormat(in);
            for (int i = 0; i < FORMATS.length; i++) {
                if (FORMATS[i] == format) {
                    return i + 1;
                }
            }
            return 0;
        } finally {
            in.close();
        }
    }

    public static String extension(int format) {
        return FORMATS[format - 1].getFileExtension();
    }
}
