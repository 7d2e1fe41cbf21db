/*
 * Supplies the language lists for the two pickers: targets are a fixed list of seven, and sources
 * are the same list preceded by an automatic-detection entry with code "auto".
 */
package com.bramerel.aslkd.text.util;

import com.bramerel.aslkd.text.entity.LanguageModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LanguageUtil {
    private static final List<LanguageModel> LANGUAGES = Arrays.asList(
            new LanguageModel("zh", "中文"), new LanguageModel("en", "英语"), new LanguageModel("es", "西班牙语"),
            new LanguageModel("fr", "法语"), new LanguageModel("de", "德语"), new LanguageModel("ja", "日语"),
            new LanguageModel("ko", "韩语"));

    public static List<LanguageModel> getSourceLanguages() {
        // A new list each call, so callers may change it without touching the shared one.
        List<LanguageModel> languages = new ArrayList<>();
        languages.add(new LanguageModel("auto", "自动检测"));
        languages.addAll(LANGUAGES);
        return languages;
    }

    public static List<LanguageModel> getTargetLanguages() {
        return LANGUAGES;
    }
}
