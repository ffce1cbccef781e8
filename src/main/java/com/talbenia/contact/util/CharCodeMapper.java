/*
 * Turns strings into per-character lookup codes using a dictionary that the first call of any
 * public method loads once from the classpath resource resource.txt into the static charMap.
 * Characters above 128 are looked up by their lowercase hex code. Other characters, and those
 * absent from the map, pass through as themselves. toEncodedArray also runs each result through
 * mapChars, which replaces each character with what T9Mapper.instance.map returns for it.
 */
package com.talbenia.contact.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 类名：CharCodeMapper  
 * <br>描述：对字符串转换成对应的映射码。
 */
public class CharCodeMapper {
	//字典
	private static HashMap charMap = new HashMap();
	//已加载字典?
	private static boolean mapLoaded = false;
	private static boolean mapLoading = false;
	
	/**
	 * 字典读取
	 */
	private static void loadCharMap(){
		mapLoading = true;
		ClassLoader loader = CharCodeMapper.class.getClassLoader();
		InputStream stream = loader.getResourceAsStream("resource.txt");
		BufferedReader file = new BufferedReader (new InputStreamReader(stream));
		String line = null;
		String key = null;
		String value = null;
		try {
			while((line=file.readLine())!=null){
				// Each line must hold a 4-character key, one separator character, then the value
				// plus one trailing character. For the line "abcd=efgh;" the key is "abcd" and the
				// value is "efgh".
				key = line.substring(0,4);
				value = line.substring(5,line.length()-1);
				charMap.put(key, value);
		    }
			mapLoading = false;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
	public static String toPinyinWithCodes(String srcChars) {
		// mapLoaded is set before loading, so the dictionary is read at most once per process,
		// even if loading stops partway.
		if (mapLoaded==false){
			mapLoaded=true;
			loadCharMap();
		}
		char[] chars = srcChars.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (int c=0; c<srcChars.length(); c++) {
			// Integer.toHexString gives no leading zeros, so only characters from 0x1000 up yield
			// the 4 hex digits a key has. For example, 0x1234 gives "1234".
			if(chars[c]>128){
				String mystr = Integer.toHexString(chars[c]);
				String temp = (String) charMap.get(mystr);
				if(temp!=null){
					// Only the first comma-separated part of the value is used, followed by a
					// space, the original character and another space.
					sb.append(((String) charMap.get(mystr)).split(",")[0]+" "+chars[c]+" ");
				}else{
					sb.append(chars[c]);
				}
			}else{
				sb.append(chars[c]);
			}
			
		}
		return sb.toString();
	}
	
	
	
	public static String[] toCodeArray(String srcChars) {
		if (mapLoaded==false){
			mapLoaded=true;
			loadCharMap();
		}
		char[] chars = srcChars.toCharArray();
		String[] array= new String[srcChars.length()];
		for (int c=0; c<srcChars.length(); c++) {
			if(chars[c]>128){
				String mystr = Integer.toHexString(chars[c]);
				String temp = (String) charMap.get(mystr);
				if(temp!=null){
					// Elements look like ",value,char" for mapped characters and ",char"
					// otherwise; ASCII elements are lower-cased.
					array[c] =","+ ((String) charMap.get(mystr))+","+String.valueOf(chars[c]);
				}else{
					array[c]=","+String.valueOf(chars[c]);
				}
			}else{
				array[c]=","+chars[c];
				array[c]=array[c].toLowerCase();
			}
		}
		return array;
	}
	
	
	public static String[] toEncodedArray(String srcChars) {
		if (mapLoaded==false){
			mapLoaded=true;
			loadCharMap();
		}
		char[] chars = srcChars.toCharArray();
		String[] array= new String[srcChars.length()];
		for (int c=0; c<srcChars.length(); c++) {
			String tempstr="";
			if(chars[c]>128){
				String mystr = Integer.toHexString(chars[c]);
				String temp = (String) charMap.get(mystr);
				if(temp!=null){
					tempstr =","+ ((String) charMap.get(mystr));
				}else{
					tempstr=","+chars[c];
				}
			}else{
				tempstr=","+chars[c];
				tempstr=tempstr.toLowerCase();
			}
			// Unlike toCodeArray, the original character is not appended after a mapped value
			// before the result is run through mapChars.
			array[c] = mapChars(tempstr);

		}
		return array;
	}
	private static String mapChars(final String chars) {
		
		// null gives null and an empty string gives an empty string. Otherwise every input
		// character, the leading comma included, goes through map.map in order.
		if (chars == null)
			return null;
		final int length = chars.length();
		if (length == 0)
			return "";
		final T9Mapper map = T9Mapper.instance; 
		final StringBuilder sb = new StringBuilder(length);
		for (int k=0; k<length; k++) {
			final char ch = chars.charAt(k);
			sb.append(map.map(ch));
		}
		return sb.toString();
	}
}
