/*
 * Decodes an image file scaled down by a power-of-two-like sample size. The size is chosen from
 * the file's bounds, a target width and a 320 dp reference width. A width of zero or less decodes
 * at full size.
 */
package com.ellatix.app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder {

	public static Bitmap decodeSampled(String imagePath, int width) {
		Bitmap bitmap = null;

		BitmapFactory.Options options = null;
		if (width > 0) {
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;

			if (imagePath != null) {
				BitmapFactory.decodeFile(imagePath, boundsOptions);
			}

			// 320 dp converted to pixels, so density 2 gives 640. DisplayHolder.metrics must be
			// set before this runs.
			int originWidth = 320;
			
			originWidth = (int)(originWidth * DisplayHolder.metrics.density + 0.5f);
			
			// Target height keeps the source aspect ratio at the reference width. For example, a
			// 1000×2000 source with 640 px gives 1280.
			int originHeight = (int) ((originWidth / (float) boundsOptions.outWidth) * boundsOptions.outHeight);

			int sourceWidth = boundsOptions.outWidth;
			int sourceHeight = boundsOptions.outHeight;

			int sampleSize = 1;
			// The larger of the two ratios picks the sample size. Below 3 it is truncated, so 2.7
			// gives 2. From 3 to below 6.5 it gives 4, from 6.5 to below 8 it gives 8, and 8 or
			// more is truncated, so 10 gives 10.
			if (sourceHeight > originHeight || sourceWidth > width) {
				float ratoWidth = sourceWidth / (float) width;
				float ratoHeight = sourceHeight / (float) originHeight;
				float ratoSource = (ratoWidth > ratoHeight) ? ratoWidth : ratoHeight;

				if (ratoSource < 3.0f) {
					sampleSize = (int) ratoSource;
				} else if (ratoSource < 6.5) {
					sampleSize = 4;
				} else if (ratoSource < 8.0f) {
					sampleSize = 8;
				} else {
					sampleSize = (int) ratoSource;
				}
			}

			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
		}

		try {
			if (imagePath != null) {
				bitmap = BitmapFactory.decodeFile(imagePath, options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}
}
