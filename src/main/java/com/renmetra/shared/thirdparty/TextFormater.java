/*
 * Formats a byte count as text in the largest unit that keeps the number under 1024, for sizes
 * below 2^40 bytes.
 */
package com.renmetra.shared.thirdparty;

import java.text.DecimalFormat;

public class TextFormater 
{
	public static String dataSizeFormat(long sizeInBytes) 
	{
		DecimalFormat format = new DecimalFormat("####.00");
		if (sizeInBytes < 1024) 
		{
			return sizeInBytes + "byte";
		} 
		else 
			if (sizeInBytes < 1048576) 
			{
				// The shift drops the remainder before the float conversion, so 1536 bytes gives 1
				// and prints as "1.00KB".
				float kb = sizeInBytes >> 10;
				return format.format(kb) + "KB";
			} 
			else 
				if (sizeInBytes < 1073741824) 
				{
					float mb = sizeInBytes >> 20;
					return format.format(mb) + "MB";
				} 
				else 
					if (sizeInBytes < (1L << 40)) 
					{
						float gb = sizeInBytes >> 30;
						return format.format(gb) + "GB";
					} 
					else 
					{
						return "size : error";
					}
	}
	
	public static String getSizeFromKB(long memoryInKB) 
	{
		// Converts kilobytes to bytes first, so 2048 KB becomes 2097152 bytes and prints as
		// "2.00MB".
		return TextFormater.dataSizeFormat(memoryInKB << 10);
	}
}
