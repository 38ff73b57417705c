/*
 * Shows one cashier's name, the last four characters of their id and a QR code built from the
 * encrypted string passed in with the cashier. onCreate decodes the logo resource and reads both
 * extras before initViews, which needs all three. createQrCode renders the string with ZXing and
 * paints a scaled copy of the logo over the middle of the code. The edit control hands the same
 * cashier and string on to EditorCashier and closes this screen.
 */
package com.galrerel.ui.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.galrerel.R;
import com.galrerel.base.BaseActivity;
import com.galrerel.base.BaseApp;
import com.galrerel.domain.base.session2.AddCashier;

import java.util.Hashtable;

/**
 * 收银员详情及二维码
 */

public class CashierDetails extends BaseActivity implements
		View.OnClickListener {
	private Button backButton;
	private ImageView editButton;
	private ImageView qrImage;
	private Bitmap qrBitmap;
	private Bitmap logoBitmap;
	private TextView nameText, idText;

	/**
	 * The already encrypted QR payload, received from the intent; this screen only renders it.
	 */
	private String encryptingCode;
	
	private AddCashier cashier;
	
	int qrForegroundColor =  Color.BLACK;
	int qrBackgroundColor = Color.WHITE;
	
	/**
	 * Scales to twice the given width in both directions, whatever the source aspect, so a width
	 * of 30 yields a 60 by 60 bitmap that covers the 59-pixel square cut out in createQrCode.
	 */
	public static Bitmap scaleBitmap(Bitmap b, int width) 
	{
		Matrix matrix = new Matrix();
		matrix.setScale(width*2.0f/b.getWidth(), width*2.0f/b.getHeight());
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);
	}
	
	private void initViews() {
		nameText = (TextView) findViewById(R.id.cashier_details_name);
		nameText.setText(cashier.getCashierName());
		idText = (TextView) findViewById(R.id.cashier_details_id);
		// Keeps the last four characters of the id; an id shorter than four characters throws
		// here.
		String cashierID = cashier.getCashierId().substring(cashier.getCashierId().length() - 4, cashier.getCashierId().length());
		idText.setText(cashierID);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		editButton = (ImageView) findViewById(R.id.cashier_details_set);
		editButton.setOnClickListener(this);
		qrImage = (ImageView) findViewById(R.id.cashier_details_qr_code);
		qrBitmap = null;
		// A null or empty code leaves the image view without a bitmap, and an encoding failure is
		// only logged.
		try {
			if (encryptingCode != null && !"".equals(encryptingCode)) {
				qrBitmap = createQrCode(encryptingCode, logoBitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}

		if (qrBitmap != null) {
			qrImage.setImageBitmap(qrBitmap);
		}
	}

	/**
	 * Passes the cashier and encrypted string under the same keys this screen reads in onCreate,
	 * and finishes so that a successful save in the editor opens a fresh details screen.
	 */
	private void openEditor() {
		Intent next = new Intent();
		next.putExtra("addCashier", cashier);
		next.putExtra("encryptingCode", encryptingCode);
		next.setClass(this, EditorCashier.class);
		startActivity(next);
		finish();
	}

	/**
	 * Returns a bitmap the size of the ZXing matrix produced for the 400 by 400 request.
	 */
	public Bitmap createQrCode(String bitmapStr, Bitmap logo)
			throws WriterException {
		Bitmap smallLogo = scaleBitmap(logo, 30);
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		// Error correction level H lets the code still scan while its centre is covered by the
		// logo.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix matrix = writer.encode(bitmapStr, BarcodeFormat.QR_CODE, 400, 400,
				hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int halfW = width / 2;
		int halfH = height / 2;
		int[] pixels = new int[width * height];
		
		for (int y = 0; y < height; y++) 
		{
			for (int x = 0; x < width; x++) 
			{
				// 中心区域绘制缩小后的 logo
				if (x > halfW - 30 && x < halfW + 30 && y > halfH - 30
						&& y < halfH + 30) 
				{
					// With a 400-wide matrix halfW is 200, so x runs 171 to 229 and the logo
					// column x - 170 runs 1 to 59, inside the 60-pixel logo.
					pixels[y * width + x] = smallLogo.getPixel(x - halfW + 30,
							y - halfH + 30);
				} 
				else 
				{
					// Modules that are off are not written and keep the array's initial value of
					// 0.
					if (matrix.get(x, y)) 
					{
						pixels[y * width + x] = qrForegroundColor;
					}
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btnBack:
			finish();
			break;
		case R.id.cashier_details_set:
			openEditor();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		BaseApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_manager_cashier_details);
		logoBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.logo);

		Intent intent = this.getIntent();
		cashier = (AddCashier) intent.getSerializableExtra("addCashier");
		encryptingCode = intent.getStringExtra("encryptingCode");
		initViews();
	}

}
