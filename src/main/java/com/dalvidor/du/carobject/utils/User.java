/*
 * Each User computes its pinyin and index letter once, in the constructor; no setter changes them,
 * and pinyin has no getter, so ordering is reached only through compareTo.
 */
package com.dalvidor.du.carobject.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 通讯录里的一个联系人: 名字和用户 id. 汉字名字转成拼音, 按拼音排序, 拼音首字母 (A-Z, 其他为 #) 供侧边栏定位
 */
public class User implements Comparable<User> {

    private String name;
    private String id;
    private String pinyin;
    private String firstLetter;

    public User(String name, String id) {
        this.name = name;
        this.id = id;
        // A null name becomes empty pinyin, which then sets firstLetter to #.
        pinyin = toPinyin(name == null ? "" : name);
        String first = pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
        // A name starting with a digit or symbol keeps that character in the pinyin, fails the
        // [A-Z] match and is grouped under #.
        firstLetter = first.matches("[A-Z]") ? first : "#";
    }

    // 每个汉字取第一个读音 (小写, 不带声调), 其他字符原样保留
    private static String toPinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] all = null;
            try {
                all = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (all != null && all.length > 0) {
                sb.append(all[0]);
            } else {
                // Non-Han characters and failed lookups are lowercased, so Latin names sort
                // alongside pinyin without case effects.
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    /**
     * 按首字母排序, # 排在最后; 首字母相同的按拼音排序
     */
    @Override
    public int compareTo(User another) {
        // Decides only when exactly one side is #, putting # last; otherwise plain pinyin order
        // applies, which already groups lettered names by first letter.
        if (firstLetter.equals("#") != another.firstLetter.equals("#")) {
            return firstLetter.equals("#") ? 1 : -1;
        }
        return pinyin.compareTo(another.pinyin);
    }
}
