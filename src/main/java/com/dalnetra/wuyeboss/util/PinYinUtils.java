package com.dalnetra.wuyeboss.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.androidannotations.annotations.EBean;

/**
 * Pinyin of Chinese names for sorting, e.g. 常州 gives "changzhou" and the initial "C". Other
 * characters are kept as they are.
 */
@EBean
public class PinYinUtils {

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public PinYinUtils() {
        // Lower case without tones, ü written as v.
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public String getPingYin(String text) {
        try {
            return PinyinHelper.toHanYuPinyinString(text, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // Only tone marks without ü cause this, and the format above has none.
            return text;
        }
    }

    public String getPingYinInitial(String text) {
        return getPingYin(text).substring(0, 1).toUpperCase();
    }
}
