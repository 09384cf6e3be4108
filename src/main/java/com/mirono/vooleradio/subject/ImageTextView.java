/*
 * Builds an image-and-text layout whose text is turned into full-width characters at construction.
 * On the first pre-draw pass, the text is split so the first text view gets as many characters as
 * fit in three rows and the rest goes to the second view. The image loads separately through
 * ImageUtil.
 */
package com.mirono.vooleradio.subject;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.util.ImageUtil;

public class ImageTextView
{
	private String imgUrl;
	private String text;
	private Activity context;
	private LayoutInflater inflater;
	private int count = 0;
	private float textWidth=0;
	/**
	 * Guards the pre-draw callback so the split runs only once.
	 */
	boolean imageMeasured = false;
	private Integer color;

	public ImageTextView(String imgUrl, String text, Activity context,
			LayoutInflater inflater, Integer color)
	{
		this.imgUrl = imgUrl;
		this.text = ToSBC(text);
		this.context = context;
		this.inflater = inflater;
		this.color = color;
		
	}
	 /**
	  * Turns full-width characters back to half-width: the ideographic space 12288 becomes 32, and
	  * codes 65281 to 65374 drop by 65248, so '！' (65281) becomes '!' (33); null or empty gives
	  * "".
	  */
	 public static String ToDBC(String input) {  
        if (TextUtils.isEmpty(input)) {  
            return "";  
        }  
        char[] c = input.toCharArray();  
        for (int i = 0; i< c.length; i++) {  
            if (c[i] == 12288) {  
                c[i] = (char) 32;  
                continue;  
            }if (c[i]> 65280&& c[i]< 65375)  
               c[i] = (char) (c[i] - 65248);  
        }  
        return new String(c);  
     }   
	 /**
	  * Inverse of ToDBC: a space becomes 12288 and printable ASCII 33 to 126 rises by 65248, so
	  * 'A' (65) becomes 65313. This gives every character roughly one text-size of width, which
	  * the column count relies on.
	  */
	 public static String ToSBC(String input) {  
	        if (TextUtils.isEmpty(input)) {  
	            return "";  
	        }  
	        char[] c = input.toCharArray();  
	        for (int i = 0; i< c.length; i++) {  
	            if (c[i] == 32) {  
	                c[i] = (char) 12288;  
	                continue;  
	            }if (c[i]> 32&& c[i]< 127)  
	               c[i] = (char) (c[i] + 65248);  
	        }  
	        return new String(c);  
	     }   
	public RelativeLayout initview(int widthPixels)
	{
		RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(
				R.layout.imagetextview, null);
		final ImageView imageView = (ImageView) relativeLayout
				.findViewById(R.id.child_img);
		final TextView childtext1 = (TextView) relativeLayout
				.findViewById(R.id.child_text1);
		final TextView childtext2 = (TextView) relativeLayout
				.findViewById(R.id.child_text2);
		childtext1.setTextColor(color);
		childtext2.setTextColor(color);
		// The text size in pixels serves as the width of one full-width character.
		textWidth = childtext1.getTextSize();
		ViewTreeObserver vto = imageView.getViewTreeObserver();

		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				if (!imageMeasured)
				{
					imageMeasured = true;
					int height = imageView.getMeasuredHeight();
					int width = imageView.getMeasuredWidth();
					drawImageViewDone(imageView, width, height, childtext1,
							childtext2);

				}
				// The flag is set before this line, so this always returns true and drawing is
				// never cancelled.
				return imageMeasured;
			}
		});
		ImageUtil.display(imgUrl, imageView);
		return relativeLayout;
	}

	private void drawImageViewDone(ImageView imageView, int width, int height,
			TextView childtext1, TextView childtext2)
	{
		int lineCount = 3;//设定多少行
		float rowWidth = childtext1.getWidth();
		// With a 300 px row and 30 px text, each row holds 10 characters and count is 30. A
		// 45-character text puts 30 characters in the first view and 15 in the second.
		int columnCount = (int) (rowWidth / textWidth);

		count = lineCount * columnCount;
		int textsize = text.length();
		
		if (textsize > count)
		{
			String textchild1 = text.substring(0, count);
			String textchild2 = text.substring(count, textsize);
			childtext1.setText(textchild1);
			childtext2.setText(textchild2);
		} else
		{
				// Text that fits stays in the first view, and the second view is left unchanged.
				childtext1.setText (text);
		}

	}

}
