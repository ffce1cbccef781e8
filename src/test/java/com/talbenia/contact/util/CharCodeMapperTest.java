package com.talbenia.contact.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CharCodeMapperTest {

	@Test
	public void chineseNameTurnsIntoPinyinAndT9Codes() {
		// 张 has one reading, 长 two (zhang / chang): every reading is kept for the search
		assertArrayEquals(new String[] {",94264", ",94264,24264", ",8"},
				CharCodeMapper.toEncodedArray("张长T"));
		assertArrayEquals(new String[] {",zhang,张", ",a"}, CharCodeMapper.toCodeArray("张A"));
		assertEquals("li 李 X", CharCodeMapper.toPinyinWithCodes("李X"));
	}
}
