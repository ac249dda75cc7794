/*
 * Converts a string to lowercase toneless pinyin one character at a time through one pinyin4j
 * output format. getInstance lazily builds the single instance, and getSelling appends the first
 * reading of each Chinese character and copies any other character unchanged.
 */
package com.quabenix.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（交给pinyin4j），如 "美白" 得到 "meibai"
 */
public class CharacterParser {
	private static CharacterParser instance;
	private HanyuPinyinOutputFormat format;

	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes the ü vowel as v, so readings stay in plain letters.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 词组转拼音：汉字取第一个读音，字母和其它字符原样保留
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// An empty input returns an empty string; a null input throws NullPointerException here.
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				// pinyin4j returns null for a character that is not Chinese, which the check below
				// handles by copying the character.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				// A character with several readings contributes only the first one in the array.
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
