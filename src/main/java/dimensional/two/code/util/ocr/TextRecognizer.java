/*
 * Recognizes an image file in two ways. General text, document text and ID cards are posted to an
 * OCR web service, while QR codes are decoded locally with zxing on a new thread. upload builds a
 * signed URL, sends the file through one shared OkHttp client and gives the response body to a
 * ResultParser. parseText and parseIdCard turn the JSON into newline-joined lines, or throw
 * RecognizeException with a message for the user. Results and errors are posted to the
 * RecognizeCallback through a main-looper Handler.
 */
package dimensional.two.code.util.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import dimensional.two.code.R;
import dimensional.two.code.entity.IDDetail;
import dimensional.two.code.entity.SDIDModel;
import dimensional.two.code.entity.SDTextModel;
import dimensional.two.code.entity.TextItem;
import dimensional.two.code.util.SignUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文字、身份证识别走 OCR 接口（与 ImgTransTextActivity 的上传方式一致），二维码识别用 zxing 在本地完成。
 * 回调都在主线程。
 */
public class TextRecognizer {
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final String FAILED = "识别失败";
    /**
     * A single client is shared by every upload, so they reuse its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** 把接口返回的 JSON 转成识别文字，失败时抛出带提示语的 RecognizeException */
    private interface ResultParser {
        String parse(String body);
    }

    /**
     * Its message is shown to the user. upload tells it apart from other runtime exceptions, which
     * all map to FAILED.
     */
    private static class RecognizeException extends RuntimeException {
        RecognizeException(String msg) {
            super(msg);
        }
    }

    public static void recognizeGeneral(Context context, String imagePath, RecognizeCallback callback) {
        upload(context, "/jdai/ocr_universal", imagePath, callback, TextRecognizer::parseText);
    }

    /**
     * This uses the same endpoint and parser as recognizeGeneral, so the two give identical
     * output.
     */
    public static void recognizeDocument(Context context, String imagePath, RecognizeCallback callback) {
        upload(context, "/jdai/ocr_universal", imagePath, callback, TextRecognizer::parseText);
    }

    public static void recognizeIdCard(Context context, String imagePath, RecognizeCallback callback) {
        upload(context, "/jdai/ocr_idcard", imagePath, callback, TextRecognizer::parseIdCard);
    }

    public static void recognizeQrCode(Context context, final String imagePath, final RecognizeCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Decoding runs off the main thread. A missing or undecodable file gives null.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap == null) {
                handler.post(() -> callback.onError("图片读取失败"));
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            // This copies ARGB pixels row by row with a stride of width, which is the layout
            // RGBLuminanceSource expects.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            // The decoder only tries the QR format, with the slower and more thorough search
            // enabled.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            try {
                final String text = new MultiFormatReader().decode(
                        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
                handler.post(() -> callback.onSuccess(text));
            } catch (NotFoundException e) {
                handler.post(() -> callback.onError("未识别到二维码"));
            }
        }).start();
    }

    /**
     * 上传图片：签名为 MD5(secret + 时间戳)，媒体类型按后缀（不区分大小写）选择
     */
    private static void upload(Context context, String api, String imagePath, final RecognizeCallback callback, final ResultParser parser) {
        final Handler handler = new Handler(Looper.getMainLooper());
        String mType;
        // Locale.ROOT keeps lowercasing independent of the device language. For example, "IMG.JPG"
        // becomes "img.jpg" and is sent as image/jpg. Any other ending, such as ".webp", is sent
        // as image/png.
        String lowerPath = imagePath.toLowerCase(Locale.ROOT);
        if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg"))
            mType = "image/jpg";
        else
            mType = "image/png";
        long currentTime = System.currentTimeMillis();
        // The signature is MD5 of APP_SECRET followed by the decimal millisecond value, and the
        // same currentTime goes into the timestamp parameter.
        String sign = SignUtils.sign(APP_SECRET + currentTime);
        String url = context.getString(R.string.ocr_base_url) + api
                + "?appkey=" + APP_KEY + "&timestamp=" + currentTime + "&sign=" + sign;
        // The body refers to the file on disk, and OkHttp reads it when the request is written.
        RequestBody fileBody = RequestBody.create(MediaType.parse(mType), new File(imagePath));
        Request request = new Request.Builder()
                .url(url)
                .post(fileBody)
                .addHeader("Content-Type", mType)
                .build();
        // enqueue returns at once. Both callbacks run on OkHttp's threads, so each result is
        // posted to the main handler.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handler.post(() -> callback.onError(FAILED));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                String result;
                try {
                    result = parser.parse(body);
                } catch (RuntimeException e) {
                    // Only a RecognizeException message reaches the user. Any other runtime error,
                    // such as a Gson syntax exception for a body that is not JSON, becomes FAILED.
                    final String msg = e instanceof RecognizeException ? e.getMessage() : FAILED;
                    handler.post(() -> callback.onError(msg));
                    return;
                }
                final String text = result;
                handler.post(() -> callback.onSuccess(text));
            }
        });
    }

    /**
     * Accepts only an outer code of 10000 with an inner result code of 0. It then joins each
     * item's text with newlines. For example, items "A" and "B" give "A\nB", and null or empty
     * items give a successful empty string.
     */
    private static String parseText(String body) {
        SDTextModel model = new Gson().fromJson(body, SDTextModel.class);
        if (model == null || model.getCode() != 10000 || model.getResult() == null || model.getResult().getCode() != 0) {
            throw new RecognizeException(FAILED);
        }
        List<String> lines = new ArrayList<>();
        List<TextItem> items = model.getResult().getResultData();
        if (items != null) {
            for (TextItem item : items) {
                lines.add(item.getText());
            }
        }
        return String.join("\n", lines);
    }

    private static String parseIdCard(String body) {
        SDIDModel model = new Gson().fromJson(body, SDIDModel.class);
        // An outer failure shows the service's msg when there is one. An inner failure at the
        // check below always shows FAILED.
        if (model == null || model.getCode() != 10000) {
            throw new RecognizeException(model == null || model.getMsg() == null ? FAILED : model.getMsg());
        }
        if (model.getResult() == null || model.getResult().getCode() != 0) {
            throw new RecognizeException(FAILED);
        }
        List<String> lines = new ArrayList<>();
        List<IDDetail> details = model.getResult().getResultData();
        if (details != null) {
            for (IDDetail item : details) {
                // Any side other than "front", including null, is formatted as the back of the
                // card.
                if ("front".equals(item.getSide())) {
                    lines.add("身份证正面");
                    lines.add("姓名：" + item.getName());
                    lines.add("性别：" + item.getSex());
                    lines.add("民族：" + item.getNation());
                    lines.add("生日：" + item.getBirthday());
                    lines.add("住址：" + item.getAddress());
                    lines.add("身份证号：" + item.getNumber());
                } else {
                    lines.add("身份证反面");
                    lines.add("签发机关：" + item.getAuthority());
                    lines.add("有效期限：" + item.getTimelimit());
                }
            }
        }
        return String.join("\n", lines);
    }
}
