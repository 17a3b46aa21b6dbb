/*
 * Shrinks images into JPEG bytes in two stages. It first decodes with an inSampleSize chosen so
 * the image fits a maximum width and height, taking into account the rotation angle read by
 * ImageDispose. It then lowers JPEG quality step by step until the encoded bytes fit a size limit.
 * The file version writes the result to disk and overwrites the source when no separate output is
 * given, while the Bitmap version returns a decoded copy of the recompressed bytes.
 */
package com.dorrafen.micropay.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCompressUtil {

	/**
	 * 压缩图片
	 * 
	 * @param bmpSource
	 *            Bitmap 源图片
	 * @param maxSize
	 *            目标大小
	 * @return Bitmap 压缩后的图片
	 */
	private static Bitmap compress(Bitmap bmpSource, final int maxSize) {
		if (bmpSource == null) {
			throw new IllegalArgumentException();
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream(
				bmpSource.getByteCount());

		// Quality drops by 10 down to 10, then by 1, giving 100, 90, …, 10, 9, …, 1. That is at
		// most 18 re-encodes, and quality 1 is kept even if the bytes still exceed maxSize.
		int quality = 100;
		compressBitmap(bmpSource, quality, baos);

		// 循环控制压缩到这张图片最大为maxSize
		while (baos.size() > maxSize && quality > 1) {
			quality = quality > 10 ? (quality - 10) : (quality - 1);
			baos.reset(); // 重置baos即清空baos
			compressBitmap(bmpSource, quality, baos);
		}

		// The returned bitmap is decoded from the last accepted JPEG bytes, so it carries the
		// quality loss but not the byte size.
		return BitmapFactory
				.decodeByteArray(baos.toByteArray(), 0, baos.size());
	}

	/**
	 * 压缩文件，比例裁剪
	 * 
	 * @param fileSource
	 *            源文件
	 * @param outWidth
	 *            输出图片最大宽度
	 * @param outHeight
	 *            输出图片最大高度
	 */
	public static void compress(File fileSource, int outWidth, int outHeight) {
		compress(fileSource, fileSource, outWidth, outHeight);
	}

	/**
	 * 压缩文件，按比例裁剪
	 * 
	 * @param fileSource
	 *            源文件
	 * @param fileOutput
	 *            输出文件，可以是目录
	 * @param outWidth
	 *            输出图片最大宽度
	 * @param outHeight
	 *            输出图片最大高度
	 */
	public static void compress(File fileSource, File fileOutput, int outWidth,
			int outHeight) {
		// The output need not exist yet, and a directory output gets the source file's name.
		if (fileSource == null || !fileSource.exists() || !fileSource.isFile()
				|| fileOutput == null) {
			throw new IllegalArgumentException();
		}

		// 如果输出是一个目录，则文件名与输入文件一致
		if (fileOutput.isDirectory()) {
			fileOutput = new File(fileOutput, fileSource.getName());
		}

		// 如果目录不存在，则创建目录
		if (!fileOutput.getParentFile().exists()) {
			// The mkdirs result is not checked. A failure shows up as an IOException when the file
			// is opened below, which is caught and printed.
			fileOutput.getParentFile().mkdirs();
		}

		// 读取图片旋转角度
		int degree = ImageDispose.readPictureDegree(fileSource
				.getAbsolutePath());

		// 通过BitmapOptions来读取图片的宽高来设置合适的inSampleSize
		Options bmpFactoryOptions = new Options();
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and decodeFile
		// returns null, so this pass allocates no pixels.
		bmpFactoryOptions.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(fileSource.getAbsolutePath(),
				bmpFactoryOptions);

		// 当旋转角度为90或270时，将对应的宽高反转过来
		int imgWidth = (degree == 90 || degree == 270) ? bmpFactoryOptions.outHeight
				: bmpFactoryOptions.outWidth;
		int imgHeight = (degree == 90 || degree == 270) ? bmpFactoryOptions.outWidth
				: bmpFactoryOptions.outHeight;

		// 设置图片的裁剪倍数，最小为1
		int widthRatio = 1;
		int heightRatio = 1;

		// Example: a 4000x3000 photo with degree 90 compares as 3000 wide by 4000 high. Against
		// 1080x1920 limits, widthRatio is ceil(2.78)=3 and heightRatio is ceil(2.08)=3, giving
		// inSampleSize 3.
		if (imgWidth > outWidth) { // 如果宽度的超过裁剪后的宽度
			widthRatio = (int) Math.ceil((double) imgWidth / outWidth);
			widthRatio = Math.max(widthRatio, 1);
		}
		if (imgHeight > outHeight) { // 如果高度超过裁剪后的高度
			heightRatio = (int) Math.ceil((double) imgHeight / outHeight);

			// 设置inSampleSize，比较heightRatio>widthRatio，选择较大的，使裁剪后图片即不超过最大宽度，也不超过最大高度
			heightRatio = Math.max(heightRatio, 1);
			heightRatio = Math.max(heightRatio, widthRatio);
		}

		// Taking the larger ratio keeps both sides within their limits. When neither side exceeds
		// its limit, the value stays 1 and the image is decoded at full size.
		bmpFactoryOptions.inSampleSize = Math.max(heightRatio, widthRatio);
		bmpFactoryOptions.inJustDecodeBounds = false;

		bmp = ImageDispose.rotaingImageView(degree, BitmapFactory.decodeFile(
				fileSource.getAbsolutePath(), bmpFactoryOptions)); // 生成缩略图

		ByteArrayOutputStream baos = new ByteArrayOutputStream(
				bmp.getByteCount());
		int quality = 100;
		compressBitmap(bmp, quality, baos); // 质量压缩
		// The file path uses a fixed cap of 100 * 1024 = 102400 bytes, with the same quality steps
		// as compress(Bitmap, int).
		while (baos.size() > 100 * 1024 && quality > 1) {
			quality = quality > 10 ? (quality - 10) : (quality - 1);
			baos.reset();
			compressBitmap(bmp, quality, baos);
		}
		// Recycled once the final bytes are in baos, so bmp must not be used after this.
		bmp.recycle();
		try {
			// 生成结果图片
			FileOutputStream fos = new FileOutputStream(fileOutput);
			try {
				baos.writeTo(fos);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 质量压缩方法
	 * 
	 * @param bmpSource
	 *            Bitmap 源图片
	 * @param quality
	 *            int 图片质量, 1 - 100, 100为最高质量
	 * @param os
	 *            OutputStream文件流
	 */
	private static void compressBitmap(Bitmap bmpSource, int quality,
			OutputStream os) {
		// Rejects quality outside 1 to 100. The loops stop at 1, so they never pass 0.
		if (bmpSource == null || quality <= 0 || quality > 100 || os == null) {
			throw new IllegalArgumentException();
		}

		bmpSource.compress(CompressFormat.JPEG, quality, os);
	}

}
