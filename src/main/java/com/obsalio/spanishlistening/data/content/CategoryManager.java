/*
 * Maps screen ids to toolbar titles and loads each category's lessons from assets/lessons.json.
 * Gson parses the file into a map from category number to subcategories. The map is static, parsed
 * on the first successful getSubCategories call and then reused. A read failure returns an empty
 * list and leaves the map unset, so a later call tries again. selectCategory only records a number
 * on the lazily created singleton.
 */
package com.obsalio.spanishlistening.data.content;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsalio.spanishlistening.model.Song;
import com.obsalio.spanishlistening.utils.DebugLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Category names and the lessons of each category, read once from assets/lessons.json.
 */
public class CategoryManager {
    private static final String[] CATEGORIES = {"Home", "Beginner", "Intermediate", "Advanced"};
    private static CategoryManager instance;
    /**
     * Shared across calls and instances; null until the asset has been parsed.
     */
    private static Map<Integer, List<SubCategory>> lessons;

    private int selectedCategory;

    public static CategoryManager getInstance() {
        if (instance == null) {
            instance = new CategoryManager();
        }
        return instance;
    }

    public void selectCategory(int category) {
        selectedCategory = category;
    }

    /**
     * Three fixed ids get their own titles. Otherwise ids 0 to 3 index CATEGORIES (2 gives
     * "Intermediate"), and anything else gives an empty string.
     */
    public static String getScreenName(int id) {
        switch (id) {
            case 9999:
                return "Play list";
            case 9991:
                return "Download";
            case 9994:
                return "Setting";
            default:
                return id >= 0 && id < CATEGORIES.length ? CATEGORIES[id] : "";
        }
    }

    public List<SubCategory> getSubCategories(Context context, int category) {
        if (lessons == null) {
            // try-with-resources closes the reader whether parsing succeeds or the read fails.
            try (Reader reader = new InputStreamReader(context.getAssets().open("lessons.json"), "UTF-8")) {
                lessons = new Gson().fromJson(reader, new TypeToken<Map<Integer, List<SubCategory>>>() {
                }.getType());
            } catch (IOException e) {
                DebugLog.error("CategoryManager", "Can not read lessons: " + e);
                return new ArrayList<>();
            }
        }
        List<SubCategory> subCategories = lessons.get(category);
        // An unknown category gets a new empty list; a known one returns the cached list itself,
        // so every caller shares it.
        return subCategories == null ? new ArrayList<SubCategory>() : subCategories;
    }

    public static class SubCategory {
        public String name;
        public List<Song> songs;
    }
}
