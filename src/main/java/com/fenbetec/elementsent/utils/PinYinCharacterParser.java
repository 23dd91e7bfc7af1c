package com.fenbetec.elementsent.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Converts Chinese text to Hanyu Pinyin (pinyin4j) for sorting and indexing the simplified Chinese
 * shop names.
 */
public class PinYinCharacterParser {

    private static PinYinCharacterParser instance;

    private final HanyuPinyinOutputFormat format;

    private PinYinCharacterParser() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinYinCharacterParser getInstance() {
        if (instance == null) {
            instance = new PinYinCharacterParser();
        }
        return instance;
    }

    /**
     * Each Chinese char becomes its (first) pinyin reading in lower case without tone, joined with
     * no separator, e.g. "万达" gives "wanda"; every other char is kept as it is.
     */
    public String getSelling(String chinese) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                Logger.Rlog().e(e);
            }
            if (pinyins != null && pinyins.length > 0) {
                buffer.append(pinyins[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
