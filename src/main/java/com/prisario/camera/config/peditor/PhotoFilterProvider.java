/*
 * Supplies the photo editor's filters as eleven numbered categories. getCategoryFilters maps a
 * number to one list, and each list is filled in a fixed order on first request. getAllFilters
 * joins categories 0 to 10 into one flat list, getCategoryOffset gives where each category starts
 * in it, and getCategoryOf maps a flat position and a filter back to a category. getFilterSets
 * describes the same eleven categories in matching order, and all lists except the popular one
 * live in fields of the catalog base class.
 */
package com.prisario.camera.config.peditor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import catalog.FilterCatalog;
import editorconfig.FilterSource;
import filterset.FilterSet;
import gpufilter.GpuFilter;
import photo.beauty.sticker.ar.camera.R;

public class PhotoFilterProvider extends FilterCatalog implements FilterSource {

    private final Context context;
    /**
     * Despite its name, this holds the popular picks (category 0). getPopularFilters fills it once
     * and returns it, and getAllFilters builds its full list separately without reading this
     * field.
     */
    private final ArrayList allFilters = new ArrayList<>();

    public PhotoFilterProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public List getFilters() {
        // Each call goes straight to the catalog's createFilters with the stored context. Unlike
        // the category getters below, nothing here keeps the result.
        return super.createFilters(context);
    }



    @Override
    public int getCategoryOffset(int category) {
        // Counts the filters of every category numbered below the one asked for, which is where
        // that category begins in getAllFilters. Category 0 gives 0; with the lists as filled
        // here, category 2 gives 54 popular plus 18 colorful, which is 72. Each step calls
        // getCategoryFilters, so the first call also triggers the lazy fills of the lists it
        // touches.
        int count = 0;
        for (int i = 0; i < category; i++) {
            count += getCategoryFilters(i).size();
        }
        return count;
    }

    @Override
    public int getCategoryIndex(int index) {
        // Passes straight to the catalog's own mapping; the override changes nothing.
        return super.getCategoryIndex(index);
    }

    @Override
    public int getCategoryOf(GpuFilter filter, int index) {
        // The index is read as a position in the getAllFilters list, whose first block is the
        // popular list, so any index below its size (54 once filled here) answers 0 without
        // searching. Past that block the filter itself is looked up. For example, dailyFilter7
        // beyond index 53 is not in the colorful, people or food lists as filled here and is found
        // in daily, giving 4.
        if (index < getCategoryFilters(0).size())
            return 0;

        // Otherwise the first list from 1 to 10 that contains the filter decides, so a filter also
        // listed in popular gives its own category. A filter found in no list gives 0.
        for (int i = 1; i <= 10; i++)
            if (getCategoryFilters(i).contains(filter))
                return i;
        return 0;
    }

    /* ----------------------------- 接口实现 ----------------------------- */

    @Override
    public List getAllFilters() {
        // Builds a fresh list on each call by joining categories 0 to 10 in number order through
        // getCategoryFilters. Popular entries are also members of their own categories, so they
        // appear twice: with the lists as filled here that is 54 popular plus 146 others, 200 in
        // all, and getCategoryOffset gives where each block starts.
        List list = new ArrayList<>();
        for (int i = 0; i <= 10; i++)
            list.addAll(getCategoryFilters(i));
        return list;
    }

    @Override
    public List getFilterSets() {
        // Returns a new list on each call, in which a set's position equals the category number
        // getCategoryFilters uses, from 0 popular through 10 black-and-white. The one-letter
        // labels repeat (P twice, D twice) and food and natural share the same final value, so
        // only position tells sets apart.
        ArrayList list = new ArrayList<>();
        list.add(new FilterSet(
                R.string.filter_set_popular,
                "P",
                R.drawable.filter_thumb_daily2,
                -855650486));
        list.add(new FilterSet(
                R.string.filter_set_colorful,
                "C",
                R.drawable.filter_thumb_colorful,
                -855691917));
        list.add(new FilterSet(
                R.string.filter_set_people,
                "P",
                R.drawable.filter_thumb_people,
                -855671260));
        list.add(new FilterSet(
                R.string.filter_set_food,
                "F",
                R.drawable.filter_thumb_food,
                -859681512));
        list.add(new FilterSet(
                R.string.filter_set_daily,
                "D",
                R.drawable.filter_thumb_daily,
                -855659958));
        list.add(new FilterSet(
                R.string.filter_set_movie,
                "M",
                R.drawable.filter_thumb_movie,
                -855648189));
        list.add(new FilterSet(
                R.string.filter_set_natural,
                "N",
                R.drawable.filter_thumb_natural,
                -859681512));
        list.add(new FilterSet(
                R.string.filter_set_art,
                "A",
                R.drawable.filter_thumb_art,
                -855673034));
        list.add(new FilterSet(
                R.string.filter_set_sky,
                "S",
                R.drawable.filter_thumb_sky,
                -869616897));
        list.add(new FilterSet(
                R.string.filter_set_download,
                "D",
                R.drawable.filter_thumb_download,
                -872357413));
        list.add(new FilterSet(
                R.string.filter_set_bw,
                "B",
                R.drawable.filter_thumb_bw,
                -865705118));
        return list;
    }

    /* ----------------------------- 重载滤镜集合 ----------------------------- */

    @Override
    public List getArtFilters() {
        // Fills the inherited list only while it is empty, so repeated calls return the same list
        // without duplicating entries, and the order of the adds is the order within category 7.
        // If the catalog has already put entries in the list, they are returned unchanged and
        // these eighteen are not added.
        if (artFilters.isEmpty()) {
            artFilters.add(artFilter6);
            artFilters.add(artFilter17);
            artFilters.add(artFilter7);
            artFilters.add(artFilter13);
            artFilters.add(artFilter8);
            artFilters.add(artFilter3);
            artFilters.add(artFilter11);
            artFilters.add(artFilter9);
            artFilters.add(artFilter2);
            artFilters.add(artFilter4);
            artFilters.add(artFilter5);
            artFilters.add(artFilter14);
            artFilters.add(artFilter1);
            artFilters.add(artFilter12);
            artFilters.add(artFilter15);
            artFilters.add(artFilter10);
            artFilters.add(artFilter18);
            artFilters.add(artFilter16);
        }
        return artFilters;
    }

    @Override
    public List getBwFilters() {
        // Same fill-once pattern; these nine make up category 10, the last block of getAllFilters.
        if (bwFilters.isEmpty()) {
            bwFilters.add(bwFilter7);
            bwFilters.add(bwFilter2);
            bwFilters.add(bwFilter5);
            bwFilters.add(bwFilter3);
            bwFilters.add(bwFilter6);
            bwFilters.add(bwFilter4);
            bwFilters.add(bwFilter8);
            bwFilters.add(bwFilter1);
            bwFilters.add(bwFilter9);
        }
        return bwFilters;
    }

    @Override
    public List getColorfulFilters() {
        // Category 1, eighteen entries: the first block after popular in getAllFilters, so it
        // starts at offset 54 once popular is filled.
        if (colorfulFilters.isEmpty()) {
            colorfulFilters.add(colorfulFilter8);
            colorfulFilters.add(colorfulFilter6);
            colorfulFilters.add(colorfulFilter10);
            colorfulFilters.add(colorfulFilter1);
            colorfulFilters.add(colorfulFilter3);
            colorfulFilters.add(colorfulFilter13);
            colorfulFilters.add(colorfulFilter5);
            colorfulFilters.add(colorfulFilter14);
            colorfulFilters.add(colorfulFilter4);
            colorfulFilters.add(colorfulFilter2);
            colorfulFilters.add(colorfulFilter12);
            colorfulFilters.add(colorfulFilter7);
            colorfulFilters.add(colorfulFilter15);
            colorfulFilters.add(colorfulFilter11);
            colorfulFilters.add(colorfulFilter17);
            colorfulFilters.add(colorfulFilter9);
            colorfulFilters.add(colorfulFilter18);
            colorfulFilters.add(colorfulFilter16);
        }
        return colorfulFilters;
    }

    @Override
    public List getDailyFilters() {
        // Category 4, fourteen entries, eleven of which also appear among the popular picks.
        if (dailyFilters.isEmpty()) {
            dailyFilters.add(dailyFilter7);
            dailyFilters.add(dailyFilter3);
            dailyFilters.add(dailyFilter10);
            dailyFilters.add(dailyFilter13);
            dailyFilters.add(dailyFilter14);
            dailyFilters.add(dailyFilter12);
            dailyFilters.add(dailyFilter8);
            dailyFilters.add(dailyFilter2);
            dailyFilters.add(dailyFilter4);
            dailyFilters.add(dailyFilter11);
            dailyFilters.add(dailyFilter5);
            dailyFilters.add(dailyFilter9);
            dailyFilters.add(dailyFilter1);
            dailyFilters.add(dailyFilter6);
        }
        return dailyFilters;
    }

    @Override
    public List getDownloadFilters() {
        // Category 9, and also what getCategoryFilters falls back to for any unmatched number.
        if (downloadFilters.isEmpty()) {
            downloadFilters.add(downloadFilter3);
            downloadFilters.add(downloadFilter8);
            downloadFilters.add(downloadFilter4);
            downloadFilters.add(downloadFilter10);
            downloadFilters.add(downloadFilter1);
            downloadFilters.add(downloadFilter2);
            downloadFilters.add(downloadFilter9);
            downloadFilters.add(downloadFilter7);
            downloadFilters.add(downloadFilter5);
            downloadFilters.add(downloadFilter6);
        }
        return downloadFilters;
    }

    @Override
    public List getFoodFilters() {
        // Category 3, sixteen entries; none of them is among the popular picks, so getCategoryOf
        // finds its members only here.
        if (foodFilters.isEmpty()) {
            foodFilters.add(foodFilter5);
            foodFilters.add(foodFilter10);
            foodFilters.add(foodFilter16);
            foodFilters.add(foodFilter6);
            foodFilters.add(foodFilter12);
            foodFilters.add(foodFilter1);
            foodFilters.add(foodFilter4);
            foodFilters.add(foodFilter13);
            foodFilters.add(foodFilter3);
            foodFilters.add(foodFilter2);
            foodFilters.add(foodFilter8);
            foodFilters.add(foodFilter15);
            foodFilters.add(foodFilter7);
            foodFilters.add(foodFilter14);
            foodFilters.add(foodFilter11);
            foodFilters.add(foodFilter9);
        }
        return foodFilters;
    }

    @Override
    public List getMovieFilters() {
        // Category 5, fourteen entries, none of which is among the popular picks.
        if (movieFilters.isEmpty()) {
            movieFilters.add(movieFilter3);
            movieFilters.add(movieFilter6);
            movieFilters.add(movieFilter7);
            movieFilters.add(movieFilter1);
            movieFilters.add(movieFilter4);
            movieFilters.add(movieFilter8);
            movieFilters.add(movieFilter9);
            movieFilters.add(movieFilter2);
            movieFilters.add(movieFilter12);
            movieFilters.add(movieFilter5);
            movieFilters.add(movieFilter11);
            movieFilters.add(movieFilter10);
            movieFilters.add(movieFilter14);
            movieFilters.add(movieFilter13);
        }
        return movieFilters;
    }

    @Override
    public List getNaturalFilters() {
        // Category 6, eighteen entries, seven of which also appear in the popular list.
        if (naturalFilters.isEmpty()) {
            naturalFilters.add(naturalFilter3);
            naturalFilters.add(naturalFilter4);
            naturalFilters.add(naturalFilter13);
            naturalFilters.add(naturalFilter14);
            naturalFilters.add(naturalFilter7);
            naturalFilters.add(naturalFilter1);
            naturalFilters.add(naturalFilter16);
            naturalFilters.add(naturalFilter15);
            naturalFilters.add(naturalFilter2);
            naturalFilters.add(naturalFilter8);
            naturalFilters.add(naturalFilter6);
            naturalFilters.add(naturalFilter11);
            naturalFilters.add(naturalFilter9);
            naturalFilters.add(naturalFilter10);
            naturalFilters.add(naturalFilter17);
            naturalFilters.add(naturalFilter18);
            naturalFilters.add(naturalFilter12);
            naturalFilters.add(naturalFilter5);
        }
        return naturalFilters;
    }

    @Override
    public List getPeopleFilters() {
        // Category 2, twelve entries; only peopleFilter1 is also a popular pick.
        if (peopleFilters.isEmpty()) {
            peopleFilters.add(peopleFilter12);
            peopleFilters.add(peopleFilter9);
            peopleFilters.add(peopleFilter2);
            peopleFilters.add(peopleFilter4);
            peopleFilters.add(peopleFilter8);
            peopleFilters.add(peopleFilter3);
            peopleFilters.add(peopleFilter7);
            peopleFilters.add(peopleFilter6);
            peopleFilters.add(peopleFilter11);
            peopleFilters.add(peopleFilter1);
            peopleFilters.add(peopleFilter5);
            peopleFilters.add(peopleFilter10);
        }
        return peopleFilters;
    }

    @Override
    public List getSkyFilters() {
        // Category 8, seventeen entries, six of which also appear in the popular list.
        if (skyFilters.isEmpty()) {
            skyFilters.add(skyFilter4);
            skyFilters.add(skyFilter3);
            skyFilters.add(skyFilter12);
            skyFilters.add(skyFilter14);
            skyFilters.add(skyFilter9);
            skyFilters.add(skyFilter7);
            skyFilters.add(skyFilter2);
            skyFilters.add(skyFilter15);
            skyFilters.add(skyFilter8);
            skyFilters.add(skyFilter1);
            skyFilters.add(skyFilter16);
            skyFilters.add(skyFilter6);
            skyFilters.add(skyFilter13);
            skyFilters.add(skyFilter17);
            skyFilters.add(skyFilter10);
            skyFilters.add(skyFilter11);
            skyFilters.add(skyFilter5);
        }
        return skyFilters;
    }

    @Override
    public List getPopularFilters() {
        // Category 0 holds fifty-four picks drawn from the daily, people, natural, art, sky,
        // black-and-white and download lists, filled once into this class's own field. Because
        // these filters also sit in their own lists, getCategoryOf relies on the index rather than
        // the filter to return 0 for them.
        if (allFilters.isEmpty()) {
            allFilters.add(dailyFilter7);
            allFilters.add(dailyFilter11);
            allFilters.add(peopleFilter1);
            allFilters.add(naturalFilter11);
            allFilters.add(dailyFilter13);

            allFilters.add(dailyFilter6);
            allFilters.add(artFilter17);
            allFilters.add(naturalFilter15);
            allFilters.add(dailyFilter1);
            allFilters.add(skyFilter12);

            allFilters.add(dailyFilter3);
            allFilters.add(naturalFilter8);
            allFilters.add(dailyFilter8);
            allFilters.add(naturalFilter6);
            allFilters.add(dailyFilter9);

            allFilters.add(bwFilter1);
            allFilters.add(skyFilter10);
            allFilters.add(dailyFilter10);
            allFilters.add(naturalFilter10);
            allFilters.add(skyFilter14);

            allFilters.add(bwFilter8);
            allFilters.add(naturalFilter2);
            allFilters.add(naturalFilter4);
            allFilters.add(skyFilter3);
            allFilters.add(dailyFilter14);
            allFilters.add(dailyFilter5);

            allFilters.add(bwFilter9);
            allFilters.add(artFilter18);
            allFilters.add(downloadFilter1);
            allFilters.add(downloadFilter5);
            allFilters.add(skyFilter5);

            allFilters.add(downloadFilter7);
            allFilters.add(downloadFilter2);
            allFilters.add(skyFilter8);
            allFilters.add(artFilter9);
            allFilters.add(artFilter5);

            allFilters.add(artFilter2);
            allFilters.add(artFilter7);
            allFilters.add(artFilter16);
            allFilters.add(downloadFilter6);
            allFilters.add(artFilter15);

            allFilters.add(downloadFilter8);
            allFilters.add(artFilter10);
            allFilters.add(artFilter8);
            allFilters.add(artFilter3);
            allFilters.add(downloadFilter9);

            allFilters.add(artFilter1);
            allFilters.add(downloadFilter10);
            allFilters.add(artFilter14);
            allFilters.add(artFilter13);
            allFilters.add(artFilter12);

            allFilters.add(artFilter11);
            allFilters.add(downloadFilter3);
            allFilters.add(downloadFilter4);
        }
        return allFilters;
    }

    public List getCategoryFilters(int category) {
        // Maps a category number to its list, and the same numbering orders getFilterSets and the
        // blocks of getAllFilters. The checks are not in numeric order, but each tests a distinct
        // value, so their order does not matter.
        if (category == 0)
            return getPopularFilters();
        if (category == 2)
            return getPeopleFilters();
        if (category == 1)
            return getColorfulFilters();
        if (category == 6)
            return getNaturalFilters();
        if (category == 3)
            return getFoodFilters();
        if (category == 5)
            return getMovieFilters();
        if (category == 7)
            return getArtFilters();
        if (category == 8)
            return getSkyFilters();
        if (category == 4)
            return getDailyFilters();
        if (category == 10)
            return getBwFilters();
        // Reached for 9 and for any number not tested above, including negatives and values over
        // 10, so such numbers silently yield the download list.
        return getDownloadFilters();
    }
}
