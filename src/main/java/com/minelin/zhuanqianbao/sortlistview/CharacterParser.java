/*
 * Spells text in pinyin one character at a time, using pinyin4j with a single output format set
 * once. Lower case and no tone marks are used. Characters with no pinyin reading are copied
 * unchanged, so mixed text keeps its letters and digits.
 */
package com.minelin.zhuanqianbao.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音的类: spells Chinese characters in lower-case pinyin without tones; other
 * characters stay as they are.
 */
public class CharacterParser {
	/**
	 * Created eagerly and shared, so every caller uses one format object.
	 */
	private static final CharacterParser INSTANCE = new CharacterParser();
	/**
	 * Not changed after the constructor, so the shared instance gives the same output on each
	 * call.
	 */
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	public String getSelling(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] spellings = null;
			try {
				spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// The format is fixed in the constructor, so this exception is rethrown unchecked
				// instead of being declared.
				throw new IllegalStateException(e);
			}
			// A character with several readings yields several spellings, and only the first is
			// used. A null or empty result keeps the character as it is, so "A1" stays "A1", and
			// empty text returns "".
			out.append(spellings == null || spellings.length == 0 ? String.valueOf(c) : spellings[0]);
		}
		return out.toString();
	}
}
