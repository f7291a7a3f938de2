// Stand-in for the camera filter SDK's no-op filter (camera.filter, closed): the filter that
// FilterHolder falls back to. It draws the camera frame as it is.
package camera.filter;

import androidx.annotation.NonNull;

public class DefaultFilter implements CameraFilter {
    @NonNull
    @Override
    public String getShaderCode() {
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "varying vec2 vTextureCoord;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                + "}\n";
    }

    @Override
    public void setSize(int width, int height) {
    }

    @Override
    public void draw(long timestampUs, @NonNull float[] matrix) {
    }

    @Override
    public void onDestroy() {
    }

    @NonNull
    @Override
    public String getName() {
        return "default";
    }

    @Override
    public void setIntensity(int intensity) {
    }
}
