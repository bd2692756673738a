/*
 * Shows a chosen image, posts its raw bytes to an OCR endpoint and shows the recognized text or
 * identity-card fields in place of the image. Opening the screen and picking a new picture both go
 * through showImagePreview, which resets the result views and starts uploadImage. The OkHttp
 * callback moves to the UI thread and routes the JSON to the text parser or the card parser
 * according to recognizeType. resultReady is shared between the network callback and the copy and
 * rescan buttons, which do nothing until an answer or a failure has arrived.
 */
package dimensional.two.code.activty;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import dimensional.two.code.R;
import dimensional.two.code.ads.AdBaseActivity;
import dimensional.two.code.entity.IDDetail;
import dimensional.two.code.entity.IDResult;
import dimensional.two.code.entity.PickerMediaParameter;
import dimensional.two.code.entity.PickerMediaResutl;
import dimensional.two.code.entity.SDIDModel;
import dimensional.two.code.entity.SDTextModel;
import dimensional.two.code.entity.TextItem;
import dimensional.two.code.entity.TextResult;
import dimensional.two.code.util.SignUtils;
import dimensional.two.code.view.MediaPickerContract;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImgTransTextActivity extends AdBaseActivity {
	@BindView(R.id.iv)
	ImageView iv;
	@BindView(R.id.topbar)
	QMUITopBarLayout topBar;
	@BindView(R.id.tvShibie)
	TextView tvShibie;
	@BindView(R.id.tvContent)
	TextView tvContent;
	@BindView(R.id.scrollView)
	ScrollView scrollView;
	@BindView(R.id.bannerView)
	FrameLayout bannerView;

	/**
	 * Launched by the scan button with a one-picture request; its result is handled in the
	 * callback set up in initView.
	 */
	private androidx.activity.result.ActivityResultLauncher<PickerMediaParameter> pickerLauncher;
	/**
	 * Path of the image being shown and uploaded; it starts as the "imgPath" extra and is replaced
	 * by each picked picture.
	 */
	private String imagePath;
	/**
	 * False from the start of an upload until the response or failure callback sets it;
	 * onViewClick ignores clicks while it is false.
	 */
	private boolean resultReady = false;
	/**
	 * Read from the "type" extra, default 0. uploadImage sends only 1 to the card endpoint, while
	 * handleResponse sends every value except 0 to the card parser.
	 */
	private int recognizeType;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_img_trans_text;
	}

	@Override
	protected void initView() {
		topBar.addLeftImageButton(R.mipmap.back_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topBar.setTitle("图片转文字");

		imagePath = getIntent().getStringExtra("imgPath");
		recognizeType = getIntent().getIntExtra("type", 0);
		// The first upload starts here, so opening the screen begins recognizing the passed image
		// at once.
		showImagePreview();
		showAds(bannerView);

		// When the picker returns without a choice, the current image and its result stay as they
		// are; otherwise only the first picked item is used.
		pickerLauncher = registerForActivityResult(new MediaPickerContract(), new androidx.activity.result.ActivityResultCallback<PickerMediaResutl>() {
			@Override
			public void onActivityResult(PickerMediaResutl result) {
				if (result.isPicker()) {
					imagePath = result.getResultData().get(0).getPath();
					showImagePreview();
				}
			}
		});

	}

	private void showImagePreview() {
		// Cleared first so that copy and rescan stay blocked while the new request is in flight.
		resultReady = false;
		Glide.with(activity)
			.load(imagePath)
			.into(iv);
		// The request is sent asynchronously, so the view resets below run before any answer can
		// arrive; tvShibie stays visible and the result views stay hidden until then.
		uploadImage(imagePath);
		tvContent.setText("");
		iv.setVisibility(View.VISIBLE);
		tvShibie.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		tvContent.setVisibility(View.GONE);
	}

	private void uploadImage(String imagePath) {

		String api;
		// Type 1 picks the card endpoint; every other value, including the default 0, uses the
		// universal one.
		if (1 == recognizeType)
			api = getString(R.string.ocr_base_url) + "/jdai/ocr_idcard";
		else
			api = getString(R.string.ocr_base_url) + "/jdai/ocr_universal";
		// The media type is chosen from the path suffix alone, ignoring case. For example, "a.JPG"
		// is sent as image/jpg, and "a.webp" as image/png.
		String mediaType;
		if (imagePath.toLowerCase().endsWith("jpg") || imagePath.toLowerCase().endsWith("jpeg"))
			mediaType = "image/jpg";
		else
			mediaType = "image/png";
		String appKey = "YOUR_APP_KEY";
		String appSecret = "YOUR_APP_SECRET";
		long currentTime = System.currentTimeMillis();

		// The signature input is the secret followed directly by the millisecond timestamp, so
		// secret "s" and time 42 give "s42"; the same timestamp value is also sent as its own
		// query parameter.
		String sign = appSecret + currentTime;

		sign = SignUtils.sign(sign);

		String url = api + "?appkey=" + appKey + "&timestamp=" + currentTime + "&sign=" + sign;
		File file = new File(imagePath);
		MediaType fileType = MediaType.parse(mediaType);

		// The whole file is the POST body, typed with the suffix-based media type, and the header
		// below repeats that type.
		RequestBody fileBody = RequestBody.create(fileType, file);
		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder()
			.url(url)
			.post(fileBody)
			.addHeader("Content-Type", mediaType)//根据实际的文件类型去匹配。
			.build();

		// OkHttp runs both callbacks off the main thread, so they only record resultReady and post
		// all view work through runOnUiThread.
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				resultReady = true;
				runOnUiThread(() -> showRecognizeFailed());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read here on the callback thread whatever the HTTP status; a
				// non-JSON error body ends in the failure tip through parseModel.
				final String responseBody = response.body().string();
				resultReady = true;
				runOnUiThread(() -> handleResponse(responseBody));
			}

			// Hides tvShibie, logs the raw JSON and hands it to the text parser for type 0 or to
			// the card parser for any other type.
			private void handleResponse(String json) {
				tvShibie.setVisibility(View.GONE);
				Log.i("onResponse", json);
				if (recognizeType == 0) {
					parseTextResult(json);
				} else {
					parseIdCardResult(json);
				}
			}

			// On a network failure only the tip is shown; tvShibie stays visible and the image
			// stays in place.
			private void showRecognizeFailed() {
				showErrorTip(iv, "识别失败");
			}
		});
	}

	/**
	 * Reads the answer as the given model. An empty or non-JSON body fails like a failed
	 * recognition: the tip is shown and null returned.
	 */
	private <T> T parseModel(String json, Class<T> type) {
		T model = null;
		try {
			model = new Gson().fromJson(json, type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (model == null) {
			showErrorTip(iv, "识别失败");
		}
		return model;
	}

	/**
	 * Accepts the answer only when the outer code is 10000 and the inner code is 0, then formats
	 * the first card entry; an outer failure shows the server's msg, an inner one the generic tip.
	 */
	private void parseIdCardResult(String json) {
		SDIDModel sdModel = parseModel(json, SDIDModel.class);
		if (sdModel == null) return;
		if (sdModel.getCode() == 10000) {
			IDResult idResult = sdModel.getResult();
			if (idResult.getCode() == 0) { // 识别成功
				List<IDDetail> idDetailList = idResult.getResultData();
				// With no entries the method returns quietly: no tip is shown and the result views
				// stay hidden.
				if (idDetailList == null || idDetailList.isEmpty()) return;
				IDDetail item = idDetailList.get(0);
				StringBuffer resultText = new StringBuffer();
				// Any side other than "front", null included, is laid out as the back, with its
				// authority and validity fields.
				if ("front".equals(item.getSide())) {
					resultText.append("身份证正面");
					resultText.append("\n");
					resultText.append("姓名：" + item.getName());
					resultText.append("\n");
					resultText.append("性别：" + item.getSex());
					resultText.append("\n");
					resultText.append("名族：" + item.getNation());
					resultText.append("\n");
					resultText.append("生日：" + item.getBirthday());
					resultText.append("\n");
					resultText.append("住址：" + item.getAddress());
					resultText.append("\n");
					resultText.append("身份证号：" + item.getNumber());
				} else {
					resultText.append("身份证反面");
					resultText.append("\n");
					resultText.append("签发机关：" + item.getAuthority());
					resultText.append("\n");
					resultText.append("有效期限：" + item.getTimelimit());
				}
				resultText.append("\n");

				tvContent.setText(resultText.toString().isEmpty() ? "未识别到相关内容" : resultText.toString());
				// Swapping the visibilities replaces the image with the scrollable result.
				tvContent.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.VISIBLE);
				iv.setVisibility(View.GONE);
			} else {
				showErrorTip(iv, "识别失败");
			}
		} else {
			showErrorTip(iv, sdModel.getMsg());
		}
	}

	/**
	 * Uses the same two-level code check as the card parser, but both failure levels show the
	 * generic tip.
	 */
	private void parseTextResult(String json) {
		SDTextModel sdModel = parseModel(json, SDTextModel.class);
		if (sdModel == null) return;
		if (sdModel.getCode() == 10000) {
			TextResult textResult = sdModel.getResult();
			if (textResult.getCode() == 0) { // 识别成功
				List<TextItem> textItems = textResult.getResultData();
				showTextItems(textItems);
			} else {
				showErrorTip(iv, "识别失败");
			}
		} else {
			showErrorTip(iv, "识别失败");
		}

	}

	/**
	 * Puts a trailing newline after each item's text, so items "A" and "B" become "A\nB\n"; an
	 * empty list shows empty text.
	 */
	private void showTextItems(List<TextItem> textItems) {
		tvContent.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.VISIBLE);
		iv.setVisibility(View.GONE);
		StringBuffer buffer = new StringBuffer();
		for (TextItem item : textItems) {
			buffer.append(item.getText());
			buffer.append("\n");
		}
		tvContent.setText(buffer);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick({R.id.copy, R.id.scan})
	public void onViewClick(View v) {
		// Both buttons are ignored while a recognition is pending.
		if (!resultReady) return;
		if (R.id.copy == v.getId()) {
			// Copies only when some text is shown, so a failed or empty result leaves the
			// clipboard untouched.
			if (tvContent.getText().toString().length() > 0) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(tvContent.getText().toString());
				showSuccessTip(iv, "复制成功");
			}
		} else { // 重新识别
			// Asks for at most one picture; the picker callback registered in initView then
			// restarts recognition.
			pickerLauncher.launch(new PickerMediaParameter().picture().max(1));
		}
	}

}
