package com.telvovio.libcommon.widgets.zxing.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telvovio.libcommon.R;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.telvovio.libcommon.widgets.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;

import timber.log.Timber;

/**
 * 扫一扫: 逐帧识别相机画面中的二维码/条码, 识别成功后返回 RESULT_OK, extra "SCAN_RESULT" 为识别出的文字.
 * 返回键或标题栏返回为取消.
 */
public class CaptureActivity extends AppCompatActivity {

    private static final long FRAME_INTERVAL_MS = 300;

    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader _reader = new MultiFormatReader();
    private ImageView _preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_capture);
        _preview = findViewById(R.id.capture_preview);
        CustomTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleClickListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightButton1Click() {
            }

            @Override
            public void onRightButton2Click() {
            }
        });
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        _reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        _handler.post(_decodeTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        _handler.removeCallbacks(_decodeTask);
    }

    private final Runnable _decodeTask = new Runnable() {
        @Override
        public void run() {
            Bitmap frame = CameraManager.getFrame();
            if (frame != null) {
                _preview.setImageBitmap(frame);
                String text = decode(frame);
                if (text != null) {
                    Timber.e("扫码结果:" + text);
                    setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
                    finish();
                    return;
                }
            }
            _handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    /**
     * 识别一帧: 识别出的文字; 画面中有二维码但无法识别时为 ""; 没有码时返回 null (继续识别下一帧).
     */
    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return _reader.decodeWithState(image).getText();
        } catch (NotFoundException e) {
            try {
                new QRCodeReader().decode(image);
            } catch (ChecksumException | FormatException unreadable) {
                return "";
            } catch (NotFoundException none) {
                // no code in this frame
            }
            return null;
        } finally {
            _reader.reset();
        }
    }
}
