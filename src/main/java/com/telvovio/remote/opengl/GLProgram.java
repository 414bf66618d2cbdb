package com.telvovio.remote.opengl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import timber.log.Timber;

/**
 * Draws one YUV 4:2:0 frame (three luminance textures) on a quad with a YUV→RGB shader.
 * createBuffers needs no GL context; the other calls run on the GL thread.
 */
public class GLProgram {

    //全屏四边形：左下、右下、左上、右上
    public static float[] squareVertices = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    private static final float[] COORD_VERTICES = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    private static final String VERTEX_SHADER = "attribute vec4 vPosition;\n"
            + "attribute vec2 a_texCoord;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = vPosition;\n"
            + "  tc = a_texCoord;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D tex_y;\n"
            + "uniform sampler2D tex_u;\n"
            + "uniform sampler2D tex_v;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  float y = texture2D(tex_y, tc).r;\n"
            + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
            + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}\n";

    private final int mWinPosition;//纹理单元起点
    private int _program;
    private int _positionHandle = -1, _coordHandle = -1;
    private int _yHandle = -1, _uHandle = -1, _vHandle = -1;
    private int _ytid = -1, _utid = -1, _vtid = -1;
    private int _videoW = -1, _videoH = -1;
    private boolean isProgBuilt = false;
    private FloatBuffer _vertice_buffer;
    private FloatBuffer _coord_buffer;

    public GLProgram(int position) {
        mWinPosition = position;
    }

    public boolean isProgramBuilt() {
        return isProgBuilt;
    }

    public void buildProgram() {
        if (_vertice_buffer == null) {
            createBuffers(squareVertices);
        }
        _program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        _positionHandle = GLES20.glGetAttribLocation(_program, "vPosition");
        _coordHandle = GLES20.glGetAttribLocation(_program, "a_texCoord");
        _yHandle = GLES20.glGetUniformLocation(_program, "tex_y");
        _uHandle = GLES20.glGetUniformLocation(_program, "tex_u");
        _vHandle = GLES20.glGetUniformLocation(_program, "tex_v");
        isProgBuilt = true;
    }

    //顶点坐标，画面宽高比变化时重建
    public void createBuffers(float[] vert) {
        _vertice_buffer = floatBuffer(vert);
        if (_coord_buffer == null) {
            _coord_buffer = floatBuffer(COORD_VERTICES);
        }
    }

    /**
     * Uploads the three planes; y is w×h, u and v are (w/2)×(h/2). Textures are recreated when the
     * frame size changes.
     */
    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        boolean sizeChanged = width != _videoW || height != _videoH;
        if (sizeChanged) {
            _videoW = width;
            _videoH = height;
        }
        _ytid = uploadTexture(_ytid, sizeChanged, y, width, height);
        _utid = uploadTexture(_utid, sizeChanged, u, width / 2, height / 2);
        _vtid = uploadTexture(_vtid, sizeChanged, v, width / 2, height / 2);
    }

    public void drawFrame() {
        GLES20.glUseProgram(_program);
        GLES20.glVertexAttribPointer(_positionHandle, 2, GLES20.GL_FLOAT, false, 8, _vertice_buffer);
        GLES20.glEnableVertexAttribArray(_positionHandle);
        GLES20.glVertexAttribPointer(_coordHandle, 2, GLES20.GL_FLOAT, false, 8, _coord_buffer);
        GLES20.glEnableVertexAttribArray(_coordHandle);
        bindTexture(GLES20.GL_TEXTURE0 + mWinPosition, _ytid, _yHandle, mWinPosition);
        bindTexture(GLES20.GL_TEXTURE1 + mWinPosition, _utid, _uHandle, mWinPosition + 1);
        bindTexture(GLES20.GL_TEXTURE2 + mWinPosition, _vtid, _vHandle, mWinPosition + 2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(_positionHandle);
        GLES20.glDisableVertexAttribArray(_coordHandle);
    }

    private void bindTexture(int unit, int tid, int handle, int index) {
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tid);
        GLES20.glUniform1i(handle, index);
    }

    private int uploadTexture(int tid, boolean recreate, ByteBuffer data, int w, int h) {
        if (tid < 0 || recreate) {
            if (tid >= 0) {
                GLES20.glDeleteTextures(1, new int[]{tid}, 0);
            }
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            tid = textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tid);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return tid;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Timber.e("GLProgram link error: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Timber.e("GLProgram shader error: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
