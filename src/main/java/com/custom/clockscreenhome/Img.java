package com.custom.clockscreenhome;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

public class Img {
	public Bitmap img;
	int w;
	int h;
	public static Context c;

	/**
	 * Always decodes the asset 1.png. The drawable only supplies the width used for scaling.
	 */
	Img(Context context, int drawable, int screenWidth) {
		//////////// back ground
		AssetManager assetManager = context.getAssets();
		InputStream istr = null;
		String strName = "data/iconappcustom/1.png";
		
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
			// A failed open is only printed. Decoding then proceeds with a null stream.
			e.printStackTrace();
		}
		
		Bitmap tem1 = BitmapFactory.decodeStream(istr);
		try {
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//////////// kick thuoc anh
			BitmapFactory.Options options1 = new BitmapFactory.Options();
			// Bounds-only decode: it fills outWidth without allocating pixels.
			options1.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(context.getResources(), drawable,options1);
			//Lấy kích thước ảnh gốc
			int width1 = options1.outWidth;
			// Tính toán tỉ lệ thu phóng và bảo tồn giá trị này
			float scaleWidth1 = ((float) screenWidth) / width1;

			options1.inJustDecodeBounds = false;
			options1.inDither=false;
			options1.inSampleSize=1;
			options1.inScaled=false;
			options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeResource(context.getResources(), drawable,options1);
			
			// ma tran bien doi anh
			// thực hiện ma trận biến đổi kích thước ảnh đã lấy từ tài nguyên
			Matrix matrix1 = new Matrix();
			matrix1.postScale(scaleWidth1, scaleWidth1);

		//////////////// tao anh sau khi thu pho
		img = Bitmap.createBitmap(tem1, 0, 0,tem1.getWidth(),tem1.getHeight(),matrix1,true);
		w = img.getWidth();
		h = img.getHeight();
	}
	
	/**
	 * Scales the given bitmap tem1 by baseSize divided by the drawable's width, the same on both
	 * axes.
	 */
	public Img(Context context, int drawable,Bitmap tem1,int baseSize) {
	
			BitmapFactory.Options options1 = new BitmapFactory.Options();
			options1.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(context.getResources(), drawable,options1);
			//Lấy kích thước ảnh gốc
			int width1 = options1.outWidth;
			// Tính toán tỉ lệ thu phóng và bảo tồn giá trị này
			float scaleWidth1 = ((float) baseSize) / width1;

			options1.inJustDecodeBounds = false;
			options1.inDither=false;
			options1.inSampleSize=1;
			options1.inScaled=false;
			options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeResource(context.getResources(), drawable,options1);
			
			// ma tran bien doi anh
			// thực hiện ma trận biến đổi kích thước ảnh đã lấy từ tài nguyên
			Matrix matrix1 = new Matrix();
			matrix1.postScale(scaleWidth1, scaleWidth1);

		//////////////// tao anh sau khi thu pho
		img = Bitmap.createBitmap(tem1, 0, 0,tem1.getWidth(),tem1.getHeight(),matrix1,true);
		w = img.getWidth();
		h = img.getHeight();
	}
}
