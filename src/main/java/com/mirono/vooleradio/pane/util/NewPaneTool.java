package com.mirono.vooleradio.pane.util;

import android.widget.ImageView;

import com.mirono.hlyd.R;

/**
 * Holds no fields, so one instance can be shared and its methods called in any order.
 */
public  class NewPaneTool {

	
	//显示标题图片
	public void  SetImageSprline(ImageView sprline,String strType)
	{
		
		// A null code gets the same picture as "2" rather than the fallback; sprline itself must
		// be non-null or the setImageResource call fails.
		if(strType == null)
		{
			sprline.setImageResource(R.drawable.tpic2);
		}		
		else
		{
		  // Recognised codes are 1–8, 11–23, 31–44 and 51–63, each picked by exact equals, so "01"
		  // or " 1" does not match "1" and ends at the fallback.
		  if(strType.equals("1"))
		  {
			  sprline.setImageResource(R.drawable.tpic1);
		  }
		  else  if(strType.equals("2"))
		  {
			  sprline.setImageResource(R.drawable.tpic2);
		  }
		  else  if(strType.equals("3"))
		  {
			  sprline.setImageResource(R.drawable.tpic3);
		  }
		  else  if(strType.equals("4"))
		  {
			  sprline.setImageResource(R.drawable.tpic4);
		  }
		  else  if(strType.equals("5"))
		  {
			  sprline.setImageResource(R.drawable.tpic5);
		  }
		  else  if(strType.equals("6"))
		  {
			  sprline.setImageResource(R.drawable.tpic6);
		  }
		  else  if(strType.equals("7"))
		  {
			  sprline.setImageResource(R.drawable.tpic7);
			  
		  }else  if(strType.equals("8"))
		  {
			  sprline.setImageResource(R.drawable.tpic8);
			  
		  }
		  else  if(strType.equals("11"))
		  {
			  sprline.setImageResource(R.drawable.tpic11);
			  
		  }else  if(strType.equals("12"))
		  {
			  sprline.setImageResource(R.drawable.tpic12);
			  
		  }else  if(strType.equals("13"))
		  {
			  sprline.setImageResource(R.drawable.tpic13);
			  
		  }else  if(strType.equals("14"))
		  {
			  sprline.setImageResource(R.drawable.tpic14);
			  
		  }else  if(strType.equals("15"))
		  {
			  sprline.setImageResource(R.drawable.tpic15);
			  
		  }else  if(strType.equals("16"))
		  {
			  sprline.setImageResource(R.drawable.tpic16);
			  
		  }else  if(strType.equals("17"))
		  {
			  sprline.setImageResource(R.drawable.tpic17);
			  
		  }else  if(strType.equals("18"))
		  {
			  sprline.setImageResource(R.drawable.tpic18);
			  
		  }else  if(strType.equals("19"))
		  {
			  sprline.setImageResource(R.drawable.tpic19);
			  
		  }else  if(strType.equals("20"))
		  {
			  sprline.setImageResource(R.drawable.tpic20);
			  
		  }else  if(strType.equals("21"))
		  {
			  sprline.setImageResource(R.drawable.tpic21);
			  
		  }else  if(strType.equals("22"))
		  {
			  sprline.setImageResource(R.drawable.tpic22);
			  
		  }				  
		  else  if(strType.equals("23"))
		  {
			  sprline.setImageResource(R.drawable.tpic23);
			  
		  }else  if(strType.equals("31"))
		  {
			  sprline.setImageResource(R.drawable.tpic31);
			  
		  }else  if(strType.equals("32"))
		  {
			  sprline.setImageResource(R.drawable.tpic32);
			  
		  }else  if(strType.equals("33"))
		  {
			  sprline.setImageResource(R.drawable.tpic33);
			  
		  }else  if(strType.equals("34"))
		  {
			  sprline.setImageResource(R.drawable.tpic34);
			  
		  }else  if(strType.equals("35"))
		  {
			  sprline.setImageResource(R.drawable.tpic35);
			  
		  }else  if(strType.equals("36"))
		  {
			  sprline.setImageResource(R.drawable.tpic36);
			  
		  }else  if(strType.equals("37"))
		  {
			  sprline.setImageResource(R.drawable.tpic37);
			  
		  }else  if(strType.equals("38"))
		  {
			  sprline.setImageResource(R.drawable.tpic38);
			  
		  }else  if(strType.equals("39"))
		  {
			  sprline.setImageResource(R.drawable.tpic39);
			  
		  }else  if(strType.equals("40"))
		  {
			  sprline.setImageResource(R.drawable.tpic40);
			  
		  }else  if(strType.equals("41"))
		  {
			  sprline.setImageResource(R.drawable.tpic41);
			  
		  }else  if(strType.equals("42"))
		  {
			  sprline.setImageResource(R.drawable.tpic42);
			  
		  }else  if(strType.equals("43"))
		  {
			  sprline.setImageResource(R.drawable.tpic43);
			  
		  }
		  else  if(strType.equals("44"))
		  {
			  sprline.setImageResource(R.drawable.tpic44);
			  
		  }
		  else  if(strType.equals("51"))
		  {
			  sprline.setImageResource(R.drawable.tpic51);
			  
		  }else  if(strType.equals("52"))
		  {
			  sprline.setImageResource(R.drawable.tpic52);
			  
		  }else  if(strType.equals("53"))
		  {
			  sprline.setImageResource(R.drawable.tpic53);
			  
		  }else  if(strType.equals("54"))
		  {
			  sprline.setImageResource(R.drawable.tpic54);
			  
		  }else  if(strType.equals("55"))
		  {
			  sprline.setImageResource(R.drawable.tpic55);
			  
		  }else  if(strType.equals("56"))
		  {
			  sprline.setImageResource(R.drawable.tpic56);
			  
		  }else  if(strType.equals("57"))
		  {
			  sprline.setImageResource(R.drawable.tpic57);
			  
		  }else  if(strType.equals("58"))
		  {
			  sprline.setImageResource(R.drawable.tpic58);
			  
		  }else  if(strType.equals("59"))
		  {
			  sprline.setImageResource(R.drawable.tpic59);
			  
		  }else  if(strType.equals("60"))
		  {
			  sprline.setImageResource(R.drawable.tpic60);
			  
		  }else  if(strType.equals("61"))
		  {
			  sprline.setImageResource(R.drawable.tpic61);
			  
		  }else  if(strType.equals("62"))
		  {
			  sprline.setImageResource(R.drawable.tpic62);
			  
		  }else  if(strType.equals("63"))
		  {
			  sprline.setImageResource(R.drawable.tpic63);
			  
		  }		  

		  else
		  {
			  // Any other code, including "" and gaps such as "9", "10", "24" or "45", falls
			  // through to titleline, so the view always receives some image.
			  sprline.setImageResource(R.drawable.titleline);			  
		  }
		
		}
		
		
	}

	
	public String getpicid(String subscript)
	{
		// A null code skips every check and ends at the empty-string return below.
		if(subscript!=null)
		{
			// Each test returns on a match, so the separate ifs behave like one else-if chain and
			// at most one string comes back; for example "12" fails the tests for "5" through "11"
			// and returns at the eighth.
			if(subscript.equals("5"))
			{
				
				return "drawable://2130837756";
				
			}
			if(subscript.equals("6"))
			{
				return "drawable://2130837757";
			}
			if(subscript.equals("7"))
			{
				return "drawable://2130837758";
			}
			
			if(subscript.equals("8"))
			{
				return "drawable://2130837759";
			}
			
			if(subscript.equals("9"))
			{
				
				return "drawable://2130837760";
							
			}
			
			if(subscript.equals("10"))
			{
				
				return "drawable://2130837742";
				
			}
			
			if(subscript.equals("11"))
			{
				return "drawable://2130837743";
				
			}
		
			if(subscript.equals("12"))
			{
				return "drawable://2130837744";
			}
			
			if(subscript.equals("13"))
			{
				return "drawable://2130837745";
			}
			
			if(subscript.equals("14"))
			{
				return "drawable://2130837746";
			}
			
			if(subscript.equals("15"))
			{
				return "drawable://2130837747";
			}
			
			if(subscript.equals("16"))
			{
				return "drawable://2130837748";
			}
			
			if(subscript.equals("17"))
			{
				return "drawable://2130837749";
			}
			
			if(subscript.equals("18"))
			{
				return "drawable://2130837750";
			}
			
			if(subscript.equals("19"))
			{
				return "drawable://2130837751";
			}
			
			if(subscript.equals("20"))
			{
				return "drawable://2130837752";
			}
			
			if(subscript.equals("21"))
			{
				return "drawable://2130837753";
			}
			
			if(subscript.equals("22"))
			{
				return "drawable://2130837754";
			}
			
			if(subscript.equals("23"))
			{
				return "drawable://2130837755";
			}			
		}
		
		// Reached for null, for unknown codes, and for codes that differ from a key only by
		// whitespace or leading zeros.
		return "";
	}
	
	
	
}
